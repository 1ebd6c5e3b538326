package com.caltarex.jiqumao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer.User;
import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** J17 Messages tab and J31 pushes: pushed counts on the icons and MainActivity's badge, lists, conversations. */
public class MessagesTabTest extends MessageTestCase {

    static void push(String kind, int type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = JPushInterface.newPushIntent(app, kind).putExtra(JPushInterface.EXTRA_EXTRA, "{type:" + type + "}")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_EXTRAS, "{type:" + type + "}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String badge(MainActivity main, int icon) throws Exception {
        return (String) field(main.findViewById(icon), "mBadgeText");
    }

    @Test
    public void countsListsAndConversations() throws Exception {
        login();
        User friend = server().newUser("小花");
        RongIMClient.getInstance().receiveTextMessage(Conversation.ConversationType.PRIVATE, friend.id + "", "在吗");
        ActivityController<MainActivity> tab = messagesTab();
        MainActivity main = tab.get();
        for (int type : new int[] {1, 1, 2, 3}) {
            push(JPushInterface.KIND_MESSAGE, type);
        }
        TextView total = ((TextView[]) field(main.findViewById(R.id.home_bavigation_bar), "mMsgPointViews"))[2];
        assertEquals("4", total.getText().toString());
        assertEquals("2", badge(main, R.id.message_notification_praise_collection_icon));
        assertEquals("1", badge(main, R.id.message_notification_new_focus_icon));
        assertEquals("1", badge(main, R.id.message_notification_comments_icon));

        main.findViewById(R.id.message_notification_praise_collection_icon).performClick();
        next(main, PraiseCollectingActivity.class);
        tab.pause().resume();
        assertEquals("2", total.getText().toString());
        assertNull(badge(main, R.id.message_notification_praise_collection_icon));
        main.findViewById(R.id.message_notification_comments_icon).performClick();
        next(main, CommentsAtMessageActivity.class);
        main.findViewById(R.id.message_notification_new_focus_icon).performClick();
        next(main, NewFocusMessageActivity.class);
        assertEquals(0, CacheDataManager.getPushMessageCount());

        RecyclerView list = main.findViewById(R.id.message_notification_recycler);
        assertEquals("在吗", ((TextView) row(list, 1, R.id.message_notification_item_content)).getText().toString());
        waitFor("user info", () -> server().answered("user/selUserInfo") > 0);
        row(list, 1, 0).performClick();
        assertEquals("小花", next(main, ChatConversationActivity.class).getTitle().toString());
    }

    @Test
    public void openedNotificationOpensItsList() {
        login();
        Class<?>[] lists = {PraiseCollectingActivity.class, NewFocusMessageActivity.class, CommentsAtMessageActivity.class};
        for (int type = 1; type <= 3; type++) {
            push(JPushInterface.KIND_NOTIFICATION_OPENED, type);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(lists[type - 1].getName(), started.getComponent().getClassName());
        }
    }
}
