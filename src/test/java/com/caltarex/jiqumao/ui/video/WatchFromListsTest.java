package com.caltarex.jiqumao.ui.video;

import static com.caltarex.jiqumao.ui.video.WatchVideoTest.bean;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.host;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.login;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.row;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.work;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.CommentsAtMessageBean;
import com.caltarex.jiqumao.http.response.PrainseCollectionBean;
import com.caltarex.jiqumao.http.response.UserCollectionBean;
import com.caltarex.jiqumao.http.response.UserLikeBean;
import com.caltarex.jiqumao.http.response.UserWorksBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.function.BiConsumer;

import backend.BackendServer;
import backend.BackendServer.User;
import backend.BackendServer.Work;

/** J10: my lists open their watch screen on the work tapped, which plays and can be liked; my work deleted. */
public class WatchFromListsTest extends AppTestCase {

    private Work mFirst;
    private Work mTapped;

    private <T> ArrayList<T> list(Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        list.add(bean(mFirst, type));
        list.add(bean(mTapped, type));
        return list;
    }

    /** Opens the screen from a list on its second work: that work plays, and a tap on its like icon likes it. */
    private <A extends Activity> A watch(Class<A> type, int recycler, BiConsumer<Activity, Integer> start) {
        BackendServer s = server();
        Activity from = host();
        start.accept(from, 1);
        A screen = next(from, type);
        View page = row(screen.getWindow().getDecorView(), recycler, 1, R.id.other_people_video_like);
        View player = (View) GSYVideoManager.instance().listener();
        while (player != null && player != page) {
            player = (View) player.getParent();
        }
        assertTrue(type + " plays the tapped work", player == page && GSYVideoManager.instance().isPlaying());
        long me = CacheDataManager.getUserInfo().getId();
        waitFor(type + " like", () -> s.marked(s.likes, me, 0, mTapped.id));
        s.likes.clear();
        return screen;
    }

    @Test
    public void watchFromMyLists() {
        BackendServer s = server();
        User me = login(s.newUser("我"));
        User other = s.newUser("猫主");
        mFirst = work(other);
        mTapped = work(other);
        watch(LikeVideoWatchActivity.class, R.id.like_watch_recycler,
                (from, at) -> LikeVideoWatchActivity.start(from, list(UserLikeBean.class), at));
        watch(CollectionVideoWatchActivity.class, R.id.collection_watch_recycler,
                (from, at) -> CollectionVideoWatchActivity.start(from, list(UserCollectionBean.WorksBean.class), at));
        watch(PraiseCollectingVideoWatchActivity.class, R.id.praise_collecting_watch_recycler, (from, at) ->
                PraiseCollectingVideoWatchActivity.start(from, list(PrainseCollectionBean.WorkBean.class), at));
        watch(CommentsAtMessageVideoWatchActivity.class, R.id.comments_at_message_watch_recycler, (from, at) ->
                CommentsAtMessageVideoWatchActivity.start(from, list(CommentsAtMessageBean.WorkBean.class), at));

        // my works: the share sheet offers to delete; another's work stays on the server
        Activity screen = watch(OneselfWatchVideoWorksActivity.class, R.id.oneself_watch_recycler, (from, at) ->
                OneselfWatchVideoWorksActivity.start(from, list(UserWorksBean.class), at, OneselfWatchVideoWorksActivity.MINE));
        WatchVideoTest.shareItem(screen, R.id.oneself_watch_recycler, 1, 3);
        waitFor("refused", () -> "只能删除自己的作品".equals(lastToast()));
        mTapped = work(me);
        screen = watch(OneselfWatchVideoWorksActivity.class, R.id.oneself_watch_recycler, (from, at) ->
                OneselfWatchVideoWorksActivity.start(from, list(UserWorksBean.class), at, OneselfWatchVideoWorksActivity.MINE));
        WatchVideoTest.shareItem(screen, R.id.oneself_watch_recycler, 1, 3);
        waitFor("deleted", () -> "删除成功".equals(lastToast()));
        assertFalse(s.works.containsKey(mTapped.id));
        assertTrue(s.works.containsKey(mFirst.id));
    }
}
