/*
 * Lists the videos a user has liked in a two-column grid. getInstance stores the user id under
 * "id", initData reads it and requests the first page of ten liked items, and the success callback
 * replaces the adapter contents. Tapping an item opens the liked-video player with the full list
 * and the tapped position. This class issues the request only from initData.
 */
package com.caltarex.jiqumao.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetUserLikeApi;
import com.caltarex.jiqumao.http.response.UserLikeBean;
import com.caltarex.jiqumao.ui.adapter.PersonalLikeAdapter;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.video.LikeVideoWatchActivity;
import com.caltarex.jiqumao.widget.decoration.GridSpaceItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class PersonalLikeFragment extends UIFragment<MainActivity> {
    private RecyclerView mPersonalLikeRecycler;
    private PersonalLikeAdapter personalLikeAdapter;
    private String mUserId;

    public static PersonalLikeFragment getInstance(String userId) {
        PersonalLikeFragment likeFragment = new PersonalLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        likeFragment.setArguments(bundle);
        return likeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_like;
    }


    @Override
    protected void initView() {
        mPersonalLikeRecycler = findViewById(R.id.personal_like_recycler);
        // Two columns with 5dp spacing, the same grid setup as the other personal tabs.
        mPersonalLikeRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(ConvertUtils.dp2px(5), true);
        itemDecoration.setEndFromSize(-1);
        mPersonalLikeRecycler.addItemDecoration(itemDecoration);

        personalLikeAdapter = new PersonalLikeAdapter();
        mPersonalLikeRecycler.setAdapter(personalLikeAdapter);
        personalLikeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The player receives the adapter's full list and the tapped position, so it opens
                // on the chosen video and can move through the rest.
                ArrayList<UserLikeBean> data = (ArrayList<UserLikeBean>) personalLikeAdapter.getData();
                LikeVideoWatchActivity.start(getAttachActivity(), data, position);
            }
        });
    }

    @Override
    protected void initData() {
        // The id must be read before getLikeData runs, since the request sends it.
        mUserId = getString("id");
        getLikeData();
    }

    private void getLikeData() {
        // The response data is a bare list of liked items. A successful response replaces the
        // grid's contents; an unsuccessful one leaves the old items in place.
        EasyHttp.post(this).api(new GetUserLikeApi()
                .setUserId(mUserId)
                .setPage(1)
                .setLimit(10)).request(new HttpCallback<HttpData<List<UserLikeBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<UserLikeBean>> data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    personalLikeAdapter.setNewInstance(data.getData());
                }
            }
        });
    }
}
