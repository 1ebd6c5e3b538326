package com.caltarex.jiqumao.ui.mine;

import static com.caltarex.jiqumao.ui.video.WatchVideoTest.host;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.login;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.row;
import static com.caltarex.jiqumao.ui.video.WatchVideoTest.work;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;

import org.junit.Test;

import backend.BackendServer;
import backend.BackendServer.Album;
import backend.BackendServer.Collect;
import backend.BackendServer.User;

/** J16: Mine → collections: a new album is made; an album lists its works page by page, and they can be liked. */
public class AlbumsTest extends AppTestCase {

    @Test
    public void newAlbumAndItsWorks() {
        BackendServer s = server();
        User me = login(s.newUser("我"));
        Activity mine = host();
        NewClassificationActivity.start(mine);
        NewClassificationActivity make = next(mine, NewClassificationActivity.class);
        ((ViewGroup) make.getTitleBar()).getChildAt(2).performClick();
        assertEquals("输入标题", lastToast());
        ((EditText) make.findViewById(R.id.new_classification_title)).setText("猫片");
        ((ViewGroup) make.getTitleBar()).getChildAt(2).performClick();
        waitFor("album made", make::isFinishing);
        Album album = s.albums.stream().filter(a -> a.userId == me.id).findFirst().get();
        assertEquals("猫片", album.title);

        User author = s.newUser("猫主");
        for (int i = 0; i < 12; i++) {
            Collect k = new Collect();
            k.id = s.newId();
            k.userId = me.id;
            k.workId = work(author).id;
            k.albumId = album.id;
            s.collects.add(k);
        }
        CollectionCategoriesDetailsActivity.start(mine, "" + album.id, album.title);
        CollectionCategoriesDetailsActivity details = next(mine, CollectionCategoriesDetailsActivity.class);
        assertEquals("猫片", details.getTitleBar().getTitle().toString());
        RecyclerView list = details.findViewById(R.id.collection_categories_details_recycler);
        // the first page, then (at its end) the rest
        waitFor("first page", () -> list.getAdapter().getItemCount() >= 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("second page", () -> list.getAdapter().getItemCount() >= 12);
        long last = s.collects.get(0).workId;
        row(list, R.id.collection_categories_details_recycler, 11, R.id.personal_works_item_give_like);
        waitFor("liked", () -> s.marked(s.likes, me.id, 0, last));
    }
}
