package com.caltarex.jiqumao.ui.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.blankj.utilcode.util.ConvertUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;

/**
 * Bottom hint after a work was filed into an album: "已收藏至专辑「title」". With startCountdown it
 * closes itself three seconds after it shows.
 */
public final class VideoAddCollectionCategoryDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseDialog.OnShowListener, BaseDialog.OnDismissListener, Runnable {

        /** How long the hint stays after startCountdown, in milliseconds. */
        private static final int DURATION = 3000;

        private boolean mCountdown;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.video_add_collection_category_dialog);
            setBackgroundDimEnabled(false);
            setGravity(Gravity.BOTTOM);
            // Lifts the hint 80 dp above the bottom edge, like the collection hint.
            setYOffset(ConvertUtils.dp2px(80));
            addOnShowListener(this);
            addOnDismissListener(this);
        }

        public Builder setTitle(String title) {
            setText(R.id.tv_add_collection_category_title,
                    getContext().getString(R.string.video_add_collection_category_text, title));
            return this;
        }

        public Builder startCountdown() {
            mCountdown = true;
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            if (mCountdown) {
                postDelayed(this, DURATION);
            }
        }

        @Override
        public void onDismiss(BaseDialog dialog) {
            removeCallbacks();
        }

        @Override
        public void run() {
            dismiss();
        }
    }
}
