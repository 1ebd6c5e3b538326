/*
 * Shows a bottom-anchored hint with an image and two tappable areas, without dimming the screen
 * and without closing on an outside touch. The optional three-second countdown closes it on its
 * own unless the dialog is cancelled first. A click runs the same cancel step before dismissing
 * and forwarding to the listener, so a running timer cannot fire on an already closed dialog.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.kproduce.roundcorners.RoundImageView;

public class VideoCollectionHintDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseDialog.OnCancelListener {

        private OnListener mListener;
        /**
         * True only between startCountdown and the timer finishing, so onCancel cancels the timer
         * only when it was started.
         */
        private boolean isStartTiming=false;
        /**
         * Runs 3000 ms with 1000 ms ticks. The ticks do nothing, and only the finish matters: it
         * clears the flag and dismisses.
         */
        private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) { }

            @Override
            public void onFinish() {
                isStartTiming=false;
                dismiss();
            }
        };
        private RelativeLayout collectionLayout;
        RoundImageView video_hint_image;
        public Builder(Activity activity){
            super(activity);
            setContentView(R.layout.video_collection_hint_layout);
            collectionLayout = findViewById(R.id.collection_layout);
            video_hint_image = findViewById(R.id.video_hint_image);
            setBackgroundDimEnabled(false);
            setCanceledOnTouchOutside(false);
            // With bottom gravity, the Y offset below lifts the dialog 80 dp above the bottom
            // edge.
            setGravity(Gravity.BOTTOM);
            setYOffset(ConvertUtils.dp2px(80));
            // Both ids are routed to onClick, which tells them apart by view id.
            setOnClickListener(R.id.video_hint_add_category,R.id.collection_layout);
            // Registering itself means cancelling the dialog also stops a running countdown.
            addOnCancelListener(this);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setImageUrl(String url) {
            // Glide loads the image asynchronously, so the picture may appear after the dialog is
            // shown.
            GlideApp.with(getActivity())
                    .load(url)
                    .into(video_hint_image);
            return this;
        }

        /**
         * Auto-dismiss happens only if this is called; without it the dialog stays until a click
         * or cancel.
         */
        public Builder startCountdown() {
            isStartTiming=true;
            countDownTimer.start();
            return this;
        }
        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Each button stops the countdown as a cancel does, dismisses and then hands
            // getDialog() to the listener. With no listener, the click only closes the dialog.
            onCancel(getDialog());
            if (id == R.id.collection_layout) {
                dismiss();
                if (mListener != null) {
                    mListener.onClickJoinAlbumFirm(getDialog());
                }
            }
            if (id == R.id.video_hint_add_category) {
                dismiss();
                if (mListener != null) {
                    mListener.onClickAddCategoryFirm(getDialog());
                }
            }
        }

        @Override
        public void onCancel(BaseDialog dialog) {
            // Skips cancelling when the timer was never started or has already finished.
            if(isStartTiming){
                countDownTimer.cancel();
            }

        }
    }

    public interface OnListener {

        void onClickJoinAlbumFirm(BaseDialog dialog);
        void onClickAddCategoryFirm(BaseDialog dialog);
    }
}
