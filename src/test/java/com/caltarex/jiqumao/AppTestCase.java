package com.caltarex.jiqumao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.caltarex.jiqumao.aop.SingleClickAspect;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.AppConfig;
import com.hjq.http.EasyConfig;

import org.aspectj.lang.Aspects;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.BackendServer.Collect;
import backend.BackendServer.Comment;
import backend.BackendServer.User;
import backend.BackendServer.Work;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import okhttp3.Dispatcher;

/**
 * Base of the tests that run the app from its manifest (App, launcher) against the backend stand-in, which is
 * started once, in-process, on a free loopback port; the app's host setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static BackendServer sServer;

    protected static BackendServer server() {
        if (sServer == null) {
            try {
                sServer = new BackendServer().start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(AppConfig.HOST_PROPERTY, sServer.getUrl());
        }
        return sServer;
    }

    /** blankj's Utils keeps the first app of the process (ActivityUtils would list that app's screens). */
    @Before
    public void followTheApp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * A request still out when its test ends would answer into the next test, on the screens of an app that is gone.
     * App.onCreate installs the default EventBus once per process, and the aspects and the ShareSDK stand-in's
     * account live as long as the process; each test here is a new app with its clock from the start.
     */
    @After
    public void forgetProcessState() throws Exception {
        Dispatcher requests = EasyConfig.getInstance().getClient().dispatcher();
        do {
            waitFor("the test's requests", () -> requests.runningCallsCount() == 0);
        } while (requests.runningCallsCount() > 0);
        ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        field = SingleClickAspect.class.getDeclaredField("mLastTag");
        field.setAccessible(true);
        field.set(Aspects.aspectOf(SingleClickAspect.class), null);
    }

    /** Runs the main looper until the condition holds (requests answer from other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the step while the server refuses every request, until it shows. */
    protected static void refused(Runnable step, String shows, BooleanSupplier shown) {
        System.setProperty(AppConfig.HOST_PROPERTY, server().getUrl() + "refused/");
        try {
            step.run();
            waitFor(shows, shown);
        } finally {
            System.setProperty(AppConfig.HOST_PROPERTY, server().getUrl());
        }
    }

    protected static <A extends Activity> A launch(Class<A> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity that the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A new user, logged in as the login screens leave it: token cached and sent as a header, user cached. */
    protected static User login(String name) {
        User me = server().newUser(name);
        String token = server().newToken(me);
        CacheDataManager.setToken(token);
        EasyConfig.getInstance().addHeader("token", token);
        UserInfoBean.UserBean bean = new UserInfoBean.UserBean();
        bean.setId((int) me.id);
        CacheDataManager.setUserInfo(bean);
        return me;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Rows shown in the list, -1 before it shows. */
    protected static int rows(RecyclerView list) {
        return list == null ? -1 : list.getChildCount();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps each view (or view id) and checks the screen that it opens; gives the last one's intent. */
    protected static Intent taps(Activity screen, Object... viewsAndScreens) {
        Intent intent = null;
        for (int i = 0; i < viewsAndScreens.length; i += 2) {
            Object view = viewsAndScreens[i];
            (view instanceof View ? (View) view : screen.findViewById((int) view)).performClick();
            intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(((Class<?>) viewsAndScreens[i + 1]).getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    protected static Collect collect(User user, Work work) {
        Collect collect = new Collect();
        collect.userId = user.id;
        collect.workId = work.id;
        server().collects.add(collect);
        return collect;
    }

    protected static Comment comment(Work work, User from, long under) {
        Comment comment = new Comment();
        comment.id = server().newId();
        comment.workId = work.id;
        comment.userId = from.id;
        comment.commentId = under;
        server().comments.add(comment);
        return comment;
    }
}
