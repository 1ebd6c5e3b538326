/*
 * Base fragment for screens hosted by a UIActivity that hands waiting-dialog control to the host
 * and acts as an HTTP listener. It shows the dialog when a request starts, hides it when the
 * request ends, and toasts the exception message on failure.
 */
package com.caltarex.jiqumao.common;

import com.caltarex.jiqumao.action.ToastAction;
import com.caltarex.jiqumao.base.BaseFragment;
import com.caltarex.jiqumao.http.model.HttpData;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 *    desc   : 业务 Fragment
 *
 */
public abstract class AppFragment<A extends UIActivity> extends BaseFragment<A>
        implements ToastAction, OnHttpListener<Object> {

    /**
     * 是否处于等待框状态
     */
    public boolean isShowDialog() {
        // Reports false when the fragment is not attached to an activity.
        UIActivity activity = getAttachActivity();
        if (activity != null) {
            return activity.isShowDialog();
        }
        return false;
    }

    /**
     * 显示等待框
     */
    public void showDialog() {
        UIActivity activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    /**
     * 隐藏等待框
     */
    public void hideDialog() {
        UIActivity activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    @Override
    public void onStart(Call call) {
        // Paired with onEnd, which hides the dialog, so the dialog stays up for the length of the
        // request.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {

        if (result instanceof HttpData) {

        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
