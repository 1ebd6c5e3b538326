package com.caltarex.jiqumao.ui.user;

import static com.caltarex.jiqumao.ui.mine.MineTest.collect;
import static com.caltarex.jiqumao.ui.mine.MineTest.item;
import static com.caltarex.jiqumao.ui.mine.MineTest.login;
import static com.caltarex.jiqumao.ui.mine.MineTest.opens;
import static com.caltarex.jiqumao.ui.mine.MineTest.rows;
import static com.caltarex.jiqumao.ui.mine.MineTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.ui.message.ChatConversationActivity;
import com.caltarex.jiqumao.ui.message.ComplaintsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendServer.User;
import backend.BackendServer.Work;

/** J15: another user's page: info and counts, follow, their works, likes and collections, menu, chat. */
public class OtherUserTest extends AppTestCase {

    static OtherUserActivity open(User user) {
        OtherUserActivity page = Robolectric.buildActivity(OtherUserActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), OtherUserActivity.class).putExtra("id", user.id + "")).setup().get();
        waitFor("info", () -> texts(page, R.id.other_user_head_person_name).equals(user.nickName));
        return page;
    }

    /** Taps the view a second after the last tap (the app ignores quick repeats). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The text of a row of the list in the dialog last shown, tapped when asked. */
    static String row(int list, int position, boolean tap) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = item(ShadowDialog.getLatestDialog().findViewById(list), position);
        if (tap) {
            row.performClick();
        }
        return ((TextView) row.findViewById(list == R.id.rv_share_list ? R.id.tv_share_text : R.id.tv_menu_text)).getText() + "";
    }

    @Test
    public void anotherUsersPage() {
        BackendServer s = server();
        User me = login("Me");
        User olga = s.newUser("Olga");
        Work work = s.newWork(olga, "1", "");
        Work mine = s.newWork(me, "1", "");
        s.mark(s.likes, true, olga.id, 0, mine.id);
        collect(olga, mine);
        OtherUserActivity page = open(olga);
        waitFor("works", () -> rows(page.findViewById(R.id.other_user_works_recycler)) == 1);
        item(page.findViewById(R.id.other_user_works_recycler), 0).findViewById(R.id.personal_works_item_give_like).performClick();
        waitFor("liked", () -> s.marked(s.likes, me.id, 0, work.id));
        for (int id : new int[] {R.id.other_user_collection_recycler, R.id.other_user_like_recycler}) {
            ViewPager2 pager = page.findViewById(R.id.other_user_vp_content);
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            waitFor("page", () -> rows(page.findViewById(id)) == 1);
        }

        page.findViewById(R.id.other_user_head_person_focus).performClick();
        waitFor("followed", () -> texts(page, R.id.other_user_head_person_focus).equals("取消关注"));
        assertEquals(true, s.marked(s.follows, me.id, 0, olga.id));
        page.findViewById(R.id.other_user_head_person_direct_messages).performClick();
        Intent chat = shadowOf(page).peekNextStartedActivity();
        opens(page, ChatConversationActivity.class);
        assertEquals(olga.id + "", chat.getStringExtra("targetId"));
        tap(page.findViewById(R.id.other_user_head_person_focus));
        waitFor("unfollowed", () -> !s.marked(s.follows, me.id, 0, olga.id));

        for (boolean black : new boolean[] {true, false}) {
            tap(page.findViewById(R.id.other_user_title_bar_share));
            assertEquals(black ? "屏蔽" : "解除屏蔽", row(R.id.rv_share_list, 3, true));
            waitFor("blacklist", () -> s.marked(s.blacklists, me.id, 0, olga.id) == black);
        }
        tap(page.findViewById(R.id.other_user_title_bar_share));
        row(R.id.rv_share_list, 2, true);
        String reason = row(R.id.rv_menu_list, 0, true);
        Intent report = shadowOf(page).peekNextStartedActivity();
        opens(page, ComplaintsActivity.class);
        assertEquals(reason + olga.id + ComplaintsActivity.REPORT_USER, report.getStringExtra("type")
                + report.getStringExtra("id") + report.getIntExtra("other", -1));
    }

    /** Focus, fans and likes counts of a user, and the blacklist word of the page's menu, as I see them. */
    static String shown(User user) {
        OtherUserActivity page = open(user);
        tap(page.findViewById(R.id.other_user_title_bar_share));
        return texts(page, R.id.other_user_person_focus_count, R.id.other_user_person_fans_count,
                R.id.other_user_person_give_like_count) + " " + row(R.id.rv_share_list, 3, false);
    }

    @Test
    public void countsAndBlacklistFollowTheState() {
        BackendServer s = server();
        User me = login("Me");
        User olga = s.newUser("Olga");
        User bob = s.newUser("Bob");
        Work work = s.newWork(olga, "1", "");
        s.mark(s.likes, true, olga.id, 0, s.newWork(bob, "1", "").id);
        s.mark(s.blacklists, true, bob.id, 0, olga.id);
        assertEquals("0 0 0 屏蔽", shown(olga));
        for (User fan : new User[] {me, bob}) {
            s.mark(s.follows, true, fan.id, 0, olga.id);
            s.mark(s.likes, true, fan.id, 0, work.id);
        }
        s.mark(s.follows, true, olga.id, 0, bob.id);
        s.mark(s.blacklists, true, me.id, 0, olga.id);
        assertEquals("1 2 2 解除屏蔽", shown(olga));
        s.mark(s.follows, false, me.id, 0, olga.id);
        s.mark(s.likes, false, bob.id, 0, work.id);
        s.mark(s.blacklists, false, me.id, 0, olga.id);
        assertEquals("1 1 1 屏蔽", shown(olga));
    }
}
