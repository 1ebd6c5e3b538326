/*
 * Exercises the search screen opened from Home's title bar against server data seeded per test. It
 * covers hot words, searching only after a pause in typing, pages of ten, the empty state, matches
 * by author and by content, and the history kept in CacheDataManager. items, text, holder, more,
 * seen and watched come from MainScreenTest. The local type() sets the query and idles 500 ms so
 * that the pause passes.
 */
package com.caltarex.jiqumao.ui.search;

import static com.caltarex.jiqumao.ui.home.MainScreenTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Test;

import java.util.Arrays;

import backend.BackendServer;

/** J11 search from Home; the pause before a search, paging, the empty state, and the history. */
public class SearchTest extends AppTestCase {

    @Test
    public void hotWordTypedWordHistoryWordAndWatch() {
        var s = server();
        login("搜索者");
        var author = s.newUser("橘猫主人");
        long base = System.currentTimeMillis();
        // Twelve works with falling times put "橘猫日常0" first, with ten on page 1 and two on page 2.
        for (int i = 0; i < 12; i++) {
            s.newWork(author, "2", "橘猫日常" + i).time = base - i;
        }
        s.newWork(s.newUser("阿花花"), "0", "春游").content = "去公园";
        // A count of 1000 ranks this word first among hot words.
        s.searches.put("橘猫日常", 1000);
        var main = launch(MainActivity.class);
        main.findViewById(R.id.home_title_bar_search).performClick();
        var search = next(main, SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.search_hot_recycler);
        RecyclerView found = search.findViewById(R.id.search_content_recycler);
        var root = search.getWindow().getDecorView();
        waitFor("hot words", () -> items(hot) > 0);
        assertEquals("橘猫日常", text(hot, 0, R.id.top_search_name));
        holder(hot, 0).performClick();
        idle(500);
        waitFor("page 1", () -> items(found) == 10);
        more(found).loadMoreToLoading();
        waitFor("page 2", () -> items(found) == 12);
        type(search, "没有这种作品");
        waitFor("empty state", () -> seen(root, 0, "暂无数据") != null);
        ((EditText) search.findViewById(R.id.search_input)).setText("阿");
        idle(200);
        type(search, "阿花花");
        // A search by the author's name returns that author's single work and clears the empty
        // state.
        waitFor("by author, from page 1", () -> items(found) == 1 && seen(root, 0, "暂无数据") == null);
        type(search, "去公园");
        // History is newest first.
        waitFor("by text", () -> "去公园".equals(CacheDataManager.getSearchHistoryData().get(0)) && items(found) == 1);
        assertFalse(s.searches.containsKey("阿"));
        type(search, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_body).getVisibility());
        // History now reads 去公园, 阿花花, 没有这种作品, 橘猫日常, so position 3 searches 橘猫日常 again from page 1.
        holder(search.findViewById(R.id.search_historical_recycler), 3).performClick();
        idle(500);
        waitFor("history word", () -> items(found) == 10 && found.isShown());
        // With two works gone, page 2 is empty. Loading more ends the list without showing the
        // empty state, because page 1 rows remain.
        s.works.values().removeIf(w -> w.name.matches("橘猫日常1[01]")); // deleted by their author meanwhile
        more(found).loadMoreToLoading();
        waitFor("no more", () -> more(found).getLoadMoreStatus() == LoadMoreStatus.End);
        assertNull(seen(root, 0, "暂无数据"));
        holder(found, 0).performClick();
        watched(search, "橘猫日常0");
    }

    @Test
    public void historyKeepsTheTenNewestAcrossOpeningsUntilCleared() {
        server();
        login("记性");
        // Seeds a full history of ten words, "0" newest.
        CacheDataManager.setSearchHistoryData(GsonUtils.toJson(Arrays.asList("0,1,2,3,4,5,6,7,8,9".split(","))));
        type(launch(SearchActivity.class), "新词");
        // The new word goes first and the oldest, "9", is dropped, keeping ten.
        var kept = Arrays.asList("新词,0,1,2,3,4,5,6,7,8".split(","));
        waitFor("kept", () -> kept.equals(CacheDataManager.getSearchHistoryData()));
        var search = launch(SearchActivity.class);
        assertEquals(10, items(search.findViewById(R.id.search_historical_recycler)));
        // Clearing hides the history; a fresh launch keeps it hidden, so the clearing was stored.
        search.findViewById(R.id.search_historical_cancel).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.search_history_layout).getVisibility());
        assertEquals(View.GONE, launch(SearchActivity.class).findViewById(R.id.search_history_layout).getVisibility());
    }

    private static void type(SearchActivity search, String word) {
        ((EditText) search.findViewById(R.id.search_input)).setText(word);
        idle(500);
    }
}
