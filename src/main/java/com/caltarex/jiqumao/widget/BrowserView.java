/*
 * Wraps WebView with JavaScript, DOM storage and wide-viewport settings, applied by every
 * constructor, and keeps http and https links inside the view. setLifecycleOwner ties the view to
 * a lifecycle: onStateChanged then drives onResume and onPause, and finally onDestroy, which
 * detaches and destroys the view. Callers may swap in their own client subclasses.
 */
package com.caltarex.jiqumao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 *    desc   : 基于 WebView 的 H5 浏览器控件（开启 JavaScript，跟随生命周期）
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        super(context);
        initSettings();
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        // H5 页面需要 JavaScript 和本地存储
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together these fit a wide page to the view's width and apply the page's viewport meta
        // tag.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // 页面内的链接在当前控件中打开，而不是跳到外部浏览器
        setWebViewClient(new BrowserViewClient());
        setWebChromeClient(new BrowserChromeClient(this));
    }

    /**
     * 跟随宿主的生命周期：onResume / onPause / onDestroy
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // The view stays registered until ON_DESTROY removes it below.
        owner.getLifecycle().addObserver(this);
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                // resumeTimers and pauseTimers act on every WebView in the process, not only this
                // one.
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                // Unregistered before destroy so no later event reaches a destroyed WebView.
                source.getLifecycle().removeObserver(this);
                onDestroy();
                break;
            default:
                break;
        }
    }

    /**
     * 销毁：先从父布局移除，再停止加载并释放
     */
    public void onDestroy() {
        // Removed from its parent first, because a WebView is meant to be destroyed only after it
        // leaves the view hierarchy.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        stopLoading();
        clearHistory();
        removeAllViews();
        destroy();
    }

    /**
     * 页面加载的回调，链接在当前控件中打开
     */
    public static class BrowserViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 只处理网页链接，其他协议交给系统
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Loading here and returning true keeps the WebView from handling the URL a second
                // time; returning false for other schemes lets the WebView go on with the URL
                // itself.
                view.loadUrl(url);
                return true;
            }
            return false;
        }
    }

    /**
     * 页面标题、图标和进度的回调（所属的控件由构造传入）
     */
    public static class BrowserChromeClient extends WebChromeClient {

        private final BrowserView mBrowserView;

        public BrowserChromeClient(BrowserView view) {
            mBrowserView = view;
        }
    }
}
