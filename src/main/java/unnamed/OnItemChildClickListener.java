package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener extends com.chad.library.adapter.base.listener.OnItemChildClickListener {
    /**
     * Unlike OnItemClickListener, the adapter parameter here is wildcard-typed rather than raw.
     */
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
