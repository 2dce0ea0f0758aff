/*
 * Shows the title, snippet and distance of each search result. Rows built by getAddressInfo carry
 * no distance unless it is set afterwards.
 */
package com.galmevex.app.ui.adapter

import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.AddressInfoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 关键词搜索到的地址，带距离
 */
class AddressSelectedSearchAdapter : BaseQuickAdapter<AddressInfoBean, BaseViewHolder>(R.layout.item_address_selected_search) {

    override fun convert(helper: BaseViewHolder, item: AddressInfoBean) {
        helper.setText(R.id.mTvTitle, item.title)
        helper.setText(R.id.mTvSubTitle, item.snippet)
        helper.setText(R.id.mTvDistance, item.distance)
    }
}
