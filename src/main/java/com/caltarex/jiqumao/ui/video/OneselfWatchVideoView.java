/*
 * A video player cell built on StandardGSYVideoPlayer that uses its own layout with a SignSeekBar,
 * a cover image and a start button. Tapping the video surface toggles play and pause, and the
 * start button is shown only while paused. The cover stays up until the render surface reports it
 * is available or updated, because setViewShowState refuses every other request to hide it.
 * Progress from the base player is mirrored into the seek bar, releasing the bar seeks, and the
 * touch gestures for seeking, volume, brightness and double-tap are switched off.
 */
package com.caltarex.jiqumao.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.widget.seekbar.SignSeekBar;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import timber.log.Timber;

public class OneselfWatchVideoView extends StandardGSYVideoPlayer {

    private SignSeekBar otherPeopleSeekBar;
    ImageView mCoverImage;
    ImageView mStartBtn;

    public OneselfWatchVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public OneselfWatchVideoView(Context context) {
        super(context);
    }

    public OneselfWatchVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        otherPeopleSeekBar = findViewById(R.id.other_people_seek_bar);
        mCoverImage = findViewById(R.id.thumbImage);
        mStartBtn = findViewById(R.id.start_btn);

        //未播放或出错时显示封面
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        otherPeopleSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                Timber.e("ceceec");
                // Seeking is only allowed once playback has started; before that, releasing the
                // bar does nothing.
                if (getGSYVideoManager() != null && mHadPlay) {
                    try {
                        // progress is a 0–100 percentage, and the multiplication is done in int
                        // before dividing, so progress × duration must fit in an int. For example,
                        // 40 of 120000 ms gives 48000.
                        int time = progress * getDuration() / 100;
                        getGSYVideoManager().seekTo(time);
                    } catch (Exception e) {
                        Debuger.printfWarning(e.toString());
                    }
                }
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                Timber.e("dddd");
            }
        });

        // Replaces the base tap handling on the video area with a plain play/pause toggle.
        mTextureViewContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getGSYVideoManager().isPlaying()){
                    //暂停
                    getGSYVideoManager().pause();
                    mStartBtn.setVisibility(VISIBLE);
                }else {
                    getGSYVideoManager().start();
                    mStartBtn.setVisibility(GONE);
                }
            }
        });

    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The base detection runs first, then its flags are cleared, so any gesture it recognised
        // is cancelled.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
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
     * The activity calls this, with release(), when a cell is detached, so a reused cell starts
     * with no start button and an empty bar.
     */
    @Override
    public void initUIState() {
        super.initUIState();
        mStartBtn.setVisibility(View.GONE);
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
        // Keeps the bottom progress bar visible whatever state the base logic resolves to.
        setViewShowState(mBottomProgressBar, VISIBLE);

    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        // Copies the base player's progress into the custom bar, which keeps the two bars in step
        // during playback.
        otherPeopleSeekBar.setProgress(progress);
    }

    /**
     * Left empty so a double tap does nothing.
     */
    @Override
    protected void touchDoubleUp(MotionEvent e) {

    }

    public void loadCoverImage(String url){
        GlideApp.with(getContext()).load(url).into(mCoverImage);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);

        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Only requests to show the cover pass; hiding it is left to the surface callbacks below.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // With the texture render type, the cover is hidden only in onSurfaceUpdated, once frames
        // arrive; other render types hide it as soon as the surface exists.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain other_people_seek_bar, thumbImage and start_btn, because init
        // looks them up by id.
        return R.layout.oneself_watch_video_layout;
    }
}
