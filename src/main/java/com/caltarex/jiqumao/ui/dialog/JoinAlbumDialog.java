/*
 * Dialog that lists the current user's collection categories. The builder sets up the list with an
 * empty adapter, then half a second later posts a request with the cached user's id. A successful
 * response replaces the adapter's data with the category types, and a failed request shows its
 * message as a toast. A response marked unsuccessful changes nothing. The close icon is the
 * dialog's only click target.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.common.AppAdapter;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetAllCollectionCategoriesApi;
import com.caltarex.jiqumao.http.response.CollectionCategoriesBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.kproduce.roundcorners.RoundImageView;

public class JoinAlbumDialog {

    /**
     * Adapter over category entries; each row shows only the category title.
     */
    private static class JoinAlbumAdapter extends AppAdapter<CollectionCategoriesBean.TypesBean> {

        private JoinAlbumAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Creates a new holder on every call and ignores viewType, so every row uses the same
            // layout.
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<CollectionCategoriesBean.TypesBean>.ViewHolder {

            private RoundImageView joinAlbumItemIm;
            private AppCompatTextView joinAlbumItemTitle;

            private ViewHolder() {
                // Passes the item layout id to the base holder, which must supply the row view
                // before the two lookups below can find anything.
                super(R.layout.join_album_item_layout);
                joinAlbumItemIm = findViewById(R.id.join_album_item_im);
                joinAlbumItemTitle = findViewById(R.id.join_album_item_title);
            }

            @Override
            public void onBindView(int position) {
                CollectionCategoriesBean.TypesBean item = getItem(position);
                joinAlbumItemTitle.setText(item.getTitle());
            }
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<JoinAlbumDialog.Builder> {

        private AppCompatImageView mJoinAlbumDialogClose;
        private RecyclerView mJoinAlbumRecycler;
        private JoinAlbumAdapter joinAlbumAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.join_album_dialog_layout);
            mJoinAlbumDialogClose = findViewById(R.id.join_album_dialog_close);
            mJoinAlbumRecycler = findViewById(R.id.join_album_recycler);

            // The adapter is attached empty in the constructor, so the list exists before the
            // request returns.
            mJoinAlbumRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            joinAlbumAdapter = new JoinAlbumAdapter(getContext());
            mJoinAlbumRecycler.setAdapter(joinAlbumAdapter);

            setOnClickListener(R.id.join_album_dialog_close);

            // The category request is sent 500 ms after construction rather than inside it.
            postDelayed(()->{
                getCollectionCategories();
            },500);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.join_album_dialog_close) {
                dismiss();
            }
        }

        private void getCollectionCategories() {
            EasyHttp.post(getDialog())
                    .api(new GetAllCollectionCategoriesApi().setUserId(CacheDataManager.getUserInfo().getId() + ""))
                    .request(new OnHttpListener<HttpData<CollectionCategoriesBean>>() {
                        @Override
                        public void onSucceed(HttpData<CollectionCategoriesBean> data) {
                            // Only a response flagged as succeeded updates the list. Otherwise the
                            // list keeps its current rows and no message appears.
                            if (data.isSucceed()) {
                                CollectionCategoriesBean collectionCategoriesBean = data.getData();
                                joinAlbumAdapter.setData(collectionCategoriesBean.getTypes());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

    }

}
