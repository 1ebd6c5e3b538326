/*
 * Dialog whose content sits in a bottom-anchored FrameLayout driven by a BottomSheetBehavior
 * inside a full-screen CoordinatorLayout. The constructor builds that tree once; setContentView
 * swaps the sheet's child and installs the whole tree as the dialog content. Dragging the sheet to
 * hidden or tapping the empty area around it cancels the dialog, and setCancelable and
 * setCanceledOnTouchOutside set the flags both paths check.
 */
package com.caltarex.jiqumao.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 *    desc   : 可拖动的底部对话框：内容放在 BottomSheetBehavior 控制的容器里，拖到底部即取消
 */
public class BottomSheetDialog extends BaseDialog {

    private final CoordinatorLayout mContainer;
    private final FrameLayout mBottomSheet;
    private final BottomSheetBehavior<FrameLayout> mBehavior;

    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;

    public BottomSheetDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Window features must be requested before any content is set, so this runs first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        mContainer = new CoordinatorLayout(getContext());
        // 点击内容以外的区域
        View touchOutside = new View(getContext());
        touchOutside.setOnClickListener(v -> {
            if (mCancelable && mCanceledOnTouchOutside && isShowing()) {
                cancel();
            }
        });
        // Added before the sheet, so it lies beneath it: taps on the sheet stay with the sheet,
        // and only taps on the uncovered area reach this view.
        mContainer.addView(touchOutside, new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mBehavior = new BottomSheetBehavior<>();
        // With hideable on, a downward drag can reach STATE_HIDDEN, which the callback below turns
        // into cancel(); setCancelable(false) turns it off so the sheet cannot be dragged away.
        mBehavior.setHideable(true);
        mBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
        });

        mBottomSheet = new FrameLayout(getContext());
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.setBehavior(mBehavior);
        mContainer.addView(mBottomSheet, params);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with the sheet as parent but without attaching gives the view FrameLayout
        // layout params; the View overload then adds it.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, mBottomSheet, false));
    }

    @Override
    public void setContentView(@NonNull View view) {
        mBottomSheet.removeAllViews();
        mBottomSheet.addView(view);
        super.setContentView(mContainer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // 窗口铺满屏幕，内容由 BottomSheetBehavior 放在底部
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Each start shows the sheet collapsed, including a show after it was hidden by dragging.
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mCancelable = flag;
        mBehavior.setHideable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCanceledOnTouchOutside = cancel;
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return mBehavior;
    }
}
