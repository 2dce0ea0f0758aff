/*
 * Binds a normal cart row with its checkbox, image, name, price, quantity and subtract, add, edit
 * and delete buttons. The adapter never changes the cart itself. Each button sets
 * item.operateTypeCart to a code (1 subtract, 2 add, 3 edit, 4 delete) and posts the same item on
 * the EventBus tag operateCart, so a subscriber must read that field to know the action. Tapping
 * the product area opens the detail page.
 */
package com.galmevex.app.ui.adapter

import android.view.View
import android.widget.CheckBox
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.CommodityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.json.JSONObject
import org.simple.eventbus.EventBus
import unnamed.ImageLoader
import unnamed.PriceTextSetter
import unnamed.RouteBuilder
import unnamed.onClick

class HomeCartNormalViewAdapter(list: ArrayList<CommodityBean>?) : BaseQuickAdapter<CommodityBean, BaseViewHolder>(R.layout.galmevex_cart_shop_item, list) {
    override fun convert(helper: BaseViewHolder, item: CommodityBean) {
        // checked is an Int flag, and only the value 1 ticks the box.
        helper.getView<CheckBox>(R.id.mCbProductChecked).isChecked = item.checked == 1
        ImageLoader.load(context, item.productImageUrl, helper.getView(R.id.mSdvProductImage))
        helper.setText(R.id.mTvName, item.productName)
        PriceTextSetter.setPriceWithUnit(helper.getView(R.id.mTvPrice), item.price, item.skuUnit)

        // An amount of zero or below disables subtract, so it cannot post a code-1 event.
        if (item.amount <= 0) {
            helper.setEnabled(R.id.mIvSubtract, false)
        } else {
            helper.setEnabled(R.id.mIvSubtract, true)
            helper.getView<View>(R.id.mIvSubtract).onClick {
                item.operateTypeCart = 1
                EventBus.getDefault().post(item, "operateCart")
            }
        }
        // Add is disabled once amount reaches stock. For example, amount 5 with stock 5 disables
        // it, while amount 4 enables it.
        if (item.amount >= item.stock) {
            helper.setEnabled(R.id.mIvAdd, false)
        } else {
            helper.setEnabled(R.id.mIvAdd, true)
            helper.getView<View>(R.id.mIvAdd).onClick {
                item.operateTypeCart = 2
                EventBus.getDefault().post(item, "operateCart")
            }
        }

        helper.setText(R.id.mTvSelectNum, item.amount.toString() + "")

        helper.getView<View>(R.id.mBtnEdit).onClick {
            item.operateTypeCart = 3
            EventBus.getDefault().post(item, "operateCart")
        }
        helper.getView<View>(R.id.mBtnDelete).onClick {
            item.operateTypeCart = 4
            EventBus.getDefault().post(item, "operateCart")
        }

        // The click is bound to mLayoutProduct rather than the whole item view, so the checkbox
        // and buttons keep their own clicks.
        helper.getView<View>(R.id.mLayoutProduct).onClick {
            val extraObj = JSONObject()
            extraObj.put("productId", item.productId)
            extraObj.put("specificationsId", item.specificationsId)
            RouteBuilder.route("/galmevex/react")
                    .addParam("moduleName", "GoodDetailPage")
                    .addParam("data", extraObj.toString())
                    .navigate()
        }
    }
}
