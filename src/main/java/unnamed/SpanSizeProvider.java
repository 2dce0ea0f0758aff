/*
 * Returns how many of the grid's spanCount spans the item at position takes.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

public interface SpanSizeProvider {
    int getSpanSize(GridLayoutManager layoutManager, int position, int spanCount);
}
