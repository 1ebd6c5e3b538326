/*
 * A GSY standard player that shows a cover image until frames render, mirrors playback progress
 * onto a custom SignSeekBar, and toggles pause by tapping the video area. init looks up the extra
 * views, seeks when the seek bar is released, and shows a start button while paused. Double tap
 * and drag gestures for seek, volume and brightness are turned off. The thumbnail layout is hidden
 * only by the surface callbacks, because setViewShowState drops every non-visible request for it.
 */
package com.caltarex.jiqumao.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.widget.seekbar.SignSeekBar;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 本地封面展示的播放器
 *
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {
    ImageView mCoverImage;
    ImageView mStartBtn;


    private SignSeekBar otherPeopleSeekBar;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        otherPeopleSeekBar = findViewById(R.id.other_people_seek_bar);
        mCoverImage = findViewById(R.id.thumbImage);
        mStartBtn = findViewById(R.id.start_btn);
        // The cover is shown while the player has not started (-1), is in the normal state, or is
        // in the error state.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        otherPeopleSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                if (getGSYVideoManager() != null) {
                    // Seeking is done only after playback has begun, and errors from the manager
                    // are just logged.
                    if (mHadPlay) {
                        try {
                            // Maps the 0–100 bar value to milliseconds. For example, 50 with a
                            // 120000 ms duration gives 60000.
                            int time = progress * getDuration() / 100;
                            getGSYVideoManager().seekTo(time);
                        } catch (Exception e) {
                            Debuger.printfWarning(e.toString());
                        }
                    }
                }
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        mTextureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start button is visible only while paused. A tap on the video area toggles
                // between the two states.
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
    protected void touchDoubleUp(MotionEvent e) {
        //不需要双击全屏
    }

    /**
     * 播放滑动时候添加滑动操作
     *
     * @param deltaX
     * @param deltaY
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float deltaX, float deltaY) {
        super.touchSurfaceMoveFullLogic(deltaX, deltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }


    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
    }

    /**
     * 重置状态UI
     */
    @Override
    public void initUIState() {
        super.initUIState();
        // Hides the start button and zeroes the bar, so a recycled page starts from a clean state.
        mStartBtn.setVisibility(GONE);
        otherPeopleSeekBar.setProgress(0);
    }

    @Override
    protected void cancelDismissControlViewTimer() {
        super.cancelDismissControlViewTimer();
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
    }

    @Override
    protected void resolveUIState(int state) {
        super.resolveUIState(state);
    }

    //进度条和时间显示逻辑
    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        // Copies the base player's progress onto the custom bar, on the same 0–100 scale that the
        // seek formula divides by.
        otherPeopleSeekBar.setProgress(progress);
    }

    public void loadCoverImage(String url) {
        GlideApp.with(getContext()).load(url).into(mCoverImage);
    }

    public void loadCoverImage(@DrawableRes int res) {
        GlideApp.with(getContext()).load(res).into(mCoverImage);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The cover is hidden once frames start updating the surface.
        if (mThumbImageViewLayout != null) {
            if (mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Only requests to show the thumbnail pass through to the base class, so hiding is left to
        // the surface callbacks.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }


    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For render types other than TEXTURE, the cover is hidden as soon as the surface exists.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }
}
