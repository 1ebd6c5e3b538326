/*
 * Shows a paged list of users who newly followed the current user, with a follow or unfollow
 * button on each row and a tap-through to that user's profile. initView wires the list, its click
 * and load-more listeners and the pull-to-refresh, and clears the cached new-follower badge count;
 * initData then fetches the first page. The shared pageInfo is the only paging state: onRefresh
 * resets it and onLoadMore advances it before each call to getNewFocusMessageData. That method's
 * callback either replaces or appends rows depending on whether pageInfo is on its first page.
 */
package com.caltarex.jiqumao.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.AddAttentionApi;
import com.caltarex.jiqumao.http.request.CancelAttentionApi;
import com.caltarex.jiqumao.http.request.NewFocusMessageApi;
import com.caltarex.jiqumao.http.response.NewFocusMessageBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.PageInfo;
import com.caltarex.jiqumao.other.event.EventBusUtils;
import com.caltarex.jiqumao.other.event.EventCode;
import com.caltarex.jiqumao.other.event.EventMessage;
import com.caltarex.jiqumao.ui.adapter.NewFocusMessageAdapter;
import com.caltarex.jiqumao.ui.dialog.MessageDialog;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.caltarex.jiqumao.widget.decoration.SpacesItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class NewFocusMessageActivity extends UIActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Page cursor shared by refresh, load-more and the request callback; it must be changed before
     * getNewFocusMessageData runs, since the request reads pageInfo.page when it is built.
     */
    PageInfo pageInfo = new PageInfo();
    private SmartRefreshLayout mNewFocusRefresh;
    private RecyclerView mNewFocusRecycler;
    private NewFocusMessageAdapter newFocusMessageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_focus_message;
    }

    @Override
    protected void initView() {
        mNewFocusRecycler = findViewById(R.id.new_focus_recycler);
        mNewFocusRefresh = findViewById(R.id.new_focus_refresh);
        mNewFocusRefresh.setOnRefreshListener(this);
        mNewFocusRecycler.setLayoutManager(new LinearLayoutManager(this));
        newFocusMessageAdapter = new NewFocusMessageAdapter();
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getContext());
        spacesItemDecoration.setParam(R.color.color_E8E8E8, 1, ConvertUtils.dp2px(5), ConvertUtils.dp2px(5));
        spacesItemDecoration.setNoShowDivider(-1, -1);
        mNewFocusRecycler.addItemDecoration(spacesItemDecoration);
        mNewFocusRecycler.setAdapter(newFocusMessageAdapter);
        newFocusMessageAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Only the follow-state button is handled here. A row with isFocus 0 is followed at once;
        // any other value opens a non-cancelable dialog, and only its onConfirm sends the unfollow
        // request.
        newFocusMessageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            NewFocusMessageBean bean = newFocusMessageAdapter.getData().get(position);
            if (id == R.id.new_focus_item_state) {
                if (bean.getIsFocus() == 0) {
                    addAttention(bean.getUserid() + "", position);
                } else {
                    new MessageDialog.Builder(this)
                            .setMessage(R.string.confirm_no_longer_concerned)
                            .setConfirm(R.string.common_confirm)
                            .setCancel(R.string.common_cancel)
                            .setCancelable(false)
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    cancelAttention(bean.getUserid() + "", position);
                                }
                            }).show();
                }

            }
        });
        newFocusMessageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                NewFocusMessageBean newFocusMessageBean = newFocusMessageAdapter.getData().get(position);
                OtherUserActivity.start(NewFocusMessageActivity.this, newFocusMessageBean.getUserid() + "");
            }
        });
        updatePushMessageCount();
    }

    @Override
    protected void initData() {
        getNewFocusMessageData();
    }

    /**
     * Subtracts this screen's unread new-follower count from the overall push badge count, clamped
     * at zero, posts the new total on the event bus, then zeroes the new-follower count so it is
     * not subtracted again. Example: total 7 with 3 new followers leaves 4; total 2 with 5 gives
     * max(-3, 0) = 0.
     */
    private void updatePushMessageCount() {
        int newFocusCount = CacheDataManager.getPushNewFocusMessageCount();
        CacheDataManager.setPushMessageCount(Math.max(CacheDataManager.getPushMessageCount() - newFocusCount, 0));
        EventBusUtils.post(new EventMessage<>(EventCode.EVENT_PUSH_MESSAGE_COUNT_CODE, CacheDataManager.getPushMessageCount()));
        CacheDataManager.setPushNewFocusMessageCount(0);
    }

    /**
     * Fetches the page held in pageInfo. The first page replaces the adapter's list, so a refresh
     * drops old rows; later pages are appended. Load-more then ends once the adapter holds at
     * least the server's total count. Example: count 25 with 20 rows loaded keeps loading; the
     * next page brings it to 25 and it ends.
     */
    private void getNewFocusMessageData() {
        EasyHttp.post(this)
                .api(new NewFocusMessageApi().setPage(pageInfo.page).setLimit())
                .request(new HttpCallback<HttpData<List<NewFocusMessageBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<NewFocusMessageBean>> data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            mNewFocusRefresh.finishRefresh();
                            if (pageInfo.isFirstPage()) {
                                newFocusMessageAdapter.setNewInstance(data.getData());
                            } else {
                                newFocusMessageAdapter.addData(data.getData());
                            }

                            if (newFocusMessageAdapter.getData().size() >= data.getCount()) {
                                // Passing true hides the end-of-list footer instead of showing it.
                                newFocusMessageAdapter.getLoadMoreModule().loadMoreEnd(true);
                            } else {
                                newFocusMessageAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed page is asked for again by the next load-more.
                        mNewFocusRefresh.finishRefresh(false);
                        // Only a later page is rolled back; a failed first page leaves pageInfo as
                        // it is and the load-more footer untouched.
                        if (!pageInfo.isFirstPage()) {
                            pageInfo.page--;
                            newFocusMessageAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Follows the given user; on success it sets the row at position to isFocus 1 and calls
     * notifyItemChanged with the FOCUS payload, so the adapter can rebind just that part of the
     * row.
     */
    private void addAttention(String useId, final int position) {
        EasyHttp.post(this)
                .api(new AddAttentionApi().setFocusUserId(useId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            newFocusMessageAdapter.getData().get(position).setIsFocus(1);
                            newFocusMessageAdapter.notifyItemChanged(position, NewFocusMessageAdapter.FOCUS);
                        }
                    }
                });
    }

    /**
     * Unfollows the user. On success it sets isFocus back to 0 on the same row. If the request
     * fails, the row is left unchanged.
     */
    private void cancelAttention(String useId, final int position) {
        EasyHttp.post(this)
                .api(new CancelAttentionApi().setFocusUserId(useId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            newFocusMessageAdapter.getData().get(position).setIsFocus(0);
                            newFocusMessageAdapter.notifyItemChanged(position, NewFocusMessageAdapter.FOCUS);
                        }
                    }
                });
    }

    /**
     * Pull-to-refresh goes back to the first page, so the callback replaces the list instead of
     * appending.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageInfo.reset();
        getNewFocusMessageData();
    }

    @Override
    public void onLoadMore() {
        pageInfo.nextPage();
        getNewFocusMessageData();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewFocusMessageActivity.class));
    }
}
