package com.caltarex.jiqumao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.ConcernWorkContentBean;
import com.caltarex.jiqumao.http.response.HomeWorkContentBean;
import com.caltarex.jiqumao.ui.video.WatchOtherPeopleVideoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendServer.User;
import backend.BackendServer.Work;

/** J6 (discovery feed) and J7 (following feed), and the paging and like rules they rest on. */
public class FeedsTest extends AppTestCase {

    @Test
    public void discoveryTabsListLikeAndWatch() {
        BackendServer s = server();
        s.works.clear();
        User me = MainScreenTest.login("看客");
        User author = s.newUser("猫主人");
        Work old = s.newWork(author, "2", "旧猫");
        old.time -= 1000;
        Work cat = s.newWork(author, "2", "新猫");
        s.newWork(author, "3", "笑话");
        s.mark(s.likes, true, author.id, 0, cat.id);
        MainActivity main = launch(MainActivity.class);
        View tabs = main.findViewById(R.id.discovery_tab);
        waitFor("tabs", () -> find(tabs, "生活") != null);
        find(tabs, "萌宠").performClick();
        RecyclerView list = list(main, DiscoveryChildFragment.class, R.id.discovery_child_recycler);
        waitFor("works", () -> items(list) == 2);
        assertEquals("新猫", text(list, 0, R.id.discovery_child_item_title));
        assertEquals("1", text(list, 0, R.id.discovery_child_item_give_count));

        holder(list, 0).findViewById(R.id.discovery_child_item_give_like).performClick();
        waitFor("liked", () -> "2".equals(text(list, 0, R.id.discovery_child_item_give_count)));
        assertEquals(2, s.count(s.likes, 0, cat.id));
        holder(list, 0).findViewById(R.id.discovery_child_item_give_like).performClick();
        waitFor("unliked", () -> "1".equals(text(list, 0, R.id.discovery_child_item_give_count)));
        assertTrue(!s.marked(s.likes, me.id, 0, cat.id));

        holder(list, 1).performClick();
        watched(main, old);
    }

    @Test
    public void followingFeedEmptyThenFollowedWorks() {
        BackendServer s = server();
        User me = MainScreenTest.login("粉丝");
        User idol = s.newUser("偶像");
        Work first = s.newWork(idol, "1", "第一条");
        first.time -= 1000;
        Work second = s.newWork(idol, "4", "第二条");
        s.newWork(s.newUser("路人"), "1", "路人的");
        MainActivity main = launch(MainActivity.class);
        find(main.findViewById(R.id.home_tab), "关注").performClick();
        RecyclerView list = list(main, ConcernFragment.class, R.id.concern_recycler);
        waitFor("empty state", () -> find(list, "暂无数据") != null);

        s.mark(s.follows, true, me.id, 0, idol.id);
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("followed works", () -> items(list) == 2);
        assertEquals("第二条", text(list, 0, R.id.discovery_child_item_title));
        assertEquals("第一条", text(list, 1, R.id.discovery_child_item_title));
        holder(list, 1).findViewById(R.id.discovery_child_item_give_like).performClick();
        waitFor("liked", () -> "1".equals(text(list, 1, R.id.discovery_child_item_give_count)));
        assertTrue(s.marked(s.likes, me.id, 0, first.id));
        holder(list, 0).performClick();
        watched(main, second);
    }

    @Test
    public void loadMoreAppendsUntilTheTotalThenRefreshStartsOver() {
        BackendServer s = server();
        s.works.clear();
        MainScreenTest.login("翻页");
        User author = s.newUser("多产");
        for (int i = 0; i < 12; i++) {
            s.newWork(author, "1", "作品" + i);
        }
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = list(main, DiscoveryChildFragment.class, R.id.discovery_child_recycler);
        waitFor("page 1", () -> items(list) == 10);
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule();
        more.loadMoreToLoading();
        waitFor("page 2", () -> items(list) == 12);
        assertEquals(LoadMoreStatus.End, more.getLoadMoreStatus());
        assertEquals("作品0", text(list, 11, R.id.discovery_child_item_title));
    }

    public static int items(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    public static View holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) holder(list, position).findViewById(id)).getText().toString();
    }

    /** The view that shows the text, under root. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static RecyclerView list(MainActivity main, Class<? extends Fragment> type, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment[] shown = {null};
        waitFor(type.getSimpleName(), () -> (shown[0] = fragment(main.getSupportFragmentManager(), type)) != null);
        return shown[0].requireView().findViewById(id);
    }

    /** The resumed fragment of that type, anywhere in the screen. */
    public static Fragment fragment(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            Fragment found = type.isInstance(f) && f.isResumed() ? f : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void watched(Activity from, Work work) {
        Intent watch = shadowOf(from).getNextStartedActivity();
        assertEquals(WatchOtherPeopleVideoActivity.class.getName(), watch.getComponent().getClassName());
        Parcelable bean = watch.getParcelableExtra("other");
        assertEquals(work.id, bean instanceof HomeWorkContentBean ? ((HomeWorkContentBean) bean).getId()
                : ((ConcernWorkContentBean) bean).getId());
    }
}
