/*
 * Drives the StatusLayout from getStatusLayout() between the loading, empty, error and hidden
 * states. Each visible state gets its text from a string resource resolved through the layout's
 * own context.
 */
package com.caltarex.jiqumao.action;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.widget.StatusLayout;

/**
 *    desc   : 状态布局意图（加载中、空数据、错误重试）
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        // Unlike showComplete, this method, showEmpty and showError expect getStatusLayout() to
        // return a non-null layout.
        StatusLayout layout = getStatusLayout();
        layout.showLoading(layout.getContext().getString(R.string.common_loading));
    }

    /**
     * 显示加载完成（隐藏状态布局，露出内容）
     */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        // Hiding only when shown makes repeated showComplete calls harmless, and a null layout is
        // simply skipped.
        if (layout != null && layout.isShow()) {
            layout.hide();
        }
    }

    /**
     * 显示空数据
     */
    default void showEmpty() {
        StatusLayout layout = getStatusLayout();
        layout.showHint(layout.getContext().getString(R.string.status_layout_no_data), null);
    }

    /**
     * 显示错误，点击后回调重试
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        layout.showHint(layout.getContext().getString(R.string.status_layout_error), listener);
    }
}
