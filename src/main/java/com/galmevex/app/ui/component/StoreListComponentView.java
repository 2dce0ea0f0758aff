/*
 * Shows a vertical list of stores with dividers, an empty-state layout and optional header views.
 * A tap routes to the store detail screen with the tapped store's id, and a long press is handed
 * to an outside listener when one is set. setData replaces the list, setHeader adds headers, and
 * removeItem deletes one row with item animations.
 */
package com.galmevex.app.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmevex.app.R;
import com.galmevex.app.mvp.model.bean.StoreInfoBean;
import com.galmevex.app.ui.adapter.StoreListComponentAdapter;
import com.galmevex.app.utils.itemdecoration.DividerDecorationBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;
import unnamed.RouteBuilder;

public class StoreListComponentView extends RecyclerView {
    private Context context;

    private StoreListComponentAdapter adapter;

    /**
     * Optional outside long-press handler; its return value decides whether the long press is
     * consumed.
     */
    private OnItemLongClickListener itemLongClickListener;

    public StoreListComponentView(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    public StoreListComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public StoreListComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setup();
    }

    private void setup() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setHasFixedSize(true);
        setLayoutManager(layoutManager);
        addItemDecoration(new DividerDecorationBuilder.Builder(context)
                .setHeight(R.dimen.divider_0_5px)
                .setColor(context.getResources().getColor(R.color.divider))
                .build());

        adapter = new StoreListComponentAdapter(null);

        //这个是空布局
        adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.layout_list_empty, null));
        // Keeps header views visible while the empty layout is shown, instead of hiding them when
        // the list is empty.
        adapter.setHeaderWithEmptyEnable(true);

        setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The tapped item is cast to StoreInfoBean, and its id is sent as the storeId
                // parameter of the detail route.
                RouteBuilder.Companion.route("/galmevex/store/detail")
                        .addParam("storeId", ((StoreInfoBean)baseQuickAdapter.getItem(position)).getId())
                        .navigate();
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // With no outside listener this returns false, so the long press is not consumed.
                if(itemLongClickListener != null){
                    return itemLongClickListener.onItemLongClick(baseQuickAdapter, view, position);
                }
                return false;
            }
        });
    }

    public void setData(ArrayList<StoreInfoBean> data){
        if(adapter != null){
            adapter.setList(data);
        }
    }

    /**
     * Each call adds one more header, so calling it twice stacks two headers.
     */
    public void setHeader(View view){
        if(adapter != null){
            adapter.addHeaderView(view);
        }
    }

    /**
     * Removes the entry at this index from the backing list, then sends the removal notice and
     * rebinds the rows after it. For example, with 5 items, removeItem(1) leaves 4 items and
     * refreshes 4 - 1 = 3 rows starting at index 1, so their bound positions match the shifted
     * data.
     */
    public void removeItem(int position){
        if(adapter != null){
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getData().size() - position);
        }
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
}
