/*
 * Lists the account settings rows. Personal data, account security, notifications and the about
 * page each open their own screen, while the version lookup and logout are handled here with
 * network requests. Views are bound by id in initView and dispatched by id in onClick. Logout
 * clears local session state only after the server confirms it.
 */
package com.caltarex.jiqumao.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import cn.jpush.android.api.JPushInterface;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetAppVersionApi;
import com.caltarex.jiqumao.http.request.LogoutApi;
import com.caltarex.jiqumao.manager.ActivityManager;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.login.WelcomeActivity;
import com.caltarex.jiqumao.ui.mine.EditProfileActivity;
import com.caltarex.jiqumao.widget.layout.SettingBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import io.rong.imkit.IMCenter;

import java.util.Map;

public class SettingActivity extends UIActivity {

    private SettingBar settingPersonalData;
    private SettingBar settingAccountSecurity;
    private SettingBar settingNotice;
    private SettingBar settingAboutInterestingCat;
    private SettingBar settingVersionInformation;
    private AppCompatButton settingLogOut;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        settingPersonalData = findViewById(R.id.setting_personal_data);
        settingAccountSecurity = findViewById(R.id.setting_account_security);
        settingNotice = findViewById(R.id.setting_notice);
        settingAboutInterestingCat = findViewById(R.id.setting_about_interesting_cat);
        settingVersionInformation = findViewById(R.id.setting_version_information);
        settingLogOut = findViewById(R.id.setting_log_out);
        // All six views, including the logout button, share the single onClick handler.
        setOnClickListener(R.id.setting_personal_data, R.id.setting_account_security,
                R.id.setting_notice, R.id.setting_about_interesting_cat, R.id.setting_version_information,
                R.id.setting_log_out);
    }

    /**
     * Nothing is loaded up front, so the version row keeps its layout text until it is tapped.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setting_personal_data) {
            EditProfileActivity.start(this);
        } else if (view.getId() == R.id.setting_account_security) {
            AccountSecurityActivity.start(this);
        } else if (view.getId() == R.id.setting_notice) {
            NotificationSettingActivity.start(this);
        } else if (view.getId() == R.id.setting_about_interesting_cat) {
            AboutInterestingCatActivity.start(this);
        } else if (view.getId() == R.id.setting_version_information) {
            // The version is requested again on every tap rather than kept.
            getAppVersion();
        } else if (view.getId() == R.id.setting_log_out) {
            logout();
        }
    }

    /**
     * The version from the response shows on the version row.
     */
    private void getAppVersion() {
        // The response data must be a Map. If the version key is missing, String.valueOf puts the
        // text null on the row.
        EasyHttp.post(this)
                .api(new GetAppVersionApi())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        settingVersionInformation.setRightText(String.valueOf(((Map<?, ?>) data.getData()).get("version")));
                    }
                });
    }

    //退出登录
    private void logout() {
        EasyHttp.post(this)
                .api(new LogoutApi())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        // Local cleanup runs only when the server reports success, so a failed
                        // logout leaves the cached session as it was.
                        if (data.isSucceed()) {
                            // Runs in this order: clear cached user data, stop push delivery, call
                            // finishAllActivities with WelcomeActivity, open the welcome screen,
                            // then disconnect the IM connection.
                            CacheDataManager.logout();
                            JPushInterface.stopPush(getApplicationContext());
                            ActivityManager.getInstance().finishAllActivities(WelcomeActivity.class);
                            // SettingActivity.this is needed here because this inside the callback
                            // refers to the anonymous HttpCallback.
                            WelcomeActivity.start(SettingActivity.this);
                            IMCenter.getInstance().disconnect();
                        }
                    }
                });
    }

    /**
     * Opens the settings screen from any Context; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
}
