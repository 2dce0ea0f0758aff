/*
 * Draws the left category column and highlights the one row whose adapter position equals
 * selectedPosition.
 */
package com.galmevex.app.ui.adapter

import android.graphics.Color
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.HomeCategoryLevelBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeCategoryLeftAdapter : BaseQuickAdapter<HomeCategoryLevelBean, BaseViewHolder>(R.layout.galmevex_home_category_left_item) {

    /**
     * Starts at 0, so the first category is highlighted. Assigning it does not redraw any rows, so
     * the caller has to notify the adapter for the old and new rows to rebind.
     */
    var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: HomeCategoryLevelBean) {
        helper.setText(R.id.mTvCategoryName, item.categoryName)
        // Both branches set the indicator, text color and background, so a recycled row never
        // keeps the look of its previous position.
        if (helper.adapterPosition == selectedPosition) {
            helper.setVisible(R.id.mViewSelected, true)
            helper.setTextColorRes(R.id.mTvCategoryName, R.color.black)
            helper.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
        } else {
            helper.setVisible(R.id.mViewSelected, false)
            helper.setTextColorRes(R.id.mTvCategoryName, R.color.color_666666)
            helper.itemView.setBackgroundColor(Color.parseColor("#f8f8f8"))
        }
    }
}
