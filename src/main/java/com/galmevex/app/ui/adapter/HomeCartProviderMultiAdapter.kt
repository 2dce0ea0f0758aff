/*
 * Shows cart items of mixed kinds in one list, and each row is drawn by one of three registered
 * providers.
 */
package com.galmevex.app.ui.adapter

import com.galmevex.app.mvp.model.bean.CartItemBean
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import unnamed.CartInvalidDelegate
import unnamed.CartNavigateDelegate
import unnamed.CartNormalDelegate

class HomeCartProviderMultiAdapter(list: MutableList<CartItemBean>?) : BaseProviderMultiAdapter<CartItemBean>(list) {

    init {
        addItemProvider(CartNavigateDelegate())
        addItemProvider(CartNormalDelegate())
        addItemProvider(CartInvalidDelegate())
    }

    /**
     * The row's groupType is used as its view type, so it must equal the item type of a registered
     * provider.
     */
    public override fun getItemType(data: List<CartItemBean>, position: Int): Int {
        return data[position].groupType
    }
}
