/*
 * Base Activity that runs initLayout, initView and initData in that order inside onCreate and
 * exposes the intent extras as its bundle. It also offers startActivityForResult with a callback
 * stored per request code until the matching result arrives. Tasks posted through HandlerAction
 * are removed in onDestroy.
 */
package com.caltarex.jiqumao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.caltarex.jiqumao.action.ActivityAction;
import com.caltarex.jiqumao.action.BundleAction;
import com.caltarex.jiqumao.action.ClickAction;
import com.caltarex.jiqumao.action.HandlerAction;

import java.util.Random;

/**
 *    desc   : Activity 技术基类：布局、初始化模板、带回调的 startActivityForResult
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ActivityAction, ClickAction, HandlerAction, BundleAction {

    /** startActivityForResult 的回调，按请求码保存 */
    private SparseArray<OnActivityCallback> mActivityCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so that subclasses can look up views there, and
        // initData runs last with the views ready.
        initLayout();
        initView();
        initData();
    }

    /**
     * 设置布局，子类可在此之后做标题栏、状态栏等处理
     */
    protected void initLayout() {
        // A layout id of 0 or less skips setContentView, leaving the subclass to provide its
        // content some other way.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * 获取布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 和 setContentView 对应的内容布局
     */
    public ViewGroup getContentView() {
        // Window.ID_ANDROID_CONTENT is the frame that setContentView fills.
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Nullable
    @Override
    public Bundle getBundle() {
        // getExtras returns null when the intent carries no extras, and BundleAction turns that
        // null into its defaults.
        return getIntent().getExtras();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = ContextCompat.getSystemService(this, InputMethodManager.class);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * startActivityForResult 的回调方式
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // 请求码必须在 16 位以内（FragmentActivity 的要求），随机取一个未被占用的
        int requestCode;
        Random random = new Random();
        do {
            // Codes are drawn from 0 to 65535 and redrawn while one is still waiting for a result,
            // so two pending requests never share a callback.
            requestCode = random.nextInt(1 << 16);
        } while (mActivityCallbacks.get(requestCode) != null);
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = mActivityCallbacks == null ? null : mActivityCallbacks.get(requestCode);
        if (callback != null) {
            // The entry is removed before the callback is invoked, so its code is free again, even
            // for a request the callback itself starts.
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        // Results without a stored callback, such as those from a plain request code, go through
        // the normal handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every task this activity posted through the shared handler, so none of them runs
        // after the activity is destroyed.
        removeCallbacks();
    }

    public interface OnActivityCallback {

        /**
         * 结果回调
         *
         * @param resultCode        结果码
         * @param data              数据
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
