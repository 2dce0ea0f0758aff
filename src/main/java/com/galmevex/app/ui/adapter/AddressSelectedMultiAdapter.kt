/*
 * Each row's provider is chosen by matching the item's groupType, read here from the list, against
 * the item types of the providers registered in init. A new groupType therefore needs a provider
 * of its own.
 */
package com.galmevex.app.ui.adapter

import com.galmevex.app.mvp.model.bean.AddressInfoBean
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import unnamed.AddressInfoDelegate
import unnamed.AddressTipsDelegate

/**
 * 地址列表：地址行（101）与提示行（102）
 */
class AddressSelectedMultiAdapter(list: MutableList<AddressInfoBean>?) : BaseProviderMultiAdapter<AddressInfoBean>(list) {

    init {
        addItemProvider(AddressInfoDelegate())
        addItemProvider(AddressTipsDelegate())
    }

    override fun getItemType(data: List<AddressInfoBean>, position: Int): Int {
        return data[position].groupType
    }
}
