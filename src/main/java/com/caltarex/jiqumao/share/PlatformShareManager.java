package com.caltarex.jiqumao.share;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.caltarex.jiqumao.share.qq.QQShare;
import com.caltarex.jiqumao.share.wechat.friends.WechatShare;
import com.caltarex.jiqumao.share.wechat.moments.WechatMomentsShare;

public class PlatformShareManager {

    private PlatformActionListener platformActionListener;

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    public void shareText(String platformNameStr, String titleStr, String contentStr) {
        if (platformNameStr.equals(Wechat.NAME)) {
            WechatShare wechatShare = new WechatShare(platformActionListener);
            wechatShare.shareText(contentStr, titleStr);
        } else if (platformNameStr.equals(WechatMoments.NAME)) {
            WechatMomentsShare wechatMomentsShare = new WechatMomentsShare(platformActionListener);
            wechatMomentsShare.shareText(contentStr, titleStr);
        }
    }

    public void shareImage(String platformNameStr, String titleStr, String imagePathStr){

        if (platformNameStr.equals(Wechat.NAME)){
            WechatShare wechatShare = new WechatShare(platformActionListener);
            wechatShare.shareImage(titleStr, imagePathStr);
        }else if (platformNameStr.equals(WechatMoments.NAME)){
            WechatMomentsShare wechatMomentsShare = new WechatMomentsShare(platformActionListener);
            wechatMomentsShare.shareImage(titleStr, imagePathStr);
        }

    }

    public void shareNetWorkImage(String platformNameStr, String titleStr, String imageUrlStr){

        if (platformNameStr.equals(Wechat.NAME)){
            WechatShare wechatShare = new WechatShare(platformActionListener);
            wechatShare.shareNetWorkImage(titleStr, imageUrlStr);
        }else if (platformNameStr.equals(WechatMoments.NAME)){
            WechatMomentsShare wechatMomentsShare = new WechatMomentsShare(platformActionListener);
            wechatMomentsShare.shareNetWorkImage(titleStr, imageUrlStr);
        }

    }

    public void shareWebPager(String platformNameStr, String titleStr, String contentStr, String linkUrl, String imgUrl){
        if (platformNameStr.equals(Wechat.NAME)){

            WechatShare wechatShare = new WechatShare(platformActionListener);
            wechatShare.shareWebpager(contentStr, titleStr, imgUrl, linkUrl);

        }else if (platformNameStr.equals(WechatMoments.NAME)){

            WechatMomentsShare wechatMomentsShare = new WechatMomentsShare(platformActionListener);
            wechatMomentsShare.shareWebpager(contentStr, titleStr, imgUrl, linkUrl);

        } else if (platformNameStr.equals(QQ.NAME)) {

            QQShare qqShare = new QQShare(platformActionListener);
            qqShare.shareWebPager(titleStr, contentStr, linkUrl, imgUrl);

        }
    }

    public void shareVideo(String platformNameStr, String titleStr, String contentStr, String videoUrlStr, String imageUrlStr){
        if (platformNameStr.equals(Wechat.NAME)){
            WechatShare wechatShare = new WechatShare(platformActionListener);
            wechatShare.shareVideo(contentStr, titleStr, videoUrlStr, imageUrlStr);
        }
    }
}
