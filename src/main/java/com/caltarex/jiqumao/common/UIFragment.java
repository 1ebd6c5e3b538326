/*
 * Fragment base that can style the status bar itself; when enabled, its cached config is applied
 * on every resume, not only the first, so each return to this page applies it again.
 */
package com.caltarex.jiqumao.common;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;

/**
 *    desc   : 业务 Fragment：在 AppFragment 的基础上可选沉浸式状态栏（可见时生效）
 */
public abstract class UIFragment<A extends UIActivity> extends AppFragment<A> {

    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    /**
     * 是否在 Fragment 使用沉浸式（默认不使用，由 Activity 处理）
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    @NonNull
    protected ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Built once per fragment instance and reused on later resumes.
            mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true);
        }
        return mImmersionBar;
    }
}
