/*
 * Drives MainActivity against the test backend. It covers tab switching, IM and push registration,
 * and the centre button's audit-status branches, plus the discovery and following feeds with
 * paging and likes. The static helpers find views through seen, which matches only views actually
 * on screen. Screens the app starts are read from Robolectric's started-activity queue, and those
 * reads consume intents, so calls to started and watched must follow the clicks they check in
 * order.
 */
package com.caltarex.jiqumao.ui.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.ConcernWorkContentBean;
import com.caltarex.jiqumao.http.response.HomeWorkContentBean;
import com.caltarex.jiqumao.ui.recording.CreatePermissionsActivity;
import com.caltarex.jiqumao.ui.recording.RecordingActivity;
import com.caltarex.jiqumao.ui.video.WatchOtherPeopleVideoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatus;

/** J5 main screen, J33 mall tab, J6 discovery feed, J7 following feed; paging and like counts. */
public class MainScreenTest extends AppTestCase {

    @Test
    public void tabsImPushAndCentreButton() {
        var me = login("主人");
        // A one-element array lets the listener lambda record the latest IM connection status.
        ConnectionStatus[] im = {null};
        RongIMClient.setConnectionStatusListener(status -> im[0] = status);
        var main = launch(MainActivity.class);
        waitFor("IM connected", () -> im[0] == ConnectionStatus.CONNECTED);
        // Waits until the push SDK's registration id equals the one the backend holds for this
        // user.
        waitFor("push id", () -> JPushInterface.getRegistrationID(main).equals(me.registrationId));
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        ViewGroup bar = main.findViewById(R.id.home_bavigation_bar);
        // Bar child 2 is the centre button, not a page, so children after it sit one page lower.
        // tab - tab/3 maps 3 to page 2, 4 to 3, 1 to 1 and 0 to 0.
        for (int tab : new int[] {3, 4, 1, 0}) {
            bar.getChildAt(tab).performClick();
            assertEquals(tab - tab / 3, pager.getCurrentItem());
        }
        var centre = ((ViewGroup) bar.getChildAt(2)).getChildAt(0);
        // The backend's auditStatus decides the centre button's outcome. "0" opens the permissions
        // screen, "1" toasts 审核中, "2" toasts the remark, and "3" opens recording.
        me.auditStatus = "0";
        centre.performClick();
        started(main, CreatePermissionsActivity.class);
        me.auditStatus = "1";
        centre.performClick();
        waitFor("in review", () -> "审核中".equals(lastToast()));
        me.auditStatus = "2";
        me.auditRemark = "身份证照片不清晰";
        centre.performClick();
        waitFor("remark", () -> me.auditRemark.equals(lastToast()));
        me.auditStatus = "3";
        // Camera and audio are granted so that status "3" goes straight to RecordingActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO");
        centre.performClick();
        started(main, RecordingActivity.class);
    }

    @Test
    public void mallTabShowsItsPage() {
        login("逛街");
        var main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.home_bavigation_bar)).getChildAt(1).performClick();
        idle(100);
        // Id 0 is passed so the lookup matches on the visible text alone.
        assertNotNull(seen(main.findViewById(R.id.vp_home_pager), 0, "商城"));
    }

    @Test
    public void discoveryTabPagesLikesAndWatches() {
        var s = server();
        // The works are cleared so the feed holds only what this test creates.
        s.works.clear();
        var me = login("看客");
        var author = s.newUser("猫主人");
        long base = System.currentTimeMillis();
        // Twelve type-"2" works get decreasing times, so 猫0 is the newest of them and 猫11 the
        // oldest. 新猫 is created afterwards, and the type-"3" work must not appear in this tab.
        for (int i = 0; i < 12; i++) {
            s.newWork(author, "2", "猫" + i).time = base - i;
        }
        BackendServer.Work cat = s.newWork(author, "2", "新猫");
        s.newWork(author, "3", "笑话");
        // The author's own like gives 新猫 a starting count of 1, so the viewer's like should make
        // it 2.
        s.mark(s.likes, true, author.id, 0, cat.id);
        var main = launch(MainActivity.class);
        var tabs = main.findViewById(R.id.discovery_tab);
        waitFor("a tab per type", () -> seen(tabs, 0, "生活") != null);
        seen(tabs, 0, "萌宠").performClick();
        var list = list(main, R.id.discovery_child_recycler);
        waitFor("page 1", () -> items(list) == 10);
        // Item 0 is expected to be 新猫 with its one like.
        assertEquals("1", likes(list, 0));
        like(list, 0);
        waitFor("liked", () -> "2".equals(likes(list, 0)));
        assertEquals(2, s.count(s.likes, 0, cat.id));
        like(list, 0);
        waitFor("unliked", () -> "1".equals(likes(list, 0)));
        assertFalse(s.marked(s.likes, me.id, 0, cat.id));

        // The first load-more attempt is passed to refused, and its condition expects the Fail
        // status. The next plain call then loads the second page.
        refused(() -> more(list).loadMoreToLoading(), "load-more failed",
                () -> more(list).getLoadMoreStatus() == LoadMoreStatus.Fail);
        more(list).loadMoreToLoading();
        // The second page adds the remaining 3 of the 13 type-"2" works, and the status becomes
        // End.
        waitFor("page 2", () -> items(list) == 13);
        assertEquals(LoadMoreStatus.End, more(list).getLoadMoreStatus());
        // Position 12 is the last item, the oldest work 猫11.
        holder(list, 12).performClick();
        watched(main, "猫11");
    }

    @Test
    public void followingFeedEmptyThenFollowedWorksNewestFirst() {
        var s = server();
        var me = login("粉丝");
        var idol = s.newUser("偶像");
        // The first work is pushed 1000 ms back so that 第二条 is newer. The stranger's work must
        // stay out of the feed, and type "4" still shows since this feed comes from followed
        // users.
        s.newWork(idol, "0", "第一条").time -= 1000;
        s.newWork(idol, "4", "第二条");
        s.newWork(s.newUser("路人"), "0", "路人的");
        var main = launch(MainActivity.class);
        seen(main.findViewById(R.id.home_tab), 0, "关注").performClick();
        var list = list(main, R.id.concern_recycler);
        // the empty view shows before the reply does: the wait dialog tells when the feed has answered
        waitFor("empty state", () -> !main.isShowDialog() && seen(list, 0, "暂无数据") != null);
        // The refresh layout is the list's direct parent.
        var refresh = (SmartRefreshLayout) list.getParent();
        // This refresh runs before anyone is followed; the condition waits for refreshing to stop.
        refused(() -> {
            refresh.autoRefresh();
            idle(1000);
        }, "refresh ended", () -> {
            idle(50);
            return !refresh.isRefreshing();
        });
        // After the follow, the refresh should bring the idol's two works, newest first.
        s.mark(s.follows, true, me.id, 0, idol.id);
        refresh.autoRefresh();
        idle(1000);
        waitFor("followed works", () -> !main.isShowDialog() && items(list) == 2);
        assertEquals("第二条", text(list, 0, R.id.discovery_child_item_title));
        // Position 1 is 第一条, which has no likes yet, so its count goes from 0 to 1.
        like(list, 1);
        waitFor("liked", () -> "1".equals(likes(list, 1)));
        holder(list, 1).performClick();
        watched(main, "第一条");
    }

    @Test
    public void noWorkTypesNoTabs() {
        var s = server();
        login("看客");
        // The work types are copied so that finally can put them back even if an assertion fails.
        var types = new LinkedHashMap<>(s.types);
        s.types.clear();
        int asked = s.answered("work/selHomeType");
        try {
            var main = launch(MainActivity.class);
            // The check only proceeds after a new types request was answered and the dialog has
            // closed.
            waitFor("types", () -> s.answered("work/selHomeType") > asked && !main.isShowDialog());
            assertNull(seen(main.findViewById(R.id.discovery_tab), 0, "推荐"));
        } finally {
            s.types.putAll(types);
        }
    }

    /**
     * The count comes from the adapter's data list, so header and load-more views are not
     * included.
     */
    public static int items(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    public static BaseLoadMoreModule more(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule();
    }

    /**
     * Scrolling and idling lay out the row. Without that, findViewHolderForAdapterPosition returns
     * null and .itemView throws.
     */
    public static View holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void like(RecyclerView list, int position) {
        holder(list, position).findViewById(R.id.discovery_child_item_give_like).performClick();
    }

    static String likes(RecyclerView list, int position) {
        return text(list, position, R.id.discovery_child_item_give_count);
    }

    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) holder(list, position).findViewById(id)).getText().toString();
    }

    /** The view under root with that id or text that the user sees. */
    public static View seen(View root, int id, String text) {
        // A view matches by id or by exact text, but only if it is shown and has a visible rect,
        // so off-screen pager pages are skipped. A null text never equals a TextView's text.
        if ((root.getId() == id || root instanceof TextView && ((TextView) root).getText().toString().equals(text))
                && root.isShown() && root.getGlobalVisibleRect(new Rect())) {
            return root;
        }
        View found = null;
        // The search is depth first and stops at the first match.
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = seen(((ViewGroup) root).getChildAt(i), id, text);
        }
        return found;
    }

    static RecyclerView list(Activity screen, int id) {
        // Idling first lets the feed attach and lay out before the list is searched for by id.
        idle(1000);
        return (RecyclerView) seen(screen.getWindow().getDecorView(), id, null);
    }

    static void started(Activity from, Class<?> screen) {
        waitFor(screen.getSimpleName(), () -> {
            // getNextStartedActivity removes each intent it returns, so non-matching screens
            // started earlier are dropped while waiting.
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The watch screen was opened with the work of that title. */
    public static void watched(Activity from, String title) {
        // This consumes the next started intent, which must be the watch screen.
        Intent watch = shadowOf(from).getNextStartedActivity();
        assertEquals(WatchOtherPeopleVideoActivity.class.getName(), watch.getComponent().getClassName());
        Object bean = watch.getParcelableExtra("other");
        // A HomeWorkContentBean extra is read directly; anything else is cast to
        // ConcernWorkContentBean.
        assertEquals(title, bean instanceof HomeWorkContentBean ? ((HomeWorkContentBean) bean).getWorks_name()
                : ((ConcernWorkContentBean) bean).getWorks_name());
    }
}
