package com.caltarex.jiqumao.ui.message;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.hjq.http.EasyConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import backend.BackendServer.User;

/** A user logged in as the app keeps a login; the Messages tab of MainActivity; rows of lists. */
abstract class MessageTestCase extends AppTestCase {

    static User me;

    static User login() {
        me = server().newUser("我");
        String token = server().newToken(me);
        UserInfoBean.UserBean bean = new UserInfoBean.UserBean();
        bean.setId((int) me.id);
        CacheDataManager.setToken(token);
        CacheDataManager.setUserInfo(bean);
        EasyConfig.getInstance().addHeader("token", token);
        return me;
    }

    /** MainActivity with its Messages tab shown and IM connected. */
    static ActivityController<MainActivity> messagesTab() {
        int tokens = server().answered("user/selRongToken");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.vp_home_pager)).setCurrentItem(2);
        waitFor("IM token", () -> server().answered("user/selRongToken") > tokens);
        return main;
    }

    /** The view with that id (0: the whole row) of a list's row. */
    static View row(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
