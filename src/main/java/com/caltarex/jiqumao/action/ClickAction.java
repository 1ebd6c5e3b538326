/*
 * Lets an implementer wire click listeners by view id or by view reference, using itself as the
 * listener unless another one is passed. Its own onClick does nothing until overridden.
 */
package com.caltarex.jiqumao.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 *    desc   : 点击事件意图
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    /**
     * 以当前对象作为监听器，给这些 id 的 View 设置点击事件
     */
    default void setOnClickListener(@IdRes int... ids) {
        setOnClickListener(this, ids);
    }

    default void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        for (int id : ids) {
            // Every id must resolve to a view in the implementer's findViewById, because the
            // result is dereferenced directly.
            findViewById(id).setOnClickListener(listener);
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    default void onClick(View view) {
        // 默认不处理
    }
}
