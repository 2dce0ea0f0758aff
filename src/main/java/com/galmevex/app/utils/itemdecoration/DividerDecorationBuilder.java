/*
 * Builder turns each dimension resource id into pixels as its setter runs, and build passes the
 * values to a private Divider. Divider reserves room under an item in getItemOffsets and paints a
 * rectangle there in onDraw. Both use the same hasDivider test, so the space and the line always
 * match.
 */
package com.galmevex.app.utils.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line under every item but the last of a vertical list: height and paddings are dimension
 * resources, the colour a colour value. Unset, the line is 1px high with no padding.
 */
public class DividerDecorationBuilder {

    public static class Builder {
        private final Context context;
        /**
         * Holds pixels, unlike the setters' arguments, which are resource ids.
         */
        private int height = 1;
        private int paddingStart;
        private int paddingEnd;
        /**
         * Left at 0, the line is painted fully transparent, since 0 is a colour with zero alpha.
         */
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(@DimenRes int height) {
            // getDimensionPixelSize rounds to whole pixels and returns at least 1 for any non-zero
            // size.
            this.height = context.getResources().getDimensionPixelSize(height);
            return this;
        }

        public Builder setDividerHeight(@DimenRes int height) {
            return setHeight(height);
        }

        public Builder setPaddingStart(@DimenRes int padding) {
            this.paddingStart = context.getResources().getDimensionPixelSize(padding);
            return this;
        }

        public Builder setPaddingEnd(@DimenRes int padding) {
            this.paddingEnd = context.getResources().getDimensionPixelSize(padding);
            return this;
        }

        /**
         * The same padding at both ends.
         */
        public Builder setDividerPadding(@DimenRes int padding) {
            return setPaddingStart(padding).setPaddingEnd(padding);
        }

        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder setDividerColor(@ColorInt int color) {
            return setColor(color);
        }

        public RecyclerView.ItemDecoration build() {
            // Each build makes a new Divider, with its own Paint, from the values at that moment;
            // later setter calls leave it unchanged.
            return new Divider(height, paddingStart, paddingEnd, color);
        }
    }

    private static class Divider extends RecyclerView.ItemDecoration {
        private final int height;
        private final int paddingStart;
        private final int paddingEnd;
        private final Paint paint = new Paint();

        Divider(int height, int paddingStart, int paddingEnd, int color) {
            this.height = height;
            this.paddingStart = paddingStart;
            this.paddingEnd = paddingEnd;
            paint.setColor(color);
        }

        private boolean hasDivider(View view, RecyclerView parent) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            // A view being removed (NO_POSITION), a list without an adapter and the last item get
            // no line. With 5 items, positions 0 to 3 get one.
            return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The gap equals the drawn height, so the line fills it exactly.
            outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Left and right are fixed sides here: paddingStart always insets the left edge and
            // paddingEnd the right.
            int left = parent.getPaddingLeft() + paddingStart;
            int right = parent.getWidth() - parent.getPaddingRight() - paddingEnd;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (hasDivider(child, parent)) {
                    // Drawing starts past the bottom margin, where the reserved gap begins.
                    int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                    c.drawRect(left, top, right, top + height, paint);
                }
            }
        }
    }
}
