/*
 * Receives title bar clicks through no-op default handlers and finds a TitleBar in a view tree
 * with a depth-first search. setRightIcon quietly does nothing when getTitleBar() returns null.
 */
package com.caltarex.jiqumao.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 *    desc   : 标题栏意图
 */
public interface TitleBarAction extends OnTitleBarListener {

    @Nullable
    TitleBar getTitleBar();

    /**
     * The empty defaults let implementers override only the click sides they actually handle.
     */
    @Override
    default void onLeftClick(View view) {}

    @Override
    default void onTitleClick(View view) {}

    @Override
    default void onRightClick(View view) {}

    default void setRightIcon(Drawable drawable) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightIcon(drawable);
        }
    }

    /**
     * 在布局中递归查找标题栏，找不到时返回 null
     */
    @Nullable
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        // The search is depth-first in child order, and the first TitleBar met wins. A title bar
        // nested inside an earlier child is therefore found before a direct child that appears
        // later.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
