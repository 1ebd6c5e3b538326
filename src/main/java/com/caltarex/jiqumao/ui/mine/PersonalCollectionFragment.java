/*
 * Shows a user's collections as two lists: a vertical list of collection categories and a
 * two-column grid of collected works, both filled from POST requests keyed by the user id passed
 * in the fragment arguments. getInstance stores the id under "id", initView builds both lists and
 * their click handlers, and initData reads the id and issues both requests. onFragmentResume
 * repeats both requests on every later resume, so changes made on other screens appear when the
 * user comes back. A like tap sends a like or unlike request chosen by the item's current flag,
 * and the flag and row change only after the server reports success.
 */
package com.caltarex.jiqumao.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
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
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.caltarex.jiqumao.ui.video.CollectionVideoWatchActivity;
import com.caltarex.jiqumao.widget.decoration.GridSpaceItemDecoration;
import com.caltarex.jiqumao.widget.decoration.SpacesItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;

public class PersonalCollectionFragment extends UIFragment<MainActivity> {
    private RecyclerView personalCollectionRecycler;
    private RecyclerView personalCollectionCategoriesRecycler;
    PersonalCollectionAdapter personalCollectionAdapter;
    private PersonalCollectionCategoriesAdapter collectionCategoriesAdapter;
    /**
     * Filled from the arguments in initData; both requests send whatever it holds, so it must be
     * set before either is issued.
     */
    private String mUserId;

    /**
     * Carries the user id in the arguments bundle, which the system restores if it recreates the
     * fragment; initData reads it back with the same "id" key.
     */
    public static PersonalCollectionFragment getInstance(String userId) {
        PersonalCollectionFragment collectionFragment = new PersonalCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        collectionFragment.setArguments(bundle);
        return collectionFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_collection;
    }

    @Override
    protected void initView() {
        personalCollectionRecycler = findViewById(R.id.personal_collection_recycler);
        personalCollectionCategoriesRecycler = findViewById(R.id.personal_collection_categories_recycler);

        // Works are laid out two per row, while categories stack one per row.
        personalCollectionRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        personalCollectionCategoriesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(ConvertUtils.dp2px(5), true);
        itemDecoration.setEndFromSize(-1);
        personalCollectionRecycler.addItemDecoration(itemDecoration);
        personalCollectionAdapter = new PersonalCollectionAdapter();
        personalCollectionRecycler.setAdapter(personalCollectionAdapter);

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getContext());
        spacesItemDecoration.setParam(R.color.color_F5F5F5, ConvertUtils.dp2px(5));
        personalCollectionCategoriesRecycler.addItemDecoration(spacesItemDecoration);
        collectionCategoriesAdapter = new PersonalCollectionCategoriesAdapter();
        personalCollectionCategoriesRecycler.setAdapter(collectionCategoriesAdapter);

        // Both the heart and the count view toggle the like. The flag is not touched here, only in
        // the request callback, so a failed request leaves the item unchanged. An isLike of 0
        // sends a like; any other value sends an unlike.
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
        personalCollectionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter's whole list goes to the player together with the tapped position, so
            // the player starts on that item and can move through the same items.
            ArrayList<UserCollectionBean.WorksBean> data = (ArrayList<UserCollectionBean.WorksBean>) personalCollectionAdapter.getData();
            CollectionVideoWatchActivity.start(getAttachActivity(), data, position);
        });

        collectionCategoriesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The details screen gets the category id as a string plus its title.
                CollectionCategoriesBean.TypesBean typesBean = collectionCategoriesAdapter.getData().get(position);
                CollectionCategoriesDetailsActivity.start(getContext(), typesBean.getId() + "", typesBean.getTitle());
            }
        });

        // Only the add-category title is registered, and it is the only id onClick handles; it
        // opens the screen for creating a new category.
        setOnClickListener(R.id.add_collection_category_title);
        initPersonalCollectionRecyclerHeader();
    }

    @Override
    protected void initData() {
        // Must run before the two requests below, because both read mUserId.
        mUserId = getString("id");
        getCollectionCategories();
        getCollectionData();
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // The first resume is skipped because initData has just loaded the same data; each later
        // resume reloads both lists.
        if (!first) {
            getCollectionCategories();
            getCollectionData();
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_collection_category_title:
                NewClassificationActivity.start(getContext());
                break;
        }
    }

    private void getCollectionCategories() {
        // On success the category list is replaced wholesale with the returned types; an
        // unsuccessful response leaves the previous list shown.
        EasyHttp.post(this).api(new GetAllCollectionCategoriesApi()
                .setUserId(mUserId)).request(new HttpCallback<HttpData<CollectionCategoriesBean>>(this) {
            @Override
            public void onSucceed(HttpData<CollectionCategoriesBean> data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    collectionCategoriesAdapter.setNewInstance(data.getData().getTypes());
                }
            }
        });
    }

    private void getCollectionData() {
        // Asks for page 1 with a limit of 10 and replaces the grid with the result; this class
        // requests no further pages.
        EasyHttp.post(this).api(new GetUserCollectionApi()
                .setUserId(mUserId)
                .setPage(1)
                .setLimit(10)).request(new HttpCallback<HttpData<UserCollectionBean>>(this) {
            @Override
            public void onSucceed(HttpData<UserCollectionBean> data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    personalCollectionAdapter.setNewInstance(data.getData().getWorks());
                }
            }
        });
    }

    /**
     * When the server confirms, the item at the tapped position is marked liked and only that row
     * is rebound with the LIKE payload, a partial update rather than a full rebind. The position
     * is used as is, with no header offset.
     */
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
                            UserCollectionBean.WorksBean worksBean = personalCollectionAdapter.getData().get(position);
                            worksBean.setIsLike(1);
                            personalCollectionAdapter.notifyItemChanged(position, PersonalCollectionAdapter.LIKE);
                        }
                    }
                });
    }

    /**
     * Mirror of giveLike: on success the item's flag goes back to 0 and the same row is rebound
     * with the LIKE payload.
     */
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
                            UserCollectionBean.WorksBean worksBean = personalCollectionAdapter.getData().get(position);
                            worksBean.setIsLike(0);
                            personalCollectionAdapter.notifyItemChanged(position, PersonalCollectionAdapter.LIKE);
                        }
                    }
                });
    }

    private void initPersonalCollectionRecyclerHeader() {
    }

}
