/*
 * Walks the context chain from getContext() to find the hosting Activity, unwrapping
 * ContextWrapper layers one at a time, and returns null when the chain ends without one.
 */
package com.caltarex.jiqumao.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 *    desc   : Activity 相关意图
 */
public interface ActivityAction {

    Context getContext();

    /**
     * 从上下文中找出所在的 Activity，找不到时返回 null
     */
    default Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
