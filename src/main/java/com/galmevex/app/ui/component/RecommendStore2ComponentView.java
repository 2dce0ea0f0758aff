/*
 * Lays out recommended stores in a two-column vertical staggered grid. Each constructor calls
 * setup, which installs the layout manager, a spacing decoration, and an adapter with no data yet.
 * The decoration sets side margins by position parity, gives every item top spacing, and adds
 * extra bottom spacing to the last item. setData replaces the list.
 */
package com.galmevex.app.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmevex.app.mvp.model.bean.StoreRecommendedBean;
import com.galmevex.app.ui.adapter.RecommendStore2ComponentAdapter;
import com.galmevex.app.utils.itemdecoration.UniversalItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import unnamed.ScreenUtils;
import unnamed.OnItemClickListener;

/**
 * 推荐门店（两列瀑布流）
 */
public class RecommendStore2ComponentView extends RecyclerView {
    private Context context;

    private RecommendStore2ComponentAdapter adapter;

    public RecommendStore2ComponentView(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    public RecommendStore2ComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public RecommendStore2ComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setup();
    }

    private void setup() {
        // With a staggered grid, items keep their own measured heights instead of being forced to
        // one row height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Item content changes do not resize the RecyclerView itself, so it can skip re-measuring.
        setHasFixedSize(true);
        setLayoutManager(layoutManager);
        addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration createDecoration(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // Even positions get 10dp on the left and 5dp on the right; odd positions mirror
                // that. This leaves 10dp on the outer edges and 5 + 5 = 10dp between the columns.
                if (position % 2 == 0) {
                    decoration.right = ScreenUtils.INSTANCE.dpToPx(5.0F);
                    decoration.left = ScreenUtils.INSTANCE.dpToPx(10.0F);
                }else {
                    decoration.left = ScreenUtils.INSTANCE.dpToPx(5.0F);
                    decoration.right = ScreenUtils.INSTANCE.dpToPx(10.0F);
                }

                // Every item gets 10dp above it.
                decoration.top = ScreenUtils.INSTANCE.dpToPx(10.0F);
                decoration.decorationColor = 0;

                // 最后一项底部留出额外间距
                if(position == adapter.getItemCount() - 1){
                    decoration.bottom = ScreenUtils.INSTANCE.dpToPx(30.0F);
                }

                return decoration;
            }
        });

        // Starts with a null list until setData is called.
        adapter = new RecommendStore2ComponentAdapter(null);
        setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {

            }
        });
    }

    /**
     * Replaces the whole list of stores.
     */
    public void setData(List<StoreRecommendedBean> data){
        if(adapter != null){
            adapter.setList(data);
        }
    }
}
