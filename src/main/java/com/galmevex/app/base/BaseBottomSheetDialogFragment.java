/*
 * Builds a bottom-sheet dialog around a layout supplied by the subclass through getLayoutId, and
 * later calls the subclass back through initView. onCreateDialog inflates that layout into
 * contentView, sizes it, applies the outside-touch and animation settings, and sets the sheet's
 * peek height from the private fields. initView runs from onActivityCreated, which the fragment
 * lifecycle calls after onCreateDialog, so subclasses can look up views in contentView there.
 */
package com.galmevex.app.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmevex.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private int customHeight = 0;
    private int peekHeight = 0;
    private boolean cancelableOnTouchOutside = true;
    private int windowAnimations = 0;
    private BottomSheetBehavior behavior;

    protected View contentView;

    public abstract int getLayoutId();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog dialog = new BottomSheetDialog(getContext(),R.style.TransparentBottomSheetStyle);
        // A window animation is applied only when a style resource has been set; 0 keeps the
        // dialog's default animation.
        if (windowAnimations != 0) {
            dialog.getWindow().setWindowAnimations(windowAnimations);
        }
        contentView = View.inflate(getContext(), getLayoutId(), null);

        final int winHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // A positive customHeight fixes the content height in pixels, and any other value lets the
        // content wrap its own height.
        if (customHeight > 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, customHeight);
            dialog.setContentView(contentView, params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(contentView,params);
        }
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);

        // contentView's parent exists only after setContentView has wrapped it in the sheet
        // container, which is the view that carries the BottomSheetBehavior. For example, on a
        // 2000 px tall display with no peek height set, the sheet peeks at 1200 px.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        // without a configured peek height, peek at 60% of the window height
        behavior.setPeekHeight(peekHeight <= 0 ? (int)(0.6F * winHeight) : peekHeight);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    public abstract void initView();
}
