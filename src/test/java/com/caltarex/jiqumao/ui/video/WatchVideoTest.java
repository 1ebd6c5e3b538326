package com.caltarex.jiqumao.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.HomeWorkContentBean;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.adapter.viewholder.WatchOtherPeopleVideoHolder;
import com.caltarex.jiqumao.ui.message.ComplaintsActivity;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import backend.BackendServer;
import backend.BackendServer.User;
import backend.BackendServer.Work;
import backend.WorkJson;

/** J8: a work tapped in a feed opens the watch screen: played, paged, liked, collected, filed, shared, ... */
public class WatchVideoTest extends AppTestCase {

    /** Logs the user in the way the login screens do: token and user cached, token header set. */
    public static User login(User user) {
        String token = server().newToken(user);
        UserInfoBean.UserBean bean = new UserInfoBean.UserBean();
        bean.setId((int) user.id);
        bean.setNickname(user.nickName);
        CacheDataManager.setToken(token);
        CacheDataManager.setUserInfo(bean);
        EasyConfig.getInstance().addHeader("token", token);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15_000, 0));
        return user;
    }

    /** A work of the author whose video and cover the server serves. */
    public static Work work(User author) {
        Work w = server().newWork(author, "1", "作品");
        w.video = server().keepFile(w.id + ".mp4", new byte[]{1, 2, 3});
        w.cover = server().keepFile(w.id + ".jpg", new byte[]{4});
        return w;
    }

    /** The work as a list of the app gets it (for the logged-in user) and reads it into its bean. */
    public static <T> T bean(Work w, Class<T> type) {
        return new Gson().fromJson(WorkJson.of(server(), w, CacheDataManager.getUserInfo().getId()), type);
    }

    /** A screen to start others from, as a list would. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for row position of the list in view (a dialog's or a screen's) and taps it or its child. */
    public static View row(View in, int list, int position, int child) {
        RecyclerView r = in.findViewById(list);
        r.scrollToPosition(position);
        waitFor("row " + position, () -> r.findViewHolderForAdapterPosition(position) != null);
        View v = r.findViewHolderForAdapterPosition(position).itemView;
        (child == 0 ? v : v.findViewById(child)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return v;
    }

    static void shareItem(Activity a, int list, int page, int position) {
        row(a.getWindow().getDecorView(), list, page, R.id.other_people_video_share);
        row(dialog().getWindow().getDecorView(), R.id.rv_share_list, position, 0);
    }

    @Test
    public void watchFromFeed() {
        BackendServer s = server();
        User me = login(s.newUser("我"));
        User author = s.newUser("猫主");
        Work w1 = work(author), w2 = work(author), w3 = work(author);
        Activity feed = host();
        WatchOtherPeopleVideoActivity.start(feed, bean(w3, HomeWorkContentBean.class), 0);
        WatchOtherPeopleVideoActivity a = next(feed, WatchOtherPeopleVideoActivity.class);
        RecyclerView list = a.findViewById(R.id.other_people_video_recycler);
        waitFor("the next works", () -> list.getAdapter().getItemCount() >= 3);
        View page = row(list, R.id.other_people_video_recycler, 0, R.id.other_people_video_like);
        assertSame(((WatchOtherPeopleVideoHolder) list.findViewHolderForAdapterPosition(0)).getPlayer(),
                GSYVideoManager.instance().listener());
        assertTrue(GSYVideoManager.instance().isPlaying());
        waitFor("liked", () -> s.marked(s.likes, me.id, 0, w3.id));
        waitFor("count", () -> "1".equals(((TextView) page.findViewById(R.id.other_people_video_like_count)).getText()));

        // collect, then a new album from the hint dialog; the work is filed there
        page.findViewById(R.id.other_people_video_collection).performClick();
        waitFor("collected", () -> s.collects.size() == 1);
        dialog().findViewById(R.id.video_hint_add_category).performClick();
        ((EditText) dialog().findViewById(R.id.add_collection_category_title)).setText("猫片");
        dialog().findViewById(R.id.add_collection_category_confirm).performClick();
        waitFor("filed", () -> s.albums.stream().anyMatch(b -> b.id == s.collects.get(0).albumId && b.title.equals("猫片")));
        waitFor("filed hint", () -> dialog().findViewById(R.id.tv_add_collection_category_title) != null);
        // uncollect, collect again and file into the default album from JoinAlbumPopup
        page.findViewById(R.id.other_people_video_collection).performClick();
        waitFor("uncollected", s.collects::isEmpty);
        page.findViewById(R.id.other_people_video_collection).performClick();
        waitFor("collected", () -> s.collects.size() == 1);
        dialog().findViewById(R.id.collection_layout).performClick();
        row(dialog().getWindow().getDecorView(), R.id.join_album_recycler, 0, 0);
        waitFor("filed", () -> s.albums.stream().anyMatch(b -> b.id == s.collects.get(0).albumId && b.flag.equals("1")));

        page.findViewById(R.id.other_people_video_focus).performClick();
        waitFor("followed", () -> s.marked(s.follows, me.id, 0, author.id));
        waitFor("focus hidden", () -> page.findViewById(R.id.other_people_video_focus).getVisibility() == View.GONE);
        page.findViewById(R.id.other_people_video_head_image).performClick();
        assertEquals(OtherUserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        shareItem(a, R.id.other_people_video_recycler, 0, 1);
        waitFor("shared", () -> "分享成功".equals(lastToast()));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), saved);
        shareItem(a, R.id.other_people_video_recycler, 0, 2);
        waitFor("saved", () -> dialog().findViewById(R.id.tv_hint_message) != null);
        assertEquals("保存成功", ((TextView) dialog().findViewById(R.id.tv_hint_message)).getText().toString());
        assertEquals(3, saved.size());

        shareItem(a, R.id.other_people_video_recycler, 0, 4);
        row(dialog().getWindow().getDecorView(), R.id.rv_menu_list, 1, 0);
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ComplaintsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("冒充他人", report.getStringExtra("type"));
        assertEquals("" + w3.id, report.getStringExtra("id"));

        shareItem(a, R.id.other_people_video_recycler, 0, 3);
        waitFor("not interested", () -> s.marked(s.notInterested, me.id, 0, w3.id));
        waitFor("next page plays", () -> list.findViewHolderForAdapterPosition(1) != null && GSYVideoManager.instance()
                .listener() == ((WatchOtherPeopleVideoHolder) list.findViewHolderForAdapterPosition(1)).getPlayer());
    }
}
