/*
 * Runs a phone-number login screen with an SMS verification code, plus WeChat and QQ sign-in
 * through ShareSDK. Taps on the registered views go to onClick, and so does the keyboard action on
 * the code field. onClick validates the input and the agreement checkbox, then calls one of the
 * private request methods. On a successful response, both login paths store the token in
 * CacheDataManager, add it as a global "token" header for later EasyHttp requests, cache a small
 * user record and report the JPush registration ID before leaving the screen. A keyboard watcher,
 * attached half a second after initData, slides the form and hint up while the keyboard is open
 * and back down when it closes.
 */
package com.caltarex.jiqumao.ui.login;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.SpanUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetCodeApi;
import com.caltarex.jiqumao.http.request.RegistrationIdApi;
import com.caltarex.jiqumao.http.request.ThirdPartyLoginApi;
import com.caltarex.jiqumao.http.request.VerificationCodeLoginApi;
import com.caltarex.jiqumao.http.response.LoginBean;
import com.caltarex.jiqumao.http.response.ThirdPartyLoginBean;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.im.IMManager;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.manager.InputTextManager;
import com.caltarex.jiqumao.other.KeyboardWatcher;
import com.caltarex.jiqumao.share.PlatformAuthorizeUserInfoManager;
import com.caltarex.jiqumao.ui.BrowserActivity;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.setting.MobileBindingActivity;
import com.caltarex.jiqumao.widget.view.CountdownView;
import com.caltarex.jiqumao.widget.view.RegexEditText;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends UIActivity implements TextView.OnEditorActionListener, KeyboardWatcher.SoftKeyboardStateListener {

    // 动画执行时间
    private final int mAnimTime = 300;

    private AppCompatTextView mLoginHint;
    private LinearLayout mLoginBody;
    private RegexEditText mLoginPhone;
    private AppCompatEditText mLoginVerificationCode;
    private CountdownView mLoginCountdown;
    private AppCompatTextView mLoginBtn;
    private AppCompatTextView mLoginForgotPassword;
    private AppCompatImageView mLoginWechatBtn;
    private AppCompatImageView mLoginQqBtn;
    /**
     * Its checked state gates verification-code login and both third-party logins; requesting a
     * code does not look at it.
     */
    private AppCompatCheckBox mLoginAgreement;

    /**
     * Created on the first WeChat or QQ tap and reused by every later tap on either button.
     */
    private PlatformAuthorizeUserInfoManager platformAuthorizeUserInfoManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mLoginHint = findViewById(R.id.login_hint);
        mLoginBody = findViewById(R.id.login_body);
        mLoginPhone = findViewById(R.id.login_phone);
        mLoginVerificationCode = findViewById(R.id.login_verification_code);
        mLoginCountdown = findViewById(R.id.login_countdown);
        mLoginBtn = findViewById(R.id.login_btn);
        mLoginForgotPassword = findViewById(R.id.login_forgot_password);
        mLoginWechatBtn = findViewById(R.id.login_wechat_btn);
        mLoginQqBtn = findViewById(R.id.login_qq_btn);
        mLoginAgreement = findViewById(R.id.login_agreement);
        // All five ids are routed to onClick; the forgot-password branch there has no body, so
        // that tap does nothing.
        setOnClickListener(new int[]{R.id.login_forgot_password, R.id.login_countdown, R.id.login_btn, R.id.login_wechat_btn, R.id.login_qq_btn});
        // Makes the keyboard's action key on the code field behave like tapping the login button.
        mLoginVerificationCode.setOnEditorActionListener(this);

        // Registers both input fields with the login button as the main view; how the button
        // reacts to their contents is decided inside InputTextManager.
        InputTextManager.with(this)
                .addView(mLoginPhone)
                .addView(mLoginVerificationCode)
                .setMain(mLoginBtn)
                .build();
        // A transparent highlight colour stops a tapped clickable span in the agreement text from
        // leaving a coloured highlight behind it.
        mLoginAgreement.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));

        // Builds the checkbox label as one spanned text: grey plain segments alternate with three
        // orange clickable titles. Each title opens its document in BrowserActivity, using a title
        // from string resources.
        SpanUtils.with(mLoginAgreement)
                .append("我已阅读并同意 ")
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_333333))
                .append("《隐私政策》")
                .setClickSpan(ContextCompat.getColor(getContext(), R.color.color_FF6D00), false, v -> {
                    BrowserActivity.start(LoginActivity.this, "http://www.app.example/yinsizhegnce.html", getString(R.string.privacy_policy));
                })
                .append("、")
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_333333))
                .append("《用户协议》")
                .setClickSpan(ContextCompat.getColor(getContext(), R.color.color_FF6D00), false, v -> {
                    BrowserActivity.start(LoginActivity.this, "http://www.app.example/yonghuxieyi.html", getString(R.string.user_agreement));
                })
                .append("和")
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_333333))
                .append("《社区规范》")
                .setClickSpan(ContextCompat.getColor(getContext(), R.color.color_FF6D00), false, v -> {
                    BrowserActivity.start(LoginActivity.this, "http://www.app.example/shequxieyi.html", getString(R.string.community_specification));
                })
                .create();
    }

    @Override
    protected void initData() {
        // Attaches the soft-keyboard listener 500 ms after data init; until then, opening or
        // closing the keyboard moves nothing.
        postDelayed(() -> {
            KeyboardWatcher.with(this)
                    .setListener(this);
        }, 500);
    }

    /**
     * Starts a new login screen from any Context without extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reuses the login branch of onClick so the action key runs the same checks and request.
        // Returning false leaves the event marked as unhandled, so the system may still apply its
        // default action handling.
        onClick(mLoginBtn);
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Checks run in order: phone length exactly 11, code length exactly 6, agreement checked.
        // The first failure shakes its view, shows a toast and stops. Only length is tested, so
        // "1380013800" (10 chars) fails, while any 11 characters pass here.
        if (id == R.id.login_btn) {
            if (mLoginPhone.getText().toString().length() != 11) {
                mLoginPhone.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            if (mLoginVerificationCode.getText().toString().length() != 6) {
                mLoginVerificationCode.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_code_error_hint);
                return;
            }

            if (!mLoginAgreement.isChecked()) {
                mLoginAgreement.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("登录前请先阅读并同意相关协议");
                return;
            }

            // Hides the keyboard before the request, which also fires onSoftKeyboardClosed and
            // slides the form back down.
            hideKeyboard(getCurrentFocus());
            // 验证码登录
            verificationCodeLogin();
        } else if (id == R.id.login_countdown) {
            // A code request needs only an 11-character phone; the agreement box is not required
            // at this step.
            if (mLoginPhone.getText().toString().length() != 11) {
                mLoginPhone.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            // 获取验证码
            getVerificationCode();
        } else if (id == R.id.login_forgot_password) {
            // 忘记密码：暂无操作
        } else if (id == R.id.login_wechat_btn) {// 微信
            if (!mLoginAgreement.isChecked()) {
                mLoginAgreement.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("登录前请先阅读并同意相关协议");
                return;
            }
            // Lazy creation shared with the QQ branch, so whichever button is tapped first builds
            // the manager.
            if (platformAuthorizeUserInfoManager == null) {
                platformAuthorizeUserInfoManager = new PlatformAuthorizeUserInfoManager(this);
            }
            Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);

            // Each callback wraps its work in runOnUiThread, so toasts and the follow-up login
            // request start on the main thread.
            platformAuthorizeUserInfoManager.doUserInfo(wechatPlatform, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // uid
                           String  uid = (String) hashMap.get("openid");
                            //用户的昵称
                            String nickName = (String) hashMap.get("nickname");
                            //用户图像
                            String headImage = (String) hashMap.get("headimgurl");

                            // Clears ShareSDK's cached authorization for this platform before the
                            // server login, so the next tap asks the user to authorize again.
                            platform.removeAccount(true);
                            // Type 0 tells the server the uid came from WeChat; the QQ branch
                            // sends 1.
                            thirdPartyLogin(uid, 0, nickName, headImage);
                        }
                    });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast(R.string.common_wecaht_authorization_error);
                        }
                    });
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast(R.string.common_cancel_authorization);
                        }
                    });
                }
            });
        } else if (id == R.id.login_qq_btn) {
            if (!mLoginAgreement.isChecked()) {
                mLoginAgreement.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("登录前请先阅读并同意相关协议");
                return;
            }
            if (platformAuthorizeUserInfoManager == null) {
                platformAuthorizeUserInfoManager = new PlatformAuthorizeUserInfoManager(this);
            }
            Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);

            platformAuthorizeUserInfoManager.doUserInfo(qqPlatform, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // QQ results are read with the same three keys as the WeChat branch.
                            String openId = (String) hashMap.get("openid");
                            String nickName = (String) hashMap.get("nickname");
                            //用户图像
                            String headImage = (String) hashMap.get("headimgurl");


                            platform.removeAccount(true);
                            // Type 1 marks a QQ login for ThirdPartyLoginApi.
                            thirdPartyLogin(openId, 1, nickName, headImage);
                        }
                    });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast(R.string.common_qq_authorization_error);
                        }
                    });
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast(R.string.common_cancel_authorization);
                        }
                    });
                }
            });

        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Moves both the body and the hint from 0 up by the login button's height. For example, a
        // 48 px button ends at translationY -48 after 300 ms. The keyboardHeight argument is not
        // used for the offset.
        ObjectAnimator loginBody = ObjectAnimator.ofFloat(mLoginBody, "translationY", 0, -mLoginBtn.getHeight());
        loginBody.setDuration(mAnimTime);
        loginBody.setInterpolator(new AccelerateDecelerateInterpolator());
        loginBody.start();

        ObjectAnimator loginHintBody = ObjectAnimator.ofFloat(mLoginHint, "translationY", 0, -mLoginBtn.getHeight());
        loginHintBody.setDuration(mAnimTime);
        loginHintBody.setInterpolator(new AccelerateDecelerateInterpolator());
        loginHintBody.start();
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Starts from the body's current offset rather than a fixed value, so a close that
        // interrupts the opening slide still ends at 0.
        ObjectAnimator loginBody = ObjectAnimator.ofFloat(mLoginBody, "translationY", mLoginBody.getTranslationY(), 0);
        loginBody.setDuration(mAnimTime);
        loginBody.setInterpolator(new AccelerateDecelerateInterpolator());
        loginBody.start();

        // Skips the hint animation when it is already at rest, for example if the keyboard closes
        // before it was ever raised.
        if (mLoginHint.getTranslationY() == 0) {
            return;
        }

        ObjectAnimator loginHintBody = ObjectAnimator.ofFloat(mLoginHint, "translationY", mLoginHint.getTranslationY(), 0);
        loginHintBody.setDuration(mAnimTime);
        loginHintBody.setInterpolator(new AccelerateDecelerateInterpolator());
        loginHintBody.start();
    }

    /**
     * 三方登录
     */
    private void thirdPartyLogin(String uid, int type, String nickName, String headImage) {
        // Posts the platform identity, type, nickname and avatar to the server, which answers with
        // a token and whether a phone number must still be bound.
        EasyHttp.post(this)
                .api(new ThirdPartyLoginApi()
                        .setUid(uid)
                        .setType(type)
                        .setNickName(nickName)
                        .setHeadImage(headImage)
                )
                .request(new HttpCallback<HttpData<ThirdPartyLoginBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ThirdPartyLoginBean> result) {
                        super.onSucceed(result);

                        // The session setup below runs only when HttpData reports success; on
                        // failure nothing beyond super.onSucceed runs here.
                        if (result.isSucceed()) {
                            // The token is cached and also installed as the "token" header on
                            // EasyConfig, so later EasyHttp requests carry it.
                            CacheDataManager.setToken(result.getData().getToken());

                            // Adding "" converts the numeric user id to the String the API
                            // expects; for example, 1024 becomes "1024".
                            registrationId(result.getData().getUserId() + "");

                            EasyConfig.getInstance().addHeader("token", result.getData().getToken());

                            // Only the avatar, id and nickname from the response are copied into
                            // the cached user record.
                            UserInfoBean.UserBean userBean = new UserInfoBean.UserBean();
                            userBean.setHeadimg(result.getData().getHeadImage());
                            userBean.setId(result.getData().getUserId());
                            userBean.setNickname(result.getData().getNickName());

                            CacheDataManager.setUserInfo(userBean);


                            // 需要绑定手机号时跳转到绑定界面
                            if (result.getData().isToBind()) {
                                MobileBindingActivity.start(LoginActivity.this, 0, true);
                            } else {
                                MainActivity.start(LoginActivity.this);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 登录
     */
    private void verificationCodeLogin() {
        // Sends the typed phone and SMS code exactly as entered; onClick has already checked their
        // lengths.
        EasyHttp.post(this)
                .api(new VerificationCodeLoginApi()
                        .setPhone(mLoginPhone.getText().toString())
                        .setShortMsg(mLoginVerificationCode.getText().toString())
                )
                .request(new HttpCallback<HttpData<LoginBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginBean> result) {
                        super.onSucceed(result);

                        if (result.isSucceed()) {
                            // Same token handling as the third-party path: cached, then added as
                            // the global "token" header.
                            CacheDataManager.setToken(result.getData().getToken());
                            EasyConfig.getInstance().addHeader("token", result.getData().getToken());

                            UserInfoBean.UserBean userBean = new UserInfoBean.UserBean();
                            userBean.setHeadimg(result.getData().getHeadImage());
                            userBean.setId(result.getData().getUserId());
                            userBean.setNickname(result.getData().getNickName());

                            CacheDataManager.setUserInfo(userBean);

                            // Reports the push registration ID against this user id in a separate
                            // request whose result is not used here.
                            registrationId(result.getData().getUserId() + "");

                            // Only this login path also updates the IM layer's cache with the user
                            // id, nickname and avatar parsed as a Uri.
                            IMManager.getInstance().updateUserInfoCache(result.getData().getUserId() + "", result.getData().getNickName(),
                                    Uri.parse(result.getData().getHeadImage()));


                            // Login is finished after MainActivity starts, so back from the main
                            // screen does not return here.
                            MainActivity.start(LoginActivity.this);
                            finish();

                        }
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // Sends the typed phone with the SMS type value "1" that this screen uses.
        EasyHttp.post(this)
                .api(new GetCodeApi()
                        .setMobile(mLoginPhone.getText().toString())
                        .setSmstype("1")
                )
                .request(new HttpCallback<HttpData>(this) {

                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            // The countdown starts only after the server reports success, and the
                            // toast shows the server's message; on failure the countdown button
                            // stays available for another try.
                            mLoginCountdown.start();
                            toast(result.getMessage());
                        }
                    }
                });
    }

    /**
     * 上报极光推送的 registrationId
     */
    private void registrationId(String userId) {
        // Reads the JPush registration ID through the application context and posts it with the
        // user id; the success callback does nothing beyond the base class handling.
        String id = JPushInterface.getRegistrationID(getActivity().getApplicationContext());
        EasyHttp.post(this)
                .api(new RegistrationIdApi()
                        .setUserId(userId)
                        .setRegistrationId(id)
                )
                .request(new HttpCallback<HttpData>(this) {

                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                    }
                });
    }
}
