package com.caltarex.jiqumao.ui.popup;

import static com.caltarex.jiqumao.ui.video.WatchVideoTest.bean;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.dialog;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.host;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.login;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.row;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.work;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.HomeWorkContentBean;
import com.caltarex.jiqumao.ui.adapter.CommentAdapter;
import com.caltarex.jiqumao.ui.video.WatchOtherPeopleVideoActivity;

import org.junit.Test;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendServer.Comment;
import backend.BackendServer.User;
import backend.BackendServer.Work;

/** J9: the comments of a work on the watch screen: listed with their replies, posted, replied to, liked. */
public class CommentsTest extends AppTestCase {

    static Comment comment(Work w, User by, long under) {
        Comment m = new Comment();
        m.id = server().newId();
        m.workId = w.id;
        m.userId = by.id;
        m.commentId = under;
        m.content = "评论" + m.id;
        server().comments.add(m);
        return m;
    }

    static void say(String text) {
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.comment_input_content)).setText(text);
        // a second tap of the same button within a second counts as a double tap (SingleClick)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        input.findViewById(R.id.comments_input_send).performClick();
    }

    @Test
    public void commentsOfAWork() {
        BackendServer s = server();
        User me = login(s.newUser("我"));
        User author = s.newUser("猫主");
        Work w = work(author);
        Comment first = comment(w, author, 0);
        for (int i = 0; i < 8; i++) {
            comment(w, author, first.id);
        }
        Activity feed = host();
        WatchOtherPeopleVideoActivity.start(feed, bean(w, HomeWorkContentBean.class), 0);
        WatchOtherPeopleVideoActivity a = next(feed, WatchOtherPeopleVideoActivity.class);
        View screen = a.getWindow().getDecorView();
        row(screen, R.id.other_people_video_recycler, 0, R.id.other_people_video_discuss);
        Dialog popup = dialog();
        assertEquals("共9条评论", ((TextView) popup.findViewById(R.id.comments_title)).getText().toString());
        RecyclerView list = popup.findViewById(R.id.comments_recycler);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        // the comment, its first reply, and "7 more replies", which pages in the rest
        waitFor("comments", () -> adapter.getData().size() == 3);
        View more = row(list, R.id.comments_recycler, 2, R.id.comment_more_count);
        waitFor("more replies", () -> adapter.getData().size() == 8);
        row(list, R.id.comments_recycler, 7, R.id.comment_more_count);
        waitFor("all replies", () -> adapter.getData().size() == 9);

        row(list, R.id.comments_recycler, 0, R.id.comment_item_like_btn);
        waitFor("comment liked", () -> s.marked(s.likes, me.id, 1, first.id));
        row(list, R.id.comments_recycler, 0, R.id.comment_item_like_btn);
        waitFor("comment unliked", () -> !s.marked(s.likes, me.id, 1, first.id));

        // an empty comment is not sent: the input stays open
        popup.findViewById(R.id.comments_bottom).performClick();
        Dialog input = dialog();
        say("");
        assertSame(input, dialog());
        assertEquals(View.GONE, input.findViewById(R.id.comments_input_send).getVisibility());
        say("好看");
        waitFor("commented", () -> s.comments.size() == 10);
        waitFor("listed", () -> adapter.getData().size() == 10);
        row(list, R.id.comments_recycler, 1, R.id.comment_item_layout);
        say("谢谢");
        waitFor("replied", () -> s.comments.stream().anyMatch(m -> m.commentId == first.id && m.userId == me.id
                && m.toUserId == author.id && m.type == 1));
        waitFor("reply listed", () -> adapter.getData().size() == 11);

        popup.dismiss();
        row(screen, R.id.other_people_video_recycler, 0, R.id.other_people_video_say);
        say("再来");
        waitFor("said", () -> s.comments.stream().anyMatch(m -> m.content.equals("再来") && m.commentId == 0));
    }
}
