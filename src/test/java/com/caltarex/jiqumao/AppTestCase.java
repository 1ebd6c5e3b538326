package com.caltarex.jiqumao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.caltarex.jiqumao.aop.SingleClickAspect;
import com.caltarex.jiqumao.other.AppConfig;

import org.aspectj.lang.Aspects;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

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

    /**
     * App.onCreate installs the default EventBus once per process, and the aspects live as long as the process;
     * each test here is a new app with its clock from the start.
     */
    @After
    public void forgetProcessState() throws Exception {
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
}
