/*
 * Shows another user's collected works as a two-column grid next to a list of collection
 * categories, for the user id passed through getInstance. initData reads that id and sends two
 * independent requests: one for the first page of up to ten collected works, one for the
 * categories. Each successful response replaces the matching adapter's list. Tapping a work opens
 * a watch screen with the loaded list and the tapped position. Tapping the like icon or count
 * sends a like or unlike request, chosen by the item's isLike flag. The response callbacks write
 * into adapters created in initView, so initView must have run before any response arrives.
 */
package com.caltarex.jiqumao.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.CancelGiveLikeApi;
import com.caltarex.jiqumao.http.request.GetAllCollectionCategoriesApi;
import com.caltarex.jiqumao.http.request.GetUserCollectionApi;
import com.caltarex.jiqumao.http.request.GiveLikeApi;
import com.caltarex.jiqumao.http.response.CollectionCategoriesBean;
import com.caltarex.jiqumao.http.response.UserCollectionBean;
import com.caltarex.jiqumao.ui.adapter.PersonalCollectionAdapter;
import com.caltarex.jiqumao.ui.adapter.PersonalCollectionCategoriesAdapter;
import com.caltarex.jiqumao.ui.video.CollectionVideoWatchActivity;
import com.caltarex.jiqumao.widget.decoration.GridSpaceItemDecoration;
import com.caltarex.jiqumao.widget.decoration.SpacesItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;

public class OtherUserCollectionFragment extends UIFragment<OtherUserActivity> {


    /**
     * Stores the user id in the fragment arguments under the key "id", the same key initData reads
     * back, so the two keys must stay in step.
     */
    public static OtherUserCollectionFragment getInstance(String id) {
        OtherUserCollectionFragment otherUserCollectionFragment = new OtherUserCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        otherUserCollectionFragment.setArguments(bundle);
        return otherUserCollectionFragment;
    }

    /**
     * Id of the user whose collection is shown; it stays null until initData sets it, and both
     * requests send it.
     */
    private String mUserId;

    /**
     * The first list shows the collected works, the second the collection categories.
     */
    private RecyclerView mOtherUserCollectionRecycler, mOtherUserCollectionCategoriesRecycler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_user_collection;
    }

    @Override
    protected void initView() {
        mOtherUserCollectionRecycler = findViewById(R.id.other_user_collection_recycler);
        mOtherUserCollectionCategoriesRecycler = findViewById(R.id.other_user_collection_categories_recycler);

        // Two columns per row; ConvertUtils turns the 5dp spacing into pixels for the current
        // screen density before the decoration receives it.
        mOtherUserCollectionRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(),2));
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(ConvertUtils.dp2px(5), true);
        gridSpaceItemDecoration.setEndFromSize(-1);
        mOtherUserCollectionRecycler.addItemDecoration(gridSpaceItemDecoration);
        // Kept in a field because the click handlers, the collection callback and both like
        // callbacks all read or update this adapter.
        personalCollectionAdapter = new PersonalCollectionAdapter();
        mOtherUserCollectionRecycler.setAdapter(personalCollectionAdapter);

        // The category list gets its own decoration, set up with the color_F5F5F5 resource and a
        // 5dp size converted to pixels.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getContext());
        spacesItemDecoration.setParam(R.color.color_F5F5F5, ConvertUtils.dp2px(5));

        mOtherUserCollectionCategoriesRecycler.addItemDecoration(spacesItemDecoration);
        collectionCategoriesAdapter = new PersonalCollectionCategoriesAdapter();
        mOtherUserCollectionCategoriesRecycler.setAdapter(collectionCategoriesAdapter);

        // Hands the watch screen every loaded work together with the tapped index, so it opens at
        // the work that was tapped.
        personalCollectionAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<UserCollectionBean.WorksBean> data = (ArrayList<UserCollectionBean.WorksBean>) personalCollectionAdapter.getData();
            CollectionVideoWatchActivity.start(getAttachActivity(), data, position);
        });

        // Only the like icon and like count react; any other child id falls through with no
        // request. An isLike of 0 sends a like, and any other value sends an unlike. For example,
        // an item with isLike 0 sends GiveLikeApi, the success callback sets it to 1, and the next
        // tap sends CancelGiveLikeApi. The numeric id is turned into a string by appending "".
        personalCollectionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            UserCollectionBean.WorksBean worksBean = personalCollectionAdapter.getData().get(position);
            if (id == R.id.personal_collection_item_give_like || id == R.id.personal_collection_item_give_count) {
                if (worksBean.getIsLike() == 0) {
                    giveLike(worksBean.getId() + "", position);
                } else {
                    cancelGiveLike(worksBean.getId() + "", position);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The id must be read before either request is built; the two requests run independently
        // and may finish in either order.
        mUserId = getString("id");
        getCollectionData();
        getCollectionCategories();
    }

    private void getCollectionCategories() {
        EasyHttp.post(this)
                .api(new GetAllCollectionCategoriesApi().setUserId(mUserId)).request(new HttpCallback<HttpData<CollectionCategoriesBean>>(this) {
            @Override
            public void onSucceed(HttpData<CollectionCategoriesBean> result) {
                super.onSucceed(result);
                if (result.isSucceed()) {
                    // The categories replace the list only when the server reports success; an
                    // unsuccessful result leaves the current list as it was.
                    collectionCategoriesAdapter.setNewInstance(result.getData().getTypes());
                }
            }
        });
    }

    private PersonalCollectionCategoriesAdapter collectionCategoriesAdapter;

    private void getCollectionData(){
        EasyHttp.post(this)
                .api(new GetUserCollectionApi().setUserId(mUserId).setPage(1).setLimit(10)).request(new HttpCallback<HttpData<UserCollectionBean>>(this) {
            @Override
            public void onSucceed(HttpData<UserCollectionBean> result) {
                super.onSucceed(result);
                if (result.isSucceed()) {
                    personalCollectionAdapter.setNewInstance(result.getData().getWorks());
                }
            }
        });
    }

    /**
     * Inflates a header view, fills its title and hint with fixed literal texts, and adds it to
     * the collection adapter.
     */
    private void initPersonalCollectionRecyclerHeader() {
        View viewHeader = LayoutInflater.from(getAttachActivity()).inflate(R.layout.mine_personal_recyler_header_layout, null, false);
        AppCompatTextView headerTitle = viewHeader.findViewById(R.id.personal_works_header_title);
        AppCompatTextView headerHint = viewHeader.findViewById(R.id.personal_works_header_hint);
        headerTitle.setText("分类名字");
        headerHint.setText("作品 23");
        personalCollectionAdapter.addHeaderView(viewHeader);
    }

    /**
     * Sends a like for the given work id. On success it sets isLike to 1 on the item at the
     * position captured when the tap happened. It then refreshes that row with the LIKE payload,
     * so the adapter gets a partial rebind instead of a full one.
     */
    private void giveLike(String id, int position) {
        EasyHttp.post(this)
                .api(new GiveLikeApi().setArticleId(id).setType()).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData result) {
                super.onSucceed(result);
                if (result.isSucceed()) {
                    personalCollectionAdapter.getData().get(position).setIsLike(1);
                    personalCollectionAdapter.notifyItemChanged(position, PersonalCollectionAdapter.LIKE);
                }
            }
        });
    }

    /**
     * Mirror of giveLike: sends the unlike, and on success sets isLike back to 0 and refreshes the
     * same row with the LIKE payload.
     */
    private void cancelGiveLike(String id, int position) {
        EasyHttp.post(this)
                .api(new CancelGiveLikeApi().setArticleId(id).setType()).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData result) {
                super.onSucceed(result);
                if (result.isSucceed()) {
                    personalCollectionAdapter.getData().get(position).setIsLike(0);
                    personalCollectionAdapter.notifyItemChanged(position, PersonalCollectionAdapter.LIKE);
                }
            }
        });
    }

    /**
     * Created in initView and shared by the click handlers and every response callback in this
     * class.
     */
    PersonalCollectionAdapter personalCollectionAdapter;
}
