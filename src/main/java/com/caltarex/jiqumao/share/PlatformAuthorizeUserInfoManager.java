package com.caltarex.jiqumao.share;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class PlatformAuthorizeUserInfoManager {
    private AppCompatActivity activity;
    public PlatformAuthorizeUserInfoManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void WeiXinAuthorize(){
        Platform weChatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        doAuthorize(weChatPlatform);
    }

    public void whatMomentsAuthorize(){
        Platform whatMomentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
        doAuthorize(whatMomentsPlatform);
    }

    public void qqShareAuthorize(){

    }


    public void doAuthorize(Platform plat) {
        if (null != plat) {
            if (plat.isAuthValid()) {
                plat.removeAccount(true);
                return;
            }
            plat.authorize();
        }
    }

    /**
     * 登陆授权
     */
    public void doAuthorize(Platform plat, Activity activity){
        if (null != plat) {
            if (plat.isAuthValid()) {
                plat.removeAccount(true);
                return;
            }
            ShareSDK.setActivity(activity);
            plat.authorize();
        }
    }

    public void doAuthorize(Platform plat, PlatformActionListener listener){
        if (null != plat) {
            plat.setPlatformActionListener(listener);
            plat.removeAccount(true);
            plat.authorize();
        }
    }

    /**
     * 获取用户资料
     * @param activity
     */
    public void doUserInfo(Platform plat, Activity activity){
        if (null != plat) {
            ShareSDK.setActivity(activity);
            plat.showUser(null);
            Log.e("qqq", "doUserInfo() ");
        }
    }

    public void doUserInfo(Platform plat, PlatformActionListener listener){
        if (null != plat) {
            plat.setPlatformActionListener(listener);    //设置事件回调
            plat.showUser(null);
        }
    }

    /**
     * 如果不传用户id就表示当前授权用户，传了表示某个具体的用户资料
     * @param plat
     */
    public void doUserInfo(Platform plat, String userID){
        if (null != plat) {
            plat.showUser(userID);
        }
    }

    public void doUserInfo(Platform plat, String userID, PlatformActionListener listener){
        if (null != plat) {
            plat.setPlatformActionListener(listener);    //设置事件回调
            plat.showUser(userID);
        }
    }

}
