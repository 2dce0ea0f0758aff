/*
 * Item long-click callback with a wildcard-typed adapter. The boolean result reports whether the
 * event was consumed.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemLongClickListener extends com.chad.library.adapter.base.listener.OnItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
