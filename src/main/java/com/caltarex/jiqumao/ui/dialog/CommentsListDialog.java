/*
 * Builds a bottom sheet whose list is filled from a network request. Each setWorkId call stores
 * the id and sends a new request at once, so every call refetches. On success the result replaces
 * the list contents; on failure the error message is shown as a toast.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.base.BottomSheetDialog;
import com.caltarex.jiqumao.http.model.HttpCommentsData;
import com.caltarex.jiqumao.http.request.GetCommentsListApi;
import com.caltarex.jiqumao.http.response.CommentsListBean;
import com.caltarex.jiqumao.ui.adapter.CommentAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsListDialog {

    /**
     * Bottom sheet for the comment list. It asks for the first page of the work's comments when
     * setWorkId gives the work, and lists them.
     */
    public static final class Builder
            extends BaseDialog.Builder<CommentsListDialog.Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.comments_popup_layout);
        }

        private String mWorkId;

        public CommentsListDialog.Builder setWorkId(String workId) {
            mWorkId = workId;
            getCommentsList();
            return this;
        }

        @Override
        protected BaseDialog createDialog(Context context, int themeResId) {
            BottomSheetDialog dialog = new BottomSheetDialog(context, themeResId);
            // 初始高度占屏幕一半
            dialog.getBottomSheetBehavior().setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2);
            return dialog;
        }

        private void getCommentsList() {
            EasyHttp.post(getDialog())
                    .api(new GetCommentsListApi()
                            .setPage(1)
                            .setLimit()
                            .setWorkId(mWorkId))
                    .request(new OnHttpListener<HttpCommentsData<List<CommentsListBean>>>() {

                        @Override
                        public void onSucceed(HttpCommentsData<List<CommentsListBean>> result) {
                            // A layout manager and a fresh adapter are attached on every success,
                            // so a repeat request discards the previous adapter. The results are
                            // copied into a new list before being handed over.
                            RecyclerView list = findViewById(R.id.comments_recycler);
                            list.setLayoutManager(new LinearLayoutManager(getContext()));
                            list.setAdapter(new CommentAdapter());
                            ((CommentAdapter) list.getAdapter()).setList(new ArrayList<>(result.getPojos()));
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }

}
