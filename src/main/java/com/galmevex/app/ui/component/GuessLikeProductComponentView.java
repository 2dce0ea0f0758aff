/*
 * Shows products in a two-column grid under a fixed header. Each constructor calls setup, which
 * builds a two-span GridLayoutManager, per-item spacing, and an adapter that already holds a
 * header inflated from a layout. setData then replaces the adapter's product list while the header
 * stays in place.
 */
package com.galmevex.app.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmevex.app.R;
import com.galmevex.app.mvp.model.bean.ProductBean;
import com.galmevex.app.ui.adapter.GuessLikeProductComponentAdapter;
import com.galmevex.app.utils.itemdecoration.UniversalItemDecoration;

import java.util.ArrayList;

import unnamed.DensityUtils;

/**
 * 猜你喜欢商品
 */
public class GuessLikeProductComponentView extends RecyclerView {
    private Context context;

    private GuessLikeProductComponentAdapter adapter;

    public GuessLikeProductComponentView(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    public GuessLikeProductComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public GuessLikeProductComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setup();
    }

    private void setup() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        //item变化不会改变RecyclerView自身尺寸
        setHasFixedSize(true);
        setLayoutManager(layoutManager);
        addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration createDecoration(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // Position parity picks the side. Position 0 gets 5dp left and 10dp right, and
                // position 1 gets 10dp left and 5dp right, so the two outer edges get 5dp and the
                // middle gap is 10 + 10 = 20dp.
                if (position % 2 == 0) {
                    decoration.right = DensityUtils.dp2px(10.0F);
                    decoration.left = DensityUtils.dp2px(5.0F);
                }else {
                    decoration.left = DensityUtils.dp2px(10.0F);
                    decoration.right = DensityUtils.dp2px(5.0F);
                }
                // Every item gets 10dp below it, spacing the rows evenly.
                decoration.bottom = DensityUtils.dp2px(10.0F);

                decoration.decorationColor = 0;

                return decoration;
            }
        });

        adapter = new GuessLikeProductComponentAdapter(null);
        // The view is inflated with a null parent and added as a header before the adapter is
        // attached, so it sits above the products whatever setData later supplies.
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_guess_like_recycler_view_empty, null);
        adapter.addHeaderView(headerView);
        setAdapter(adapter);
    }

    /**
     * This takes an ArrayList only, and it replaces the current products.
     */
    public void setData(ArrayList<ProductBean> data){
        if(adapter != null){
            adapter.setList(data);
        }
    }
}
