/*
 * Subclasses return a Decoration per adapter position. The same call feeds both the offsets and
 * the painting, so it should give the same values for a position every time. Returning null leaves
 * an item with no gap and nothing painted.
 */
package com.galmevex.app.utils.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps around each item come from createDecoration(position): the offsets give the space, and a
 * ColorDecoration fills that space with its colour (0 leaves it transparent).
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One Paint is shared by every ColorDecoration, and each draw sets its colour first.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract Decoration createDecoration(int position);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // RecyclerView hands in a zeroed outRect, so a view without a position, or one given a
        // null Decoration, gets no gap.
        Decoration decoration = position == RecyclerView.NO_POSITION ? null : createDecoration(position);
        if (decoration != null) {
            outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // createDecoration runs again for each attached child on every draw pass.
            Decoration decoration = position == RecyclerView.NO_POSITION ? null : createDecoration(position);
            if (decoration != null) {
                decoration.draw(c, paint, child);
            }
        }
    }

    /**
     * The space, in px, kept free on each side of one item.
     */
    public static class Decoration {
        public int left;
        public int top;
        public int right;
        public int bottom;

        /**
         * Draws nothing, so a plain Decoration only reserves space.
         */
        public void draw(Canvas c, Paint paint, View child) {
        }
    }

    public static class ColorDecoration extends Decoration {
        public int decorationColor;

        @Override
        public void draw(Canvas c, Paint paint, View child) {
            if (decorationColor == 0) {
                return;
            }
            paint.setColor(decorationColor);
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            // The top and bottom strips span the side gaps too, while the side strips cover only
            // the child's height, so each corner is painted once. For a child at 0,0 to 100,50
            // with 8 on every side, the top strip runs from -8,-8 to 108,0.
            c.drawRect(l - left, t - top, r + right, t, paint);
            c.drawRect(l - left, b, r + right, b + bottom, paint);
            c.drawRect(l - left, t, l, b, paint);
            c.drawRect(r, t, r + right, b, paint);
        }
    }
}
