/*
 * Runs one screen in three modes chosen by the "mobile_bundling" extra: 0 binds a new phone
 * number, 1 unbinds the current one, and 2 shows the cached number under the account cancellation
 * title. The user first requests an SMS code for the number in the phone field, then confirms.
 * Confirm sends the bind or unbind request for modes 0 and 1 only. The "type" extra decides
 * whether a successful bind just closes the screen or also stores the returned session and opens
 * MainActivity.
 */
package com.caltarex.jiqumao.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.BindPhoneApi;
import com.caltarex.jiqumao.http.request.GetCodeApi;
import com.caltarex.jiqumao.http.request.UnBindMobileApi;
import com.caltarex.jiqumao.http.response.MobileBindingBean;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.ActivityManager;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.manager.InputTextManager;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.widget.view.CountdownView;
import com.caltarex.jiqumao.widget.view.RegexEditText;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 绑定手机号页面
 */
public class MobileBindingActivity extends UIActivity {

    private AppCompatTextView mobileBindingTitle;
    private RegexEditText mobileBindingPhone;
    private CountdownView mobileBindingVerification;
    private AppCompatEditText mobileBindingVerificationCode;
    private AppCompatButton mobileBindingAffirm;
    /**
     * Set from the "type" extra; when it is true, a successful bind is treated as a sign-in and
     * replaces the cached user and token.
     */
    private boolean mToBind ;
    /**
     * Screen mode from the "mobile_bundling" extra: 0 bind, 1 unbind, 2 account cancellation. Any
     * other value leaves the title and phone field as laid out.
     */
    private int mMobileBinding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_binding;
    }

    @Override
    protected void initView() {
        mobileBindingTitle = findViewById(R.id.mobile_binding_title);
        mobileBindingPhone = findViewById(R.id.mobile_binding_phone);
        mobileBindingVerification = findViewById(R.id.mobile_binding_verification);
        mobileBindingVerificationCode = findViewById(R.id.mobile_binding_verification_code);
        mobileBindingAffirm = findViewById(R.id.mobile_binding_affirm);

        setOnClickListener(R.id.mobile_binding_affirm,R.id.mobile_binding_verification);
        mMobileBinding = getInt("mobile_bundling");
        mToBind = getBoolean("type");
        // In modes 1 and 2 the phone field is filled from the cached user info, so the code is
        // requested for the number already on the account.
        if (mMobileBinding == 0){
            mobileBindingTitle.setText(R.string.mobile_binding);
        }else if (mMobileBinding == 1){
            mobileBindingTitle.setText(R.string.mobile_unbinding);
            String phone = CacheDataManager.getUserInfo().getPhone();
            mobileBindingPhone.setText(phone);
        }else if (mMobileBinding == 2){
            String phone = CacheDataManager.getUserInfo().getPhone();
            mobileBindingPhone.setText(phone);
            mobileBindingTitle.setText(R.string.cancel_account);
        }

        InputTextManager.with(this)
                .addView(mobileBindingPhone)
                .addView(mobileBindingVerificationCode)
                .setMain(mobileBindingAffirm).build();
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mobile_binding_affirm){
            if (mMobileBinding == 0){
                bindMobile();
            }else if (mMobileBinding == 1){
                unbindMobile();
            }
        }
        // The phone field must hold some text before a code is requested; this method does not
        // check its format.
        if (id == R.id.mobile_binding_verification){
            if (StringUtils.isEmpty(mobileBindingPhone.getText().toString())){
                toast(R.string.common_mobile_input_hint);
                return;
            }
            getVerificationCode();
        }
    }

    /**
     * type selects the mode and toBind the sign-in behaviour; every caller in these files passes
     * toBind false.
     */
    public static void start(Context context,int type,boolean toBind) {
        Intent intent = new Intent(context, MobileBindingActivity.class);
        intent.putExtra("mobile_bundling",type);
        intent.putExtra("type",toBind);
        context.startActivity(intent);
    }

    private void getVerificationCode(){
        EasyHttp.post(this)
                .api(new GetCodeApi().setMobile(mobileBindingPhone.getText().toString()).setSmstype("1"))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        mobileBindingVerification.start();
                        toast(R.string.common_code_send_hint);
                    }
                });
    }

    private void bindMobile(){
        EasyHttp.post(this)
                .api(new BindPhoneApi().setMobile(mobileBindingPhone.getText().toString()).setCode(mobileBindingVerificationCode.getText().toString()))
                .request(new HttpCallback<HttpData<MobileBindingBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MobileBindingBean> data) {
                        super.onSucceed(data);

                        if (data.isSucceed()){
                            // On the sign-in path, a fresh user bean holding only the returned
                            // avatar, id and nickname replaces the cached user. The token is saved
                            // and added as a default request header before MainActivity starts, so
                            // requests made after that carry it.
                            if (mToBind){
                                UserInfoBean.UserBean userBean = new UserInfoBean.UserBean();
                                userBean.setHeadimg(data.getData().getHeadImage());
                                userBean.setId(data.getData().getUserId());
                                userBean.setNickname(data.getData().getNickName());
                                CacheDataManager.setUserInfo(userBean);
                                CacheDataManager.setToken(data.getData().getToken());
                                EasyConfig.getInstance().addHeader("token",data.getData().getToken());
                                MainActivity.start(MobileBindingActivity.this);
                                // Other activities are closed through ActivityManager with
                                // MainActivity's class passed in, and this one is also finished
                                // explicitly.
                                ActivityManager.getInstance().finishAllActivities(MainActivity.class);
                                MobileBindingActivity.this.finish();
                            }else {
                                finish();
                            }
                        }
                    }
                });
    }

    private void unbindMobile(){
        EasyHttp.post(this)
                .api(new UnBindMobileApi().setCode(mobileBindingVerificationCode.getText().toString()))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        // Success here is judged by a result code of 0, not by isSucceed as in the
                        // other requests.
                        if (data.getCode() == 0){
                            ActivityManager.getInstance().finishAllActivities(MobileBindingShowActivity.class);
                            finish();
                        }
                    }
                });
    }
}
