/*
 * Binds store list rows to a rounded icon, a name, an HTML average price per person, the cuisine
 * with its alias, the distance with its unit, and a row of tags. bindTags clears and rebuilds the
 * tag layout on each bind from the taste, environment and service texts, and hides the layout when
 * none of them is present. createTagView builds each small padded tag view.
 */
package com.galmevex.app.ui.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmevex.app.R;
import com.galmevex.app.mvp.model.bean.StoreInfoBean;
import com.galmevex.app.view.TagLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import unnamed.ScreenUtils;
import unnamed.ImageLoader;
import unnamed.RoundedTransformation.ImageScaleType;

public class StoreListComponentAdapter extends BaseQuickAdapter<StoreInfoBean, BaseViewHolder> {

    public StoreListComponentAdapter(@Nullable List<StoreInfoBean> data) {
        super(R.layout.item_component_store_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInfoBean item) {
        ImageLoader.loadRoundedImage(getContext(), item.getPicUrl(), helper.getView(R.id.icon), 5, ImageScaleType.ALL);
        helper.setText(R.id.title, item.getName());
        String perPersonSuffix = "<font color='#333333'> /人</font>";
        // For example, an average price of 45 is shown as "¥45" followed by a dark " /人".
        String priceHtml = "¥" + item.getAvgPrice() + perPersonSuffix;
        helper.setText(R.id.tv_price, Html.fromHtml(priceHtml));

        // For example, cuisine "Hotpot" with alias "Old Town" is shown as "Hotpot (Old Town)".
        helper.setText(R.id.tv_brand_tag, item.getCuisine() + " (" + item.getAlias() + ")");
        // The distance and unit are joined with no space between them, so 1.2 and "km" give
        // "1.2km".
        helper.setText(R.id.tv_distance, item.getDistance() + item.getUnit());

        //标签
        bindTags(helper, item);
    }

    private void bindTags(BaseViewHolder helper, StoreInfoBean item) {
        TagLayout ll_flags = helper.getView(R.id.ll_flags);
        // The old tags are cleared first because view holders are reused, and without this the
        // tags of earlier stores would pile up.
        ll_flags.removeAllViews();

        // The tags are added in this order: taste, environment, service. Each is skipped when null
        // or empty, so a row shows zero to three tags.
        if (!TextUtils.isEmpty(item.getTaste())) {
            ll_flags.addView(createTagView(item.getTaste()));
        }

        if (!TextUtils.isEmpty(item.getEnvironment())) {
            ll_flags.addView(createTagView(item.getEnvironment()));
        }

        if (!TextUtils.isEmpty(item.getService())) {
            ll_flags.addView(createTagView(item.getService()));
        }

        // The visibility is set both ways so a recycled row hides a tag area that is now empty.
        if (ll_flags.getChildCount() > 0) {
            ll_flags.setVisibility(View.VISIBLE);
        }else {
            ll_flags.setVisibility(View.GONE);
        }
    }

    /**
     * A new TextView is created for each tag on every bind. setTextSize(9) is in sp, and the 2 dp
     * vertical and 8 dp horizontal padding are converted to pixels.
     */
    private View createTagView(String tag) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(9);
        textView.setText(tag);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setBackgroundResource(R.drawable.bg_white_store_tag);

        int paddingVertical = ScreenUtils.INSTANCE.dpToPx(2);
        int paddingHorizontal = ScreenUtils.INSTANCE.dpToPx(8);
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        return textView;
    }
}
