/*
 * Shows the works another user has liked as a two-column grid. initData reads the user id from the
 * fragment arguments and requests the first page of up to ten liked works. A successful response
 * replaces the adapter's list. Tapping an item opens the like-video watch screen with the loaded
 * list and the tapped position. No further pages are requested.
 */
package com.caltarex.jiqumao.ui.user;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetUserLikeApi;
import com.caltarex.jiqumao.http.response.UserLikeBean;
import com.caltarex.jiqumao.ui.adapter.PersonalLikeAdapter;
import com.caltarex.jiqumao.ui.video.LikeVideoWatchActivity;
import com.caltarex.jiqumao.widget.decoration.GridSpaceItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class OtherUserLikeFragment extends UIFragment<OtherUserActivity> {

    /**
     * Stores the id under the key "id", which initData reads back with getString, so the keys must
     * match.
     */
    public static OtherUserLikeFragment getInstance(String id) {
        OtherUserLikeFragment otherUserLikeFragment = new OtherUserLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        otherUserLikeFragment.setArguments(bundle);
        return otherUserLikeFragment;
    }

    private RecyclerView mOtherUserLikeRecycler;
    private String mUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_user_like;
    }

    @Override
    protected void initView() {
        mOtherUserLikeRecycler = findViewById(R.id.other_user_like_recycler);
        // Two columns with 5dp spacing, converted to pixels for the screen density.
        mOtherUserLikeRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(),2));
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(ConvertUtils.dp2px(5), true);
        gridSpaceItemDecoration.setEndFromSize(-1);
        mOtherUserLikeRecycler.addItemDecoration(gridSpaceItemDecoration);
        personalLikeAdapter = new PersonalLikeAdapter();
        mOtherUserLikeRecycler.setAdapter(personalLikeAdapter);
        // Passes the full loaded list and the tapped index, so the watch screen opens at the
        // tapped work.
        personalLikeAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<UserLikeBean> data = (ArrayList<UserLikeBean>) personalLikeAdapter.getData();
            LikeVideoWatchActivity.start(getAttachActivity(), data, position);
        });
    }

    @Override
    protected void initData() {
        // The id is read before the request is built, because the request sends it as the user id.
        mUserId = getString("id");
        getLikeData();
    }

    private void getLikeData() {
        EasyHttp.post(this)
                .api(new GetUserLikeApi().setUserId(mUserId).setPage(1).setLimit(10)).request(new HttpCallback<HttpData<List<UserLikeBean>>>(this) {

            @Override
            public void onSucceed(HttpData<List<UserLikeBean>> result) {
                super.onSucceed(result);
                if (result.isSucceed()) {
                    // The response data is already the list of liked works, so it replaces the
                    // adapter's list directly; an unsuccessful result leaves the grid unchanged.
                    personalLikeAdapter.setNewInstance(result.getData());
                }
            }
        });
    }

    /**
     * Created in initView; the response callback writes into it, so initView must have run before
     * the response arrives.
     */
    private PersonalLikeAdapter personalLikeAdapter;
}
