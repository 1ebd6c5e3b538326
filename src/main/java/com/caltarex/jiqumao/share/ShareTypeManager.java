/*
 * Routes a share request to the QQ or WeChat helper, chosen by the platform name given at
 * construction, and passes itself as the ShareSDK listener. Each outcome callback shows a toast.
 * Because those callbacks may arrive off the main thread, toast always posts through a main-looper
 * Handler.
 */
package com.caltarex.jiqumao.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.caltarex.jiqumao.share.qq.QQShare;
import com.caltarex.jiqumao.share.wechat.friends.WechatShare;
import com.hjq.toast.ToastUtils;

/**
 * Shares a work (title, text, cover image and link) to one platform, named by its ShareSDK NAME
 * (QQ.NAME or Wechat.NAME), and toasts the outcome.
 */
public class ShareTypeManager implements PlatformActionListener {

    private final String mPlatformName;

    /**
     * @param context      发起分享的页面（结果用全局 toast 显示）
     * @param platformName 分享到的平台
     */
    public ShareTypeManager(Context context, String platformName) {
        mPlatformName = platformName;
    }

    /**
     * 以网页分享：点开打开 url
     */
    public void shareWebPage(String title, String text, String imageUrl, String url) {
        // Names other than QQ.NAME and Wechat.NAME match neither branch, so nothing is shared and
        // no toast appears.
        if (QQ.NAME.equals(mPlatformName)) {
            new QQShare(this).shareWebPager(title, text, url, imageUrl);
        } else if (Wechat.NAME.equals(mPlatformName)) {
            new WechatShare(this).shareWebpager(text, title, imageUrl, url);
        }
    }

    /**
     * 以视频分享：url 是视频地址
     */
    public void shareVideo(String title, String text, String imageUrl, String url) {
        if (QQ.NAME.equals(mPlatformName)) {
            // This uses the same routing as shareWebPage; for QQ, the helper sets SHARE_VIDEO
            // instead of SHARE_WEBPAGE.
            new QQShare(this).shareVideo(title, text, url, imageUrl);
        } else if (Wechat.NAME.equals(mPlatformName)) {
            new WechatShare(this).shareVideo(text, title, url, imageUrl);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        toast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        toast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        toast("分享已取消");
    }

    /**
     * ShareSDK 的回调不一定在主线程
     */
    private void toast(CharSequence text) {
        // A new Handler on the main looper is created for each toast, and the lambda captures the
        // text so it can run later on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(text));
    }
}
