/*
 * Sets up a horizontal RecyclerView of first-level category items. Each constructor stores the
 * context and calls setup, which installs a horizontal LinearLayoutManager, spacing decoration and
 * an adapter with no data yet. Adapter item clicks are forwarded to an optional outside listener,
 * and items arrive only through setData, which replaces the adapter's list.
 */
package com.galmevex.app.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmevex.app.mvp.model.bean.HomeCategoryLevelBean;
import com.galmevex.app.ui.adapter.FirstCategoryComponentAdapter;
import com.galmevex.app.utils.itemdecoration.UniversalItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import unnamed.ScreenUtils;
import unnamed.OnItemClickListener;

/**
 * 一级分类（横向列表）
 */
public class FirstCategoryComponentView extends RecyclerView {
    /**
     * Kept from the constructor so setup can build the layout manager with it.
     */
    private Context context;

    private FirstCategoryComponentAdapter adapter;

    /**
     * Outside click listener; it stays null until setItemClickListener is called, and clicks are
     * dropped while it is null.
     */
    private OnItemClickListener itemClickListener;

    public FirstCategoryComponentView(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    public FirstCategoryComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public FirstCategoryComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setup();
    }

    private void setup() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration createDecoration(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // Position 0 also gets a 12dp left inset so the row does not start flush with the
                // edge. Every item, the first included, gets 15dp on its right, which becomes the
                // gap between neighbours.
                if (position == 0) {
                    decoration.right = ScreenUtils.INSTANCE.dpToPx(15.0F);
                    decoration.left = ScreenUtils.INSTANCE.dpToPx(12.0F);
                }else {
                    decoration.right = ScreenUtils.INSTANCE.dpToPx(15.0F);
                }

                // 0 is the ARGB int for fully transparent.
                decoration.decorationColor = 0;

                return decoration;
            }
        });

        // Starts with a null list, so the row is empty until setData is called.
        adapter = new FirstCategoryComponentAdapter(null);
        setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The adapter listener is registered once in setup and reads the field on each
                // click, so a listener set later through setItemClickListener still takes effect.
                if(itemClickListener != null){
                    itemClickListener.onItemClick(baseQuickAdapter, view, position);
                }
            }
        });
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<HomeCategoryLevelBean> data){
        if(adapter != null){
            // setList replaces the whole list rather than appending to it.
            adapter.setList(data);
        }
    }
}
