/*
 * Shows the user's own works in a two-column grid, topped by a draft-box header when local drafts
 * exist. Each onResume rebuilds the header from the local database and requests the works page
 * held in pageInfo. The first page replaces the adapter data and later pages are appended, and the
 * load-more module is told whether more remain by comparing the loaded size with the server's
 * total count. Like taps go to the server first and flip the item's flag only on success. Because
 * a header may sit above the rows, row updates add the header count to the data position.
 */
package com.caltarex.jiqumao.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.db.InterestingCatDatabase;
import com.caltarex.jiqumao.db.model.WorksDraftsInfo;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.CancelGiveLikeApi;
import com.caltarex.jiqumao.http.request.GetUserWorks;
import com.caltarex.jiqumao.http.request.GiveLikeApi;
import com.caltarex.jiqumao.http.response.UserWorksBean;
import com.caltarex.jiqumao.manager.ThreadPoolManager;
import com.caltarex.jiqumao.other.PageInfo;
import com.caltarex.jiqumao.ui.adapter.PersonalWorksAdapter;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.video.OneselfWatchVideoWorksActivity;
import com.caltarex.jiqumao.widget.decoration.GridSpaceItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class PersonalWorksFragment extends UIFragment<MainActivity> {
    private RecyclerView personalWorksRecycler;
    /**
     * Holds the page number sent with each works request; isFirstPage decides between replacing
     * and appending the results.
     */
    private PageInfo pageInfo = new PageInfo();
    PersonalWorksAdapter personalWorksAdapter;
    private String mUserId;

    public static PersonalWorksFragment getInstance(String userId) {
        PersonalWorksFragment worksFragment = new PersonalWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        worksFragment.setArguments(bundle);
        return worksFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_works;
    }


    @Override
    protected void initView() {
        personalWorksRecycler = findViewById(R.id.personal_works_recycler);
        personalWorksRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(ConvertUtils.dp2px(5), true);
        itemDecoration.setEndFromSize(-1);
        personalWorksRecycler.addItemDecoration(itemDecoration);

        personalWorksAdapter = new PersonalWorksAdapter();
        personalWorksRecycler.setAdapter(personalWorksAdapter);

        // Same toggle rule as the other tabs: 0 sends a like, any other value an unlike, and the
        // flag changes only in the success callback.
        personalWorksAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            UserWorksBean worksBean = personalWorksAdapter.getData().get(position);
            if (id == R.id.personal_works_item_give_like || id == R.id.personal_works_item_give_count) {
                if (worksBean.getIsLike() == 0) {
                    giveLike(worksBean.getId()+"", position);
                } else {
                    cancelGiveLike(worksBean.getId()+"", position);
                }
            }
        });
        personalWorksAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The player gets the full list, the tapped position and the MINE mode flag.
                ArrayList<UserWorksBean> data = (ArrayList<UserWorksBean>) personalWorksAdapter.getData();
                OneselfWatchVideoWorksActivity.start(getAttachActivity(), data, position,OneselfWatchVideoWorksActivity.MINE);
            }
        });
    }

    @Override
    protected void initData() {
        // Only reads the id; loading happens in onResume, which needs mUserId already set when it
        // sends the works request.
        mUserId = getString("id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume: the header reflects drafts saved or deleted on other screens,
        // and the works list is fetched again.
        initPersonalWorksRecyclerHeader();
        getWorksData();
    }

    private void giveLike(String articleId, int position) {
        EasyHttp.post(this)
                .api(new GiveLikeApi()
                        .setArticleId(articleId)
                        .setType())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            UserWorksBean worksBean = personalWorksAdapter.getData().get(position);
                            worksBean.setIsLike(1);
                            // Header views come before data rows in the adapter, so the adapter
                            // position is the data position plus the header count. With the draft
                            // header shown, data item 3 is adapter row 4; without the offset the
                            // wrong row would be rebound.
                            personalWorksAdapter.notifyItemChanged(position + personalWorksAdapter.getHeaderLayoutCount(), PersonalWorksAdapter.LIKE);
                        }
                    }
                });
    }

    private void cancelGiveLike(String articleId, int position) {
        EasyHttp.post(this)
                .api(new CancelGiveLikeApi()
                        .setArticleId(articleId)
                        .setType())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            UserWorksBean worksBean = personalWorksAdapter.getData().get(position);
                            worksBean.setIsLike(0);
                            // Same offset as in giveLike, so the unliked item's own row is the one
                            // rebound.
                            personalWorksAdapter.notifyItemChanged(position + personalWorksAdapter.getHeaderLayoutCount(), PersonalWorksAdapter.LIKE);
                        }
                    }
                });
    }

    private void getWorksData() {
        // setLimit takes no argument, so the page size is decided inside the request class.
        EasyHttp.post(this).api(new GetUserWorks()
                .setPage(pageInfo.page)
                .setLimit()
                .setUserId(mUserId)).request(new HttpCallback<HttpData<List<UserWorksBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<UserWorksBean>> data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    // Replacing on the first page keeps repeated resumes from stacking duplicate
                    // copies; later pages are appended after the current rows.
                    if (pageInfo.isFirstPage()) {
                        personalWorksAdapter.setNewInstance(data.getData());
                    } else {
                        personalWorksAdapter.addData(data.getData());
                    }

                    //判断是否请求完了
                    if (personalWorksAdapter.getData().size() >= data.getCount()) {
                        //完了显示没有更多数据
                        personalWorksAdapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        // With a server count of 25 and 10 items held, this branch runs and the
                        // module may ask for more; loadMoreEnd(true) is reached once 25 or more
                        // items are held.
                        personalWorksAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }
        });
    }

    private void initPersonalWorksRecyclerHeader() {
        // The draft query runs on a pool thread. The header views are changed only inside
        // runOnUiThread, because views must be touched on the main thread. The activity is taken
        // here, while the fragment is attached: it may have left its activity when the query ends.
        Activity activity = getActivity();
        ThreadPoolManager.getInstance().execute(() -> {
            // Runs off the main thread, as the comment above requires; a null or empty result
            // means no header is shown.
            List<WorksDraftsInfo> worksDraftsInfos = InterestingCatDatabase.getInstance().getWorksDraftsDao().loadAllWorksDrafts();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Called on every resume, so drop the previous draft box header first
                    personalWorksAdapter.removeAllHeaderView();
                    // Since all headers were just removed, zero drafts leaves the grid with no
                    // header at all.
                    if (worksDraftsInfos != null && worksDraftsInfos.size() > 0) {
                        View headerView = LayoutInflater.from(activity).inflate(R.layout.mine_personal_recyler_header_layout, null, false);
                        AppCompatTextView headerTitle = headerView.findViewById(R.id.personal_works_header_title);
                        AppCompatTextView headerHint = headerView.findViewById(R.id.personal_works_header_hint);
                        headerTitle.setText("草稿箱");
                        // The hint ends with the number of drafts, so three drafts show a count of
                        // 3.
                        headerHint.setText("作品"+" " + worksDraftsInfos.size());
                        personalWorksAdapter.addHeaderView(headerView);
                        headerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the header opens the draft box screen; on return,
                                // onResume rebuilds the header with the new count.
                                DraftBoxActivity.start(getAttachActivity());
                            }
                        });
                    }
                }
            });
        });
    }
}
