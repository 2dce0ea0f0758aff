/*
 * Binds the product list shown for the chosen category, with image, name, description, price with
 * unit and keyword tags. Out-of-stock items show the sold-out mark and a disabled add button,
 * while the others hide the mark and enable the button. The add button calls the cart API directly
 * rather than posting an event.
 */
package com.galmevex.app.ui.adapter

import android.view.View
import android.widget.ImageView
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.CommodityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.CartApi
import unnamed.ImageLoader
import unnamed.PriceTextSetter
import unnamed.ProductTagViews
import unnamed.onClick

/**
 * 选中左侧分类时右侧的产品内容列表
 */
class HomeCategoryRightAdapter : BaseQuickAdapter<CommodityBean, BaseViewHolder>(R.layout.galmevex_home_category_right_item) {
    override fun convert(helper: BaseViewHolder, item: CommodityBean) {
        ImageLoader.load(context, item.productImageUrl, helper.getView(R.id.mIvProductImage))
        // A stock of zero or below counts as sold out. setGone with false shows the sold-out
        // image, and with true hides it.
        if (item.stock <= 0) {
            //售罄
            helper.setGone(R.id.mIvSoldOut, false)
            val mIvAdd = helper.getView<ImageView>(R.id.mIvAddCart)
            mIvAdd.setImageResource(R.drawable.galmevex_ic_add_disable)
            mIvAdd.isEnabled = false

        } else {
            helper.setGone(R.id.mIvSoldOut, true)

            val mIvAdd = helper.getView<ImageView>(R.id.mIvAddCart)
            mIvAdd.setImageResource(R.drawable.galmevex_ic_add_enable)
            mIvAdd.isEnabled = true
        }

        helper.setText(R.id.mTvProductName, item.productName)
        helper.setText(R.id.mTvGoodDesc, item.productDesc)
        PriceTextSetter.setPriceWithUnit(helper.getView(R.id.mTvProductPrice), item.price, item.skuUnit)

        helper.getView<View>(R.id.mIvAddCart).onClick {
            // Passes the product and specification ids together with the fixed values 1, 1 and
            // null.
            CartApi.addToCart(1, item.productId, 1, item.specificationsId, null)
        }
        // Tags are rebuilt in the row's flow layout on every bind, because the view may be
        // recycled from another product.
        ProductTagViews.refreshKeywordTags(context, item, helper.getView(R.id.mFlowLayout))
    }
}
