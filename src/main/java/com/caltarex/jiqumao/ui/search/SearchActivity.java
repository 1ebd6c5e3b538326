/*
 * Runs the search screen. Each edit to the input cancels any pending search and schedules a new
 * one 500 ms later, so only a pause in typing sends a request; clearing the input brings back the
 * history and hot-term panels instead. Results come in pages from HomeContentApi into a two-column
 * grid, and scrolling to the end asks for the next page. Each successful response moves the
 * trimmed query to the front of the locally stored history. pageInfo is shared by the watcher, the
 * delayed task, load-more and the response callbacks, so the page they use depends on the order of
 * those calls.
 */
package com.caltarex.jiqumao.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.action.StatusAction;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.HomeContentApi;
import com.caltarex.jiqumao.http.request.SearchHotApi;
import com.caltarex.jiqumao.http.response.HomeWorkContentBean;
import com.caltarex.jiqumao.http.response.SearchHotBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.PageInfo;
import com.caltarex.jiqumao.ui.adapter.DiscoveryChildAdapter;
import com.caltarex.jiqumao.ui.adapter.SearchHistoricalAdapter;
import com.caltarex.jiqumao.ui.adapter.TopSearchAdapter;
import com.caltarex.jiqumao.ui.video.WatchOtherPeopleVideoActivity;
import com.caltarex.jiqumao.widget.StatusLayout;
import com.caltarex.jiqumao.widget.decoration.GridSpaceItemDecoration;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * @description: 搜索
 */
public class SearchActivity extends UIActivity implements StatusAction, OnLoadMoreListener {

    private LinearLayout mSearchTitleBar;

    private StatusLayout mSearchStatus;
    private AppCompatImageView mSearchHistoricalCancel;
    private AppCompatEditText mSearchInput;
    private AppCompatTextView mSearchCancel;

    // 搜索历史
    private LinearLayout mSearchHistoryBody;
    private RecyclerView mSearchHistoricalRecycler;
    private RecyclerView mSearchHotRecycler;

    // 搜索列表
    private LinearLayout mSearchContentBody;
    private RecyclerView mSearchContentRecycler;

    private LinearLayout mSearchHistoryLayout;

    private SearchHistoricalAdapter searchHistoricalAdapter;
    private TopSearchAdapter topSearchAdapter;

    private DiscoveryChildAdapter discoveryChildAdapter;

    /**
     * Current result page: reset before a fresh query, advanced by onLoadMore, and stepped back
     * when a later page fails.
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * Bound to the main looper, so delayRun runs on the UI thread and can read the input and
     * update the lists.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts a query from page one with the text as it is when the delay ends, not as it was when
     * the task was posted.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            pageInfo.reset();
            searchData(mSearchInput.getText().toString());
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mSearchTitleBar = findViewById(R.id.search_title_bar);
        mSearchStatus = findViewById(R.id.search_status);

        mSearchHistoricalCancel = findViewById(R.id.search_historical_cancel);

        mSearchInput = findViewById(R.id.search_input);

        mSearchCancel = findViewById(R.id.search_cancel);

        mSearchHistoryBody = findViewById(R.id.search_history_body);

        mSearchHistoricalRecycler = findViewById(R.id.search_historical_recycler);

        mSearchHotRecycler = findViewById(R.id.search_hot_recycler);

        mSearchContentBody = findViewById(R.id.search_content_body);
        mSearchContentRecycler = findViewById(R.id.search_content_recycler);

        mSearchHistoryLayout = findViewById(R.id.search_history_layout);

        // Lays the title bar out against the status bar and asks for dark status-bar text.
        getStatusBarConfig().titleBar(mSearchTitleBar).statusBarDarkFont(true).init();

        // From here on, every edit to the input, including setText from a tapped history or hot
        // item, goes through the debounce in textWatcher.
        mSearchInput.addTextChangedListener(textWatcher);

        initHistoryData();
        initHotData();
        initSearchContent();

        setOnClickListener(R.id.search_historical_cancel, R.id.search_cancel);
    }


    @Override
    protected void initData() {
        getHotData();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The clear-history icon wipes the stored terms; the cancel text closes the screen.
        if (id == R.id.search_historical_cancel) {
            cancelHistoryData();
        } else if (id == R.id.search_cancel) {
            finish();
        }
    }

    private void cancelHistoryData() {
        // Clears the stored terms and hides the section, but leaves the adapter's list as it is
        // until the next updateKey replaces it.
        CacheDataManager.cancelSearchHistoryData();
        mSearchHistoryLayout.setVisibility(View.GONE);
    }

    private void initHistoryData() {
        List<String> searchHistoryData = CacheDataManager.getSearchHistoryData();

        // The history section shows only when at least one term is stored.
        if (searchHistoryData.size() <= 0) {
            mSearchHistoryLayout.setVisibility(View.GONE);
        } else {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
        }

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mSearchHistoricalRecycler.setLayoutManager(flexboxLayoutManager);

        // The adapter is given the list exactly as CacheDataManager returned it.
        searchHistoricalAdapter = new SearchHistoricalAdapter(searchHistoryData);
        mSearchHistoricalRecycler.setAdapter(searchHistoricalAdapter);

        searchHistoricalAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                String name = searchHistoricalAdapter.getData().get(position);

                // Filling the input fires textWatcher, so the search for this term starts 500 ms
                // later. Moving the cursor to the end lets the user keep typing after the term.
                mSearchInput.setText(name);
                mSearchInput.setSelection(name.length());

                hideKeyboard(mSearchInput);
            }
        });
    }

    private void initHotData() {
        topSearchAdapter = new TopSearchAdapter();
        // Hot terms are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchActivity.this, 2);

        mSearchHotRecycler.setLayoutManager(gridLayoutManager);
        mSearchHotRecycler.setAdapter(topSearchAdapter);

        topSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                String name = topSearchAdapter.getData().get(position).getName();

                // 填充到输入框 去搜索
                mSearchInput.setText(name);
                mSearchInput.setSelection(name.length());

                hideKeyboard(mSearchInput);
            }
        });

    }

    private void initSearchContent() {
        discoveryChildAdapter = new DiscoveryChildAdapter();
        // Load-more requests come back to this activity's onLoadMore.
        discoveryChildAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mSearchContentRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Keeps 5 dp between result tiles.
        GridSpaceItemDecoration divider = new GridSpaceItemDecoration(ConvertUtils.dp2px(5), true);
        divider.setEndFromSize(-1);
        mSearchContentRecycler.addItemDecoration(divider);
        mSearchContentRecycler.setAdapter(discoveryChildAdapter);

        discoveryChildAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the tapped result, passing 0 as the third argument.
                HomeWorkContentBean item = discoveryChildAdapter.getData().get(position);
                // 打开视频详情
                WatchOtherPeopleVideoActivity.start(SearchActivity.this, item, 0);
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cancels the search still waiting from the previous edit. Example: typing "a" and
            // then "b" within 300 ms removes the task posted for "a", so only one request, for
            // "ab", goes out 500 ms after the last key.
            if (delayRun != null)
                handler.removeCallbacks(delayRun);

            // With an empty input no request is sent. The history panel comes back, results and
            // any status view are hidden, and the page is reset, so the next query starts fresh.
            if (TextUtils.isEmpty(mSearchInput.getText().toString())){
                mSearchHistoryBody.setVisibility(View.VISIBLE);
                mSearchContentBody.setVisibility(View.GONE);

                showComplete();
                pageInfo.reset();
            }else {
                // The text is read only when the task runs, so the query is whatever the input
                // holds at that moment.
                handler.postDelayed(delayRun, 500);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mSearchInput.removeTextChangedListener(textWatcher);
        // A search still waiting for its pause is dropped with the screen.
        handler.removeCallbacks(delayRun);

        // These fields are cleared only after the pending task has been removed.
        handler = null;
        delayRun = null;
    }

    /**
     * Keeps recent searches newest first.
     */
    private void updateKey(String key){
        List<String> data = CacheDataManager.getSearchHistoryData();

        for (int i = 0; i < data.size(); i++) {
            // When an entry equal to key exists, it is removed, so a repeated term moves to the
            // front instead of appearing twice.
            if (data.get(i).contains(key)){
                data.remove(key);
            }
        }

        // Makes room before inserting. Example: with ten stored terms, searching "cat" drops the
        // oldest, the one at the end, and puts "cat" at index 0, leaving ten.
        if (data.size() >= 10){
            data.remove(data.size() - 1);
        }

        data.add(0, key);
        searchHistoricalAdapter.setNewInstance(data);

        // The whole list is saved back as JSON, and the section is shown because it now has at
        // least one entry.
        CacheDataManager.setSearchHistoryData(GsonUtils.toJson(data));
        mSearchHistoryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fetched once, from initData. A response that is not marked successful leaves the hot grid
     * empty.
     */
    private void getHotData() {
        EasyHttp.post(this)
                .api(new SearchHotApi())
                .request(new HttpCallback<HttpData<SearchHotBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SearchHotBean> data) {
                        super.onSucceed(data);

                        if (data.isSucceed()) {
                            topSearchAdapter.setNewInstance(data.getData().getHotwods());
                        }
                    }
                });
    }

    /**
     * Page and query are read together here. The query is sent untrimmed, while history stores the
     * trimmed text.
     */
    private void searchData(String content) {
        EasyHttp.post(this)
                .api(new HomeContentApi().setContent(content).setPage(pageInfo.page).setLimit())
                .request(new HttpCallback<HttpData<List<HomeWorkContentBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<HomeWorkContentBean>> data) {
                        super.onSucceed(data);

                        // This runs for every response that arrives, including failed-status and
                        // load-more ones, so each one moves the term to the front of history
                        // again.
                        updateKey(mSearchInput.getText().toString().trim());
                        hideKeyboard(mSearchInput);

                        if (data.isSucceed()) {
                            mSearchHistoryBody.setVisibility(View.GONE);
                            mSearchContentBody.setVisibility(View.VISIBLE);

                            // A null or empty first page shows the empty state instead of changing
                            // the list; a later one ends paging.
                            if (data.getData() != null && data.getData().size() > 0){
                                showComplete();
                                if (pageInfo.isFirstPage()) {
                                    discoveryChildAdapter.setNewInstance(data.getData());
                                } else {
                                    discoveryChildAdapter.addData(data.getData());
                                }

                                // Paging ends once the adapter holds as many items as getCount()
                                // reports. Example: with a count of 25, reaching 25 loaded items
                                // ends paging, while 20 loaded marks this load complete, so the
                                // next scroll to the end calls onLoadMore again.
                                if (discoveryChildAdapter.getData().size() == data.getCount()) {
                                    discoveryChildAdapter.getLoadMoreModule().loadMoreEnd(true);
                                } else {
                                    discoveryChildAdapter.getLoadMoreModule().loadMoreComplete();
                                }

                            }else if (pageInfo.isFirstPage()) {
                                // A first page with no results shows the empty state and leaves
                                // the old list untouched.
                                showEmpty();
                            } else {
                                discoveryChildAdapter.getLoadMoreModule().loadMoreEnd(true);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed page is asked for again by the next load-more.
                        if (!pageInfo.isFirstPage()) {
                            // Undoes the increment from onLoadMore. A failed first page changes
                            // neither the page nor the list.
                            pageInfo.page--;
                            discoveryChildAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mSearchStatus;
    }

    @Override
    public void onLoadMore() {
        // Moves past page one, so isFirstPage() is false and the response is appended to the list
        // rather than replacing it.
        pageInfo.nextPage();
        searchData(mSearchInput.getText().toString());
    }
}
