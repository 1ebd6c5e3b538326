/*
 * Shows an about page with links to a community norms page, a user agreement and a privacy policy.
 * initData posts one request whose result fills three URL fields, and each link tap opens
 * BrowserActivity with the matching URL and a localized title. Until that request succeeds, or if
 * the server reports failure, the fields stay null and the link taps do nothing.
 */
package com.caltarex.jiqumao.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetH5PageApi;
import com.caltarex.jiqumao.http.response.AboutInterestingCatBean;
import com.caltarex.jiqumao.ui.BrowserActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 关于有趣猫页面
 */
public class AboutInterestingCatActivity extends UIActivity {

    /**
     * URLs from the H5 page request; they are null until it succeeds, which is why onClick checks
     * each one with StringUtils.isEmpty before opening it.
     */
    private String mUserAgreement;
    private String mCommunityNorms;
    private String mPrivacyPolicy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_interesting_cat;
    }

    @Override
    protected void initView() {
        // Four items get this activity as their click listener, but onClick opens a page only for
        // the three link items; a network diagnosis tap matches no case.
        setOnClickListener(R.id.about_community_specification,R.id.about_user_agreement,R.id.about_privacy_policy,R.id.about_network_diagnosis);
    }

    @Override
    protected void initData() {
        getH5Page();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.about_community_specification:{
                if (!StringUtils.isEmpty(mCommunityNorms)) {
                    BrowserActivity.start(this,mCommunityNorms,getString(R.string.community_specification));
                }
            }
            break;
            case R.id.about_user_agreement:{
                if (!StringUtils.isEmpty(mUserAgreement)){
                    BrowserActivity.start(this, mUserAgreement, getString(R.string.user_agreement));
                }
            }
            break;
            case R.id.about_privacy_policy:{
                if (!StringUtils.isEmpty(mPrivacyPolicy)){
                    BrowserActivity.start(this, mPrivacyPolicy, getString(R.string.privacy_policy));
                }
            }
            default:
                break;
        }

    }

    @SingleClick
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutInterestingCatActivity.class));
    }

    private void getH5Page(){
        EasyHttp.post(this)
                .api(new GetH5PageApi())
                .request(new HttpCallback<HttpData<AboutInterestingCatBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AboutInterestingCatBean> data) {
                        super.onSucceed(data);
                        // The URLs are copied only when the wrapper reports success, so a failed
                        // response leaves the earlier values in place.
                        if (data.isSucceed()){
                            mUserAgreement = data.getData().getUserAgreement();
                            mCommunityNorms = data.getData().getCommunityNorms();
                            mPrivacyPolicy = data.getData().getPrivacyPolicy();
                        }
                    }
                });
    }
}
