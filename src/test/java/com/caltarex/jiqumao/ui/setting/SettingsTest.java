/*
 * Covers the settings screen, notification switches, account security and About against
 * BackendServer, checking both what the app caches in CacheDataManager and what the server-side
 * User records. Each test logs in through withPhone, which sets the phone on the server user and
 * in the cached user so both agree before any screen opens. opened() takes the next activity a
 * screen started, consuming it, and gives its class name or null.
 */
package com.caltarex.jiqumao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.BrowserActivity;
import com.caltarex.jiqumao.ui.login.WelcomeActivity;
import com.caltarex.jiqumao.ui.mine.EditProfileActivity;
import com.caltarex.jiqumao.widget.layout.SettingBar;
import com.caltarex.jiqumao.widget.view.SwitchButton;

import org.junit.Test;

import java.util.Map;

import backend.BackendServer.User;
import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;

/** J23 settings, J24 notification switches, J25 account security, J26 About; then the rules they rest on. */
public class SettingsTest extends AppTestCase {

    @Test
    public void rowsVersionAndLogout() {
        withPhone("13600000001");
        // The token is kept so that, after logout, the test can check the server revoked it.
        String token = CacheDataManager.getToken();
        SettingActivity settings = launch(SettingActivity.class);
        // Each row id is followed by the activity its tap must open.
        taps(settings, R.id.setting_personal_data, EditProfileActivity.class, R.id.setting_account_security,
                AccountSecurityActivity.class, R.id.setting_notice, NotificationSettingActivity.class,
                R.id.setting_about_interesting_cat, AboutInterestingCatActivity.class);
        SettingBar version = settings.findViewById(R.id.setting_version_information);
        version.performClick();
        // The version row shows "1.0.0" only after the tap, so it is polled.
        waitFor("version", () -> "1.0.0".contentEquals(version.getRightText()));

        // A one-element array lets the listener lambda record the latest IM status.
        RongIMClient.ConnectionStatus[] im = {null};
        RongIMClient.setConnectionStatusListener(status -> im[0] = status);
        settings.findViewById(R.id.setting_log_out).performClick();
        waitFor("logged out", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(), opened(settings));
        // Logout leaves an empty token rather than null and drops the cached user.
        assertEquals("", CacheDataManager.getToken());
        assertNull(CacheDataManager.getUserInfo());
        assertTrue(JPushInterface.isPushStopped(settings));
        waitFor("IM disconnected", () -> im[0] == RongIMClient.ConnectionStatus.UNCONNECTED);
        assertFalse(server().tokens.containsKey(token));
    }

    @Test
    public void switchesSavedAndShownAgain() {
        User me = withPhone("13600000002");
        User other = server().newUser("别人");
        NotificationSettingActivity notice = launch(NotificationSettingActivity.class);
        SwitchButton comments = notice.findViewById(R.id.notification_setting_comments_sw);
        // A new user starts with comment notices on.
        assertTrue(comments.isChecked());
        comments.performClick();
        notice.findViewById(R.id.notification_setting_at).performClick();
        // Both flags become 1, matching the switches now off, so their sum is 1 + 1 = 2.
        waitFor("cached", () -> CacheDataManager.getUserInfo().getNoticeComment()
                + CacheDataManager.getUserInfo().getNoticeEit() == 2);
        // Only the tapped switches reach the server, and only for this user.
        assertEquals(Map.of("noticeComment", 1, "noticeEit", 1), me.notices);
        assertTrue(other.notices.isEmpty());

        // Reopening reads the cached flags: comments and @ are off, new followers still on.
        notice = launch(NotificationSettingActivity.class);
        assertFalse(((SwitchButton) notice.findViewById(R.id.notification_setting_comments_sw)).isChecked());
        assertFalse(((SwitchButton) notice.findViewById(R.id.notification_setting_at_sw)).isChecked());
        assertTrue(((SwitchButton) notice.findViewById(R.id.notification_setting_new_focus_sw)).isChecked());
    }

    @Test
    public void bindWechatShowUnbindAndBindPhone() {
        User me = withPhone("13600000003");
        AccountSecurityActivity security = launch(AccountSecurityActivity.class);
        SettingBar wechat = security.findViewById(R.id.account_security_wechat);
        // The mobile row shows bound because withPhone set a phone.
        assertEquals(string(R.string.bound), ((SettingBar) security.findViewById(R.id.account_security_mobile))
                .getRightText().toString());
        authorise(wechat, "wx-security");
        waitFor("WeChat bound", () -> string(R.string.bound).contentEquals(wechat.getRightText()));
        // Key 0 of uids holds the WeChat account.
        assertEquals("wx-security", me.uids.get(0));

        security.findViewById(R.id.account_security_mobile).performClick();
        MobileBindingShowActivity show = next(security, MobileBindingShowActivity.class);
        assertEquals("手机号: 13600000003",
                ((TextView) show.findViewById(R.id.mobile_binding_show_phone_number)).getText().toString());
        show.findViewById(R.id.mobile_binding_show_unbundling).performClick();
        // In unbind mode the form is prefilled with the bound phone; after confirming, the
        // server's phone is empty.
        confirm(next(show, MobileBindingActivity.class), R.string.mobile_unbinding, "13600000003");
        assertEquals("", me.phone);

        // The cached user is cleared to match the server, so the next security screen opens the
        // form in bind mode.
        UserInfoBean.UserBean unbound = CacheDataManager.getUserInfo();
        unbound.setPhone("");
        CacheDataManager.setUserInfo(unbound);
        security = launch(AccountSecurityActivity.class);
        security.findViewById(R.id.account_security_mobile).performClick();
        confirm(next(security, MobileBindingActivity.class), R.string.mobile_binding, "13600000004");
        assertEquals("13600000004", me.phone);
    }

    @Test
    public void aboutFromSettingsOpensItsPages() {
        withPhone("13600000006");
        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.setting_about_interesting_cat).performClick();
        AboutInterestingCatActivity about = next(settings, AboutInterestingCatActivity.class);
        assertEquals("关于我们", about.getTitleBar().getTitle().toString());
        // Waits until loading of the page addresses ends, so the taps below open the browser.
        waitFor("H5 addresses", () -> !about.isShowDialog());
        taps(about, R.id.about_community_specification, BrowserActivity.class, R.id.about_user_agreement,
                BrowserActivity.class, R.id.about_privacy_policy, BrowserActivity.class);
        about.findViewById(R.id.about_network_diagnosis).performClick();
        // Network diagnosis opens no activity.
        assertNull(opened(about));
    }

    @Test
    public void aWechatUidBindsOneAccount() {
        // Another user already holds this uid under key 0.
        server().newUser("先绑的人").uids.put(0, "wx-taken");
        User me = withPhone("13600000005");
        SettingBar wechat = launch(AccountSecurityActivity.class).findViewById(R.id.account_security_wechat);
        authorise(wechat, "wx-taken");
        waitFor("refused", () -> "该第三方账号已绑定其他账号".equals(lastToast()));
        // The refused row keeps an empty right text and adds no uid.
        assertEquals("", wechat.getRightText().toString());
        assertTrue(me.uids.isEmpty());
    }

    @Test
    public void aLoggedOutTokenIsRefused() {
        User me = withPhone("13600000007");
        // The notice screen is opened before logout, so it is still live when the switch is
        // tapped.
        NotificationSettingActivity notice = launch(NotificationSettingActivity.class);
        launch(SettingActivity.class).findViewById(R.id.setting_log_out).performClick();
        waitFor("logged out", () -> CacheDataManager.getToken().isEmpty());
        SwitchButton focus = notice.findViewById(R.id.notification_setting_new_focus_sw);
        focus.performClick();
        // With the token revoked, the server refuses the change, so nothing is stored and the
        // cached user stays cleared.
        waitFor("refused", () -> "请先登录".equals(lastToast()));
        assertFalse(focus.isChecked());
        assertTrue(me.notices.isEmpty());
        assertNull(CacheDataManager.getUserInfo());
    }

    /** Logged in with that phone, on the server and in the cached user. */
    private static User withPhone(String phone) {
        User user = login("设置用户");
        user.phone = phone;
        UserInfoBean.UserBean bean = CacheDataManager.getUserInfo();
        bean.setPhone(phone);
        CacheDataManager.setUserInfo(bean);
        return user;
    }

    /** Taps the WeChat row with the ShareSDK stand-in authorising the given account. */
    private static void authorise(SettingBar wechat, String uid) {
        // The WeChat authorisation in this environment reads this property as the account's user
        // id.
        System.setProperty("sharesdk.Wechat.userId", uid);
        wechat.performClick();
    }

    /** Checks the form's mode by its title, fills (or finds) the phone, sends a code, enters it and confirms. */
    private static void confirm(MobileBindingActivity form, int title, String phone) {
        assertEquals(string(title), ((TextView) form.findViewById(R.id.mobile_binding_title)).getText().toString());
        EditText field = form.findViewById(R.id.mobile_binding_phone);
        // In bind mode the field is empty and is filled; in unbind mode it already holds the bound
        // phone. Either way it must equal phone.
        if (field.length() == 0) {
            field.setText(phone);
        }
        assertEquals(phone, field.getText().toString());
        form.findViewById(R.id.mobile_binding_verification).performClick();
        // The server keeps the last code per phone, which is read back and entered.
        waitFor("code sent", () -> server().codes.containsKey(phone));
        ((EditText) form.findViewById(R.id.mobile_binding_verification_code)).setText(server().codes.get(phone));
        form.findViewById(R.id.mobile_binding_affirm).performClick();
        waitFor("confirmed", form::isFinishing);
    }

    private static String opened(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call sees the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
