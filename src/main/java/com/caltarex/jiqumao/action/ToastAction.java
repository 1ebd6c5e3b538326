/*
 * Shows toasts through ToastUtils from text, a string resource id or any object. An object is
 * turned into text with String.valueOf, so null shows as "null".
 */
package com.caltarex.jiqumao.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 *    desc   : 吐司意图
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    default void toast(Object object) {
        ToastUtils.show(String.valueOf(object));
    }
}
