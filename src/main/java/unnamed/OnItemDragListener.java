/*
 * Drag callbacks for list items: start, each move from one position to another, and end.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void onDragStart(RecyclerView.ViewHolder viewHolder, int position);

    void onDragMove(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onDragEnd(RecyclerView.ViewHolder viewHolder, int position);
}
