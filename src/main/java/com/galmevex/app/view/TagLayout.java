/*
 * Lays out children left to right in one row, with a gap after each child taken from that child's
 * own margin or the layout-wide spacing. onMeasure measures each visible child and stores its
 * left, top and an overflow flag in that child's LayoutParams. It then sizes the layout from the
 * furthest child edge and the tallest child. onLayout only reads those stored values, so it
 * depends on a measure pass having run first. When the width is constrained, children whose right
 * edge passes the content width get empty bounds instead of a place.
 */
package com.galmevex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.R;

public class TagLayout extends ViewGroup {

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    /**
     * Carries each child's onMeasure result (left, top, overflow flag) to onLayout, plus optional
     * margins where -1 means the layout spacing applies instead.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        private static int unsetMargin = -1;

        /**
         * Left and top are positions within this layout with padding already added.
         */
        private int left;
        private int top;
        private boolean newLine;

        private int horizontalMargin = unsetMargin;
        private int verticalMargin = unsetMargin;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public boolean hasHorizontalMargin() {
            return horizontalMargin != unsetMargin;
        }

        public boolean hasVerticalMargin() {
            return verticalMargin != unsetMargin;
        }

        /**
         * Called once per measured child; onLayout reads these fields without recomputing them.
         */
        public void setPosition(int left, int top, boolean newLine) {
            this.left = left;
            this.top = top;
            this.newLine = newLine;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    /**
     * Returning false for any other params type makes ViewGroup convert them through
     * generateLayoutParams(p) when a child is added, which keeps the casts in onMeasure and
     * onLayout valid.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return createLayoutParamsFrom(p);
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams createLayoutParamsFrom(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Index 0 is the horizontal spacing and index 1 the vertical spacing in the TagLayout
     * styleable, each 0 px when absent. The finally block recycles the array even if a read
     * throws.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        try {
            horizontalSpacing = array.getDimensionPixelSize(0, 0);
            verticalSpacing = array.getDimensionPixelSize(1, 0);
        } finally {
            array.recycle();
        }
    }

    public TagLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }


    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Content width that children must fit within, e.g. width 300 with left and right padding
        // of 10 gives 280.
        int constrainedWidth = selfWidth - getPaddingRight() - getPaddingLeft();

        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int constrainedHeight = selfHeight - getPaddingTop() - getPaddingBottom();
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int count = getChildCount();

        int horizontalOffset = 0;
        // all children are placed in a single row
        int verticalOffset = 0;

        int bottom = 0;
        int lineRight = 0;
        int right = 0;
        int lineHeightWithMargin = 0;
        int lineHeight = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // getChildMeasureSpec subtracts the padding from the parent's spec before applying the
            // child's requested width or height.
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));

            int horizontalMargin = getHorizontalMargin(lp);
            int verticalMargin = getVerticalMargin(lp);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // right is this child's end edge; the offset then moves past the margin to where the
            // next child starts. With spacing 20 and three 100 px children the ends are 100, 220
            // and 340 and the starts 0, 120 and 240, so with 280 available the third is flagged.
            right = horizontalOffset + childWidth;
            horizontalOffset = horizontalMargin + right;

            // a child that does not fit into the width is flagged and skipped in onLayout
            boolean newLine = selfWidthMode != MeasureSpec.UNSPECIFIED
                    && right > constrainedWidth;

            lineHeightWithMargin = Math.max(lineHeightWithMargin, verticalMargin + childHeight);
            lineHeight = Math.max(lineHeight, childHeight);

            // Left is padding plus the child's start offset, e.g. 10 + 120 = 130 for the second
            // child above.
            lp.setPosition(getPaddingLeft() + right - (childWidth),
                    getPaddingTop() + verticalOffset,
                    newLine);
            // Flagged children still count toward lineRight, so the wanted width can exceed the
            // content width until resolveSize clamps it.
            lineRight = Math.max(lineRight, right);
            bottom = verticalOffset + lineHeight;
        }

        // The wanted height is the tallest child plus vertical padding, since verticalOffset stays
        // 0.
        right = lineRight + getPaddingRight() + getPaddingLeft();
        bottom = bottom + getPaddingBottom() + getPaddingTop();

        // resolveSize returns the spec size under EXACTLY, the smaller of the wanted and spec
        // sizes under AT_MOST, and the wanted size under UNSPECIFIED.
        int width = resolveSize(right, widthMeasureSpec);
        int heigth = resolveSize(bottom, heightMeasureSpec);
        setMeasuredDimension(width, heigth);
    }


    /**
     * A child's own margin wins when it is set; otherwise the layout-wide spacing applies.
     */
    private int getVerticalMargin(LayoutParams lp) {
        return lp.hasVerticalMargin() ? lp.verticalMargin : verticalSpacing;
    }

    private int getHorizontalMargin(LayoutParams lp) {
        return lp.hasHorizontalMargin() ? lp.horizontalMargin : horizontalSpacing;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Positions already include padding and come from the last onMeasure, so the l, t, r,
            // b arguments are not used. Flagged children get empty bounds, so none is drawn.
            if (!lp.newLine) {
                child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
            } else {
                child.layout(0, 0, 0, 0);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }
}
