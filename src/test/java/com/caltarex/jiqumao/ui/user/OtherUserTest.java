/*
 * Drives OtherUserActivity under Robolectric against the in-process BackendServer. Each test first
 * seeds users, works, likes, collects, follows and blacklists on the server. It then opens one
 * user's page with open(), taps views, and waits until either the server's mark tables or the
 * shown texts reach the expected state. The helpers assume the share-menu dialog holds the report
 * entry at row 2 and the blacklist toggle at row 3. shown() chains open, the menu tap and the text
 * reads into one string, so a whole state can be checked in one assertEquals.
 */
package com.caltarex.jiqumao.ui.user;

import static com.caltarex.jiqumao.ui.mine.MineTest.follow;
import static com.caltarex.jiqumao.ui.mine.MineTest.item;
import static com.caltarex.jiqumao.ui.mine.MineTest.like;
import static com.caltarex.jiqumao.ui.mine.MineTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.ui.adapter.PersonalWorksAdapter;
import com.caltarex.jiqumao.ui.message.ChatConversationActivity;
import com.caltarex.jiqumao.ui.message.ComplaintsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;
import backend.BackendServer.User;
import backend.BackendServer.Work;

/** J15: another user's page: info and counts, follow, their works, likes and collections, menu, chat. */
public class OtherUserTest extends AppTestCase {

    /**
     * The user's id goes in as a string extra "id". The method returns only once the header shows
     * the user's nickname, so callers know the info request has been answered.
     */
    static OtherUserActivity open(User user) {
        OtherUserActivity page = Robolectric.buildActivity(OtherUserActivity.class,
                new Intent().putExtra("id", user.id + "")).setup().get();
        waitFor("info", () -> texts(page, R.id.other_user_head_person_name).equals(user.nickName));
        return page;
    }

    /** Taps the page's view a second after the last tap (the app ignores quick repeats). */
    static void tap(OtherUserActivity page, int id) {
        idle(1000);
        page.findViewById(id).performClick();
    }

    /** A row of the list in the dialog last shown. */
    static View row(int list, int position) {
        // Running pending main-thread work first lets the freshly shown dialog lay out its list
        // before the row is looked up.
        idle(0);
        return item(dialog().findViewById(list), position);
    }

    /**
     * The text of row 3 tells whether the next tap on it blocks or unblocks, so the blacklist loop
     * below can check it before each tap.
     */
    static String menuWord() {
        return ((TextView) row(R.id.rv_share_list, 3).findViewById(R.id.tv_share_text)).getText() + "";
    }

    @Test
    public void anotherUsersPage() {
        BackendServer s = server();
        User me = login("Me");
        User olga = s.newUser("Olga");
        olga.headImage = null; // no avatar
        // Olga owns one work and likes and collects one of mine, so her works, likes and
        // collections tabs should each end up with exactly one row.
        Work work = s.newWork(olga, "0", "");
        Work mine = s.newWork(me, "0", "");
        like(olga, mine);
        collect(olga, mine);
        OtherUserActivity page = open(olga);
        waitFor("works", () -> rows(page.findViewById(R.id.other_user_works_recycler)) == 1);
        item(page.findViewById(R.id.other_user_works_recycler), 0).findViewById(R.id.personal_works_item_give_like).performClick();
        waitFor("liked", () -> s.marked(s.likes, me.id, 0, work.id));
        // Each pass moves the pager one tab forward without animation. The loop therefore assumes
        // the collections tab follows the works tab and the likes tab follows the collections tab.
        for (int id : new int[] {R.id.other_user_collection_recycler, R.id.other_user_like_recycler}) {
            ViewPager2 pager = page.findViewById(R.id.other_user_vp_content);
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            waitFor("page", () -> rows(page.findViewById(id)) == 1);
        }

        // The first tap follows and the second unfollows. Between them, the message button must
        // start a chat whose targetId is Olga's id.
        tap(page, R.id.other_user_head_person_focus);
        waitFor("followed", () -> texts(page, R.id.other_user_head_person_focus).equals("取消关注"));
        assertTrue(s.marked(s.follows, me.id, 0, olga.id));
        assertEquals(olga.id + "", taps(page, R.id.other_user_head_person_direct_messages,
                ChatConversationActivity.class).getStringExtra("targetId"));
        tap(page, R.id.other_user_head_person_focus);
        waitFor("unfollowed", () -> !s.marked(s.follows, me.id, 0, olga.id));

        // The first pass expects the block word and sets the server's blacklist mark. The second
        // pass expects the unblock word and clears it.
        for (boolean black : new boolean[] {true, false}) {
            tap(page, R.id.other_user_title_bar_share);
            assertEquals(black ? "屏蔽" : "解除屏蔽", menuWord());
            row(R.id.rv_share_list, 3).performClick();
            waitFor("blacklist", () -> s.marked(s.blacklists, me.id, 0, olga.id) == black);
        }
        tap(page, R.id.other_user_title_bar_share);
        // Row 2 opens a second menu; its first row starts ComplaintsActivity with Olga's id and
        // REPORT_USER as "other".
        row(R.id.rv_share_list, 2).performClick();
        Intent report = taps(page, row(R.id.rv_menu_list, 0), ComplaintsActivity.class);
        assertEquals(olga.id + " " + ComplaintsActivity.REPORT_USER,
                report.getStringExtra("id") + " " + report.getIntExtra("other", -1));
    }

    @Test
    public void aFailedWorksPageIsAskedForAgain() {
        BackendServer s = server();
        login("Me");
        User olga = s.newUser("Olga");
        // Twelve works fill a first page of 10 and a second page of 2, so the list reaches 10 and
        // then 12.
        for (int i = 0; i < 12; i++) {
            s.newWork(olga, "0", "");
        }
        OtherUserActivity page = open(olga);
        RecyclerView list = page.findViewById(R.id.other_user_works_recycler);
        PersonalWorksAdapter works = (PersonalWorksAdapter) list.getAdapter();
        waitFor("first page", () -> works.getData().size() == 10);
        // the second page is refused once (the server knows no such request); the list's end offers it again
        refused(() -> list.scrollToPosition(list.getAdapter().getItemCount() - 1), "refused",
                () -> "接口不存在：refused/work/selWorkForUserPage".equals(lastToast()));
        // After the refusal the last item is the failed load-more row, and tapping it asks for the
        // second page again.
        item(list, list.getAdapter().getItemCount() - 1).performClick();
        waitFor("second page", () -> works.getData().size() == 12);
    }

    /** Focus, fans and likes counts of a user, and the blacklist word of the page's menu, as I see them. */
    static String shown(User user) {
        OtherUserActivity page = open(user);
        tap(page, R.id.other_user_title_bar_share);
        // The expected strings below show these three counts joined by spaces and followed by the
        // menu word.
        return texts(page, R.id.other_user_person_focus_count, R.id.other_user_person_fans_count,
                R.id.other_user_person_give_like_count) + " " + menuWord();
    }

    @Test
    public void countsAndBlacklistFollowTheState() {
        BackendServer s = server();
        User me = login("Me");
        User olga = s.newUser("Olga");
        User bob = s.newUser("Bob");
        // Olga follows Bob (focus 1), while Me and Bob both follow her and like her work (fans 2,
        // likes 2). Her own like of Bob's work and Bob's blacklisting of her must not show, so my
        // menu still offers to block.
        Work work = s.newWork(olga, "0", "");
        like(olga, s.newWork(bob, "0", ""));
        s.mark(s.blacklists, true, bob.id, 0, olga.id);
        follow(olga, bob);
        for (User fan : new User[] {me, bob}) {
            follow(fan, olga);
            like(fan, work);
        }
        assertEquals("1 2 2 屏蔽", shown(olga));
        // Undoing my follow and Bob's like drops fans and likes to 1, and my own blacklist entry
        // flips the menu word; focus stays 1.
        s.mark(s.follows, false, me.id, 0, olga.id);
        s.mark(s.likes, false, bob.id, 0, work.id);
        s.mark(s.blacklists, true, me.id, 0, olga.id);
        assertEquals("1 1 1 解除屏蔽", shown(olga));
    }
}
