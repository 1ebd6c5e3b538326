/*
 * Runs the app's welcome and login screen. It plays a looping bundled background video and shows
 * an agreement checkbox whose three linked titles open web pages. Each WeChat or QQ tap checks the
 * agreement, authorizes through the shared PlatformAuthorizeUserInfoManager, then passes the user
 * id, a type code, the nickname and the avatar to thirdPartyLogin. On success, the returned user
 * and token are cached and the push registration id is bound, then the screen opens either mobile
 * binding or the home screen. The player pauses, resumes and is released along with the activity's
 * own lifecycle callbacks.
 */
package com.caltarex.jiqumao.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.SpanUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.Permissions;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.RegistrationIdApi;
import com.caltarex.jiqumao.http.request.ThirdPartyLoginApi;
import com.caltarex.jiqumao.http.response.ThirdPartyLoginBean;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.share.PlatformAuthorizeUserInfoManager;
import com.caltarex.jiqumao.ui.BrowserActivity;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.setting.MobileBindingActivity;
import com.caltarex.jiqumao.widget.EmptyControlVideo;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.HashMap;

public class WelcomeActivity extends UIActivity {

    private RoundLinearLayout mLoginWechat;
    private RoundLinearLayout mLoginPhone;
    private AppCompatImageView mLoginWeibo;
    private AppCompatImageView mLoginQq;
    private AppCompatCheckBox welcomeAgreement;
    /**
     * Created with the activity and applied once in initView to the background player.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();//创建播放器
    /**
     * Gets its source from the raw resource in initView, starts at the end of initView, and is
     * paused, resumed and released only through the static GSYVideoManager calls in the lifecycle
     * methods.
     */
    private EmptyControlVideo mBackgroundVideoEmpty;

    /**
     * Launches with no extras; nothing on this screen reads its intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        // These lookups must come first, because every later step in this method dereferences
        // these fields.
        mBackgroundVideoEmpty = findViewById(R.id.background_video_empty);
        mLoginWechat = findViewById(R.id.welcome_login_wechat);
        mLoginPhone = findViewById(R.id.welcome_login_phone);
        mLoginWeibo = findViewById(R.id.welcome_login_weibo);
        mLoginQq = findViewById(R.id.welcome_login_qq);
        welcomeAgreement = findViewById(R.id.welcome_agreement);

        // All four buttons route to onClick, but the agreement checkbox is not registered here;
        // its links work through click spans instead.
        setOnClickListener(R.id.welcome_login_wechat,
                R.id.welcome_login_phone,
                R.id.welcome_login_weibo,
                R.id.welcome_login_qq);

        // This is a static setter, so the full-screen type applies to players other than this one.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        // Builds a raw-resource URI so the player reads the video bundled in the APK instead of
        // fetching it over the network.
        Uri uri = RawResourceDataSource.buildRawResourceUri(R.raw.login_background_video);
        String url = uri.toString();
        // The cover image shows until the first video frame is drawn.
        mBackgroundVideoEmpty.loadCoverImage(R.drawable.login_video_thumb);

        // Touch is turned off so gestures cannot control or seek the background, and looping keeps
        // it running for as long as the screen is visible.
        gsyVideoOptionBuilder.setLooping(true)
                .setUrl(url).setIsTouchWiget(false).build(mBackgroundVideoEmpty);

        // A transparent highlight stops a tapped link from painting a colored block over the
        // checkbox text.
        welcomeAgreement.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        // The sentence is built from plain pieces and three click spans. Each span has the white90
        // color and no underline (the false argument), and its listener opens BrowserActivity with
        // a page address and a title string.
        SpanUtils.with(welcomeAgreement)
                .append("我已阅读并同意")
                .append("《隐私政策》").setClickSpan(ContextCompat.getColor(getContext(), R.color.white90), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.start(WelcomeActivity.this, "http://www.app-site.example/yinsizhegnce.html", getString(R.string.privacy_policy));
                    }
                })
                .append("、")
                .append("《用户协议》").setClickSpan(ContextCompat.getColor(getContext(), R.color.white90), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.start(WelcomeActivity.this, "http://www.app-site.example/yonghuxieyi.html", getString(R.string.user_agreement));
                    }
                })
                .append("和")
                .append("《社区规范》").setClickSpan(ContextCompat.getColor(getContext(), R.color.white90), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.start(WelcomeActivity.this, "http://www.app-site.example/shequxieyi.html", getString(R.string.community_specification));
                    }
                })
                .create();
        // Playback starts only after the builder has configured the view.
        mBackgroundVideoEmpty.startPlayLogic();

        // The storage permission request runs only on API levels below 30 (R).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            getStoragePermissions();
        }
    }


    /**
     * 申请存储权限，由权限切面处理
     */
    @Permissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    private void getStoragePermissions() {

    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops the video from playing while the screen is hidden.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by the manager, not only this screen's.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        // Playback continues when the screen comes back into view.
        super.onResume();
        //恢复播放
        GSYVideoManager.onResume(false);
    }

    /**
     * 平台授权用户信息
     */
    private PlatformAuthorizeUserInfoManager platformAuthorizeUserInfoManager;

    /**
     * Only the WeChat and QQ branches need the agreement checkbox ticked. Phone login opens
     * LoginActivity without that check.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.welcome_login_wechat:
                // An unticked box shakes the checkbox and shows a toast instead of starting
                // authorization.
                if (welcomeAgreement.isChecked()) {
                    // The manager is created on the first WeChat or QQ tap and reused by both
                    // branches after that.
                    if (platformAuthorizeUserInfoManager == null) {
                        platformAuthorizeUserInfoManager = new PlatformAuthorizeUserInfoManager(WelcomeActivity.this);
                    }
                    Platform mWechat = ShareSDK.getPlatform(Wechat.NAME);
                    // The ShareSDK callbacks may arrive on a background thread, so each one
                    // switches to the UI thread before it shows a toast or starts a request.
                    platformAuthorizeUserInfoManager.doUserInfo(mWechat, new PlatformActionListener() {
                        @Override
                        public void onComplete(final Platform platform, int i, final HashMap<String, Object> hashMap) {
                            // 执行登录成功的操作
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // The WeChat fields come from the raw result map under the
                                    // keys openid, nickname and headimgurl. A missing key gives
                                    // null, and a value that is not a String makes the cast throw.
                                    String openId = (String) hashMap.get("openid");
                                    String nickName = (String) hashMap.get("nickname");
                                    String headImage = (String) hashMap.get("headimgurl");
                                    // Clears the stored authorization so the next tap asks the
                                    // user again instead of reusing the old session. It runs after
                                    // the fields are read.
                                    platform.removeAccount(true);
                                    // Type code 0 marks a WeChat login.
                                    thirdPartyLogin(openId, 0, nickName, headImage);
                                }
                            });
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            // 执行登录失败的操作
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast(R.string.common_wecaht_authorization_error);
                                }
                            });
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            // 执行登录取消的操作
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast(R.string.common_cancel_authorization);
                                }
                            });
                        }
                    });
                } else {
                    Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                    welcomeAgreement.startAnimation(shakeAnimation);
                    toast("登录前请先阅读并同意相关协议");
                }
                break;
            case R.id.welcome_login_phone:
                // Phone login skips the agreement gate here.
                LoginActivity.start(WelcomeActivity.this);
                break;
            case R.id.welcome_login_weibo:
                break;
            case R.id.welcome_login_qq:
                if (welcomeAgreement.isChecked()) {
                    if (platformAuthorizeUserInfoManager == null) {
                        platformAuthorizeUserInfoManager = new PlatformAuthorizeUserInfoManager(WelcomeActivity.this);
                    }
                    Platform mQQ = ShareSDK.getPlatform(QQ.NAME);
                    platformAuthorizeUserInfoManager.doUserInfo(mQQ, new PlatformActionListener() {
                        @Override
                        public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
                            // 执行登录成功的操作
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // The QQ branch reads the user from the platform's database
                                    // instead of the callback map. It reads before removeAccount,
                                    // which clears that stored account data.
                                    PlatformDb platDB = platform.getDb();//获取数平台数据DB
                                    String userId = platDB.getUserId();
                                    String userName = platDB.getUserName();
                                    String userIcon = platDB.getUserIcon();
                                    platform.removeAccount(true);
                                    // Type code 1 marks a QQ login, for example a userId with type
                                    // 1 is sent as uid and type fields.
                                    thirdPartyLogin(userId, 1, userName, userIcon);
                                }
                            });
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            // 执行登录失败的操作
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast(R.string.common_qq_authorization_error);
                                }
                            });
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            // 执行登录取消的操作
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast(R.string.common_cancel_authorization);
                                }
                            });
                        }
                    });
                } else {
                    Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                    welcomeAgreement.startAnimation(shakeAnimation);
                    toast("请阅读并同意");
                }
                break;
        }
    }

    /**
     * 添加第三方登录
     */
    private void thirdPartyLogin(String uid, int type, String nickName, String headImage) {
        // The uid, type, nickname and avatar go into a single POST. The callback is bound to this
        // activity, so the success handling below runs against it.
        EasyHttp.post(this)
                .api(new ThirdPartyLoginApi().setUid(uid)
                        .setType(type)
                        .setNickName(nickName)
                        .setHeadImage(headImage))
                .request(new HttpCallback<HttpData<ThirdPartyLoginBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ThirdPartyLoginBean> data) {
                        super.onSucceed(data);
                        // When the response is not a success, this method does nothing beyond the
                        // base callback.
                        if (data.isSucceed()) {
                            UserInfoBean.UserBean userInfoBean = new UserInfoBean.UserBean();
                            // Starts a separate request to bind the push id. Login does not wait
                            // for it to finish.
                            registrationId(data.getData().getUserId() + "");
                            userInfoBean.setHeadimg(data.getData().getHeadImage());
                            userInfoBean.setId(data.getData().getUserId());
                            userInfoBean.setNickname(data.getData().getNickName());
                            // The user and token are cached first. The token is then added as a
                            // default header so later EasyHttp requests carry it.
                            CacheDataManager.setUserInfo(userInfoBean);
                            CacheDataManager.setToken(data.getData().getToken());
                            EasyConfig.getInstance().addHeader("token", data.getData().getToken());
                            // A user who still needs a phone number goes to MobileBindingActivity,
                            // and this screen stays in the back stack. Otherwise the home screen
                            // opens and this one finishes.
                            if (data.getData().isToBind()) {
                                MobileBindingActivity.start(WelcomeActivity.this, 0, true);
                            } else {
                                MainActivity.start(WelcomeActivity.this);
                                finish();
                            }
                        }
                    }
                });
    }


    /**
     * 绑定registrationId
     */
    private void registrationId(String userId) {
        // The push SDK reads the registration id through the application context, and the id is
        // sent together with the user id.
        String registrationID = JPushInterface.getRegistrationID(getActivity().getApplicationContext());
        EasyHttp.post(this)
                .api(new RegistrationIdApi()
                        .setUserId(userId)
                        .setRegistrationId(registrationID))
                .request(new HttpCallback<HttpData>(this) {
                    // A successful bind needs nothing beyond the base callback.
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                    }
                });
    }

    /**
     * Nothing to load; all setup happens in initView.
     */
    @Override
    protected void initData() {

    }
}
