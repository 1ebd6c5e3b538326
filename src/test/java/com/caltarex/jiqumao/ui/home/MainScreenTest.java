package com.caltarex.jiqumao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.recording.CreatePermissionsActivity;
import com.caltarex.jiqumao.ui.recording.RecordingActivity;
import com.caltarex.jiqumao.ui.shoppingmall.ShoppingMallFragment;
import com.hjq.http.EasyConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer.User;
import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatus;

/** J5: the main screen after login; J33: its mall tab. */
public class MainScreenTest extends AppTestCase {

    /** A new user, logged in as the login screens leave it: token and user cached. */
    public static User login(String name) {
        User me = server().newUser(name);
        UserInfoBean.UserBean bean = new UserInfoBean.UserBean();
        bean.setId((int) me.id);
        CacheDataManager.setUserInfo(bean);
        CacheDataManager.setToken(server().newToken(me));
        EasyConfig.getInstance().addHeader("token", CacheDataManager.getToken());
        return me;
    }

    @Test
    public void tabsImPushAndCentreButton() {
        User me = login("主人");
        ConnectionStatus[] im = {null};
        RongIMClient.setConnectionStatusListener(status -> im[0] = status);
        MainActivity main = launch(MainActivity.class);
        waitFor("IM connected", () -> im[0] == ConnectionStatus.CONNECTED);
        assertTrue(CacheDataManager.getRongIMToken().startsWith(me.id + ":"));
        waitFor("push id", () -> JPushInterface.getRegistrationID(main).equals(me.registrationId));

        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        ViewGroup bar = main.findViewById(R.id.home_bavigation_bar);
        int[] tabs = {3, 4, 1, 0};
        for (int tab : tabs) {
            bar.getChildAt(tab).performClick();
            assertEquals(tab - tab / 3, pager.getCurrentItem());
        }

        ViewGroup centre = (ViewGroup) bar.getChildAt(2);
        me.auditStatus = "0";
        centre.getChildAt(0).performClick();
        started(main, CreatePermissionsActivity.class);
        me.auditStatus = "1";
        centre.getChildAt(0).performClick();
        waitFor("in review", () -> "审核中".equals(lastToast()));
        me.auditStatus = "2";
        me.auditRemark = "身份证照片不清晰";
        centre.getChildAt(0).performClick();
        waitFor("remark", () -> me.auditRemark.equals(lastToast()));
        me.auditStatus = "3";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO");
        centre.getChildAt(0).performClick();
        started(main, RecordingActivity.class);
    }

    @Test
    public void mallTabShowsItsPage() {
        login("逛街");
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.home_bavigation_bar)).getChildAt(1).performClick();
        waitFor("mall page", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShoppingMallFragment && f.getView() != null && f.getView().isShown()));
    }

    static void started(Activity from, Class<?> screen) {
        waitFor(screen.getSimpleName(), () -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName());
        });
    }
}
