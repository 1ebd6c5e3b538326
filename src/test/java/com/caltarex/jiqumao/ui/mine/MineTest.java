package com.caltarex.jiqumao.ui.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.db.InterestingCatDatabase;
import com.caltarex.jiqumao.db.model.WorksDraftsInfo;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.manager.ThreadPoolManager;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.hjq.http.EasyConfig;

import org.junit.Test;

import backend.BackendServer;
import backend.BackendServer.User;
import backend.BackendServer.Work;

/** J12-J14: my profile on the Mine tab, editing it, my fans and the users I follow. */
public class MineTest extends AppTestCase {

    /** Logs in as the app does on a login reply: token cached and sent as a header, user cached. */
    public static User login(String name) {
        User me = server().newUser(name);
        String token = server().newToken(me);
        CacheDataManager.setToken(token);
        EasyConfig.getInstance().addHeader("token", token);
        UserInfoBean.UserBean bean = new UserInfoBean.UserBean();
        bean.setId((int) me.id);
        CacheDataManager.setUserInfo(bean);
        return me;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Rows in the list, -1 before it shows. */
    static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void myProfile() throws Exception {
        BackendServer s = server();
        User me = login("Me");
        me.signlable = "hello";
        me.birthday = "2000-08-01";
        User fan = s.newUser("Fan");
        Work mine = s.newWork(me, "1", "my work");
        Work theirs = s.newWork(fan, "1", "their work");
        s.mark(s.follows, true, fan.id, 0, me.id);
        s.mark(s.likes, true, fan.id, 0, mine.id);
        s.mark(s.likes, true, me.id, 0, theirs.id);
        BackendServer.Collect collect = new BackendServer.Collect();
        collect.userId = me.id;
        collect.workId = theirs.id;
        s.collects.add(collect);
        WorksDraftsInfo draft = new WorksDraftsInfo();
        draft.setTitle("draft");
        ThreadPoolManager.getInstance().execute(() -> InterestingCatDatabase.getInstance().getWorksDraftsDao().insertWorksDrafts(draft));

        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.home_bavigation_bar)).getChildAt(4).performClick();
        View v = main.getWindow().getDecorView();
        waitFor("user info", () -> "Me".equals(text(v, R.id.mine_head_person_name)));
        assertEquals("hello", text(v, R.id.mine_head_person_introduction));
        assertEquals("狮子座", text(v, R.id.mine_head_person_constellation));
        assertEquals("1", text(v, R.id.mine_person_fans_count));
        assertEquals("0", text(v, R.id.mine_person_focus_count));
        assertEquals("1", text(v, R.id.mine_person_give_like_count));
        waitFor("works", () -> rows(v, R.id.personal_works_recycler) == 2);
        ViewPager2 pager = main.findViewById(R.id.mine_vp);
        pager.setCurrentItem(1, false);
        waitFor("collections", () -> rows(v, R.id.personal_collection_recycler) == 1);
        pager.setCurrentItem(2, false);
        waitFor("likes", () -> rows(v, R.id.personal_like_recycler) == 1);
    }
}
