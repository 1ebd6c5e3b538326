/*
 * Shows a paged list of likes and favorites, opening a profile from a row's avatar or name and
 * playing the row's work when the row is tapped. initView wires the list and listeners and clears
 * the cached like/favorite badge count; initData then fetches the first page. pageInfo only moves
 * forward, through onLoadMore. There is no pull-to-refresh here, so the first page is requested
 * once per screen creation.
 */
package com.caltarex.jiqumao.ui.message;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.PraiseAndCollectingListApi;
import com.caltarex.jiqumao.http.response.PrainseCollectionBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.PageInfo;
import com.caltarex.jiqumao.other.event.EventBusUtils;
import com.caltarex.jiqumao.other.event.EventCode;
import com.caltarex.jiqumao.other.event.EventMessage;
import com.caltarex.jiqumao.ui.adapter.PraiseCollectingAdapter;
import com.caltarex.jiqumao.ui.mine.MineDetailedActivity;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.caltarex.jiqumao.ui.video.PraiseCollectingVideoWatchActivity;
import com.caltarex.jiqumao.widget.decoration.SpacesItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 获赞与收藏
 */
public class PraiseCollectingActivity extends UIActivity implements OnLoadMoreListener {
    private RecyclerView mPraiseCollectingRecycler;
    private PraiseCollectingAdapter praiseCollectingAdapter;
    /**
     * Page cursor read when each request is built; onLoadMore advances it first.
     */
    private PageInfo pageInfo = new PageInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_praise_collecting;
    }

    @Override
    protected void initView() {
        mPraiseCollectingRecycler = findViewById(R.id.praise_collecting_recycler);
        mPraiseCollectingRecycler.setLayoutManager(new LinearLayoutManager(this));
        praiseCollectingAdapter = new PraiseCollectingAdapter();
        mPraiseCollectingRecycler.setAdapter(praiseCollectingAdapter);
        praiseCollectingAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getContext());
        spacesItemDecoration.setParam(R.color.color_E8E8E8, 1, ConvertUtils.dp2px(5), ConvertUtils.dp2px(5));
        spacesItemDecoration.setNoShowDivider(-1, -1);
        mPraiseCollectingRecycler.addItemDecoration(spacesItemDecoration);
        // Avatar and name clicks open a profile for the row's aid. If aid equals the cached user's
        // id, the user's own detail screen opens. Otherwise the other-user screen opens with aid
        // passed as a string.
        praiseCollectingAdapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            int id = view.getId();
            PrainseCollectionBean bean = praiseCollectingAdapter.getData().get(position);
            if (id == R.id.praise_collecting_item_head_image || id == R.id.praise_collecting_item_name) {
                int userId = CacheDataManager.getUserInfo().getId();
                if (bean.getAid() == userId) {
                    MineDetailedActivity.start(this);
                } else {
                    OtherUserActivity.start(this, bean.getAid() + "");
                }
            }
        });
        // Wraps the row's single work in a one-item list and starts playback at index 0. The cast
        // holds because the list was built as an ArrayList.
        praiseCollectingAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
            PrainseCollectionBean bean = praiseCollectingAdapter.getData().get(position);
            List<PrainseCollectionBean.WorkBean> workBeanList = new ArrayList<>();
            workBeanList.add(bean.getWork());
            PraiseCollectingVideoWatchActivity.start(this, (ArrayList<PrainseCollectionBean.WorkBean>) workBeanList, 0);
        });
        updatePushMessageCount();
    }

    @Override
    protected void initData() {
        getPraiseCollectingData();
    }

    /**
     * Loads the page in pageInfo, replacing the list on the first page and appending otherwise. It
     * then ends load-more once the adapter holds at least the server's count, showing the end
     * footer. Example: count 12 with a first page of 10 keeps loading; a second page of 2 reaches
     * 12 and ends.
     */
    private void getPraiseCollectingData() {
        EasyHttp.post(this)
                .api(new PraiseAndCollectingListApi().setPage(pageInfo.page).setLimit())
                .request(new HttpCallback<HttpData<List<PrainseCollectionBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PrainseCollectionBean>> data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            if (pageInfo.isFirstPage()) {
                                praiseCollectingAdapter.setNewInstance(data.getData());
                            } else {
                                praiseCollectingAdapter.addData(data.getData());
                            }

                            if (praiseCollectingAdapter.getData().size() >= data.getCount()) {
                                praiseCollectingAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                praiseCollectingAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                    }
                });
    }

    /**
     * Same badge adjustment as for new followers, using the like/favorite count. Example: total 5
     * with 2 likes becomes 3, and a larger like count clamps to 0. The count is zeroed afterwards
     * so it is subtracted only once.
     */
    private void updatePushMessageCount() {
        int likeNumber = CacheDataManager.getPushPraiseCollectingCount();
        CacheDataManager.setPushMessageCount(Math.max(CacheDataManager.getPushMessageCount() - likeNumber, 0));
        EventBusUtils.post(new EventMessage<>(EventCode.EVENT_PUSH_MESSAGE_COUNT_CODE, CacheDataManager.getPushMessageCount()));
        CacheDataManager.setPushPraiseCollectingCount(0);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PraiseCollectingActivity.class));
    }

    @Override
    public void onLoadMore() {
        // Advances the cursor before the request reads it.
        pageInfo.nextPage();
        getPraiseCollectingData();
    }
}
