/*
 * Shows a bottom sheet that lists the current user's collection categories and files one collected
 * work into the category the user taps. onCreate builds the list and requests the categories for
 * the user id held by CacheDataManager, and the response fills JoinAlbumAdapter. A row tap posts
 * the stored collect id with that row's category id. On success it closes the sheet and opens a
 * countdown dialog showing the category title. The add row hands control to the OnListener
 * instead, and the sheet's height is capped at half the screen.
 */
package com.caltarex.jiqumao.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.base.BaseAdapter;
import com.caltarex.jiqumao.common.AppAdapter;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetAllCollectionCategoriesApi;
import com.caltarex.jiqumao.http.request.WorkAddCollectionCategoriesApi;
import com.caltarex.jiqumao.http.response.CollectionCategoriesBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.ui.dialog.VideoAddCollectionCategoryDialog;
import com.caltarex.jiqumao.widget.decoration.SpacesItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.kproduce.roundcorners.RoundImageView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Acts as its own row-click and view-click listener, so the adapter and both buttons route back
 * into the methods below.
 */
public class JoinAlbumPopup extends BottomPopupView implements BaseAdapter.OnItemClickListener, View.OnClickListener {

    private AppCompatImageView mJoinAlbumDialogClose;
    private RecyclerView mJoinAlbumRecycler;
    private LinearLayout joinAlbumAddLayout;
    private JoinAlbumAdapter joinAlbumAdapter;
    /**
     * Id of the work being filed, sent unchanged by workAddCollectionCategoriesApi, so
     * setCollectId must run before a row is tapped.
     */
    private String mCollectId;
    private OnListener onListener;


    public JoinAlbumPopup(@NonNull Context context) {
        super(context);
    }

    public JoinAlbumPopup setCollectId(String collectId) {
        mCollectId = collectId;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mJoinAlbumDialogClose = findViewById(R.id.join_album_dialog_close);
        mJoinAlbumRecycler = findViewById(R.id.join_album_recycler);
        joinAlbumAddLayout = findViewById(R.id.join_album_add_layout);
        mJoinAlbumRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        joinAlbumAdapter = new JoinAlbumAdapter(getContext());
        SpacesItemDecoration decoration = new SpacesItemDecoration(getContext());
        decoration.setParam(R.color.color_E8E8E8, 1, ConvertUtils.dp2px(10), 0);
        decoration.setNoShowDivider(-1, -1);
        mJoinAlbumRecycler.addItemDecoration(decoration);
        joinAlbumAdapter.setOnItemClickListener(this);
        mJoinAlbumRecycler.setAdapter(joinAlbumAdapter);

        // Started only after the adapter is attached, because the success callback writes straight
        // into joinAlbumAdapter.
        getCollectionCategories();

        mJoinAlbumDialogClose.setOnClickListener(this);
        joinAlbumAddLayout.setOnClickListener(this);
    }

    public JoinAlbumPopup setOnListener(OnListener onListener) {
        this.onListener = onListener;
        return this;
    }

    /**
     * Turns the user id into a string by appending an empty string. ActivityLifecycle ties the
     * request to the host, so the popup's context must be an Activity or the cast throws. If the
     * response body reports failure, the list stays as it was; if the request itself fails, the
     * exception message is shown as a toast.
     */
    private void getCollectionCategories() {
        EasyHttp.post(new ActivityLifecycle((Activity) getContext()))
                .api(new GetAllCollectionCategoriesApi().setUserId(CacheDataManager.getUserInfo().getId() + ""))
                .request(new OnHttpListener<HttpData<CollectionCategoriesBean>>() {
                    @Override
                    public void onSucceed(HttpData<CollectionCategoriesBean> result) {
                        if (result.isSucceed()) {
                            joinAlbumAdapter.setData(result.getData().getTypes());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // position indexes the adapter's current data, which is the list set by the last
        // successful category response.
        CollectionCategoriesBean.TypesBean typesbean = joinAlbumAdapter.getItem(position);
        workAddCollectionCategoriesApi(typesbean.getId() + "", typesbean.getTitle());
    }

    /**
     * On a successful body the sheet is dismissed before the dialog is built, and title is used
     * only for the dialog text. When isSucceed is false nothing happens and the sheet stays open.
     */
    private void workAddCollectionCategoriesApi(String typeId, String title) {
        EasyHttp.post(new ActivityLifecycle((Activity) getContext()))
                .api(new WorkAddCollectionCategoriesApi().setCollectId(mCollectId)
                        .setTypeId(typeId))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (result.isSucceed()) {
                            dismiss();
                            new VideoAddCollectionCategoryDialog.Builder((Activity) getContext())
                                    .setTitle(title)
                                    .startCountdown()
                                    .show();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Both buttons share this one entry point, so @SingleClick covers them together and they
        // are told apart by id.
        int id = v.getId();
        if (id == R.id.join_album_dialog_close) {
            dismiss();
        } else if (id == R.id.join_album_add_layout) {
            // Without a listener the add row does nothing and the sheet stays open; with one, the
            // sheet is dismissed first and then onSelectedAdd runs.
            if (onListener != null) {
                dismiss();
                onListener.onSelectedAdd();
            }
        }
    }

    /**
     * Has a single view type, so onCreateViewHolder ignores viewType.
     */
    private static class JoinAlbumAdapter extends AppAdapter<CollectionCategoriesBean.TypesBean> {

        private JoinAlbumAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public JoinAlbumAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new JoinAlbumAdapter.ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private RoundImageView joinAlbumItemIm;
            private AppCompatTextView joinAlbumItemTitle;

            /**
             * The superclass receives the row layout id, and the two views are looked up right
             * after it.
             */
            private ViewHolder() {
                super(R.layout.join_album_item_layout);
                joinAlbumItemIm = findViewById(R.id.join_album_item_im);
                joinAlbumItemTitle = findViewById(R.id.join_album_item_title);
            }

            @Override
            public void onBindView(int position) {
                CollectionCategoriesBean.TypesBean typesBean = getItem(position);
                // The cover is the first work's head image. A null or empty works list clears the
                // cover that a recycled row showed.
                if (typesBean.getWorksList() != null && typesBean.getWorksList().size() > 0) {
                    GlideApp.with(getContext())
                            .load(typesBean.getWorksList().get(0).getHead_img())
                            .into(joinAlbumItemIm);
                } else {
                    GlideApp.with(getContext()).clear(joinAlbumItemIm);
                }
                joinAlbumItemTitle.setText(typesBean.getTitle());
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.join_album_dialog_layout;
    }

    @Override
    protected int getMaxHeight() {
        // Half the screen height in pixels, truncated; a 2400 px tall screen gives 1200.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .5f);
    }

    /**
     * Callback for the add row; its one method does not use T.
     */
    public interface OnListener<T> {

        void onSelectedAdd();
    }
}
