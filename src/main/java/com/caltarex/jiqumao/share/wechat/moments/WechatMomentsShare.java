/*
 * Shares to WeChat Moments through ShareSDK with the same steps as the friends sharer, but offers
 * only text, local image, network image and web page, with no video. Each method looks up the
 * Moments platform, fills a new ShareParams, sets the share type, attaches the constructor's
 * listener and shares. Results for every call go to that one listener.
 */
package com.caltarex.jiqumao.share.wechat.moments;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

public class WechatMomentsShare {

    /**
     * Attached before each share below, so one listener receives the outcome of every Moments
     * share made through this object.
     */
    private PlatformActionListener platformActionListener;

    public WechatMomentsShare(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    /**
     * In shareImage the parameter called image hides this field, so that method uses its argument
     * and not this field.
     */
    String image = null;
    private Bitmap imageBmp;

    //分享文字
    public void shareText(String text, String title) {
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setShareType(Platform.SHARE_TEXT);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }

    //分享图片
    public void shareImage(String text, String image) {
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        // A local file path, whereas shareNetWorkImage passes a URL through setImageUrl with the
        // same SHARE_IMAGE type.
        sp.setImagePath(image);
        sp.setShareType(Platform.SHARE_IMAGE);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }

    //分享网络图片
    public void shareNetWorkImage(String text, String url) {
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setImageUrl(url);
        sp.setShareType(Platform.SHARE_IMAGE);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }

    //分享网页
    public void shareWebpager(String text, String title, String imageUrl, String url) {
        // The image URL comes before the page URL in the parameter list, so callers must pass them
        // in that order.
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }

}
