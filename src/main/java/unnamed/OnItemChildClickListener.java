package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener extends com.chad.library.adapter.base.listener.OnItemChildClickListener {
    /**
     * As in OnItemClickListener, the adapter parameter is wildcard-typed.
     */
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
