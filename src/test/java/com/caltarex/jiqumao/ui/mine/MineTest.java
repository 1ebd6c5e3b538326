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
import com.caltarex.jiqumao.db.model.WorksDraftsInfo;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.manager.ThreadPoolManager;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.setting.SettingActivity;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.caltarex.jiqumao.ui.video.CollectionVideoWatchActivity;
import com.caltarex.jiqumao.ui.video.LikeVideoWatchActivity;
import com.caltarex.jiqumao.ui.video.OneselfWatchVideoWorksActivity;
import com.caltarex.jiqumao.widget.layout.SettingBar;
import com.hjq.http.EasyConfig;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Supplier;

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

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Rows in the list, -1 before it shows. */
    public static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    public static View item(View root, int id, int position) {
        return ((RecyclerView) root.findViewById(id)).findViewHolderForAdapterPosition(position).itemView;
    }

    static void opens(Activity from, Class<?> type) {
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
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
        ((ViewGroup) item(v, R.id.personal_works_recycler, 0)).getChildAt(0).performClick();
        opens(main, DraftBoxActivity.class);
        item(v, R.id.personal_works_recycler, 1).performClick();
        opens(main, OneselfWatchVideoWorksActivity.class);
        ViewPager2 pager = main.findViewById(R.id.mine_vp);
        pager.setCurrentItem(1, false);
        waitFor("collections", () -> rows(v, R.id.personal_collection_recycler) == 1);
        item(v, R.id.personal_collection_recycler, 0).performClick();
        opens(main, CollectionVideoWatchActivity.class);
        pager.setCurrentItem(2, false);
        waitFor("likes", () -> rows(v, R.id.personal_like_recycler) == 1);
        item(v, R.id.personal_like_recycler, 0).performClick();
        opens(main, LikeVideoWatchActivity.class);
        int[] rows = {R.id.mine_person_fans_btn, R.id.mine_person_focus_btn, R.id.mine_head_person_setting,
                R.id.mine_head_person_editor};
        Class<?>[] screens = {MineFansActivity.class, MineFocusActivity.class, SettingActivity.class,
                EditProfileActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            opens(main, screens[i]);
        }
        main.findViewById(R.id.mine_title_bar_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Turns a wheel of the picker shown in the container, as a user's swipe does. */
    static void spin(Activity screen, int container, int wheel, int value) {
        ViewGroup picker = screen.findViewById(container);
        NumberPicker p = (NumberPicker) ((ViewGroup) picker.getChildAt(0)).getChildAt(wheel);
        int old = p.getValue();
        p.setValue(value);
        shadowOf(p).getOnValueChangeListener().onValueChange(p, old, value);
    }

    /** Picks an image in the picture selector that the row opens, as the library hands it back once cropped. */
    static String pick(EditProfileActivity edit, int row, int ratioX, Supplier<String> saved) throws Exception {
        Thread.sleep(800); // the library ignores a second open within 800 ms
        edit.findViewById(row).performClick();
        opens(edit, PictureSelectorActivity.class);
        assertEquals(ratioX, PictureSelectionConfig.getInstance().aspect_ratio_x);
        File file = File.createTempFile("pick", ".jpg");
        Files.write(file.toPath(), new byte[] {1, 2, (byte) row});
        LocalMedia media = new LocalMedia();
        media.setCutPath(file.getPath());
        PictureSelectionConfig.listener.onResult(List.of(media));
        waitFor("image saved", () -> !saved.get().isEmpty());
        try (InputStream in = new URL(saved.get()).openStream()) {
            assertEquals((byte) row, in.readAllBytes()[2]);
        }
        return saved.get();
    }

    @Test
    public void editProfile() throws Exception {
        User me = login("Me");
        me.birthday = "1990-08-01";
        EditProfileActivity edit = launch(EditProfileActivity.class);
        waitFor("fields", () -> "1990-08-01".equals(edit.<SettingBar>findViewById(R.id.edit_profile_birthday).getRightText().toString()));

        edit.findViewById(R.id.edit_profile_name).performClick();
        ModifyNameActivity name = next(edit, ModifyNameActivity.class);
        EditText field = name.findViewById(R.id.modify_name);
        field.setText("");
        assertFalse(name.findViewById(R.id.modify_save).isEnabled());
        field.setText("New");
        name.findViewById(R.id.modify_save).performClick();
        waitFor("name saved", name::isFinishing);
        assertEquals("New", me.nickName);

        edit.findViewById(R.id.edit_profile_gender).performClick();
        ModifyGenderActivity gender = next(edit, ModifyGenderActivity.class);
        assertFalse(gender.findViewById(R.id.modify_gender_save).isEnabled());
        gender.findViewById(R.id.modify_gender_woman_btn).performClick();
        gender.findViewById(R.id.modify_gender_save).performClick();
        waitFor("sex saved", gender::isFinishing);
        assertEquals(1, me.sex);

        edit.findViewById(R.id.edit_profile_birthday).performClick();
        ModifyBirthdayActivity birthday = next(edit, ModifyBirthdayActivity.class);
        spin(birthday, R.id.modify_birthday_container, 0, 2000);
        birthday.findViewById(R.id.modify_birthday_save).performClick();
        waitFor("birthday saved", birthday::isFinishing);
        assertEquals("2000-08-01", me.birthday);

        edit.findViewById(R.id.edit_profile_region).performClick();
        ModifyAddressActivity region = next(edit, ModifyAddressActivity.class);
        spin(region, R.id.container, 0, 1);
        region.findViewById(R.id.modify_address_save).performClick();
        waitFor("region saved", region::isFinishing);
        assertEquals("广东省广州市天河区", me.province + me.city + me.area);

        edit.findViewById(R.id.edit_profile_individual).performClick();
        ModifyIntroductionActivity intro = next(edit, ModifyIntroductionActivity.class);
        intro.<EditText>findViewById(R.id.modify_introduction_ed).setText("about me");
        intro.findViewById(R.id.modify_introduction_save).performClick();
        waitFor("introduction saved", intro::isFinishing);
        assertEquals("about me", me.signlable);

        assertTrue(pick(edit, R.id.edit_profile_header_image, 1, () -> me.headImage).startsWith(server().getUrl()));
        pick(edit, R.id.edit_profile_background, 16, () -> me.backImage);

        EditProfileActivity again = launch(EditProfileActivity.class);
        waitFor("new fields", () -> "New".equals(again.<SettingBar>findViewById(R.id.edit_profile_name).getRightText().toString()));
        assertEquals("女", again.<SettingBar>findViewById(R.id.edit_profile_gender).getRightText().toString());
        assertEquals("广东省广州市天河区", again.<SettingBar>findViewById(R.id.edit_profile_region).getRightText().toString());
        MineDetailedActivity mine = launch(MineDetailedActivity.class);
        waitFor("mine", () -> "New".equals(text(mine.getWindow().getDecorView(), R.id.mine_head_person_name)));
        assertEquals("about me", text(mine.getWindow().getDecorView(), R.id.mine_head_person_introduction));
        assertEquals("狮子座", text(mine.getWindow().getDecorView(), R.id.mine_head_person_constellation));
    }

    /** Taps the status button of a row, then the dialog's confirm button when one asks. */
    static void status(View list, int position, int button, boolean confirm) {
        item(list, list.getId(), position).findViewById(button).performClick();
        if (confirm) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        }
    }

    static String label(View list, int position, int button) {
        return ((TextView) item(list, list.getId(), position).findViewById(button)).getText().toString();
    }

    @Test
    public void fansAndFollowing() {
        BackendServer s = server();
        User me = login("Me");
        User ann = s.newUser("Ann");
        User bob = s.newUser("Bob");
        User cat = s.newUser("Cat");
        s.mark(s.follows, true, ann.id, 0, me.id);
        s.mark(s.follows, true, cat.id, 0, me.id);
        s.mark(s.follows, true, me.id, 0, bob.id);
        s.mark(s.follows, true, me.id, 0, cat.id);
        MineDetailedActivity mine = launch(MineDetailedActivity.class);
        waitFor("counts", () -> "2".equals(text(mine.getWindow().getDecorView(), R.id.mine_person_fans_count)));

        mine.findViewById(R.id.mine_person_fans_btn).performClick();
        MineFansActivity fans = next(mine, MineFansActivity.class);
        View list = fans.findViewById(R.id.mine_fans_search_recycler);
        waitFor("fans", () -> rows(list, list.getId()) == 2);
        assertEquals(string(R.string.already_looking_each_other), label(list, 0, R.id.mine_fans_item_status));
        assertEquals(string(R.string.focus_each_other), label(list, 1, R.id.mine_fans_item_status));
        status(list, 1, R.id.mine_fans_item_status, false);
        waitFor("followed back", () -> s.marked(s.follows, me.id, 0, ann.id));
        assertEquals(string(R.string.already_looking_each_other), label(list, 1, R.id.mine_fans_item_status));
        status(list, 1, R.id.mine_fans_item_status, true);
        waitFor("unfollowed", () -> !s.marked(s.follows, me.id, 0, ann.id));
        fans.<EditText>findViewById(R.id.mine_fans_search_ed).setText("An");
        waitFor("search", () -> rows(list, list.getId()) == 1);
        item(list, list.getId(), 0).performClick();
        assertEquals(ann.id + "", next(fans, OtherUserActivity.class).getIntent().getStringExtra("id"));

        mine.findViewById(R.id.mine_person_focus_btn).performClick();
        MineFocusActivity focus = next(mine, MineFocusActivity.class);
        View focused = focus.findViewById(R.id.mine_focus_search_recycler);
        waitFor("following", () -> rows(focused, focused.getId()) == 2);
        assertEquals(string(R.string.already_looking_each_other), label(focused, 0, R.id.mine_focus_item_status));
        assertEquals(string(R.string.has_been_focused), label(focused, 1, R.id.mine_focus_item_status));
        status(focused, 1, R.id.mine_focus_item_status, true);
        waitFor("unfollowed", () -> !s.marked(s.follows, me.id, 0, bob.id));
        assertEquals(string(R.string.focus), label(focused, 1, R.id.mine_focus_item_status));
        status(focused, 1, R.id.mine_focus_item_status, false);
        waitFor("followed", () -> s.marked(s.follows, me.id, 0, bob.id));
        focus.<EditText>findViewById(R.id.mine_focus_search_ed).setText("Bo");
        waitFor("search", () -> rows(focused, focused.getId()) == 1);
        assertEquals(string(R.string.has_been_focused), label(focused, 0, R.id.mine_focus_item_status));
    }
}
