/*
 * Activity base that adds a title bar, status bar styling, a shared wait dialog and handling of
 * HTTP request callbacks. initLayout connects the title bar listener and applies the status bar
 * config, which is created once and cached. The wait dialog is reference-counted: each request
 * start shows it and each request end hides it, so it stays up until every running request has
 * ended.
 */
package com.caltarex.jiqumao.common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caltarex.jiqumao.action.TitleBarAction;
import com.caltarex.jiqumao.action.ToastAction;
import com.caltarex.jiqumao.base.BaseActivity;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.ui.dialog.WaitDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 *    desc   : 业务 Activity：标题栏、沉浸式状态栏、等待框、吐司、网络请求回调
 */
public abstract class UIActivity extends BaseActivity
        implements ToastAction, TitleBarAction, OnHttpListener<Object> {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    /** 加载对话框 */
    private BaseDialog mDialog;
    /** 对话框显示次数（请求开始加一，结束减一） */
    private int mDialogCount;

    @Override
    protected void initLayout() {
        super.initLayout();

        // getTitleBar looks the bar up from the content view on first use and caches it; a null
        // result is looked up again on the next call.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }

        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();

            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Subclasses change the styling by overriding createStatusBarConfig, which runs once
            // per activity.
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏：默认深色状态栏文字
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this).statusBarDarkFont(true);
    }

    /**
     * 设置标题栏的标题
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(getContentView());
        }
        return mTitleBar;
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // Nothing is counted or shown once the activity is finishing or destroyed, and hideDialog
        // never lets the count go below 0.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mDialogCount++;
        if (mDialog == null) {
            mDialog = new WaitDialog.Builder(this)
                    .setCancelable(false)
                    .create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框（每次 showDialog 对应一次，全部结束后才消失）
     */
    public void hideDialog() {
        // Example: two requests start, so the count goes to 1 and then 2 while one dialog is
        // shown; the first end drops it to 1 and the dialog stays; the second end reaches 0 and
        // dismisses it.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        if (mDialogCount == 0 && isShowDialog()) {
            mDialog.dismiss();
        }
    }

    /**
     * {@link OnHttpListener}
     */

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        // 成功的结果由各个请求的回调自己处理
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
