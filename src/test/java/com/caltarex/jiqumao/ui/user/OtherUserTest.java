package com.caltarex.jiqumao.ui.user;

import static com.caltarex.jiqumao.ui.mine.MineTest.item;
import static com.caltarex.jiqumao.ui.mine.MineTest.login;
import static com.caltarex.jiqumao.ui.mine.MineTest.rows;
import static com.caltarex.jiqumao.ui.mine.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

    /** Taps a row of the list in the dialog last shown; gives the text of the share row tapped. */
    static String choose(int list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = item(ShadowDialog.getLatestDialog().findViewById(list), list, position);
        View text = row.findViewById(R.id.tv_share_text);
        row.performClick();
        return text == null ? null : ((android.widget.TextView) text).getText().toString();
    }

    static OtherUserActivity open(User user) {
        return Robolectric.buildActivity(OtherUserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OtherUserActivity.class).putExtra("id", user.id + "")).setup().get();
    }

    @Test
    public void anotherUsersPage() {
        BackendServer s = server();
        User me = login("Me");
        User olga = s.newUser("Olga");
        Work work = s.newWork(olga, "1", "olga's");
        Work mine = s.newWork(me, "1", "mine");
        s.mark(s.likes, true, olga.id, 0, mine.id);
        BackendServer.Collect collect = new BackendServer.Collect();
        collect.userId = olga.id;
        collect.workId = mine.id;
        s.collects.add(collect);
        OtherUserActivity page = open(olga);
        View v = page.getWindow().getDecorView();
        waitFor("info", () -> "Olga".equals(text(v, R.id.other_user_head_person_name)));
        assertEquals("0", text(v, R.id.other_user_person_fans_count));

        waitFor("works", () -> rows(v, R.id.other_user_works_recycler) == 1);
        item(v, R.id.other_user_works_recycler, 0).findViewById(R.id.personal_works_item_give_like).performClick();
        waitFor("liked", () -> s.marked(s.likes, me.id, 0, work.id));
        ViewPager2 pager = page.findViewById(R.id.other_user_vp_content);
        pager.setCurrentItem(1, false);
        waitFor("collections", () -> rows(v, R.id.other_user_collection_recycler) == 1);
        pager.setCurrentItem(2, false);
        waitFor("likes", () -> rows(v, R.id.other_user_like_recycler) == 1);

        page.findViewById(R.id.other_user_head_person_focus).performClick();
        waitFor("followed", () -> string(R.string.cancel_focus).equals(text(v, R.id.other_user_head_person_focus)));
        assertEquals(true, s.marked(s.follows, me.id, 0, olga.id));
        page.findViewById(R.id.other_user_head_person_direct_messages).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(olga.id + "", chat.getStringExtra("targetId"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.other_user_head_person_focus).performClick();
        waitFor("unfollowed", () -> !s.marked(s.follows, me.id, 0, olga.id));

        page.findViewById(R.id.other_user_title_bar_share).performClick();
        assertEquals(string(R.string.share_platform_shielding), choose(R.id.rv_share_list, 3));
        waitFor("blacklisted", () -> s.marked(s.blacklists, me.id, 0, olga.id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.other_user_title_bar_share).performClick();
        assertEquals(string(R.string.share_platform_un_shielding), choose(R.id.rv_share_list, 3));
        waitFor("removed", () -> !s.marked(s.blacklists, me.id, 0, olga.id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.other_user_title_bar_share).performClick();
        choose(R.id.rv_share_list, 2);
        choose(R.id.rv_menu_list, 0);
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(ComplaintsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(olga.id + "", report.getStringExtra("id"));
        assertEquals(ComplaintsActivity.REPORT_USER, report.getIntExtra("other", -1));
    }
}
