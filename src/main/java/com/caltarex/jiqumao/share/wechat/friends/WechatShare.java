/*
 * Sends content to WeChat friends through ShareSDK, with one method for each kind of content:
 * text, local image, network image, web page and video. Every method follows the same steps. It
 * looks up the platform, fills a new ShareParams, sets the share type, attaches the listener given
 * to the constructor and then calls share. Because of this, every share reports its outcome to
 * that one listener.
 */
package com.caltarex.jiqumao.share.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class WechatShare {
    /**
     * Kept for the object's lifetime and attached again before each share, so the methods carry no
     * other state between calls.
     */
    private PlatformActionListener platformActionListener;

    public WechatShare(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    //分享文字
    public void shareText(String text, String title) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setShareType(Platform.SHARE_TEXT);
        // Attached right before share so that this share's callbacks reach the constructor's
        // listener.
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }

    //分享图片
    public void shareImage(String text, String image) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        // Takes a local file path. shareNetWorkImage below sends the same SHARE_IMAGE type but
        // with an image URL instead.
        sp.setImagePath(image);
        sp.setShareType(Platform.SHARE_IMAGE);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }

    //分享网络图片
    public void shareNetWorkImage(String text, String url) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setImageUrl(url);
        sp.setShareType(Platform.SHARE_IMAGE);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }

    //分享网页
    public void shareWebpager(String text, String title, String imageUrl, String url) {
        // This method takes imageUrl before url, while shareVideo takes url before imageUrl, so
        // callers moving between the two must swap the arguments.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }

    //分享视频
    public void shareVideo(String text, String title, String url, String imageUrl) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        // Video uses the same title, url and image fields as the web page share, and only the
        // share type differs.
        sp.setShareType(Platform.SHARE_VIDEO);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }
}
