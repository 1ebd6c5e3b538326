/*
 * Exercises the video-watching screens, their comment popup and the Mine tab's albums under
 * Robolectric, against the in-process BackendServer. Each test launches a screen through that
 * screen's static start method from a bare Activity made in logIn(), so the screen gets the same
 * extras its list would pass. It then clicks through rows with row(), which scrolls, waits for the
 * view holder, clicks and idles a second. Results are read back from the server's tables, from
 * toasts and dialogs, from the shared GSYVideoManager player, and from Glide's request tags on
 * image views.
 */
package com.caltarex.jiqumao.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.CommentsAtMessageBean;
import com.caltarex.jiqumao.http.response.CommentsListBean;
import com.caltarex.jiqumao.http.response.HomeWorkContentBean;
import com.caltarex.jiqumao.http.response.PrainseCollectionBean;
import com.caltarex.jiqumao.http.response.UserCollectionBean;
import com.caltarex.jiqumao.http.response.UserLikeBean;
import com.caltarex.jiqumao.http.response.UserWorksBean;
import com.caltarex.jiqumao.share.PlatformShareManager;
import com.caltarex.jiqumao.ui.adapter.CommentAdapter;
import com.caltarex.jiqumao.ui.adapter.WatchOtherPeopleVideoAdapter;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.mine.CollectionCategoriesDetailsActivity;
import com.caltarex.jiqumao.ui.mine.NewClassificationActivity;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import backend.BackendServer;
import backend.BackendServer.Album;
import backend.BackendServer.Collect;
import backend.BackendServer.Comment;
import backend.BackendServer.User;
import backend.BackendServer.Work;
import backend.WorkJson;
import cn.sharesdk.wechat.friends.Wechat;

/** J8 watch, J9 comments, J10 watch from my lists, J16 albums, each screen started as its list starts it. */
public class WatchVideoTest extends AppTestCase {

    /**
     * Fields are initialised per test instance, so each test gets a fresh author user made on this
     * server.
     */
    private final BackendServer s = server();
    private User me;
    private final User author = s.newUser("猫主");
    /** The list screen that starts the others, and (in watchFromMyLists) its works. */
    private Activity mList;
    private Work mFirst;
    private Work mTapped;

    @Before
    public void logIn() {
        // The tests check these collections by size (for example collects.size() == 1), so they
        // are emptied before each test.
        s.works.clear();
        s.albums.clear();
        s.collects.clear();
        s.comments.clear();
        me = login("我");
        // Every media source reports a 15,000 ms length and no preparation delay, so the player
        // can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15_000, 0));
        // A bare activity that only serves as the starter; open() hands it to a start method and
        // then picks up what it launched.
        mList = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The work gets a stored 3-byte video and a 1-byte cover. The save-to-gallery check expects
     * exactly those 3 bytes back.
     */
    private Work work(User by) {
        Work w = s.newWork(by, "0", "作品");
        w.video = s.keepFile(w.id + ".mp4", new byte[]{1, 2, 3});
        w.cover = s.keepFile(w.id + ".jpg", new byte[]{4});
        return w;
    }

    /** The work as the server lists it to me. */
    private <T> T bean(Work w, Class<T> type) {
        // The JSON carries the like and collect flags as seen by me. Gson then maps it into
        // whichever response bean the screen's start method takes.
        return new Gson().fromJson(WorkJson.of(s, w, me.id), type);
    }

    private <A extends Activity> A open(Class<A> type, Consumer<Activity> start) {
        start.accept(mList);
        // next() returns the activity of that type that mList started.
        return next(mList, type);
    }

    private WatchOtherPeopleVideoActivity watch(HomeWorkContentBean w) {
        // The feed screen starts at position 0 of a list that holds only this work; further works
        // arrive from the server.
        return open(WatchOtherPeopleVideoActivity.class, a -> WatchOtherPeopleVideoActivity.start(a, w, 0));
    }

    /** Taps a row of the list in view (or the row's child), once it is laid out. */
    private static View row(View in, int list, int position, int child) {
        RecyclerView r = in.findViewById(list);
        // The row may be off screen, so it is scrolled to first and its holder is awaited before
        // the click.
        r.scrollToPosition(position);
        waitFor("row " + position, () -> r.findViewHolderForAdapterPosition(position) != null);
        View v = r.findViewHolderForAdapterPosition(position).itemView;
        (child == 0 ? v : v.findViewById(child)).performClick();
        idle(1000); // on to what the tap put off, and past SingleClick's second
        return v;
    }

    /** The dialog last shown holds that view: the app has the reply that shows it. */
    private static boolean shown(int id) {
        // dialog() is null before any dialog has been shown, so it is checked before findViewById.
        return dialog() != null && dialog().findViewById(id) != null;
    }

    private static void tap(int list, int position) {
        row(dialog().getWindow().getDecorView(), list, position, 0);
    }

    private static void share(Activity a, int list, int page, int item) {
        row(a.getWindow().getDecorView(), list, page, R.id.other_people_video_share);
        tap(R.id.rv_share_list, item);
    }

    private static boolean plays(View page) {
        // Walks up the parent chain from the player view the GSY manager is bound to. The result
        // is true only if that player lies inside the given page and is playing, which separates
        // the playing page from its neighbours.
        View v = (View) GSYVideoManager.instance().listener();
        while (v != null && v != page) {
            v = (View) v.getParent();
        }
        return v == page && GSYVideoManager.instance().isPlaying();
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** What the view was last asked (through Glide) to show; null when nothing, or cleared. */
    private static Object shows(View v) throws Exception {
        // Glide keeps its pending or done request under this tag. The request's private field
        // "model" holds the object it was asked to load, such as a stored file's URL, and is read
        // by reflection.
        Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request == null) {
            return null;
        }
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private static void say(String text) {
        ((EditText) dialog().findViewById(R.id.comment_input_content)).setText(text);
        // Without a second's pause, the send tap could fall inside the repeat-tap guard and be
        // ignored.
        idle(1000);
        dialog().findViewById(R.id.comments_input_send).performClick();
    }

    @Test
    public void watchFromFeed() {
        // Opening on w3, the feed then loads other works after it, so at least three rows are
        // awaited.
        Work w1 = work(author), w2 = work(author), w3 = work(author);
        WatchOtherPeopleVideoActivity a = watch(bean(w3, HomeWorkContentBean.class));
        RecyclerView list = a.findViewById(R.id.other_people_video_recycler);
        waitFor("the next works", () -> list.getAdapter().getItemCount() >= 3);
        // Liking the first page also checks that this page is the one playing; like marks for
        // works use kind 0.
        View page = row(list, R.id.other_people_video_recycler, 0, R.id.other_people_video_like);
        assertTrue(plays(page));
        waitFor("liked", () -> s.marked(s.likes, me.id, 0, w3.id));

        // collect, then a new album from the hint dialog; the work is filed there
        page.findViewById(R.id.other_people_video_collection).performClick();
        waitFor("collected", () -> s.collects.size() == 1 && shown(R.id.collection_layout));
        dialog().findViewById(R.id.video_hint_add_category).performClick();
        ((EditText) dialog().findViewById(R.id.add_collection_category_title)).setText("猫片");
        dialog().findViewById(R.id.add_collection_category_confirm).performClick();
        // The one collect must now point at the album just made with this title, and the
        // confirmation view must be shown.
        waitFor("filed", () -> s.albums.stream().anyMatch(b -> b.id == s.collects.get(0).albumId && b.title.equals("猫片"))
                && shown(R.id.tv_add_collection_category_title));
        // uncollect, collect again and file it into my default album from JoinAlbumPopup
        page.findViewById(R.id.other_people_video_collection).performClick();
        waitFor("uncollected", s.collects::isEmpty);
        page.findViewById(R.id.other_people_video_collection).performClick();
        waitFor("collected", () -> s.collects.size() == 1 && shown(R.id.collection_layout));
        dialog().findViewById(R.id.collection_layout).performClick();
        tap(R.id.join_album_recycler, 0);
        // This time the collect must land in the album flagged "1", the default album that
        // JoinAlbumPopup lists first.
        waitFor("filed", () -> s.albums.stream().anyMatch(b -> b.id == s.collects.get(0).albumId && b.flag.equals("1"))
                && shown(R.id.tv_add_collection_category_title));

        page.findViewById(R.id.other_people_video_focus).performClick();
        waitFor("followed", () -> s.marked(s.follows, me.id, 0, author.id));
        // Tapping the author's avatar must start OtherUserActivity.
        taps(a, page.findViewById(R.id.other_people_video_head_image), OtherUserActivity.class);

        // Share-menu row 1 shares to WeChat; the ShareSDK log must carry the work's title.
        share(a, R.id.other_people_video_recycler, 0, 1);
        waitFor("shared", () -> "分享成功".equals(lastToast()));
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").stream().anyMatch(l -> l.msg.contains("title=作品,")));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Saving writes to the first video URI of MediaStore, and this stream captures those
        // bytes. Three bytes match the video that work() stored.
        shadowOf(a.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), saved);
        share(a, R.id.other_people_video_recycler, 0, 2);
        waitFor("saved", () -> dialog().findViewById(R.id.tv_hint_message) != null);
        assertEquals("保存成功", text(dialog().getWindow().getDecorView(), R.id.tv_hint_message));
        assertEquals(3, saved.size());

        // Row 4 opens a report menu, and its row 1 starts an activity carrying the report type
        // string and the work's id.
        share(a, R.id.other_people_video_recycler, 0, 4);
        tap(R.id.rv_menu_list, 1);
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals("冒充他人 " + w3.id, report.getStringExtra("type") + " " + report.getStringExtra("id"));

        // Row 3 marks the work as not interesting. The list then moves to page 1, whose player
        // must start.
        share(a, R.id.other_people_video_recycler, 0, 3);
        waitFor("not interested", () -> s.marked(s.notInterested, me.id, 0, w3.id));
        waitFor("next page plays", () -> list.findViewHolderForAdapterPosition(1) != null
                && plays(list.findViewHolderForAdapterPosition(1).itemView));
        // and the server offers that work no more
        RecyclerView again = watch(bean(w2, HomeWorkContentBean.class)).findViewById(R.id.other_people_video_recycler);
        waitFor("w2, then w1 alone", () -> ((WatchOtherPeopleVideoAdapter) again.getAdapter()).getData().size() == 2);
    }

    @Test
    public void shareManager() {
        // each field reaches WeChat in its own place: title, text, the page or video, its picture
        PlatformShareManager manager = new PlatformShareManager();
        manager.shareText(Wechat.NAME, "标题", "内容");
        manager.shareWebPager(Wechat.NAME, "标题", "内容", "http://page", "http://image");
        manager.shareVideo(Wechat.NAME, "标题", "内容", "http://video", "http://image");
        // Only the last three ShareSDK lines are checked. Each is cut between the "share to
        // Wechat: " prefix and ", imagePath".
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
        assertEquals(List.of("type=1, title=标题, text=内容, url=null, imageUrl=null",
                        "type=4, title=标题, text=内容, url=http://page, imageUrl=http://image",
                        "type=6, title=标题, text=内容, url=http://video, imageUrl=http://image"),
                logs.subList(logs.size() - 3, logs.size()).stream()
                        .map(l -> l.msg.substring("share to Wechat: ".length(), l.msg.indexOf(", imagePath"))).toList());
    }

    @Test
    public void comments() {
        Work w = work(author);
        // One top comment with ten replies gives a title count of 11, because replies are counted
        // too.
        Comment first = comment(w, author, 0);
        for (int i = 0; i < 10; i++) {
            comment(w, author, first.id);
        }
        View screen = watch(bean(w, HomeWorkContentBean.class)).getWindow().getDecorView();
        row(screen, R.id.other_people_video_recycler, 0, R.id.other_people_video_discuss);
        Dialog popup = dialog();
        assertEquals("共11条评论", text(popup.getWindow().getDecorView(), R.id.comments_title));
        RecyclerView list = popup.findViewById(R.id.comments_recycler);
        CommentAdapter rows = (CommentAdapter) list.getAdapter();
        // the comment, its first reply, and "9 more replies", which pages in the rest: 5, then 4 and no more row
        waitFor("comments", () -> rows.getData().size() == 3);
        // Row 2 is the "more replies" row. One tap adds five replies (1 + 1 + 5 + the row = 8
        // rows), and the next adds the last four and drops the row (1 + 1 + 9 = 11).
        row(list, R.id.comments_recycler, 2, R.id.comment_more_count);
        waitFor("more replies", () -> rows.getData().size() == 8);
        row(list, R.id.comments_recycler, 7, R.id.comment_more_count);
        waitFor("all replies", () -> rows.getData().size() == 11);

        row(list, R.id.comments_recycler, 0, R.id.comment_item_like_btn);
        waitFor("comment liked", () -> ((CommentsListBean) rows.getData().get(0)).getIsLike() == 1);
        // Comment likes are stored with kind 1, unlike work likes, which use kind 0.
        assertTrue(s.marked(s.likes, me.id, 1, first.id));
        row(list, R.id.comments_recycler, 0, R.id.comment_item_like_btn);
        waitFor("comment unliked", () -> !s.marked(s.likes, me.id, 1, first.id));

        // an empty comment is not sent: the input stays open
        popup.findViewById(R.id.comments_bottom).performClick();
        Dialog input = dialog();
        say("");
        // The same input dialog must still be showing after an empty send.
        assertSame(input, dialog());
        say("好看");
        // The new top-level comment adds one row on screen and one comment on the server (11 + 1 =
        // 12).
        waitFor("commented", () -> rows.getData().size() == 12 && s.comments.size() == 12);
        // Replying from the first reply's row files the reply under the top comment, addressed to
        // the author, with type 1.
        row(list, R.id.comments_recycler, 1, R.id.comment_item_layout);
        say("谢谢");
        waitFor("replied", () -> rows.getData().size() == 13 && s.comments.stream().anyMatch(m -> m.commentId == first.id
                && m.userId == me.id && m.toUserId == author.id && m.type == 1));

        popup.dismiss();
        // The page's own input button opens the input directly, so the comment is top-level
        // (commentId 0).
        row(screen, R.id.other_people_video_recycler, 0, R.id.other_people_video_say);
        say("再来");
        waitFor("said", () -> s.comments.stream().anyMatch(m -> m.content.equals("再来") && m.commentId == 0));
    }

    private <T> ArrayList<T> list(Class<T> type) {
        // The list is made mutable, holding the first work and then the tapped one that each start
        // method opens at index 1.
        return new ArrayList<>(List.of(bean(mFirst, type), bean(mTapped, type)));
    }

    /** Opened on the second work of the list, that work plays and is liked. */
    private <A extends Activity> A fromList(Class<A> type, int recycler, Consumer<Activity> start) {
        A screen = open(type, start);
        assertTrue(type + " plays", plays(row(screen.getWindow().getDecorView(), recycler, 1, R.id.other_people_video_like)));
        // (the like is taken back for the next screen)
        waitFor(type + " like", () -> s.mark(s.likes, false, me.id, 0, mTapped.id));
        return screen;
    }

    @Test
    public void watchFromMyLists() throws Exception {
        // A stored head image gives shows() a known value to compare against the avatar slot.
        author.headImage = s.keepFile("head.jpg", new byte[]{5});
        mFirst = work(author);
        mTapped = work(author);
        fromList(LikeVideoWatchActivity.class, R.id.like_watch_recycler,
                a -> LikeVideoWatchActivity.start(a, list(UserLikeBean.class), 1));
        fromList(CollectionVideoWatchActivity.class, R.id.collection_watch_recycler,
                a -> CollectionVideoWatchActivity.start(a, list(UserCollectionBean.WorksBean.class), 1));
        RecyclerView praised = fromList(PraiseCollectingVideoWatchActivity.class, R.id.praise_collecting_watch_recycler,
                a -> PraiseCollectingVideoWatchActivity.start(a, list(PrainseCollectionBean.WorkBean.class), 1))
                .findViewById(R.id.praise_collecting_watch_recycler);
        // the author's picture in the avatar slot, the cover on the player
        assertEquals(author.headImage, shows(praised.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.other_people_video_head_image)));
        fromList(CommentsAtMessageVideoWatchActivity.class, R.id.comments_at_message_watch_recycler,
                a -> CommentsAtMessageVideoWatchActivity.start(a, list(CommentsAtMessageBean.WorkBean.class), 1));
        // my works: the share sheet offers to delete, which the server does for my own work only
        for (boolean mine : new boolean[]{false, true}) {
            Activity screen = fromList(OneselfWatchVideoWorksActivity.class, R.id.oneself_watch_recycler, a ->
                    OneselfWatchVideoWorksActivity.start(a, list(UserWorksBean.class), 1, OneselfWatchVideoWorksActivity.MINE));
            // Share-menu row 3 on this screen is the delete entry.
            share(screen, R.id.oneself_watch_recycler, 1, 3);
            waitFor("delete answered", () -> (mine ? "删除成功" : "只能删除自己的作品").equals(lastToast()));
            assertEquals(!mine, s.works.containsKey(mTapped.id));
            mTapped = work(me);
        }
        // one work alone, as the three-argument start hands it
        Activity one = open(OneselfWatchVideoWorksActivity.class, a -> OneselfWatchVideoWorksActivity.start(a,
                bean(mTapped, UserWorksBean.class), OneselfWatchVideoWorksActivity.OTHER));
        // With a single work, row 0 is the whole list, and tapping the row itself must leave it
        // playing.
        assertTrue(plays(row(one.getWindow().getDecorView(), R.id.oneself_watch_recycler, 0, 0)));
    }

    @Test
    public void albums() {
        // Mine → collections: the new-album entry under my default album
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ((ViewGroup) main.findViewById(R.id.home_bavigation_bar)).getChildAt(4).performClick();
        waitFor("my works", () -> rows(main.findViewById(R.id.personal_works_recycler)) >= 0);
        main.<ViewPager2>findViewById(R.id.mine_vp).setCurrentItem(1, false);
        waitFor("my default album", () -> rows(main.findViewById(R.id.personal_collection_categories_recycler)) == 1);
        main.findViewById(R.id.add_collection_category_title).performClick();
        NewClassificationActivity make = next(main, NewClassificationActivity.class);
        // Child 2 of the title bar is the confirm button. Tapping it with an empty title only
        // shows a toast asking for one.
        View ok = ((ViewGroup) make.getTitleBar()).getChildAt(2);
        ok.performClick();
        assertEquals("输入标题", lastToast());
        ((EditText) make.findViewById(R.id.new_classification_title)).setText("猫片");
        ok.performClick();
        waitFor("album made", make::isFinishing);
        Album album = s.albums.get(s.albums.size() - 1);
        assertEquals("猫片 " + me.id, album.title + " " + album.userId);

        for (int i = 0; i < 12; i++) {
            // Each of the twelve collects gets a new id and is filed into the new album, enough
            // for a first page of 10 and a second page of 2.
            Collect k = collect(me, work(author));
            k.id = s.newId();
            k.albumId = album.id;
        }
        // back on my collections, which ask for the albums again; the album's row opens its works
        home.pause().resume();
        waitFor("album row", () -> rows(main.findViewById(R.id.personal_collection_categories_recycler)) == 2);
        row(main.getWindow().getDecorView(), R.id.personal_collection_categories_recycler, 1, 0);
        Activity details = next(main, CollectionCategoriesDetailsActivity.class);
        RecyclerView list = details.findViewById(R.id.collection_categories_details_recycler);
        // the first page, then (at its end) the rest
        waitFor("first page", () -> list.getAdapter().getItemCount() >= 10);
        // Scrolling to the end of the first page triggers the load of the last two works.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("second page", () -> list.getAdapter().getItemCount() >= 12);
        // The like on row 11, the last work, must reach the server against the first collect's
        // work.
        row(list, R.id.collection_categories_details_recycler, 11, R.id.personal_works_item_give_like);
        waitFor("liked", () -> s.marked(s.likes, me.id, 0, s.collects.get(0).workId));

        // the album left with one work: its row and my default album's show no cover of before
        s.collects.removeIf(k -> k != s.collects.get(0));
        home.pause().resume();
        RecyclerView albums = main.findViewById(R.id.personal_collection_categories_recycler);
        waitFor("one cover", () -> {
            int covers = 0;
            for (int i = 0; i < albums.getChildCount(); i++) {
                for (int slot : new int[]{R.id.personal_works_header_im_one, R.id.personal_works_header_im_two,
                        R.id.personal_works_header_im_three, R.id.personal_works_header_im_four}) {
                    covers += albums.getChildAt(i).findViewById(slot).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) == null ? 0 : 1;
                }
            }
            return covers == 1;
        });
    }

    @Test
    public void countsFromTheServer() {
        Work w = work(author);
        // A collect with no user set belongs to someone else: it counts toward the total, but the
        // work stays uncollected for me.
        Collect theirs = new Collect();
        theirs.workId = w.id;
        s.collects.add(theirs);
        comment(w, author, comment(w, author, 0).id);
        View screen = watch(bean(w, HomeWorkContentBean.class)).getWindow().getDecorView();
        // comments count their replies; another's collect counts, but it is not mine: a tap collects
        View page = row(screen, R.id.other_people_video_recycler, 0, R.id.other_people_video_collection);
        // One comment and its reply give a comment count of 2.
        assertEquals("2", text(page, R.id.other_people_video_discuss_count));
        waitFor("collected", () -> s.collects.size() == 2 && shown(R.id.collection_layout));
        // The other user's collect plus the one my tap made give a count of 2.
        assertEquals("2", text(page, R.id.other_people_video_collection_count));
    }

    /** Rows move while requests are out: replies of an upper comment arrive before a lower one's more row and like answer. */
    @Test
    public void commentRowsMove() throws Exception {
        Work w = work(author);
        // Comments are created lower first and upper second, and the rows below show the upper one
        // above the lower (its "more" row at 2, the lower one's at 5).
        Comment lower = comment(w, author, 0), upper = comment(w, author, 0);
        for (int i = 0; i < 3; i++) {
            comment(w, author, lower.id);
            comment(w, author, upper.id);
        }
        View screen = watch(bean(w, HomeWorkContentBean.class)).getWindow().getDecorView();
        row(screen, R.id.other_people_video_recycler, 0, R.id.other_people_video_discuss);
        RecyclerView list = dialog().findViewById(R.id.comments_recycler);
        CommentAdapter rows = (CommentAdapter) list.getAdapter();
        waitFor("comments", () -> rows.getData().size() == 6);
        list.scrollToPosition(5);
        waitFor("rows", () -> list.findViewHolderForAdapterPosition(5) != null && list.findViewHolderForAdapterPosition(2) != null);
        // The views are captured before any tap, so the later clicks go to rows whose positions
        // shift once the upper replies come in.
        View upperMore = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.comment_more_count);
        View lowerMore = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.comment_more_count);
        View lowerLike = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.comment_item_like_btn);
        // The number of times the server has answered this path, used to detect when the upper
        // replies have gone out.
        int answered = s.answered("comment/queryForReplyPage");
        upperMore.performClick();
        idle(200);
        // the upper replies are answered (their rows not yet in), then the lower more row and like are tapped
        while (s.answered("comment/queryForReplyPage") == answered) {
            Thread.sleep(10);
        }
        // The pause leaves the upper replies in flight back to the app while the lower rows are
        // tapped.
        Thread.sleep(300);
        lowerMore.performClick();
        lowerLike.performClick();
        // Each "more" tap shows the remaining two replies in place of its row (6 + 1 + 1 = 8). The
        // lower comment, now at row 4, must be the one marked liked.
        waitFor("all replies and the like", () -> rows.getData().size() == 8 && s.marked(s.likes, me.id, 1, lower.id));
        waitFor("liked row", () -> ((CommentsListBean) rows.getData().get(4)).getIsLike() == 1);
    }

    /** Requests that fail (the server refuses them) leave the rows as the server has them, and offer to load again. */
    @Test
    public void failedRequests() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Eleven other works give the feed a first page of 10 after the opened work (11 rows),
            // then one more (12 rows).
            comment(work(author), author, 0);
        }
        Work w = work(author);
        // Eleven comments on the opened work fill a first comment page of 10, leaving one for the
        // second page.
        for (int i = 0; i < 11; i++) {
            comment(w, author, 0);
        }
        WatchOtherPeopleVideoActivity a = watch(bean(w, HomeWorkContentBean.class));
        View screen = a.getWindow().getDecorView();
        RecyclerView pages = a.findViewById(R.id.other_people_video_recycler);
        WatchOtherPeopleVideoAdapter works = (WatchOtherPeopleVideoAdapter) pages.getAdapter();
        waitFor("first page of works", () -> works.getData().size() == 11);
        View page = row(screen, R.id.other_people_video_recycler, 0, R.id.other_people_video_discuss);
        View popup = dialog().getWindow().getDecorView();
        RecyclerView list = popup.findViewById(R.id.comments_recycler);
        CommentAdapter rows = (CommentAdapter) list.getAdapter();
        waitFor("first page of comments", () -> rows.getData().size() == 10);

        // Inside the refusal, the like, the collect and both load-mores fail. Both flags must stay
        // 0 and both lists' load-more status must be Fail.
        refused(() -> {
            page.findViewById(R.id.other_people_video_like).performClick();
            idle(1000);
            page.findViewById(R.id.other_people_video_collection).performClick();
            pages.scrollToPosition(works.getItemCount() - 1);
            list.scrollToPosition(rows.getItemCount() - 1);
        }, "refused", () -> works.getData().get(0).getIsCollect() + works.getData().get(0).getIsLike() == 0
                && works.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail
                && rows.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // the failed load-more rows load their page when tapped; the like is sent as a like
        row(popup, R.id.comments_recycler, rows.getItemCount() - 1, 0);
        waitFor("all comments", () -> rows.getData().size() == 11);
        row(screen, R.id.other_people_video_recycler, works.getItemCount() - 1, 0);
        waitFor("all works", () -> works.getData().size() == 12);
        // After the failed like, the next tap must still be sent as a like rather than an unlike.
        row(screen, R.id.other_people_video_recycler, 0, R.id.other_people_video_like);
        waitFor("liked", () -> s.marked(s.likes, me.id, 0, w.id));
    }

}
