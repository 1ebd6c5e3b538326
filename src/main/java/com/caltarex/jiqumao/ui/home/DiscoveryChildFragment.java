/*
 * Shows one category of works in a two-column grid, with the category passed in as the "type"
 * argument and sent with each HomeContentApi request. The paging matches the followed feed:
 * PageInfo's page is reset on refresh and raised on load-more, then getDiscoveryChildData replaces
 * or appends and stops paging when the adapter size reaches the server count. The like button
 * toggles through GiveLikeApi or CancelGiveLikeApi with a partial rebind. The item opens
 * WatchOtherPeopleVideoActivity with 0. The status layout found in initView is exposed through
 * StatusAction.
 */
package com.caltarex.jiqumao.ui.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.action.StatusAction;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.CancelGiveLikeApi;
import com.caltarex.jiqumao.http.request.GiveLikeApi;
import com.caltarex.jiqumao.http.request.HomeContentApi;
import com.caltarex.jiqumao.http.response.HomeWorkContentBean;
import com.caltarex.jiqumao.ui.adapter.DiscoveryChildAdapter;
import com.caltarex.jiqumao.ui.video.WatchOtherPeopleVideoActivity;
import com.caltarex.jiqumao.widget.StatusLayout;
import com.caltarex.jiqumao.widget.decoration.GridSpaceItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class DiscoveryChildFragment extends UIFragment<MainActivity> implements OnLoadMoreListener, OnRefreshListener, StatusAction {
    private SmartRefreshLayout mDiscoveryChildRefresh;
    private RecyclerView mDiscoveryChildRecycler;
    private StatusLayout mDiscoveryChildStatus;
    /**
     * The page that the next or in-flight request asks for, shared by the request and its
     * callbacks.
     */
    private PageInfo pageInfo = new PageInfo();
    private DiscoveryChildAdapter discoveryChildAdapter;
    /**
     * Null until initData reads it from the arguments, and reused unchanged by every later refresh
     * and load-more.
     */
    private String worksType;
    /**
     * Stores the category under "type", the key initData reads back.
     */
    public static DiscoveryChildFragment getInstance(String worksType) {
        DiscoveryChildFragment discoveryChildFragment = new DiscoveryChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", worksType);
        discoveryChildFragment.setArguments(bundle);
        return discoveryChildFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_child;
    }

    @Override
    protected void initView() {
        mDiscoveryChildRefresh = findViewById(R.id.discovery_child_refresh);
        mDiscoveryChildRecycler = findViewById(R.id.discovery_child_recycler);
        mDiscoveryChildStatus = findViewById(R.id.discovery_child_status);
        mDiscoveryChildRefresh.setOnRefreshListener(this);
        // Two columns per row, with 5 dp gaps from the decoration below.
        mDiscoveryChildRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(ConvertUtils.dp2px(5), true);
        gridSpaceItemDecoration.setEndFromSize(-1);
        mDiscoveryChildRecycler.addItemDecoration(gridSpaceItemDecoration);
        discoveryChildAdapter = new DiscoveryChildAdapter();
        mDiscoveryChildRecycler.setAdapter(discoveryChildAdapter);
        // Scrolling near the end triggers onLoadMore.
        discoveryChildAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Opens the player for the tapped item and passes 0 along with the bean.
        discoveryChildAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeWorkContentBean homeWorkContentBean = discoveryChildAdapter.getData().get(position);
            WatchOtherPeopleVideoActivity.start(getAttachActivity(), homeWorkContentBean,0);
        });
        discoveryChildAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.discovery_child_item_give_like) {
                HomeWorkContentBean homeWorkContentBean = discoveryChildAdapter.getData().get(position);
                // An isLike of 0 sends a like. Any other value sends a cancel.
                if (homeWorkContentBean.getIsLike() == 0) {
                    giveLike(homeWorkContentBean.getId() + "", position);
                } else {
                    cancelGiveLike(homeWorkContentBean.getId() + "", position);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Must be set before the first request because getDiscoveryChildData sends it as the works
        // type.
        this.worksType = getString("type");
        getDiscoveryChildData();
    }

    private void getDiscoveryChildData() {
        EasyHttp.post(this)
                .api(new HomeContentApi().setWorksType(worksType).setPage(pageInfo.page).setLimit()).request(new HttpCallback<HttpData<List<HomeWorkContentBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<HomeWorkContentBean>> data) {
                super.onSucceed(data);
                // The refresh indicator is stopped before the success flag is checked, so it stops
                // for any response that arrives.
                mDiscoveryChildRefresh.finishRefresh();
                if (data.isSucceed()) {
                    // Page 1 replaces the list and later pages are appended.
                    if (pageInfo.isFirstPage()) {
                        discoveryChildAdapter.setList(data.getData());
                    } else {
                        discoveryChildAdapter.addData(data.getData());
                    }
                    // For example, with a count of 23, the load that brings the adapter to 23
                    // items ends paging with loadMoreEnd(true). Any other size re-arms load-more.
                    if (discoveryChildAdapter.getData().size() == data.getCount()) {
                        discoveryChildAdapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        discoveryChildAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed page is asked for again by the next load-more.
                mDiscoveryChildRefresh.finishRefresh(false);
                // The first page keeps page 1. For example, if page 4 fails, the page goes back to
                // 3 and load-more is marked failed.
                if (!pageInfo.isFirstPage()) {
                    pageInfo.page--;
                    discoveryChildAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    /**
     * On success, the tapped row's flag is set to 1 and the row is rebound with the LIKE payload.
     * The position is the one captured when the button was tapped.
     */
    private void giveLike(String id, int position) {
        EasyHttp.post(this)
                .api(new GiveLikeApi().setArticleId(id).setType()).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    discoveryChildAdapter.getData().get(position).setIsLike(1);
                    discoveryChildAdapter.notifyItemChanged(position, DiscoveryChildAdapter.LIKE);
                }
            }
        });
    }

    /**
     * On success, the row's flag is cleared to 0 and rebound the same way as in giveLike.
     */
    private void cancelGiveLike(String id, int position) {
        EasyHttp.post(this)
                .api(new CancelGiveLikeApi().setArticleId(id).setType()).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    discoveryChildAdapter.getData().get(position).setIsLike(0);
                    discoveryChildAdapter.notifyItemChanged(position, DiscoveryChildAdapter.LIKE);
                }
            }
        });
    }

    /**
     * Page numbers start at 1, and isFirstPage decides replace versus append and failure handling.
     */
    class PageInfo {
        private final static int PAGE_SIZE = 10;
        int page = 1;

        void nextPage() {
            page++;
        }

        void reset() {
            page = 1;
        }

        /**
         * 是否首页
         */
        boolean isFirstPage() {
            return page == 1;
        }
    }

    @Override
    public void onLoadMore() {
        // Increments before requesting so the callback appends the new page.
        pageInfo.nextPage();
        getDiscoveryChildData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 so the response replaces the list.
        pageInfo.reset();
        getDiscoveryChildData();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mDiscoveryChildStatus;
    }
}
