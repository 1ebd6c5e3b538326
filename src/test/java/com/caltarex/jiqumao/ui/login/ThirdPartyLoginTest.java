/*
 * Covers third-party login from both entry screens, with the authorised account's id and name set
 * through sharesdk.* system properties before launch. A WeChat id the server does not know gives a
 * user whose nickname and uid 0 come from those properties. That user is sent to
 * MobileBindingActivity first, binds a phone with a code, and only then reaches MainActivity. A QQ
 * id already stored on a user who has a phone logs straight into MainActivity as that user.
 */
package com.caltarex.jiqumao.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.setting.MobileBindingActivity;

import org.junit.Test;

import backend.BackendServer;

/** J4: WeChat / QQ login through the ShareSDK stand-in; a new account binds its phone first. */
public class ThirdPartyLoginTest extends AppTestCase {

    @Test
    public void newWechatAccountBindsPhoneThenEnters() {
        BackendServer server = server();
        // The keys are per platform, in the form sharesdk.<platform>.userId and .userName; the
        // assertions below show the WeChat values becoming the new user's uid and nickname.
        System.setProperty("sharesdk.Wechat.userId", "wx-openid-new");
        System.setProperty("sharesdk.Wechat.userName", "微信用户");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        ((CheckBox) welcome.findViewById(R.id.welcome_agreement)).setChecked(true);
        // The agreement box is checked first, because WelcomeActivityTest shows that the WeChat
        // button refuses to log in while it is unchecked.
        welcome.findViewById(R.id.welcome_login_wechat).performClick();
        waitFor("authorised and logged in", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        // The new account has no phone yet, so the first screen after login is the phone binding
        // rather than MainActivity.
        MobileBindingActivity binding = next(welcome, MobileBindingActivity.class);
        long userId = server.tokens.get(CacheDataManager.getToken());
        assertEquals("微信用户", server.users.get(userId).nickName);
        // uids is keyed by platform number: the WeChat id sits under 0 here, while the QQ test
        // stores its id under 1.
        assertEquals("wx-openid-new", server.users.get(userId).uids.get(0));

        ((EditText) binding.findViewById(R.id.mobile_binding_phone)).setText("13900000002");
        binding.findViewById(R.id.mobile_binding_verification).performClick();
        waitFor("code sent", () -> server.codes.containsKey("13900000002"));
        ((EditText) binding.findViewById(R.id.mobile_binding_verification_code)).setText(server.codes.get("13900000002"));
        binding.findViewById(R.id.mobile_binding_affirm).performClick();
        waitFor("bound", () -> shadowOf(binding).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(binding).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000002", server.users.get(userId).phone);
        // Binding the phone keeps the same session, because the cached token still maps to the
        // user created at login.
        assertEquals(userId, (long) server.tokens.get(CacheDataManager.getToken()));
    }

    @Test
    public void knownQqAccountEntersAtOnce() {
        BackendServer server = server();
        // The known user is prepared before launch with a phone, so no binding step follows, and
        // with the QQ id stored under uid key 1.
        BackendServer.User known = server.newUser("QQ 老用户");
        known.phone = "13700000003";
        known.uids.put(1, "qq-openid-known");
        System.setProperty("sharesdk.QQ.userId", "qq-openid-known");
        // This login starts from LoginActivity rather than the welcome screen, so that screen's
        // own agreement box is the one checked.
        LoginActivity login = launch(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.login_agreement)).setChecked(true);
        login.findViewById(R.id.login_qq_btn).performClick();
        waitFor("logged in", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The token maps to the prepared user's id, and the cached nickname is taken from that
        // user's server record.
        assertEquals(known.id, (long) server.tokens.get(CacheDataManager.getToken()));
        assertEquals("QQ 老用户", CacheDataManager.getUserInfo().getNickname());
    }
}
