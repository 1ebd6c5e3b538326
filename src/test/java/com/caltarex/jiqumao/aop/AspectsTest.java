/*
 * Drives real screens to check three woven behaviours. A repeated click on the welcome screen's
 * phone login opens the login screen once until the clock moves. MainActivity's private
 * startRecording opens RecordingActivity only after both requested permissions come back granted.
 * BrowserActivity.start shows the network hint and starts nothing while no active network is
 * reported. Permission prompts are answered by feeding a result intent back to the activity.
 */
package com.caltarex.jiqumao.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.BrowserActivity;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.login.LoginActivity;
import com.caltarex.jiqumao.ui.login.WelcomeActivity;
import com.caltarex.jiqumao.ui.recording.RecordingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;

/** The aspects woven into the screens: single click, permissions, network check. */
public class AspectsTest extends AppTestCase {

    @Test
    public void secondClickWithinTheIntervalIsDropped() {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        View phone = activity.findViewById(R.id.welcome_login_phone);
        phone.performClick();
        phone.performClick();
        // next() asserts that the first click started LoginActivity and removes that intent from
        // the queue.
        next(activity, LoginActivity.class);
        // The second click, made on the same clock reading, started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Moves Robolectric's system clock forward; the test relies on 1000 ms being past the
        // single-click interval.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        phone.performClick();
        next(activity, LoginActivity.class);
    }

    @Test
    public void recordingStartsOnlyOnceCameraAndMicrophoneAreGranted() throws Exception {
        // Starts the backend and points the host setting at it before the screen can send any
        // request.
        server();
        UserInfoBean.UserBean user = new UserInfoBean.UserBean();
        user.setId(10001);
        CacheDataManager.setUserInfo(user);
        CacheDataManager.setToken("t0k3n");
        MainActivity activity = launch(MainActivity.class);
        // Reached by reflection because the method is private.
        Method startRecording = MainActivity.class.getDeclaredMethod("startRecording");
        startRecording.setAccessible(true);

        startRecording.invoke(activity);
        // Denying both permissions must not lead to the recording screen.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertFalse(startedRecording(activity));

        // A second attempt asks again, and nothing starts before that request is answered.
        startRecording.invoke(activity);
        assertFalse(startedRecording(activity));
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(startedRecording(activity));
    }

    /** Whether the screen has started RecordingActivity (the permission dialog is an activity, too). */
    private static boolean startedRecording(MainActivity activity) {
        // Reads out every queued intent, so each check starts with an empty queue and the
        // permission request intent is consumed as well.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // The permission request is an action intent and may have no component, hence the null
            // check.
            if (intent.getComponent() != null && RecordingActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The user's answer, the same for each permission, to the permission dialog that the screen opened. */
    private static void answer(MainActivity activity, int result) {
        // Lets the screen post its permission request before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        String[] permissions = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(2, permissions.length);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Grants in the shadow application, so later permission checks see both as granted; a
            // denial leaves them ungranted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        // Mirrors a platform permission result: the names, plus one result per name.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noNetworkToastsAndStartsNothingUntilConnected() {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored later in the test.
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network info, the device reports itself as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        BrowserActivity.start(activity, "http://127.0.0.1/h5/user-agreement.html", "用户协议");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.common_network_hint), lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(manager).setActiveNetworkInfo(network);
        BrowserActivity.start(activity, "http://127.0.0.1/h5/user-agreement.html", "用户协议");
        next(activity, BrowserActivity.class);
    }
}
