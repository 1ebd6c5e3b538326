/*
 * Shows another user's own works as a two-column grid that loads more pages through the adapter's
 * load-more module, with this fragment as its listener. pageInfo holds the page number: initData
 * requests it once, and each onLoadMore advances it and requests again. The first page replaces
 * the list and later pages append. The running size, compared with the server's count, decides
 * whether loading ends. Tapping a work opens the works watch screen in its OTHER mode. Tapping the
 * like icon or count likes or unlikes the work according to its isLike flag.
 */
package com.caltarex.jiqumao.ui.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.CancelGiveLikeApi;
import com.caltarex.jiqumao.http.request.GetUserWorks;
import com.caltarex.jiqumao.http.request.GiveLikeApi;
import com.caltarex.jiqumao.http.response.UserWorksBean;
import com.caltarex.jiqumao.other.PageInfo;
import com.caltarex.jiqumao.ui.adapter.PersonalWorksAdapter;
import com.caltarex.jiqumao.ui.video.OneselfWatchVideoWorksActivity;
import com.caltarex.jiqumao.widget.decoration.GridSpaceItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class OtherUserWorksFragment extends UIFragment<OtherUserActivity> implements OnLoadMoreListener {


    /**
     * Stores the id under "id", the key initData reads back, so both must stay the same.
     */
    public static OtherUserWorksFragment getInstance(String id) {
        OtherUserWorksFragment otherUserWorksFragment = new OtherUserWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        otherUserWorksFragment.setArguments(bundle);
        return otherUserWorksFragment;
    }

    private RecyclerView mOtherUserWorksRecycler;
    private String mUserId;
    /**
     * Page state shared by three methods: onLoadMore advances it, getWorksData sends it, and
     * onFail steps it back after a failed later page.
     */
    PageInfo pageInfo = new PageInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_user_works;
    }

    @Override
    protected void initView() {
        mOtherUserWorksRecycler = findViewById(R.id.other_user_works_recycler);
        mOtherUserWorksRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(),2));
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(ConvertUtils.dp2px(5), true);
        gridSpaceItemDecoration.setEndFromSize(-1);
        mOtherUserWorksRecycler.addItemDecoration(gridSpaceItemDecoration);
        personalWorksAdapter = new PersonalWorksAdapter();
        // Registering this fragment as the load-more listener makes onLoadMore the only path that
        // asks for pages after the first.
        personalWorksAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mOtherUserWorksRecycler.setAdapter(personalWorksAdapter);
        // Same toggle as the collection screen: isLike 0 sends a like, and any other value sends
        // an unlike. For example, a work with isLike 1 sends CancelGiveLikeApi, and success sets
        // it to 0. Taps on other child views do nothing.
        personalWorksAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            UserWorksBean userWorksBean = personalWorksAdapter.getData().get(position);
            if (id == R.id.personal_works_item_give_like || id == R.id.personal_works_item_give_count) {
                if (userWorksBean.getIsLike() == 0) {
                    giveLike(userWorksBean.getId() + "", position);
                } else {
                    cancelGiveLike(userWorksBean.getId() + "", position);
                }
            }
        });

        // Passes the loaded works, the tapped index and the OTHER mode constant, so the watch
        // screen opens at the tapped work.
        personalWorksAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ArrayList data = (ArrayList) personalWorksAdapter.getData();
                OneselfWatchVideoWorksActivity.start(getAttachActivity(),data,position,OneselfWatchVideoWorksActivity.OTHER);
            }
        });
    }

    @Override
    protected void initData() {
        // The first request uses whatever page pageInfo starts with; later pages come only from
        // onLoadMore.
        mUserId = getString("id");
        getWorksData();
    }

    private void getWorksData() {
        // setLimit takes no argument here, so GetUserWorks decides the page size. The page number
        // is read from pageInfo when the request is built.
        EasyHttp.post(this)
                .api(new GetUserWorks().setPage(pageInfo.page).setLimit().setUserId(mUserId)).request(new HttpCallback<HttpData<List<UserWorksBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<UserWorksBean>> result) {
                super.onSucceed(result);
                if (result.isSucceed()) {
                    // The first page replaces the list, so a reload starts from nothing; later
                    // pages are appended after the items already shown. If the count is 0 and the
                    // first page is empty, 0 >= 0 ends loading at once.
                    if (pageInfo.isFirstPage()) {
                        personalWorksAdapter.setNewInstance(result.getData());
                    } else {
                        personalWorksAdapter.addData(result.getData());
                    }
                    // Loading stops once the loaded size reaches the server's total count. With a
                    // count of 25 and pages of 10, 10 and 5, the third response brings the list to
                    // 25 and ends paging. loadMoreEnd(true) also hides the end-of-list footer.
                    if (personalWorksAdapter.getData().size() >= result.getCount()) {
                        personalWorksAdapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        personalWorksAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // On the first page, nothing is stepped back and the load-more footer is left
                // untouched.
                super.onFail(e);
                // A failed next page steps the page back, and the footer offers it again.
                if (!pageInfo.isFirstPage()) {
                    pageInfo.page--;
                    personalWorksAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    /**
     * Sends a like for the work id. On success it sets isLike to 1 on the item at the position
     * captured at tap time. It then refreshes that row with the LIKE payload, so the adapter can
     * rebind only the like state.
     */
    private void giveLike(String articleId, int position) {
        EasyHttp.post(this)
                .api(new GiveLikeApi().setArticleId(articleId).setType()).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData result) {
                super.onSucceed(result);
                if (result.isSucceed()) {
                    personalWorksAdapter.getData().get(position).setIsLike(1);
                    personalWorksAdapter.notifyItemChanged(position, PersonalWorksAdapter.LIKE);
                }
            }
        });
    }

    /**
     * Mirror of giveLike: sends the unlike, and on success sets isLike to 0 and refreshes the row
     * with the LIKE payload.
     */
    private void cancelGiveLike(String articleId, int position) {
        EasyHttp.post(this)
                .api(new CancelGiveLikeApi().setArticleId(articleId).setType()).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData result) {
                super.onSucceed(result);
                if (result.isSucceed()) {
                    personalWorksAdapter.getData().get(position).setIsLike(0);
                    personalWorksAdapter.notifyItemChanged(position, PersonalWorksAdapter.LIKE);
                }
            }
        });
    }

    /**
     * Created in initView; the click handlers, paging and like callbacks all read or update it.
     */
    private PersonalWorksAdapter personalWorksAdapter;

    /**
     * The load-more module calls this when the list end is reached. The page is advanced before
     * the request is built, so the request asks for the new page, and onFail undoes that step if
     * the request fails.
     */
    @Override
    public void onLoadMore() {
        pageInfo.nextPage();
        getWorksData();
    }
}
