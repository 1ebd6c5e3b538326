/*
 * Starts the app as Android would from its manifest and checks its first screen. The Application
 * must be the app's App class, and the host URL must be the test backend's, as also used by the
 * HTTP library's config. The launcher intent must open WelcomeActivity, which the app's
 * ActivityManager then reports as its top activity. The MediaPlayer shadow is hooked before launch
 * so the test can capture the player and check the looping raw-resource background video. The test
 * ends with the three login buttons, the agreement text with its three links, and the WeChat and
 * QQ taps refused while the agreement is unchecked.
 */
package com.caltarex.jiqumao.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.App;
import com.caltarex.jiqumao.manager.ActivityManager;
import com.caltarex.jiqumao.other.AppConfig;
import com.caltarex.jiqumao.widget.EmptyControlVideo;
import com.hjq.http.EasyConfig;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * J1: the app from its manifest: App and its SDKs, the launcher's background video, login buttons and agreement.
 */
public class WelcomeActivityTest extends AppTestCase {

    @Test
    public void startsOnWelcomeScreenAndAsksForTheAgreement() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertEquals(server().getUrl(), AppConfig.getHostUrl());
        assertEquals(AppConfig.getHostUrl(), EasyConfig.getInstance().getServer().getHost());
        // The one-element array lets the listener lambda below store the player it is handed.
        MediaPlayer[] player = new MediaPlayer[1];
        // Both hooks must be set before the activity is built. The provider gives every data
        // source a 15 000 ms duration with no preparation delay. The create listener keeps the
        // player that the video widget makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15_000, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the video has already
        // started when the next assertions run.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertSame(welcome, ActivityManager.getInstance().getTopActivity());

        // the looping background video, from the raw resource, playing
        EmptyControlVideo video = welcome.findViewById(R.id.background_video_empty);
        assertSame(video, GSYVideoManager.instance().listener());
        // Builds the same android.resource URI as the app's raw video, so the DataSource recorded
        // by the shadow can be compared with it.
        Uri raw = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.login_background_video);
        assertEquals(DataSource.toDataSource(app, raw), shadowOf(player[0]).getDataSource());
        assertTrue(player[0].isLooping());
        assertTrue(GSYVideoManager.instance().isPlaying());

        assertNotNull(welcome.findViewById(R.id.welcome_login_wechat));
        assertNotNull(welcome.findViewById(R.id.welcome_login_phone));
        assertNotNull(welcome.findViewById(R.id.welcome_login_qq));
        CheckBox agreement = welcome.findViewById(R.id.welcome_agreement);
        Spanned text = (Spanned) agreement.getText();
        assertEquals("我已阅读并同意《隐私政策》、《用户协议》和《社区规范》", text.toString());
        // The agreement text must hold one ClickableSpan for each of the three linked documents.
        assertEquals(3, text.getSpans(0, text.length(), ClickableSpan.class).length);

        // WeChat and QQ with the agreement unchecked: it shakes, a toast says why, no login
        assertFalse(agreement.isChecked());
        welcome.findViewById(R.id.welcome_login_wechat).performClick();
        // The refused tap starts an animation on the unchecked box. It is cleared before the QQ
        // tap, so the following assertion can only see an animation that the QQ tap started.
        assertNotNull(agreement.getAnimation());
        assertEquals("登录前请先阅读并同意相关协议", lastToast());
        agreement.clearAnimation();
        welcome.findViewById(R.id.welcome_login_qq).performClick();
        assertNotNull(agreement.getAnimation());
        assertEquals("请阅读并同意", lastToast());
        // no authorisation, so no login request (its wait dialog) and no next screen
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(welcome.isShowDialog());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
