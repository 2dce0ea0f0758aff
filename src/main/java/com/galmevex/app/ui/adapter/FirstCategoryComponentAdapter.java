/*
 * Binds each category to a circular image and a name, and styles the row whose adapter position
 * equals selectedPosition as selected: it gets a green view border, bold green text and a
 * white-bordered image. setSelectedPosition only stores the index, so the highlight moves only
 * when rows are bound again, for example after notifyDataSetChanged.
 */
package com.galmevex.app.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmevex.app.R;
import com.galmevex.app.mvp.model.bean.HomeCategoryLevelBean;
import com.galmevex.app.view.NewCircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import unnamed.ScreenUtils;
import unnamed.ImageLoader;

public class FirstCategoryComponentAdapter extends BaseQuickAdapter<HomeCategoryLevelBean, BaseViewHolder> {

    //选中index
    private int selectedPosition = 0;

    public FirstCategoryComponentAdapter(@Nullable List<HomeCategoryLevelBean> data) {
        super(R.layout.item_component_first_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeCategoryLevelBean item) {
        NewCircleImageView imageView = helper.getView(R.id.iv);
        TextView titleTv = helper.getView(R.id.name);

        // Both branches set the border, text color and typeface because view holders are reused,
        // and a recycled row would otherwise keep the selected style of an earlier item.
        if (helper.getAdapterPosition() == selectedPosition) {
            // set border width. unit px.
            imageView.setBorderWidth(ScreenUtils.INSTANCE.dpToPx(1));
            // set border color.
            imageView.setBorderColor(Color.parseColor("#52AF80"));

            titleTv.setTextColor(Color.parseColor("#52AF80"));
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // The selected image gets a 2 dp white border from the image loader, inside the 1 dp
            // green border drawn by the view itself.
            ImageLoader.loadCircleImageWithBorder(getContext(), item.getPicUrl(), imageView, ScreenUtils.INSTANCE.dpToPx(2), Color.parseColor("#ffffff"));
        } else {
            titleTv.setTextColor(Color.parseColor("#666666"));
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // set border width. unit px.
            imageView.setBorderWidth(0);
            // set border color.
            imageView.setBorderColor(Color.parseColor("#ffffff"));

            ImageLoader.loadCircleImage(getContext(), item.getPicUrl(), imageView);
        }

        titleTv.setText(item.getCategoryName());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This takes a position in the same numbering as getAdapterPosition, and it does not refresh
     * any rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
