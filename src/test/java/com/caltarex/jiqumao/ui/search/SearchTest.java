package com.caltarex.jiqumao.ui.search;

import static com.caltarex.jiqumao.ui.home.FeedsTest.find;
import static com.caltarex.jiqumao.ui.home.FeedsTest.holder;
import static com.caltarex.jiqumao.ui.home.FeedsTest.items;
import static com.caltarex.jiqumao.ui.home.FeedsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.home.FeedsTest;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.home.MainScreenTest;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.BackendServer.User;
import backend.BackendServer.Work;

/** J11: search from Home; the rules of matching, waiting for the typing to pause, and the history. */
public class SearchTest extends AppTestCase {

    @Test
    public void hotWordHistoryWordTypedWordAndWatch() {
        BackendServer s = server();
        MainScreenTest.login("搜索者");
        User author = s.newUser("橘猫主人");
        for (int i = 0; i < 12; i++) {
            s.newWork(author, "2", "橘猫日常" + i).time -= i;
        }
        s.searches.put("橘猫日常", 1000);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.home_title_bar_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.search_hot_recycler);
        RecyclerView found = search.findViewById(R.id.search_content_recycler);
        waitFor("hot words", () -> items(hot) > 0);
        assertEquals("橘猫日常", text(hot, 0, R.id.top_search_name));
        holder(hot, 0).performClick();
        pause();
        waitFor("page 1", () -> items(found) == 10);
        ((BaseQuickAdapter<?, ?>) found.getAdapter()).getLoadMoreModule().loadMoreToLoading();
        waitFor("page 2", () -> items(found) == 12);

        type(search, "橘猫日常3");
        waitFor("new word from page 1", () -> items(found) == 1);
        type(search, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_body).getVisibility());
        RecyclerView history = search.findViewById(R.id.search_historical_recycler);
        assertEquals(Arrays.asList("橘猫日常3", "橘猫日常"), CacheDataManager.getSearchHistoryData());
        holder(history, 1).performClick();
        pause();
        waitFor("history word", () -> items(found) == 10 && found.isShown());
        holder(found, 0).performClick();
        FeedsTest.watched(search, s.works.values().stream().filter(w -> w.name.equals("橘猫日常0")).findFirst().get());
    }

    @Test
    public void matchesTitleTextOrAuthorOnceTypingPauses() {
        BackendServer s = server();
        MainScreenTest.login("找");
        Work spring = s.newWork(s.newUser("阿花花"), "1", "春游");
        spring.content = "去公园";
        s.newWork(s.newUser("阿草草"), "1", "夏天");
        SearchActivity search = launch(SearchActivity.class);
        RecyclerView found = search.findViewById(R.id.search_content_recycler);
        for (String word : new String[] {"阿", "阿花花", "公园", "春游"}) {
            ((EditText) search.findViewById(R.id.search_input)).setText(word);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        pause();
        waitFor("one work", () -> items(found) == 1);
        assertFalse(s.searches.containsKey("阿") || s.searches.containsKey("公园"));
        type(search, "没有这种作品");
        waitFor("empty state", () -> find(search.getWindow().getDecorView(), "暂无数据").isShown());
        type(search, "去公园");
        waitFor("found by its text", () -> !find(search.getWindow().getDecorView(), "暂无数据").isShown());
        type(search, "阿花花");
        waitFor("found by its author", () -> items(found) == 1);
    }

    @Test
    public void historyKeepsTheTenNewestAcrossOpeningsUntilCleared() {
        server();
        MainScreenTest.login("记性");
        CacheDataManager.setSearchHistoryData(GsonUtils.toJson(Arrays.asList("0,1,2,3,4,5,6,7,8,9".split(","))));
        SearchActivity search = launch(SearchActivity.class);
        type(search, "新词");
        waitFor("kept", () -> CacheDataManager.getSearchHistoryData().get(0).equals("新词"));
        List<String> kept = Arrays.asList("新词,0,1,2,3,4,5,6,7,8".split(","));
        assertEquals(kept, CacheDataManager.getSearchHistoryData());

        search = launch(SearchActivity.class);
        assertEquals(kept, ((BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.search_historical_recycler)).getAdapter()).getData());
        search.findViewById(R.id.search_historical_cancel).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.search_history_layout).getVisibility());
        assertEquals(View.GONE, launch(SearchActivity.class).findViewById(R.id.search_history_layout).getVisibility());
    }

    private static void type(SearchActivity search, String word) {
        ((EditText) search.findViewById(R.id.search_input)).setText(word);
        pause();
    }

    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
