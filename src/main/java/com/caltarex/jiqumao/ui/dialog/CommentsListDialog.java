package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.base.BottomSheetDialog;
import com.caltarex.jiqumao.http.request.GetCommentsListApi;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

public class CommentsListDialog {

    /**
     * Bottom sheet for the comment list. It starts its first request from the constructor, as soon
     * as the builder is created.
     */
    public static final class Builder
            extends BaseDialog.Builder<CommentsListDialog.Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.comments_popup_layout);
            getCommentsList();
        }

        private String mWorkId;

        public CommentsListDialog.Builder setWorkId(String workId) {
            mWorkId = workId;
            return this;
        }

        @Override
        protected BaseDialog createDialog(Context context, int themeResId) {
            // The peek height is half the screen height in whole pixels. For example, a 1920 px
            // tall screen opens the sheet 960 px high, and a 1921 px screen also gives 960.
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
                    .request(new HttpCallback<>(new OnHttpListener() {

                        @Override
                        public void onSucceed(Object result) {

                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    }));
        }
    }

}
