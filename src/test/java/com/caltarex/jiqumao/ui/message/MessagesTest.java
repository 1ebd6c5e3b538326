/*
 * Exercises the Messages tab and the screens it opens against the test backend, with JPush
 * broadcasts and Rong IM events fired directly from the test. The shared fields hold the backend,
 * the application and the two users of one chat. The helpers open MainActivity on its Messages
 * page once IM is connected as me, deliver texts from friend, send pushes, and read RecyclerView
 * rows and private fields. The tests cover badge counts, opened notifications, the praise, comment
 * and follower lists with paging, chat shielding, reports with uploaded images, and network and
 * forced-logout events. Most row reads go through idle or waitFor, because the lists fill and bind
 * after network answers.
 */
package com.caltarex.jiqumao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.CommentsAtMessageBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.login.WelcomeActivity;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.caltarex.jiqumao.ui.video.CommentsAtMessageVideoWatchActivity;
import com.caltarex.jiqumao.ui.video.PraiseCollectingVideoWatchActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.BackendServer.Comment;
import backend.BackendServer.User;
import backend.BackendServer.Work;
import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import okhttp3.OkHttpClient;

/** J17-J22, J31, J32: the Messages tab and its lists, chat, report, pushes and connection events. */
@Config(qualifiers = "w360dp-h640dp")
public class MessagesTest extends AppTestCase {

    /**
     * JUnit builds a new instance for each test, so these initialisers run again per test. me and
     * friend stay null until login() or tab() assigns them.
     */
    final BackendServer s = server();
    final Application app = RuntimeEnvironment.getApplication();
    User me, friend;

    /**
     * Stores the logged-in user in me, which main(), comment() and the assertions read, so it must
     * run before them.
     */
    User login() {
        return me = login("我");
    }

    /** MainActivity on its Messages tab, IM connected as me. */
    ActivityController<MainActivity> main() {
        // Page 2 of the home pager is the Messages tab, and it is selected without a scroll
        // animation.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.vp_home_pager)).setCurrentItem(2, false);
        // Waits until Rong IM reports me's id, as a string, as its current user, so later IM calls
        // act for this account.
        waitFor("IM", () -> (me.id + "").equals(RongIMClient.getInstance().getCurrentUserId()));
        return main;
    }

    /** The Messages tab, back in view, with a conversation from friend, whom the app does not know yet. */
    ActivityController<MainActivity> tab() {
        // The order matters here. friend must exist before the message arrives, the message
        // arrives only once main() has IM connected, and the pause and resume bring the tab back
        // into view with that conversation.
        login();
        friend = s.newUser("小花");
        ActivityController<MainActivity> main = main();
        receive("你好");
        return main.pause().resume();
    }

    ChatConversationActivity chat(MainActivity main) {
        // Waits for Rong's user cache to know friend, then taps the conversation at adapter
        // position 1 and returns the chat that opens.
        waitFor("IM user", () -> RongUserInfoManager.getInstance().getUserInfo(friend.id + "") != null);
        row(main.findViewById(R.id.message_notification_recycler), 1, 0).performClick();
        return next(main, ChatConversationActivity.class);
    }

    Object receive(String text) {
        // Returns null when the client refuses the message; chatShieldAndUnshield relies on that
        // null while friend is shielded.
        return RongIMClient.getInstance().receiveTextMessage(Conversation.ConversationType.PRIVATE, friend.id + "", text);
    }

    void push(String kind, int type) {
        // The same type value goes into both the message extras and the notification extras; for
        // type 2 both read {type:2}. The idle(0) that follows lets the broadcast be handled before
        // the caller asserts.
        app.sendBroadcast(JPushInterface.newPushIntent(app, kind).putExtra(JPushInterface.EXTRA_EXTRA, "{type:" + type + "}")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_EXTRAS, "{type:" + type + "}"));
        idle(0);
    }

    static View row(View list, int position, int id) {
        // idle runs first so the list has laid out its holders, because
        // findViewHolderForAdapterPosition gives null for a position not laid out and the next
        // step would throw. An id of 0 asks for the whole row view.
        idle(0);
        View row = ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    static String text(View list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    /**
     * Taps the row at the given position in the menu list of the dialog that dialog() returns.
     */
    static void menu(int position) {
        row(dialog().findViewById(R.id.rv_menu_list), position, 0).performClick();
    }

    /**
     * Polls until the list's BaseQuickAdapter holds exactly that many rows, then returns the
     * adapter so callers can reach its load-more module.
     */
    static BaseQuickAdapter<?, ?> loaded(View list, int rows) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter();
        waitFor(rows + " rows", () -> adapter.getData().size() == rows);
        return adapter;
    }

    /**
     * The return type is inferred at each call site, so a field of another type fails with a
     * ClassCastException there.
     */
    static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    @Test
    public void messagesTabCountsAndConversations() {
        ActivityController<MainActivity> tab = tab();
        MainActivity main = tab.get();
        waitFor("friend's name", () -> "小花".equals(text(main.findViewById(R.id.message_notification_recycler), 1,
                R.id.message_notification_item_name)));
        // Four message pushes, two of type 1 and one each of types 2 and 3, give a tab total of 4
        // and badges of 2, 1 and 1.
        for (int type : new int[] {1, 1, 2, 3}) {
            push(JPushInterface.KIND_MESSAGE, type);
        }
        // Index 2 of the bottom bar's private mMsgPointViews is the Messages tab's counter.
        TextView total = ((TextView[]) field(main.findViewById(R.id.home_bavigation_bar), "mMsgPointViews"))[2];
        View[] icons = {main.findViewById(R.id.message_notification_praise_collection_icon),
                main.findViewById(R.id.message_notification_new_focus_icon),
                main.findViewById(R.id.message_notification_comments_icon)};
        assertEquals("4", total.getText());
        // The badges are joined in praise, new-follow, comment order, so 2, 1 and 1 read as 211;
        // the same type order holds in openedNotificationOpensItsList.
        assertEquals("211", "" + field(icons[0], "mBadgeText") + field(icons[1], "mBadgeText") + field(icons[2], "mBadgeText"));
        icons[0].performClick();
        next(main, PraiseCollectingActivity.class);
        // Opening the praise list and coming back clears its badge to null and takes its 2 off the
        // total, leaving 2 of 4.
        tab.pause().resume();
        assertEquals("2", total.getText());
        assertNull(field(icons[0], "mBadgeText"));
        icons[2].performClick();
        next(main, CommentsAtMessageActivity.class);
        icons[1].performClick();
        next(main, NewFocusMessageActivity.class);
        // Once all three lists have been opened, the cached push count is back to zero.
        assertEquals(0, CacheDataManager.getPushMessageCount());

        assertEquals("你好", text(main.findViewById(R.id.message_notification_recycler), 1, R.id.message_notification_item_content));
        assertEquals("小花", chat(main).getTitle());
        // another account on this device lists its own chats
        me = login("他");
        // A new MainActivity for the second account must list none of the first account's
        // conversations.
        RecyclerView other = main().pause().resume().get().findViewById(R.id.message_notification_recycler);
        idle(0); // IM answers the resumed tab on the main thread; until then it shows what it listed before IM connected
        assertEquals(0, ((BaseQuickAdapter<?, ?>) other.getAdapter()).getData().size());
    }

    @Test
    public void unknownUsersConversationOpensAndALeftTabIgnoresItsList() {
        ActivityController<MainActivity> tab = tab();
        // With friend removed from the server, tapping the row must still open the chat. The final
        // idle(0) then runs whatever reaches the tab after it has been destroyed.
        s.users.remove(friend.id); // the account is gone: its name never comes
        taps(tab.get(), row(tab.get().findViewById(R.id.message_notification_recycler), 1, 0), ChatConversationActivity.class);
        tab.pause().resume().pause().stop().destroy();
        idle(0);
    }

    @Test
    public void openedNotificationOpensItsList() {
        login();
        // A push and an opened notification without a type extra must start no screen.
        app.sendBroadcast(JPushInterface.newPushIntent(app, JPushInterface.KIND_MESSAGE));
        app.sendBroadcast(JPushInterface.newPushIntent(app, JPushInterface.KIND_NOTIFICATION_OPENED));
        idle(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        Class<?>[] lists = {PraiseCollectingActivity.class, NewFocusMessageActivity.class, CommentsAtMessageActivity.class};
        // Types 1, 2 and 3 each open the list at index type - 1; for example, type 2 opens
        // lists[1], the new-follower list.
        for (int type = 1; type <= 3; type++) {
            push(JPushInterface.KIND_NOTIFICATION_OPENED, type);
            assertEquals(lists[type - 1].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void praiseAndCollects() {
        // The setup marks thirteen actions: my like on my own work, cat's like on dog's work, ten
        // likes by cat on works of mine and dog's collect of mine. The list is expected to reach
        // eleven rows.
        User cat = s.newUser("阿猫"), dog = s.newUser("阿狗");
        Work mine = s.newWork(login(), "0", "我的猫");
        s.mark(s.likes, true, me.id, 0, mine.id);
        s.mark(s.likes, true, cat.id, 0, s.newWork(dog, "0", "别人的").id);
        for (int i = 0; i < 10; i++) {
            s.mark(s.likes, true, cat.id, 0, s.newWork(me, "0", "w" + i).id);
        }
        collect(dog, mine);
        PraiseCollectingActivity page = launch(PraiseCollectingActivity.class);
        View list = page.findViewById(R.id.praise_collecting_recycler);
        // The first page holds ten rows, and loadMoreToLoading fetches the next page, which brings
        // the total to eleven.
        loaded(list, 10).getLoadMoreModule().loadMoreToLoading();
        loaded(list, 11);
        // dog's collect, marked last, is row 0, and row 1 is one of cat's likes.
        assertEquals("阿狗", text(list, 0, R.id.praise_collecting_item_name));
        assertTrue(text(list, 1, R.id.praise_collecting_item_remark).startsWith("赞了你的作品"));
        // Tapping a row opens the video, and tapping the name on a row opens that user.
        taps(page, row(list, 0, 0), PraiseCollectingVideoWatchActivity.class);
        taps(page, row(list, 1, R.id.praise_collecting_item_name), OtherUserActivity.class);
    }

    Comment comment(Work work, User from, long commentId, String content) {
        // Also addresses the comment to me and sets its text, so it must run after login() has set
        // me.
        Comment comment = comment(work, from, commentId);
        comment.toUserId = me.id;
        comment.content = content;
        return comment;
    }

    @Test
    public void commentsAndRepliesToMe() {
        Work mine = s.newWork(login(), "0", "我的猫");
        // The expected list has two rows: row 0 is dog's answer to my comment and row 1 is cat's
        // comment, while my own comment is not listed.
        Comment own = comment(mine, me, 0, "我说"), byCat = comment(mine, s.newUser("阿猫"), 0, "好可爱");
        comment(mine, s.newUser("阿狗"), own.id, "同意");
        CommentsAtMessageActivity page = launch(CommentsAtMessageActivity.class);
        View list = page.findViewById(R.id.comments_at_recycler);
        // The bean is taken before the tap so its like flag can be polled once the answer arrives.
        CommentsAtMessageBean liked = (CommentsAtMessageBean) loaded(list, 2).getData().get(1);
        assertEquals("同意", text(list, 0, R.id.comments_at_item_content));
        assertEquals("阿猫", text(list, 1, R.id.comments_at_item_name));
        // Comment likes are kept in the same likes table, with 1 in the place where work likes use
        // 0.
        row(list, 1, R.id.comments_at_item_like).performClick();
        waitFor("liked", () -> liked.getCommentIsLike() == 1);
        assertTrue(s.marked(s.likes, me.id, 1, byCat.id));
        row(list, 1, R.id.comments_at_item_like).performClick();
        waitFor("unliked", () -> !s.marked(s.likes, me.id, 1, byCat.id));

        // Takes the count of answered saveReply calls first, so the wait below needs a new answer
        // rather than an earlier one.
        int replies = s.answered("comment/saveReply");
        row(list, 0, R.id.comments_at_item_reply).performClick();
        ((EditText) dialog().findViewById(R.id.comment_input_content)).setText("谢谢");
        dialog().findViewById(R.id.comments_input_send).performClick();
        waitFor("reply sent", () -> s.answered("comment/saveReply") > replies && "你的回复已发布".equals(lastToast()));
        assertTrue(s.comments.stream().anyMatch(c -> c.userId == me.id && c.content.equals("谢谢")));
        taps(page, row(list, 1, 0), CommentsAtMessageVideoWatchActivity.class);
        taps(page, row(list, 1, R.id.comments_at_item_head_image), OtherUserActivity.class);
    }

    @Test
    public void newFollowers() {
        login();
        // Ten fans followed by cat and dog, with me following dog back, give twelve rows in two
        // pages. dog, marked last, is row 0 and is shown as already followed.
        for (int i = 0; i < 10; i++) {
            s.mark(s.follows, true, s.newUser("粉丝" + i).id, 0, me.id);
        }
        User cat = s.newUser("阿猫"), dog = s.newUser("阿狗");
        s.mark(s.follows, true, cat.id, 0, me.id);
        s.mark(s.follows, true, dog.id, 0, me.id);
        s.mark(s.follows, true, me.id, 0, dog.id);
        NewFocusMessageActivity page = launch(NewFocusMessageActivity.class);
        View list = page.findViewById(R.id.new_focus_recycler);
        loaded(list, 10).getLoadMoreModule().loadMoreToLoading();
        loaded(list, 12);
        assertEquals("阿狗", text(list, 0, R.id.new_focus_item_name));
        assertEquals(string(R.string.has_been_focused), text(list, 0, R.id.new_focus_item_state));
        // Row 1 is cat, and following back needs no confirmation. Unfollowing dog on row 0 has to
        // be confirmed in a dialog first.
        row(list, 1, R.id.new_focus_item_state).performClick();
        waitFor("followed back", () -> s.marked(s.follows, me.id, 0, cat.id));
        row(list, 0, R.id.new_focus_item_state).performClick();
        dialog().findViewById(R.id.tv_message_confirm).performClick();
        waitFor("unfollowed", () -> string(R.string.pay_attention_fans).equals(text(list, 0, R.id.new_focus_item_state)));

        // A follower added after the list has loaded appears only after a refresh, at the top of
        // the list.
        s.mark(s.follows, true, s.newUser("阿鼠").id, 0, me.id);
        SmartRefreshLayout refresh = page.findViewById(R.id.new_focus_refresh);
        refresh.autoRefresh();
        // Each poll idles 50 first, and the wait also needs isRefreshing to be false, so the
        // refresh must have finished, not only the row.
        waitFor("refreshed", () -> {
            idle(50);
            return "阿鼠".equals(text(list, 0, R.id.new_focus_item_name)) && !refresh.isRefreshing();
        });
        taps(page, row(list, 0, 0), OtherUserActivity.class);
    }

    @Test
    public void chatMessageScreenMenu() {
        WelcomeActivity from = launch(WelcomeActivity.class);
        ChatMessageActivity.start(from);
        // onRightClick(null) opens the title-bar menu. Its entry 3 opens a second menu whose first
        // entry is the reason text that the report test also uses.
        next(from, ChatMessageActivity.class).onRightClick(null);
        menu(3);
        assertEquals("广告内容", text(dialog().findViewById(R.id.rv_menu_list), 0, R.id.tv_menu_text));
    }

    @Test
    public void chatShieldAndUnshield() {
        ChatConversationActivity chat = chat(tab().get());
        // The chat is reached by child position: the screen holds the message list at 0 and the
        // input bar at 1, and the bar holds the text box at 0 and the send button at 1.
        ViewGroup screen = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.container)).getChildAt(0);
        ViewGroup input = (ViewGroup) screen.getChildAt(1);
        ((EditText) input.getChildAt(0)).setText("在的");
        input.getChildAt(1).performClick();
        receive("吃了吗");
        // The list holds three messages: friend's greeting, my reply at position 1, and friend's
        // later text.
        assertEquals("在的", text(screen.getChildAt(0), 1, 0));
        assertEquals(3, ((RecyclerView) screen.getChildAt(0)).getAdapter().getItemCount());

        chat.onRightClick(null);
        menu(1);
        // menu(1) toggles shielding. mRongBlack reads 1 while friend is shielded, and the server's
        // rongBlacklists then holds me against friend.
        waitFor("shielded", () -> (int) field(chat, "mRongBlack") == 1);
        assertTrue(s.marked(s.rongBlacklists, me.id, 0, friend.id));
        assertNull(receive("还在吗"));
        chat.onRightClick(null);
        // While friend is shielded, entry 1 of the menu reads as the unshield action.
        assertEquals("解除屏蔽", text(dialog().findViewById(R.id.rv_menu_list), 1, R.id.tv_menu_text));
        menu(1);
        waitFor("unshielded", () -> (int) field(chat, "mRongBlack") == 0);
        assertTrue(receive("还在吗") != null);
    }

    @Test
    public void reportWithTextAndImages() throws Exception {
        ChatConversationActivity chat = chat(tab().get());
        chat.onRightClick(null);
        // Entry 2 of the chat menu opens the reasons list, and entry 0 picks the reason that
        // ComplaintsActivity then shows.
        menu(2);
        menu(0);
        ComplaintsActivity report = next(chat, ComplaintsActivity.class);
        assertEquals("广告内容", ((TextView) report.findViewById(R.id.report_reason)).getText().toString());
        ((EditText) report.findViewById(R.id.report_describe)).setText("骚扰");
        // Two empty temp files are picked as images, and the report below is expected to carry
        // both of them.
        pick(report, File.createTempFile("picked", ".jpg"), File.createTempFile("picked", ".jpg"));
        report.findViewById(R.id.report_affirm).performClick();
        waitFor("reported", () -> "举报成功".equals(lastToast()));
        Map<String, String> kept = s.reports.get(s.reports.size() - 1);
        // The report stores friend's id, the reason and the description, which are joined with
        // spaces here so one assertion covers all three.
        assertEquals(friend.id + " 广告内容 骚扰", kept.get("userId") + " " + kept.get("reason") + " " + kept.get("content"));
        // The images value must hold exactly two entries of the form <server url>files/<name>,
        // each optionally followed by a comma.
        assertTrue(kept.get("images").matches("(" + s.getUrl() + "files/[^,]+,?){2}"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportImageNotUploadedOrScreenLeftWhileUploading() throws Exception {
        login();
        ActivityController<ComplaintsActivity> screen = Robolectric.buildActivity(ComplaintsActivity.class,
                new Intent(app, ComplaintsActivity.class).putExtra("type", "广告内容").putExtra("id", me.id + "")).setup();
        ComplaintsActivity report = screen.get();
        // Deleting the temp file leaves a path to nothing, so its upload fails, a toast is shown,
        // and no report is sent.
        File gone = File.createTempFile("picked", ".jpg");
        gone.delete();
        pick(report, gone);
        report.findViewById(R.id.report_affirm).performClick();
        waitFor("upload failed", () -> "图片上传失败".equals(lastToast()));
        pick(report, File.createTempFile("picked", ".jpg"));
        // Lets the second pick settle before the counts are taken.
        idle(1000);
        int uploads = s.answered("upload"), reports = s.reports.size();
        // The uploader's static OkHttpClient is read by reflection so that its dispatcher shows
        // when the upload is in flight.
        OkHttpClient uploader = ReflectionHelpers.getStaticField(PLShortVideoUploader.class, "CLIENT");
        Thread leave = new Thread(() -> { // the screen is left as soon as the image is on its way
            long end = System.currentTimeMillis() + 10_000;
            // Spins until a call is running, and gives up after 10 000 ms so that a missed upload
            // cannot hang the test.
            while (uploader.dispatcher().runningCallsCount() == 0 && System.currentTimeMillis() < end) {
                Thread.onSpinWait();
            }
            // postAtFrontOfQueue puts the teardown ahead of everything already queued on the main
            // looper.
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> screen.pause().stop().destroy());
        });
        leave.start();
        report.findViewById(R.id.report_affirm).performClick();
        // Waits for the screen to be destroyed, for the server to have answered a new upload and
        // for no call to be running. The count of reports must then be unchanged.
        waitFor("uploaded", () -> report.isDestroyed() && s.answered("upload") > uploads
                && uploader.dispatcher().runningCallsCount() == 0);
        assertEquals(reports, s.reports.size());
    }

    static void pick(ComplaintsActivity report, File... images) {
        RecyclerView list = report.findViewById(R.id.report_recycler);
        // Taps the image in the grid's last cell to open the selector. The library's static result
        // listener then hands back the files as compress paths.
        row(list, list.getAdapter().getItemCount() - 1, R.id.item_image).performClick();
        List<LocalMedia> picked = new ArrayList<>();
        for (File image : images) {
            picked.add(new LocalMedia());
            picked.get(picked.size() - 1).setCompressPath(image.getPath());
        }
        // Calling onResult on the library's static listener hands the picks back the way the
        // selector does.
        PictureSelectionConfig.listener.onResult(picked);
    }

    @Test
    public void connectionEvents() {
        launch(WelcomeActivity.class);
        // Every registered network callback is told that a network was lost, and the network error
        // toast must follow.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(app.getSystemService(ConnectivityManager.class))
                .getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        assertEquals(string(R.string.common_network_error), lastToast());
        // A forced logout from IM shows its toast and starts WelcomeActivity.
        RongIMClient.getInstance().kickedOffline();
        idle(0);
        assertEquals("您的账号在其他设备登录，您已被迫下线!", lastToast());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
