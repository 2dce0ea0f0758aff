/*
 * Binds each city to one row by writing its name into the row's text view; adcode and citycode are
 * not shown.
 */
package com.galmevex.app.ui.adapter

import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.AddressCityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 已开通城市列表
 */
class AddressSelectedCityAdapter : BaseQuickAdapter<AddressCityBean, BaseViewHolder>(R.layout.item_address_selected_city) {

    override fun convert(helper: BaseViewHolder, item: AddressCityBean) {
        helper.setText(R.id.mTvCityName, item.name)
    }
}
