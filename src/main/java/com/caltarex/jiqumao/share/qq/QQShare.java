package com.caltarex.jiqumao.share.qq;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 * Shares to QQ through ShareSDK, like WechatShare does for WeChat. Each call builds fresh
 * ShareParams and shares at once, reporting the outcome to the listener given here.
 */
public class QQShare {
    private PlatformActionListener platformActionListener;

    public QQShare(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    //分享网页
    public void shareWebPager(String title, String text, String url, String imageUrl) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        qq.setPlatformActionListener(platformActionListener);
        qq.share(sp);
    }

    //分享视频
    public void shareVideo(String title, String text, String url, String imageUrl) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_VIDEO);
        qq.setPlatformActionListener(platformActionListener);
        qq.share(sp);
    }
}
