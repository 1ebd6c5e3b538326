/*
 * A GSY standard player on an empty control layout: tapping the video surface pauses or resumes
 * playback, and the start button is shown only while paused. The thumbnail cover stays up in the
 * idle and error states. The setViewShowState override drops every request to hide the cover, so
 * only the two surface callbacks hide it, by calling setVisibility directly once frames can be
 * drawn. The empty state hooks skip the base player's control changes for the normal and playing
 * states.
 */
package com.caltarex.jiqumao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.caltarex.jiqumao.R;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayView extends StandardGSYVideoPlayer {

    private ImageView mStartBtn;

    public VideoPlayView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Looked up in the layout returned by getLayoutId, which super.init inflates first.
        mStartBtn = findViewById(R.id.start_btn);
        // The cover is forced visible when the state is -1, normal or error, so it shows before
        // anything plays.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        mTextureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the manager's real playing state, not a local flag, so it
                // stays right after playback is started or paused elsewhere.
                if (getGSYVideoManager().isPlaying()) {
                    getGSYVideoManager().pause();
                    mStartBtn.setVisibility(VISIBLE);
                } else {
                    getGSYVideoManager().start();
                    mStartBtn.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void resolveUIState(int state) {
        super.resolveUIState(state);
    }

    /**
     * Left empty so the base player's normal-state control changes are skipped.
     */
    @Override
    protected void changeUiToNormal() {

    }

    /**
     * Left empty so the base player's playing-state control changes are skipped.
     */
    @Override
    protected void changeUiToPlayingShow() {

    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Uses setVisibility directly, because setViewShowState below drops any attempt to hide
        // the cover.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Drops base-class requests to hide the cover; requests to show it still pass through.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For render types other than TEXTURE, the cover is hidden as soon as the surface exists.
        // With TEXTURE it stays up until onSurfaceUpdated reports a frame.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }
}
