/*
 * Binds each cart item that can no longer be bought to the invalid-item row, showing its image,
 * name and price with unit. The row has no quantity or edit controls. Tapping it opens the detail
 * page with the product and specification ids.
 */
package com.galmevex.app.ui.adapter

import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.CommodityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.json.JSONObject
import unnamed.ImageLoader
import unnamed.RoundedTransformation.ImageScaleType
import unnamed.PriceTextSetter
import unnamed.RouteBuilder
import unnamed.onClick

class HomeCartInvalidlViewAdapter(list: ArrayList<CommodityBean>?) : BaseQuickAdapter<CommodityBean, BaseViewHolder>(R.layout.galmevex_cart_invalid_item, list) {
    override fun convert(helper: BaseViewHolder, item: CommodityBean) {
        // Loads the image with the extra arguments 2 and ImageScaleType.ALL, which the normal cart
        // row does not pass.
        ImageLoader.load(context, item.productImageUrl, helper.getView(R.id.mSdvProductImage), 2, ImageScaleType.ALL)
        helper.setText(R.id.mTvName, item.productName)
        PriceTextSetter.setPriceWithUnit(helper.getView(R.id.mTvPrice), item.price, item.skuUnit)
        helper.itemView.onClick {
            val extraObj = JSONObject()
            extraObj.put("productId", item.productId)
            extraObj.put("specificationsId", item.specificationsId)
            // Both ids travel as one JSON string under the data param, and moduleName names the
            // page for the /galmevex/react route.
            RouteBuilder.route("/galmevex/react")
                    .addParam("moduleName", "GoodDetailPage")
                    .addParam("data", extraObj.toString())
                    .navigate()
        }
    }
}
