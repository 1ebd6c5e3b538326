/*
 * Shows a web page in an in-app browser, with the page's URL and title taken from the extras that
 * start puts into the Intent. initView finds the views and hooks up pull-to-refresh. initData
 * shows the loading state, sets the title, attaches both clients and loads the URL. After that,
 * the client callbacks drive the page: onPageStarted shows the progress bar, onPageFinished hides
 * it, ends the refresh and clears the status view, and onReceivedError shows an error view whose
 * retry reloads the page. The back key steps back through the web history before it leaves the
 * activity.
 */
package com.caltarex.jiqumao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.action.StatusAction;
import com.caltarex.jiqumao.aop.CheckNet;
import com.caltarex.jiqumao.aop.DebugLog;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.widget.BrowserView;
import com.caltarex.jiqumao.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 *    desc   : Web 浏览器
 */
public class BrowserActivity extends UIActivity implements OnRefreshListener, StatusAction {

    private ProgressBar mPbBrowserProgress;
    /**
     * Handed out by getStatusLayout, which is how the StatusAction calls in this class
     * (showLoading, showError, showComplete) reach it.
     */
    private StatusLayout mHlBrowserHint;
    private SmartRefreshLayout mSlBrowserRefresh;
    private BrowserView mWvBrowserView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        mPbBrowserProgress = findViewById(R.id.pb_browser_progress);
        mHlBrowserHint = findViewById(R.id.hl_browser_hint);
        mSlBrowserRefresh = findViewById(R.id.sl_browser_refresh);
        mWvBrowserView = findViewById(R.id.wv_browser_view);
        mWvBrowserView.setLifecycleOwner(this);
        mSlBrowserRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The loading state stays up until onPageFinished calls showComplete, or until
        // onReceivedError replaces it with the error view.
        showLoading();
        // The "title" and "url" keys match the extras that start writes. Because start returns
        // early on an empty URL, a launch through start always carries a non-empty URL.
        setTitle(getString("title"));
        mWvBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        mWvBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mWvBrowserView));
        mWvBrowserView.loadUrl(getString("url"));
    }

    /**
     * Pull-to-refresh reloads the page. The spinner stops only when onPageFinished calls
     * finishRefresh, not as soon as the reload is issued.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 重新加载网页
        reload();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mHlBrowserHint;
    }

    /**
     * 重新加载网页
     */
    @CheckNet
    private void reload() {
        // Called both from pull-to-refresh and from the retry click on the error view.
        mWvBrowserView.reload();
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    /**
     * For example, after the user follows two links, the first two back presses step back through
     * the web pages and the third reaches super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回按钮的时候判断有没有上一页
        if (keyCode == KeyEvent.KEYCODE_BACK && mWvBrowserView.canGoBack()) {
            // 后退网页并且消费这个事件
            mWvBrowserView.goBack();
            // Returning true consumes the key, so the activity stays open while there is page
            // history left.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @CheckNet
    @DebugLog
    public static void start(Context context, String url, String title) {
        // TextUtils.isEmpty is true for both null and "", so neither value starts the browser.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 展示错误页面
            BrowserActivity.this.post(() ->
                    showError(v -> {
                        // 重新加载页面
                        reload();
                    }));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mPbBrowserProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mPbBrowserProgress.setVisibility(View.GONE);
            // Ends the pull-to-refresh spinner when a page loaded through reload finishes.
            mSlBrowserRefresh.finishRefresh();
            showComplete();
        }
    }

    private class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private MyBrowserChromeClient(BrowserView view) {
            super(view);
        }

        /**
         * Left empty on purpose, so the title passed in the Intent stays in place and is not
         * replaced by the page's own title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 不使用网页标题
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // The icon is shown on the right of the title bar only when the page supplies one, and
            // a null icon leaves the current one unchanged.
            if (icon != null) {
                setRightIcon(new BitmapDrawable(getResources(), icon));
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100 here. onPageStarted shows the bar and
            // onPageFinished hides it.
            mPbBrowserProgress.setProgress(newProgress);
        }
    }
}
