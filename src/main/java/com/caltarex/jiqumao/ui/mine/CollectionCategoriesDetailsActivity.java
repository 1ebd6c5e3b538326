/*
 * Shows the works inside one collection category in a two-column grid, loaded page by page from
 * the server, with a like toggle on each card and tap-to-play. initData reads the "id" and "title"
 * extras that start() puts in the intent, then asks for the first page. onLoadMore advances the
 * shared PageInfo and asks again. The response callback either replaces or appends the list,
 * depending on whether the current page is the first. Like taps send a like or cancel request
 * chosen by the item's isLike flag, and only after the server confirms do they flip the flag and
 * refresh that one cell.
 */
package com.caltarex.jiqumao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.CancelGiveLikeApi;
import com.caltarex.jiqumao.http.request.GetCollectionCategoriesDetailsApi;
import com.caltarex.jiqumao.http.request.GiveLikeApi;
import com.caltarex.jiqumao.http.response.UserCollectionBean;
import com.caltarex.jiqumao.other.PageInfo;
import com.caltarex.jiqumao.ui.adapter.CollectionCategoriesDetailsAdapter;
import com.caltarex.jiqumao.ui.video.CollectionVideoWatchActivity;
import com.caltarex.jiqumao.widget.decoration.GridSpaceItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;

public class CollectionCategoriesDetailsActivity extends UIActivity
        implements OnLoadMoreListener {

    private RecyclerView mCollectionCategoriesDetailsRecycler;

    private CollectionCategoriesDetailsAdapter collectionCategoriesDetailsAdapter;

    /**
     * Shared paging cursor: onLoadMore advances it before each request, and a failed later page
     * steps it back, so the next attempt asks for the same page again.
     */
    private PageInfo pageInfo=new PageInfo();

    /**
     * Category id taken from the "id" extra in initData before the first request, and sent as the
     * request's type.
     */
    private String mCategoriesId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_categories_details;
    }

    @Override
    protected void initView() {
        mCollectionCategoriesDetailsRecycler=findViewById(R.id.collection_categories_details_recycler);
        collectionCategoriesDetailsAdapter=new CollectionCategoriesDetailsAdapter();
        // With this listener set, the adapter's load-more module calls onLoadMore when the user
        // reaches the list footer.
        collectionCategoriesDetailsAdapter.getLoadMoreModule().setOnLoadMoreListener(this);

        mCollectionCategoriesDetailsRecycler.setLayoutManager(new GridLayoutManager(this,2));
        // Cell spacing is 5dp, converted to pixels for the current screen density.
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(ConvertUtils.dp2px(5),true);
        gridSpaceItemDecoration.setEndFromSize(-1);
        mCollectionCategoriesDetailsRecycler.addItemDecoration(gridSpaceItemDecoration);
        mCollectionCategoriesDetailsRecycler.setAdapter(collectionCategoriesDetailsAdapter);
        collectionCategoriesDetailsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick( BaseQuickAdapter<?, ?> adapter, View view, int position) {
                int id = view.getId();
                UserCollectionBean.WorksBean worksBean = collectionCategoriesDetailsAdapter.getData().get(position);
                // The like icon and its count both act as the toggle. An isLike of 0 means not
                // liked, so the tap likes the work; any other value cancels, so an item with
                // isLike 1 goes to cancelGiveLike.
                if (id==R.id.personal_works_item_give_like||id==R.id.personal_works_item_give_count){
                    if (worksBean.getIsLike()==0){
                        giveLike(worksBean.getId()+"",position);
                    }else {
                        cancelGiveLike(worksBean.getId()+"",position);
                    }
                }
            }
        });
        collectionCategoriesDetailsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The player's start method takes an ArrayList, so the adapter's list is cast to
                // one. The whole loaded list and the tapped index are handed over, not just the
                // tapped work.
                ArrayList<UserCollectionBean.WorksBean> data = (ArrayList<UserCollectionBean.WorksBean>) collectionCategoriesDetailsAdapter.getData();
                CollectionVideoWatchActivity.start(CollectionCategoriesDetailsActivity.this,data,position);

            }
        });
    }

    @Override
    protected void initData() {
        // Reads the same extra keys that start() writes, so the title and category id come from
        // the caller.
        setTitle(getString("title"));
        mCategoriesId=getString("id");
        getCollectionCategoriesDetailsData();

    }

    private void getCollectionCategoriesDetailsData() {
        // Sends the current page number, the request's default limit, and the category id as the
        // type.
        EasyHttp.post(this).api(new GetCollectionCategoriesDetailsApi().setPage(pageInfo.page).setLimit().setType(mCategoriesId)).request(new HttpCallback<HttpData<UserCollectionBean>>(this) {
            @Override
            public void onSucceed(HttpData<UserCollectionBean> data) {
                super.onSucceed(data);
                if (data.isSucceed()){
                    // The first page replaces the adapter's data, and every later page is appended
                    // after what is already loaded.
                    if (pageInfo.isFirstPage()){
                        collectionCategoriesDetailsAdapter.setNewInstance(data.getData().getWorks());
                    }else {
                        collectionCategoriesDetailsAdapter.addData(data.getData().getWorks());
                    }
                    // Paging ends once the loaded count reaches the server's total. For example,
                    // with a sum of 25 and pages of 10, the third page brings the size to 25, 25
                    // >= 25, and loadMoreEnd(true) hides the footer. Below the total,
                    // loadMoreComplete re-arms the footer for the next page.
                    if (collectionCategoriesDetailsAdapter.getData().size()>=data.getData().getSum()){
                        collectionCategoriesDetailsAdapter.getLoadMoreModule().loadMoreEnd(true);
                    }else {
                        collectionCategoriesDetailsAdapter.getLoadMoreModule().loadMoreComplete();
                    }

                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed next page steps the page back, and the footer offers it again.
                if (!pageInfo.isFirstPage()) {
                    pageInfo.page--;
                    collectionCategoriesDetailsAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
    /**
     * The local flag is set to 1 only after the server reports success, so a failed request leaves
     * the card unchanged. Passing LIKE as the payload lets the adapter rebind only part of the
     * cell instead of the whole item.
     */
    private void giveLike(String works_id, int position){
        EasyHttp.post(this).api(new GiveLikeApi().setArticleId(works_id).setType()).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()){
                    collectionCategoriesDetailsAdapter.getData().get(position).setIsLike(1);
                    collectionCategoriesDetailsAdapter.notifyItemChanged(position,CollectionCategoriesDetailsAdapter.LIKE);
                }
            }
        });
    }
    /**
     * Mirror of giveLike: on confirmed success the flag returns to 0 and the same LIKE payload
     * refresh runs.
     */
    private void cancelGiveLike(String works_id, int position){
        EasyHttp.post(this).api(new CancelGiveLikeApi().setArticleId(works_id).setType()).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()){
                    collectionCategoriesDetailsAdapter.getData().get(position).setIsLike(0);
                    collectionCategoriesDetailsAdapter.notifyItemChanged(position,CollectionCategoriesDetailsAdapter.LIKE);
                }
            }
        });
    }

    /**
     * The page is advanced before the request, which is why onFail has to undo it.
     */
    @Override
    public void onLoadMore() {
        pageInfo.nextPage();
        getCollectionCategoriesDetailsData();
    }

    /**
     * The caller supplies the category id and the screen title, stored under the keys that
     * initData reads back.
     */
    public static void start(Context context,String id,String title) {
        Intent intent=new Intent(context,CollectionCategoriesDetailsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
}
