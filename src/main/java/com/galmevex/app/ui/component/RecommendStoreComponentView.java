/*
 * Shows recommended stores in a vertical single-column list separated by thin divider lines. Each
 * constructor calls setup, which installs a LinearLayoutManager, a divider decoration built from a
 * dimension and a color resource, and an adapter with no data. setData then replaces the adapter's
 * list.
 */
package com.galmevex.app.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmevex.app.R;
import com.galmevex.app.mvp.model.bean.StoreRecommendedBean;
import com.galmevex.app.ui.adapter.RecommendStoreComponentAdapter;
import com.galmevex.app.utils.itemdecoration.DividerDecorationBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import unnamed.OnItemClickListener;

/**
 * 推荐门店
 */
public class RecommendStoreComponentView extends RecyclerView {
    private Context context;

    private RecommendStoreComponentAdapter adapter;

    public RecommendStoreComponentView(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    public RecommendStoreComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public RecommendStoreComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setup();
    }

    private void setup() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Item content changes do not resize the RecyclerView, so it can skip re-measuring itself.
        setHasFixedSize(true);
        setLayoutManager(layoutManager);
        // The builder gets the divider height as a dimension resource id and the color as an
        // already resolved int, both read through the view's context.
        addItemDecoration(new DividerDecorationBuilder.Builder(context)
                .setHeight(R.dimen.divider_0_5px)
                .setColor(context.getResources().getColor(R.color.divider))
                .build());

        // Starts with a null list; items appear only after setData.
        adapter = new RecommendStoreComponentAdapter(null);
        setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {

            }
        });
    }

    /**
     * Replaces the whole list; the adapter null check guards calls made before setup has run.
     */
    public void setData(List<StoreRecommendedBean> data){
        if(adapter != null){
            adapter.setList(data);
        }
    }
}
