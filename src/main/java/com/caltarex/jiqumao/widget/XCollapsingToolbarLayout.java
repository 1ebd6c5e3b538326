/*
 * A collapsing toolbar layout that reports scrim changes to one listener. Each setScrimsShown call
 * is passed on with animation forced on. The listener fires only when the shown flag differs from
 * the last value recorded, which starts as false.
 */
package com.caltarex.jiqumao.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private boolean isScrimsShown;
    private OnScrimsListener mListener;

    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        // The caller's animate argument is ignored, so the scrim always changes with animation.
        super.setScrimsShown(shown, true);

        // Repeated calls with the same value do nothing more. Since the flag starts false, a first
        // call with false never notifies.
        if (isScrimsShown != shown){
            isScrimsShown = shown;
            if (mListener != null){
                mListener.onScrimsStateChange(this, shown);
            }
        }
    }

    /**
     * 获取当前头部是否折叠完成
     * @return true:工具栏已完全展开
     */
    public boolean isScrimsShown(){
        // Holds the last value passed to setScrimsShown, or false before any call.
        return isScrimsShown;
    }

    public void setOnScrimsListener(OnScrimsListener listener){
        // Only one listener is kept: setting a new one replaces the old, and null stops
        // notifications.
        mListener = listener;
    }

    public interface OnScrimsListener{

        /**
         * 状态改变回调
         * @param layout 当前对象
         * @param shown true:完全展开
         */
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }
}
