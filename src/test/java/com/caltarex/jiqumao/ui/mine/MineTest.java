/*
 * Tests the Mine tab, profile editing and the fans and following lists against the test backend.
 * Follows, likes, collects and a local draft are seeded before each screen loads. Static helpers
 * seed marks, read texts from TextViews and SettingBars, run database work on another thread, spin
 * NumberPicker wheels, hand picked images to the picture library's listener, and tap a row's
 * status button. Each test seeds data, launches a screen and waits for rows or texts, then taps
 * onward. It checks both what is shown and what the backend holds.
 */
package com.caltarex.jiqumao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.db.InterestingCatDatabase;
import com.caltarex.jiqumao.db.dao.WorksDraftsDao;
import com.caltarex.jiqumao.db.model.WorksDraftsInfo;
import com.caltarex.jiqumao.http.response.MineFansBean;
import com.caltarex.jiqumao.http.response.UserFocusBean;
import com.caltarex.jiqumao.ui.adapter.MineFansAdapter;
import com.caltarex.jiqumao.ui.adapter.MineFocusAdapter;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.setting.SettingActivity;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.caltarex.jiqumao.ui.video.CollectionVideoWatchActivity;
import com.caltarex.jiqumao.ui.video.LikeVideoWatchActivity;
import com.caltarex.jiqumao.ui.video.OneselfWatchVideoWorksActivity;
import com.caltarex.jiqumao.widget.layout.SettingBar;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Supplier;

import backend.BackendServer;
import backend.BackendServer.User;
import backend.BackendServer.Work;

/** J12-J14: my profile on the Mine tab, editing it, my fans and the users I follow. */
public class MineTest extends AppTestCase {

    /**
     * Seeds a follow from fan to user directly in the backend's follows table, without going
     * through the app.
     */
    public static void follow(User fan, User user) {
        server().mark(server().follows, true, fan.id, 0, user.id);
    }

    /**
     * Seeds fan's like of the work directly in the backend's likes table.
     */
    public static void like(User fan, Work work) {
        server().mark(server().likes, true, fan.id, 0, work.id);
    }

    /** The texts of the views, joined by spaces. */
    public static String texts(Activity screen, int... ids) {
        // Each text is prefixed with a space and the result is trimmed, so two ids give a string
        // like Me hi. A SettingBar gives its right text, and any other view must be a TextView or
        // the cast throws.
        String texts = "";
        for (int id : ids) {
            View v = screen.findViewById(id);
            texts += " " + (v instanceof SettingBar ? ((SettingBar) v).getRightText() : ((TextView) v).getText());
        }
        return texts.trim();
    }

    public static View item(RecyclerView list, int position) {
        // The holder is null for a position that is not laid out, so callers first wait for the
        // rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the database work off the main thread, as the app does, and waits for it. */
    static void offMain(Runnable work) throws InterruptedException {
        // join blocks until the work ends, so its result is visible when this returns. An
        // exception in the work ends only that thread and is not rethrown here.
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    @Test
    public void myProfile() throws Exception {
        BackendServer s = server();
        User me = login("Me");
        me.signlable = "hi";
        me.birthday = "2000-08-01";
        User fan = s.newUser("Fan");
        Work theirs = s.newWork(fan, "0", "");
        follow(fan, me);
        like(fan, s.newWork(me, "0", ""));
        like(me, theirs);
        collect(me, theirs);
        WorksDraftsDao dao = InterestingCatDatabase.getInstance().getWorksDraftsDao();
        WorksDraftsInfo draft = new WorksDraftsInfo();
        // The id returned by the insert is kept on the draft so the later delete removes the same
        // row.
        offMain(() -> draft.setId(dao.insertWorksDrafts(draft)));

        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.home_bavigation_bar)).getChildAt(4).performClick();
        // Two rows are expected: the draft box header at 0 and my one work at 1.
        waitFor("works", () -> rows(main.findViewById(R.id.personal_works_recycler)) == 2);
        // the header's behaviour listens to the app bar's offset once, however often the bar is laid out
        AppBarLayout bar = main.findViewById(R.id.mine_app_bar);
        // The private listeners field is declared on AppBarLayout itself, and its size is taken
        // before a forced layout and compared after idle(100).
        Field listeners = AppBarLayout.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        int added = ((List<?>) listeners.get(bar)).size();
        bar.requestLayout();
        idle(100);
        assertEquals(added, ((List<?>) listeners.get(bar)).size());
        RecyclerView works = main.findViewById(R.id.personal_works_recycler);
        // The expected text is my name, my bio, the constellation for an 08-01 birthday, one fan,
        // no follows, and one like received from fan.
        assertEquals("Me hi 狮子座 1 0 1", texts(main, R.id.mine_head_person_name, R.id.mine_head_person_introduction,
                R.id.mine_head_person_constellation, R.id.mine_person_fans_count, R.id.mine_person_focus_count,
                R.id.mine_person_give_like_count));
        // liking my work (and taking it back) counts on its own row, below the draft box header
        for (String count : new String[] {"2", "1"}) {
            // The work starts with fan's like, so my first tap raises the count to 2 and my second
            // takes it back to 1.
            item(works, 1).findViewById(R.id.personal_works_item_give_like).performClick();
            waitFor("like " + count, () -> texts(main, R.id.personal_works_item_give_count).equals(count));
        }
        // Pairs the draft header's first child with DraftBoxActivity and the work row with
        // OneselfWatchVideoWorksActivity.
        taps(main, ((ViewGroup) item(works, 0)).getChildAt(0), DraftBoxActivity.class,
                item(works, 1), OneselfWatchVideoWorksActivity.class);
        // The draft is deleted on a worker thread, just as it was inserted.
        offMain(() -> dao.deleteWorksDrafts(draft));
        for (int list : new int[] {R.id.personal_collection_recycler, R.id.personal_like_recycler}) {
            ViewPager2 pager = main.findViewById(R.id.mine_vp);
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            waitFor("page", () -> rows(main.findViewById(list)) == 1);
            taps(main, item(main.findViewById(list), 0), list == R.id.personal_like_recycler
                    ? LikeVideoWatchActivity.class : CollectionVideoWatchActivity.class);
        }
        taps(main, R.id.mine_person_fans_btn, MineFansActivity.class, R.id.mine_person_focus_btn,
                MineFocusActivity.class, R.id.mine_head_person_setting, SettingActivity.class,
                R.id.mine_head_person_editor, EditProfileActivity.class);
        // The share button opens a dialog, which must be showing.
        main.findViewById(R.id.mine_title_bar_share).performClick();
        assertTrue(dialog().isShowing());
    }

    static void save(Activity screen, int button) {
        screen.findViewById(button).performClick();
        waitFor("saved", screen::isFinishing);
    }

    /** Turns the first wheel of the picker in the container, as a swipe does, then saves. */
    static void spin(Activity screen, int container, int value, int button) {
        // The container's first child holds the wheels. setValue does not notify the listener, so
        // the shadow's listener is called by hand with the old and new values.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) screen.<ViewGroup>findViewById(container).getChildAt(0)).getChildAt(0);
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
        save(screen, button);
    }

    /** Picks an image in the selector that the row opens, handed back as the library does once cropped. */
    static void pick(Activity edit, int row, int ratioX, Supplier<String> saved) throws Exception {
        Thread.sleep(800); // the library ignores a second open within 800 ms
        taps(edit, row, PictureSelectorActivity.class);
        // The crop ratio's x value tells which picker opened: 1 for the head image, 16 for the
        // background.
        assertEquals(ratioX, PictureSelectionConfig.getInstance().aspect_ratio_x);
        File file = File.createTempFile("pick", ".jpg");
        // A single byte, 7, is written so that the file fetched from the saved URL can be checked.
        Files.write(file.toPath(), new byte[] {7});
        LocalMedia media = new LocalMedia();
        media.setCutPath(file.getPath());
        PictureSelectionConfig.listener.onResult(List.of(media));
        // Polls until the user's field holds a URL on the test server, then reads the first byte
        // back from it.
        waitFor("image saved", () -> saved.get().startsWith(server().getUrl()));
        assertEquals(7, new URL(saved.get()).openStream().read());
    }

    @Test
    public void editProfile() throws Exception {
        User me = login("Me");
        me.birthday = "1990-08-01";
        EditProfileActivity edit = launch(EditProfileActivity.class);
        // Waits until the loaded profile shows the seeded birthday before any editing starts.
        waitFor("fields", () -> texts(edit, R.id.edit_profile_birthday).equals(me.birthday));

        edit.findViewById(R.id.edit_profile_name).performClick();
        ModifyNameActivity name = next(edit, ModifyNameActivity.class);
        // An empty name disables the save button.
        name.<EditText>findViewById(R.id.modify_name).setText("");
        assertFalse(name.findViewById(R.id.modify_save).isEnabled());
        name.<EditText>findViewById(R.id.modify_name).setText("New");
        save(name, R.id.modify_save);
        edit.findViewById(R.id.edit_profile_gender).performClick();
        ModifyGenderActivity gender = next(edit, ModifyGenderActivity.class);
        // The gender save button stays disabled until a choice has been made.
        assertFalse(gender.findViewById(R.id.modify_gender_save).isEnabled());
        gender.findViewById(R.id.modify_gender_woman_btn).performClick();
        save(gender, R.id.modify_gender_save);
        edit.findViewById(R.id.edit_profile_birthday).performClick();
        // Setting 2000 on the first wheel turns 1990-08-01 into 2000-08-01.
        spin(next(edit, ModifyBirthdayActivity.class), R.id.modify_birthday_container, 2000, R.id.modify_birthday_save);
        edit.findViewById(R.id.edit_profile_region).performClick();
        // Value 1 on the first address wheel selects the region text that the final check expects.
        spin(next(edit, ModifyAddressActivity.class), R.id.container, 1, R.id.modify_address_save);
        edit.findViewById(R.id.edit_profile_individual).performClick();
        ModifyIntroductionActivity intro = next(edit, ModifyIntroductionActivity.class);
        intro.<EditText>findViewById(R.id.modify_introduction_ed).setText("about me");
        save(intro, R.id.modify_introduction_save);
        pick(edit, R.id.edit_profile_header_image, 1, () -> me.headImage);
        pick(edit, R.id.edit_profile_background, 16, () -> me.backImage);

        // A second EditProfileActivity must show every change, in field order.
        EditProfileActivity again = launch(EditProfileActivity.class);
        waitFor("new fields", () -> texts(again, R.id.edit_profile_name, R.id.edit_profile_gender,
                R.id.edit_profile_birthday, R.id.edit_profile_region, R.id.edit_profile_individual)
                .equals("New 女 2000-08-01 广东省广州市天河区 about me"));
    }

    /** Taps the status button of a row (then confirms when asked) and gives its new text. */
    static String status(RecyclerView list, int id, int position, boolean confirm) {
        TextView button = item(list, position).findViewById(id);
        // The text is taken before the tap, so the wait below ends only when the row's answer has
        // changed it.
        String before = button.getText() + "";
        button.performClick();
        if (confirm) {
            dialog().findViewById(R.id.tv_message_confirm).performClick();
        }
        waitFor("status", () -> !before.equals(button.getText() + ""));
        return button.getText() + "";
    }

    @Test
    public void fansAndFollowing() {
        BackendServer s = server();
        User me = login("Me");
        User ann = s.newUser("Ann");
        User bob = s.newUser("Bob");
        User cat = s.newUser("Cat");
        follow(ann, me);
        follow(cat, me);
        follow(me, bob);
        follow(me, cat);
        MineDetailedActivity mine = launch(MineDetailedActivity.class);
        waitFor("counts", () -> texts(mine, R.id.mine_person_fans_count, R.id.mine_person_focus_count).equals("2 2"));

        mine.findViewById(R.id.mine_person_fans_btn).performClick();
        MineFansActivity fans = next(mine, MineFansActivity.class);
        RecyclerView list = fans.findViewById(R.id.mine_fans_search_recycler);
        waitFor("fans", () -> rows(list) == 2);
        // Row 1 is Ann. Following back needs no confirmation and shows the mutual text, while
        // undoing it must be confirmed and leaves no follow of Ann on the server.
        assertEquals("互相关注", status(list, R.id.mine_fans_item_status, 1, false));
        assertEquals("回关", status(list, R.id.mine_fans_item_status, 1, true));
        assertFalse(s.marked(s.follows, me.id, 0, ann.id));
        // a follow, then an unfollow, answered after the search box emptied the list: the tapped fan's row changes
        EditText search = fans.findViewById(R.id.mine_fans_search_ed);
        MineFansAdapter shown = (MineFansAdapter) list.getAdapter();
        // before is the status the tapped fan has when tapped: 0 first, for a follow, and then 1,
        // for an unfollow that must be confirmed.
        for (int before : new int[] {0, 1}) {
            MineFansBean.FansBean tapped = shown.getData().get(1);
            item(list, 1).findViewById(R.id.mine_fans_item_status).performClick();
            if (before == 1) {
                dialog().findViewById(R.id.tv_message_confirm).performClick();
            }
            // The answer arrives while the search box is focused and the list is emptied. The held
            // bean must still change, and clearing focus must bring back both fans.
            search.requestFocus();
            waitFor("answered", () -> tapped.getStatus() != before);
            search.clearFocus();
            waitFor("all fans", () -> shown.getData().size() == 2 && rows(list) == 2);
        }
        // Typing An leaves Ann alone in the list, and her row opens her profile with her id as the
        // id extra.
        fans.<EditText>findViewById(R.id.mine_fans_search_ed).setText("An");
        waitFor("search", () -> rows(list) == 1);
        assertEquals(ann.id + "", taps(fans, item(list, 0), OtherUserActivity.class).getStringExtra("id"));

        mine.findViewById(R.id.mine_person_focus_btn).performClick();
        MineFocusActivity focus = next(mine, MineFocusActivity.class);
        RecyclerView focused = focus.findViewById(R.id.mine_focus_search_recycler);
        waitFor("following", () -> rows(focused) == 2);
        // Row 1 is Bob. Unfollowing him must be confirmed and following again needs no
        // confirmation, so Bob ends up followed.
        assertEquals("关注", status(focused, R.id.mine_focus_item_status, 1, true));
        assertEquals("已关注", status(focused, R.id.mine_focus_item_status, 1, false));
        assertTrue(s.marked(s.follows, me.id, 0, bob.id));
        // a follow answered after the search box emptied the list
        assertEquals("关注", status(focused, R.id.mine_focus_item_status, 1, true));
        // After one more confirmed unfollow, the follow is tapped with the search box focused, and
        // the held bean must reach status 3 once it is answered.
        UserFocusBean.FansBean tapped = ((MineFocusAdapter) focused.getAdapter()).getData().get(1);
        item(focused, 1).findViewById(R.id.mine_focus_item_status).performClick();
        focus.findViewById(R.id.mine_focus_search_ed).requestFocus();
        waitFor("followed again", () -> tapped.getStatus() == 3);
    }
}
