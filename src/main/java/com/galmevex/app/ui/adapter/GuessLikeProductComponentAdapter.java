/*
 * Binds product tiles, each sized so that two fit across the screen, with a square image, name,
 * tags, price and an in-cart count badge. Tapping a tile routes to the detail page with the
 * product's id.
 */
package com.galmevex.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.galmevex.app.R;
import com.galmevex.app.mvp.model.bean.ProductBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ProductTagViews;
import unnamed.RouteBuilder;
import unnamed.ScreenUtils;

public class GuessLikeProductComponentAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    /**
     * The side of the square image in pixels, computed once in the constructor. For example, with
     * a 1080 px screen at density 3, 46 dp is 138 px, so each tile is (1080 - 138) / 2 = 471 px.
     */
    private int itemSize = 0;

    public GuessLikeProductComponentAdapter(@Nullable List<ProductBean> data) {
        super(R.layout.item_component_guess_like_product, data);
        // two columns: screen width minus margins, halved
        itemSize = (ScreenUtils.INSTANCE.getScreenWidth() - DensityUtils.dp2px(46)) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        // The listener is set again on every bind and captures the current item, so a recycled
        // view opens the product it is showing now.
        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteBuilder.Companion
                        .route("/galmevex/react")
                        .addParam("moduleName", "GoodDetailPage")
                        .addParam("productId", item.id)
                        .navigate();
            }
        });
        ImageView ivGood = helper.getView(R.id.iv_good);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivGood.getLayoutParams();
        // This changes the existing layout params in place, setting width and height to the same
        // size so the image is square.
        params.width = params.height = itemSize;

        ImageLoader.loadImage(getContext(), item.small_image, ivGood);

        helper.setText(R.id.tv_title, item.name);

        //标签
        ProductTagViews.addTags(getContext(), (ViewGroup) helper.getView(R.id.ll_flags), item,true);

        helper.setText(R.id.tv_price, item.price);

        // The badge shows only for a positive count. Both branches are needed so a recycled view
        // does not keep the count from an earlier product.
        if (item.cart_count > 0) {
            helper.setGone(R.id.tv_buy_number, false);
            helper.setText(R.id.tv_buy_number, item.cart_count + "");
        } else {
            helper.setGone(R.id.tv_buy_number, true);
        }
    }
}
