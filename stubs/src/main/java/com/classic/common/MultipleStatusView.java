/*
 * Stand-in for MultipleStatusView (com.classic.common): a FrameLayout whose layout children are
 * the content; showLoading/showEmpty/showError/showNoNetwork show a status view built in code
 * (a short text, a progress bar for loading) in place of the content, showContent shows the
 * content again. The click listener set on it is the retry: it runs when the empty, error or
 * no-network view is tapped.
 */
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {
    private View loadingView;
    private View emptyView;
    private View errorView;
    private View noNetworkView;
    /** The status view showing, or null while the content shows. */
    private View shown;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        // Only the standard view attributes are read; the library also takes custom loading,
        // empty, error and no-network layouts from attrs and inflates those in place of the
        // built-in text views.
        super(context, attrs);
    }

    public void showLoading() {
        if (loadingView == null) loadingView = addStatusView("加载中…", true);
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) emptyView = addStatusView("暂无数据，点击重试", false);
        show(emptyView);
    }

    public void showError() {
        if (errorView == null) errorView = addStatusView("加载失败，点击重试", false);
        show(errorView);
    }

    public void showNoNetwork() {
        if (noNetworkView == null) noNetworkView = addStatusView("网络异常，点击重试", false);
        show(noNetworkView);
    }

    public void showContent() {
        show(null);
    }

    @Override
    public void setOnClickListener(final OnClickListener retry) {
        // Taps on the status views (not clickable themselves) reach this view; only a shown
        // empty, error or no-network view retries.
        super.setOnClickListener(retry == null ? null : v -> {
            if (shown != null && shown != loadingView) retry.onClick(v);
        });
    }

    private View addStatusView(String text, boolean progress) {
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        if (progress) view.addView(new ProgressBar(getContext()));
        TextView label = new TextView(getContext());
        label.setText(text);
        view.addView(label);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Shows status (the content when null) and hides every other child. */
    private void show(View status) {
        shown = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStatus = child == loadingView || child == emptyView || child == errorView || child == noNetworkView;
            child.setVisibility((status == null ? !isStatus : child == status) ? VISIBLE : GONE);
        }
    }
}
