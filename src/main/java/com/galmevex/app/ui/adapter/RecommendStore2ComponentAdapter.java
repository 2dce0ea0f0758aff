/*
 * Binds recommended stores to a rounded icon, a name, an HTML price line with an optional grey
 * unit, and a description that is hidden when empty.
 */
package com.galmevex.app.ui.adapter;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galmevex.app.R;
import com.galmevex.app.mvp.model.bean.StoreRecommendedBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.RoundedTransformation.ImageScaleType;

/**
 * 推荐的旗舰店铺适配器
 */
public class RecommendStore2ComponentAdapter extends BaseQuickAdapter<StoreRecommendedBean, BaseViewHolder> {
    public RecommendStore2ComponentAdapter(@Nullable List<StoreRecommendedBean> data) {
        super(R.layout.item_component_recommend_store2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreRecommendedBean item) {
        ImageLoader.loadRoundedImage(getContext(), item.getPicUrl(), helper.getView(R.id.icon), 5, ImageScaleType.ALL);
        helper.setText(R.id.title, item.getName());

        // The suffix is built first and then dropped when the unit is null or empty. For example,
        // price 12 with unit "kg" shows "¥12" followed by a grey "  / kg", and an empty unit shows
        // just "¥12".
        String unitSuffix = "<font color='#B2B2B2'>  / " + item.getUnit() + "</font>";
        if (TextUtils.isEmpty(item.getUnit())) {
            unitSuffix = "";
        }
        String priceHtml = "\u00A5" + item.getPrice() + unitSuffix;
        helper.setText(R.id.tv_price, Html.fromHtml(priceHtml));

        // The description is shown only when it is non-empty. It is hidden otherwise so a recycled
        // row does not keep an earlier store's text.
        if (!TextUtils.isEmpty(item.getDescribe())) {
            helper.setText(R.id.tv_desc, item.getDescribe());
            helper.setGone(R.id.tv_desc, false);
        } else {
            helper.setGone(R.id.tv_desc, true);
        }
    }
}
