// Stand-in for XPopup's BottomPopupView (library not served here): inflates getImplLayoutId() once, calls onCreate,
// and shows the content at the bottom of the screen in a dialog window.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Each show puts the inflated content into a new bottom-gravity Dialog. The views are kept between
 * shows unless destroy-on-dismiss is set. When getMaxHeight is positive it caps the height, and
 * the Builder options pick the soft-input mode. With drag enabled, a downward drag past a third of
 * the height closes the popup.
 */
public abstract class BottomPopupView extends FrameLayout {

    private Dialog mDialog;
    private boolean mCreated;
    private boolean mMoveUpToKeyboard = true;
    private boolean mEnableDrag = true;
    private boolean mDestroyOnDismiss;
    private boolean mAutoOpenSoftInput;
    private float mDownY;
    private boolean mDragging;

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    /** The layout of the popup's content. */
    protected abstract int getImplLayoutId();

    /** Called once after the content is inflated (again after a destroying dismiss). */
    protected void onCreate() {
    }

    /** Called after the popup has closed. */
    protected void onDismiss() {
    }

    /** Height limit in pixels; 0 means the content's own height. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Settings from XPopup.Builder. */
    public void applyOptions(boolean moveUpToKeyboard, boolean enableDrag, boolean destroyOnDismiss, boolean autoOpenSoftInput) {
        mMoveUpToKeyboard = moveUpToKeyboard;
        mEnableDrag = enableDrag;
        mDestroyOnDismiss = destroyOnDismiss;
        mAutoOpenSoftInput = autoOpenSoftInput;
    }

    public BottomPopupView show() {
        if (mDialog != null && mDialog.isShowing()) {
            return this;
        }
        if (!mCreated) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            mCreated = true;
            onCreate();
        }
        // The view must leave the previous dialog's window before a new Dialog takes it, since a
        // view can have only one parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setTranslationY(0);
        mDialog = new Dialog(getContext());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setOnDismissListener(dialog -> {
            onDismiss();
            if (mDestroyOnDismiss) {
                removeAllViews();
                mCreated = false;
            }
        });
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode((mMoveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                | (mAutoOpenSoftInput ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN));
        mDialog.show();
        if (mAutoOpenSoftInput) {
            EditText input = findInput(this);
            if (input != null) {
                input.requestFocus();
            }
        }
        return this;
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            boolean unbounded = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(unbounded ? max : Math.min(size, max), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 下拉关闭：手指向下拖动且触点下没有还能向上滚动的列表时，整体跟随手指，松手超过三分之一高度即关闭
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableDrag) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getRawY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dy = ev.getRawY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            mDragging = dy > slop && !canScrollUp(this, ev.getX(), ev.getY());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(Math.max(0, ev.getRawY() - mDownY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // For example, a 600 px tall popup is dismissed when released at 201 px of
                // translation or more; at 200 px or less it springs back over 150 ms.
                if (getTranslationY() > getHeight() / 3f) {
                    dismiss();
                } else {
                    animate().translationY(0).setDuration(150).start();
                }
                return true;
            default:
                return true;
        }
    }

    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The touch point is shifted by the group's scroll offset so it matches the children's
            // layout positions before recursing.
            float gx = x + group.getScrollX();
            float gy = y + group.getScrollY();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && gx >= child.getLeft() && gx < child.getRight()
                        && gy >= child.getTop() && gy < child.getBottom()
                        && canScrollUp(child, gx - child.getLeft(), gy - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static EditText findInput(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText input = findInput(group.getChildAt(i));
                if (input != null) {
                    return input;
                }
            }
        }
        return null;
    }
}
