/*
 * Drives the phone-code login from the welcome screen against the test backend. The test first
 * sends an empty number and then a malformed one, and both are refused. A valid number then gets a
 * code that appears in server.codes. A wrong code leaves no token and starts no screen, and the
 * sent code opens MainActivity. Afterwards the test checks that the cached token maps to a server
 * user whose id matches the cached user info, that the push registration id reaches that user, and
 * that the used code is no longer stored.
 */
package com.caltarex.jiqumao.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.home.MainActivity;

import org.junit.Test;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

/** J3: Welcome → phone login: a code is sent, the right code logs in; bad input is refused with its toast. */
public class PhoneLoginTest extends AppTestCase {

    @Test
    public void codeLoginFromWelcome() {
        BackendServer server = server();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        welcome.findViewById(R.id.welcome_login_phone).performClick();
        LoginActivity login = next(welcome, LoginActivity.class);
        EditText phone = login.findViewById(R.id.login_phone);
        EditText code = login.findViewById(R.id.login_verification_code);
        TextView countdown = login.findViewById(R.id.login_countdown);

        // The toast is asserted straight after the click with no waitFor, so an empty number is
        // refused synchronously on the tap.
        countdown.performClick();
        assertEquals(string(R.string.common_phone_input_error), lastToast());

        // This number has eleven digits but is still refused with a format-error toast. This
        // refusal is awaited rather than read at once, and the countdown must stay enabled so the
        // user can try again.
        phone.setText("12345678901");
        countdown.performClick();
        waitFor("refused phone", () -> "手机号格式错误".equals(lastToast()));
        assertTrue(countdown.isEnabled());

        // With a valid number the code first shows up in server.codes, and only then is the
        // countdown button disabled while it runs.
        phone.setText("13800000001");
        countdown.performClick();
        waitFor("code sent", () -> server.codes.containsKey("13800000001"));
        waitFor("countdown", () -> !countdown.isEnabled());
        String sent = server.codes.get("13800000001");

        // Picks a code that cannot match the sent one: a sent 000000 gives 111111, and any other
        // sent code gives 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        ((CheckBox) login.findViewById(R.id.login_agreement)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        waitFor("wrong code refused", () -> "验证码错误".equals(lastToast()));
        // getNextStartedActivity removes what it returns; a null here shows the wrong code queued
        // no screen, and the empty cached token shows nothing was stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", CacheDataManager.getToken());

        code.setText(sent);
        login.findViewById(R.id.login_btn).performClick();
        // peek is used while polling so the intent stays queued for the getNextStartedActivity
        // assertion below.
        waitFor("logged in", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Unboxing throws a NullPointerException if the cached token is not a key of
        // server.tokens, so this line also checks that the server issued the token.
        long userId = server.tokens.get(CacheDataManager.getToken());
        assertEquals(userId, CacheDataManager.getUserInfo().getId());
        // The registration id reaches the server after login, so it is polled until the user's
        // value is non-empty.
        waitFor("push id registered", () -> !server.users.get(userId).registrationId.isEmpty());
        assertEquals(JPushInterface.getRegistrationID(login), server.users.get(userId).registrationId);
        // After a successful login the server no longer holds a code for the number.
        assertFalse(server.codes.containsKey("13800000001"));
    }
}
