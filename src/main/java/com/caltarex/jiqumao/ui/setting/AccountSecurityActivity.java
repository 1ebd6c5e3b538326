/*
 * Shows the account security settings and sends each item to its own flow. The phone item opens
 * either the bound-number screen or the binding screen, and the account cancellation item opens
 * the binding screen in mode 2. When WeChat is not yet bound, the WeChat item gets a WeChat
 * identity through ShareSDK and posts it to the bind API. That identity comes from a still-valid
 * stored authorisation or from a fresh user-info request. Bound states are read from the cached
 * user info when the view is built.
 */
package com.caltarex.jiqumao.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.ThirdPartyBindApi;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.share.PlatformAuthorizeUserInfoManager;
import com.caltarex.jiqumao.widget.layout.SettingBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.HashMap;

/**
 * 账号安全页面
 */
public class AccountSecurityActivity extends UIActivity {

    private SettingBar accountSecurityMobile;
    private SettingBar accountSecurityPassword;
    private SettingBar accountSecurityWechat;
    private SettingBar accountSecurityCancelAccount;
    /**
     * Both flags are set in initView, from the cached user info, and mWeChatBind also once a WeChat
     * bind succeeds here. They decide what a tap on the phone or WeChat item does.
     */
    private boolean mBound = false;
    private boolean mWeChatBind = false;
    private PlatformAuthorizeUserInfoManager platformAuthorizeUserInfoManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void initView() {
        accountSecurityMobile = findViewById(R.id.account_security_mobile);
        accountSecurityPassword = findViewById(R.id.account_security_password);
        accountSecurityWechat = findViewById(R.id.account_security_wechat);
        accountSecurityCancelAccount = findViewById(R.id.account_security_cancel_account);

        // A non-empty cached phone counts as bound; an empty or null one leaves the item with its
        // default text and sends taps to the binding screen.
        if (!StringUtils.isEmpty(CacheDataManager.getUserInfo().getPhone())){
            mBound = true;
            accountSecurityMobile.setRightText(R.string.bound);
        }

        if (!StringUtils.isEmpty(CacheDataManager.getUserInfo().getWxOpenid())){
            mWeChatBind = true;
            accountSecurityWechat.setRightText(R.string.bound);
        }

        setOnClickListener(R.id.account_security_mobile,R.id.account_security_password,R.id.account_security_wechat,R.id.account_security_cancel_account);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.account_security_mobile) {
            if (mBound){
                MobileBindingShowActivity.start(this);
            }else {
                // Mode 0 binds a number, and toBind false means a successful bind only closes that
                // screen instead of starting a new session.
                MobileBindingActivity.start(this, 0,false);
            }
        }else if (id == R.id.account_security_password) {
            // 密码项点击无操作
        }else if (id == R.id.account_security_wechat) {
            // When WeChat is already bound this tap does nothing, so there is no rebinding or
            // unbinding from here.
            if (mWeChatBind){
                // 微信已绑定，无需操作
            }else {

                // Created lazily on the first unbound WeChat tap and reused on later taps.
                if (platformAuthorizeUserInfoManager == null){
                    platformAuthorizeUserInfoManager = new PlatformAuthorizeUserInfoManager(AccountSecurityActivity.this);
                }
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                // With a still-valid stored authorisation, the user-info round trip is skipped and
                // the stored user id, name and icon are sent. The return keeps the user-info
                // request below from also running.
                if (platform.isAuthValid()){
                    bindThirdParty(platform.getDb().getUserId(),
                            platform.getDb().getUserName(),
                            platform.getDb().getUserIcon(),0);
                    return;
                }

                platformAuthorizeUserInfoManager.doUserInfo(platform, new PlatformActionListener() {

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Whatever thread ShareSDK calls back on, the work is posted to the UI
                        // thread, because the bind callback updates a view and the other branches
                        // show toasts.
                        AccountSecurityActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The three values are cast from the raw map by key; a missing key
                                // gives null, which is passed to the bind request as is.
                                String openId = (String) hashMap.get("openid");
                                String nickname = (String) hashMap.get("nickname");
                                String headimgurl = (String) hashMap.get("headimgurl");
                                bindThirdParty(openId,nickname,headimgurl,0);

                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        AccountSecurityActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(R.string.common_wecaht_authorization_error);
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        AccountSecurityActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(R.string.common_cancel_authorization);
                            }
                        });
                    }
                });
            }
        }else if (id == R.id.account_security_cancel_account){
            // Mode 2 reuses the binding screen for account cancellation, with the cached phone
            // filled in.
            MobileBindingActivity.start(this,2,false);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountSecurityActivity.class));
    }

    /**
     * Every caller on this screen passes type 0. On success the WeChat item is marked bound, so a
     * later tap sends no second bind.
     */
    private void bindThirdParty(String openId,String nickname,String headimgurl,int type){
        EasyHttp.post(this).api(new ThirdPartyBindApi().setUid(openId).setNickName(nickname).setHeadImage(headimgurl).setType(type))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()){
                            mWeChatBind = true;
                            accountSecurityWechat.setRightText(R.string.bound);
                        }
                    }
                });
    }
}
