// Stand-in for ToastUtils' IToastInterceptor (library not served here): sees each toast text first and may veto it.
package com.hjq.toast.config;

public interface IToastInterceptor {

    /** Returns true to stop the toast from showing. */
    boolean intercept(CharSequence text);
}
