/*
 * Binds recommended stores to a plain image, a name, a "¥"-prefixed price and a description. Every
 * value is set directly as text, with no HTML and no hiding of empty fields.
 */
package com.galmevex.app.ui.adapter;


import androidx.annotation.Nullable;

import com.galmevex.app.R;
import com.galmevex.app.mvp.model.bean.StoreRecommendedBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import unnamed.ImageLoader;

/**
 * 推荐的旗舰店铺适配器
 */
public class RecommendStoreComponentAdapter extends BaseQuickAdapter<StoreRecommendedBean, BaseViewHolder> {
    public RecommendStoreComponentAdapter(@Nullable List<StoreRecommendedBean> data) {
        super(R.layout.item_component_recommend_store, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreRecommendedBean item) {
        ImageLoader.loadImage(getContext(), item.getPicUrl(), helper.getView(R.id.icon));
        helper.setText(R.id.title, item.getName());
        // For example, a price of "30" is shown as "¥30".
        String priceText = "¥" + item.getPrice();
        helper.setText(R.id.tv_price, priceText);
        // The description is set even when it is empty, so the view stays visible and shows blank
        // text.
        helper.setText(R.id.tv_desc, item.getDescribe());
    }
}
