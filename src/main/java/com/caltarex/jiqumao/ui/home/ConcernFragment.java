/*
 * Shows the followed-works feed in a two-column grid, paged from HomeConcernApi, with
 * pull-to-refresh and load-more. PageInfo holds the page to request: refresh sets it to 1,
 * load-more raises it, and both then call getConcernData. That method replaces the list for page
 * 1, appends otherwise, and ends paging once the adapter holds as many items as the server count.
 * Tapping the like button toggles the like through GiveLikeApi or CancelGiveLikeApi and rebinds
 * only that row, while tapping the item opens WatchOtherPeopleVideoActivity.
 */
package com.caltarex.jiqumao.ui.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.CancelGiveLikeApi;
import com.caltarex.jiqumao.http.request.GiveLikeApi;
import com.caltarex.jiqumao.http.request.HomeConcernApi;
import com.caltarex.jiqumao.http.response.ConcernWorkContentBean;
import com.caltarex.jiqumao.ui.adapter.ConcernAdapter;
import com.caltarex.jiqumao.ui.adapter.DiscoveryChildAdapter;
import com.caltarex.jiqumao.ui.video.WatchOtherPeopleVideoActivity;
import com.caltarex.jiqumao.widget.decoration.GridSpaceItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * @Description java类作用描述 关注
 */
public class ConcernFragment extends UIFragment<MainActivity> implements OnRefreshListener, OnLoadMoreListener {
    private RecyclerView mConcernRecycler;
    private SmartRefreshLayout mConcernRefresh;
    /**
     * Holds the page number the current request asks for. It is changed before each request and
     * read again inside the response callbacks.
     */
    private PageInfo pageInfo=new PageInfo();
    private ConcernAdapter mConcernAdapter;
    public static ConcernFragment getInstance() {
        return new ConcernFragment();
    }

    @Override
    protected void initView() {
        mConcernRecycler = findViewById(R.id.concern_recycler);
        mConcernRefresh = findViewById(R.id.concern_refresh);
        mConcernRefresh.setOnRefreshListener(this);
        // Two columns per row.
        mConcernRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        // Spacing of 5 dp is converted to pixels for the grid gaps.
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(ConvertUtils.dp2px(5), true);
        gridSpaceItemDecoration.setEndFromSize(-1);
        mConcernRecycler.addItemDecoration(gridSpaceItemDecoration);
        mConcernAdapter = new ConcernAdapter();
        // Scrolling near the end calls onLoadMore through this listener.
        mConcernAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mConcernRecycler.setAdapter(mConcernAdapter);
        // Shown by the adapter while its list is empty, for example after a first page with no
        // items.
        mConcernAdapter.setEmptyView(R.layout.concern_empty_layout);
        mConcernAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the like button among the child views is handled, and other child clicks
                // are ignored.
                if (view.getId() == R.id.discovery_child_item_give_like) {
                    ConcernWorkContentBean concernWorkContentBean = mConcernAdapter.getData().get(position);
                    // An isLike of 0 means not liked yet, so a like is sent. Any other value sends
                    // a cancel.
                    if (concernWorkContentBean.getIsLike() == 0) {
                        giveLike(concernWorkContentBean.getId() + "", position);
                    } else {
                        cancelGiveLike(concernWorkContentBean.getId() + "", position);
                    }
                }
            }
        });
        mConcernAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ConcernWorkContentBean concernWorkContentBean = mConcernAdapter.getData().get(position);
                // Opens the player for this item and passes 1 along with the bean.
                WatchOtherPeopleVideoActivity.start(getAttachActivity(),concernWorkContentBean,1);
            }
        });
    }

    @Override
    protected void initData() {
        getConcernData();
    }
    /**
     * Requests pageInfo.page. The callback decides between replace and append by that same field,
     * so the page must not change while a request is pending.
     */
    private void getConcernData(){
        EasyHttp.post(this)
                .api(new HomeConcernApi().setPage(pageInfo.page).setLimit()).request(new HttpCallback<HttpData<List<ConcernWorkContentBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<ConcernWorkContentBean>> data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    mConcernRefresh.finishRefresh();
                    // Page 1 replaces the whole list, as on refresh, and later pages are appended.
                    if (pageInfo.isFirstPage()) {
                        mConcernAdapter.setList(data.getData());
                    } else {
                        mConcernAdapter.addData(data.getData());
                    }
                    // For example, with a count of 23, the load that brings the adapter to 23
                    // items calls loadMoreEnd(true), which stops further load-more calls and hides
                    // the footer. Any smaller size re-arms load-more.
                    if (mConcernAdapter.getData().size() == data.getCount()) {
                        mConcernAdapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        mConcernAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed page is asked for again by the next load-more.
                mConcernRefresh.finishRefresh(false);
                // A failure on page 1 leaves the page at 1. For example, if page 3 fails, the page
                // drops to 2 and the next onLoadMore raises it back to 3.
                if (!pageInfo.isFirstPage()) {
                    pageInfo.page--;
                    mConcernAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to 1 makes the response replace the list rather than append to it.
        pageInfo.reset();
        getConcernData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so the request and its callback both see the new page.
        pageInfo.nextPage();
        getConcernData();
    }
    /**
     * The position is captured at tap time. On success, that row's flag is set to 1 and the row is
     * rebound with the LIKE payload, so only the like part redraws.
     */
    private void giveLike(String id, int position) {
        EasyHttp.post(this)
                .api(new GiveLikeApi().setArticleId(id).setType(0)).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    mConcernAdapter.getData().get(position).setIsLike(1);
                    mConcernAdapter.notifyItemChanged(position, DiscoveryChildAdapter.LIKE);
                }
            }
        });
    }

    /**
     * The reverse of giveLike: on success, the row's flag is set to 0 and the row is rebound the
     * same way.
     */
    private void cancelGiveLike(String id, int position) {
        EasyHttp.post(this)
                .api(new CancelGiveLikeApi().setArticleId(id).setType()).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    mConcernAdapter.getData().get(position).setIsLike(0);
                    mConcernAdapter.notifyItemChanged(position, DiscoveryChildAdapter.LIKE);
                }
            }
        });
    }

    /**
     * Pages are numbered from 1, and page 1 is treated as the first page for replace-or-append and
     * for failure handling.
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
    protected int getLayoutId() {
        return R.layout.fragment_concern;
    }
}
