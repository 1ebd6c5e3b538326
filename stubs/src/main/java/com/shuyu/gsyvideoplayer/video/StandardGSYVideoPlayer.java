// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (library not served here): a player view that shows the video of GSYVideoManager's media player in a TextureView, with a cover layer and a thin progress bar.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * The layout from {@link #getLayoutId()} (none when it returns 0) may name its parts by id:
 * {@code surface_container} (a ViewGroup the video is drawn in), {@code thumb} (a ViewGroup holding the cover,
 * shown while nothing plays) and {@code bottom_progressbar} (a ProgressBar). A part the layout lacks is made in code.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL_MS = 300;
    /** 滑动超过这么多像素才算手势 */
    private static final int TOUCH_THRESHOLD_PX = 80;

    /** -1：还没设置过 */
    protected int mCurrentState = -1;
    /** 本次播放是否已经开始过 */
    protected boolean mHadPlay;
    /** 滑动手势分别用于快进、音量、亮度 */
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ProgressBar mBottomProgressBar;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = this::updateProgress;

    private boolean mIfCurrentIsFullscreen;
    private String mUrl;
    private boolean mLooping;
    private String mPlayTag = "";
    private int mPlayPosition = -1;
    private boolean mIsTouchWiget = true;

    private TextureView mTextureView;
    private Surface mSurface;
    private boolean mPauseBeforePrepared;
    private long mPausePosition;

    private GestureDetector mGestureDetector;
    private float mDownX;
    private float mDownY;
    private boolean mMoveStarted;
    private long mDownPosition;
    private long mSeekTimePosition;
    private int mDownVolume;
    private float mDownBrightness;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** 布局 id；0 表示不加载布局，各部分都在代码里创建 */
    public int getLayoutId() {
        // Returns 0 here, so init builds only the surface container, the cover layer and the
        // bottom bar. The library's player instead inflates its own standard layout with a start
        // button, seek bar, times and title.
        return 0;
    }

    protected void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
        View container = findPart("surface_container");
        if (container instanceof ViewGroup) {
            mTextureViewContainer = (ViewGroup) container;
        } else {
            mTextureViewContainer = new FrameLayout(context);
            mTextureViewContainer.setBackgroundColor(Color.BLACK);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        View thumb = findPart("thumb");
        if (thumb instanceof ViewGroup) {
            mThumbImageViewLayout = (ViewGroup) thumb;
        } else {
            mThumbImageViewLayout = new FrameLayout(context);
            addView(mThumbImageViewLayout, indexOfChild(mTextureViewContainer) + 1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        View bar = findPart("bottom_progressbar");
        if (bar instanceof ProgressBar) {
            mBottomProgressBar = (ProgressBar) bar;
        } else {
            mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            mBottomProgressBar.setVisibility(INVISIBLE);
            int height = (int) (2 * getResources().getDisplayMetrics().density);
            addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        }
        mBottomProgressBar.setMax(100);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle(e);
                return super.onSingleTapConfirmed(e);
            }
        });
        mTextureViewContainer.setClickable(true);
        mTextureViewContainer.setOnTouchListener((v, event) -> onSurfaceTouch(event));
    }

    private View findPart(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    // ------------------------------------------------ 设置 ------------------------------------------------

    /** 设置播放地址；正在播放同一地址时不打断 */
    public void setUp(String url) {
        if (isCurrentMediaListener() && url != null && url.equals(mUrl)) {
            return;
        }
        if (isCurrentMediaListener()) {
            GSYVideoManager.releaseAllVideos();
        }
        mUrl = url;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    private boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    /** 视频时长（毫秒），本 View 不在播放时为 0 */
    public int getDuration() {
        return isCurrentMediaListener() ? (int) getGSYVideoManager().getDuration() : 0;
    }

    // ------------------------------------------------ 播放 ------------------------------------------------

    /** 开始播放 setUp 的地址（占用播放器，之前播放的 View 被释放） */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager manager = getGSYVideoManager();
        manager.releaseMediaPlayer();
        addTextureView();
        mPauseBeforePrepared = false;
        mHadPlay = false;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // Unlike the library, no audio focus is requested and the screen is not kept on before
        // preparing.
        manager.prepare(this, getContext(), mUrl, mLooping);
    }

    /** 本 View 正在使用播放器时释放它 */
    public void release() {
        cancelProgressTimer();
        if (isCurrentMediaListener()) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    /** 重置为初始界面 */
    public void initUIState() {
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
            mBottomProgressBar.setSecondaryProgress(0);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        getGSYVideoManager().start();
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
        startProgressTimer();
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            onVideoPause();
        }
    }

    @Override
    public void onAutoCompletion() {
        cancelProgressTimer();
        setProgressAndTime(100, getGSYVideoManager().getBufferedPercentage(), getDuration(), getDuration(), true);
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public void onError(int what, int extra) {
        if (isCurrentMediaListener()) {
            // 释放播放器（onVideoRelease 回到初始状态），再显示出错状态
            getGSYVideoManager().releaseMediaPlayer();
        }
        cancelProgressTimer();
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    @Override
    public void onVideoSizeChanged() {
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            return;
        }
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.isPlaying()) {
            mPausePosition = manager.getCurrentPosition();
            manager.pause();
            cancelProgressTimer();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        if (mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        GSYVideoManager manager = getGSYVideoManager();
        if (seek && mPausePosition > 0) {
            manager.seekTo(mPausePosition);
        }
        manager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        startProgressTimer();
    }

    @Override
    public void onVideoRelease() {
        cancelProgressTimer();
        removeTextureView();
        mHadPlay = false;
        mPauseBeforePrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void togglePlay() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
    }

    // ------------------------------------------------ 画面 ------------------------------------------------

    private void addTextureView() {
        removeTextureView();
        mTextureView = new RenderView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                onSurfaceAvailable(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().setDisplay(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                onSurfaceUpdated(mSurface);
            }
        });
        mTextureViewContainer.addView(mTextureView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void removeTextureView() {
        if (mTextureView != null) {
            mTextureViewContainer.removeView(mTextureView);
            mTextureView = null;
        }
    }

    /** 画面 Surface 可用：交给播放器 */
    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(surface);
        }
    }

    /** 每画出一帧调用一次 */
    public void onSurfaceUpdated(Surface surface) {
    }

    /** 按 GSYVideoType 的显示方式，以视频宽高比测量 */
    private class RenderView extends TextureView {

        RenderView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            GSYVideoManager manager = getGSYVideoManager();
            int videoWidth = isCurrentMediaListener() ? manager.getVideoWidth() : 0;
            int videoHeight = isCurrentMediaListener() ? manager.getVideoHeight() : 0;
            if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
                float scaleX = (float) width / videoWidth;
                float scaleY = (float) height / videoHeight;
                float scale = GSYVideoType.getShowType() == GSYVideoType.SCREEN_TYPE_FULL
                        ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
                width = Math.round(videoWidth * scale);
                height = Math.round(videoHeight * scale);
            }
            setMeasuredDimension(width, height);
        }
    }

    // ------------------------------------------------ 界面 ------------------------------------------------

    private void setStateAndUi(int state) {
        mCurrentState = state;
        resolveUIState(state);
    }

    protected void resolveUIState(int state) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PAUSE:
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToPlayingShow();
                break;
            default:
                // 准备中：界面不变
                break;
        }
    }

    /** 未播放：显示封面，隐藏进度条 */
    protected void changeUiToNormal() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    /** 播放中：隐藏封面，显示进度条 */
    protected void changeUiToPlayingShow() {
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 单击画面。This stand-in draws no control panel of its own (the layouts bring what they show), so a
     * tap has nothing to toggle here; subclasses add their own reaction.
     */
    protected void onClickUiToggle(MotionEvent e) {
    }

    /** 控制栏自动隐藏的计时：this stand-in has no control panel, so there is no timer to cancel */
    protected void cancelDismissControlViewTimer() {
    }

    /** 双击画面：播放中暂停，暂停时继续 */
    protected void touchDoubleUp(MotionEvent e) {
        if (mHadPlay) {
            togglePlay();
        }
    }

    /** 进度：progress / secProgress 为 0-100，时间为毫秒 */
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        // currentTime and totalTime are ignored here, and only the thin bottom bar moves; the
        // library's player also updates its seek bar and time texts.
        if (mBottomProgressBar != null) {
            if (progress != 0 || forceChange) {
                mBottomProgressBar.setProgress(progress);
            }
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
    }

    private void startProgressTimer() {
        cancelProgressTimer();
        mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL_MS);
    }

    private void cancelProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
    }

    private void updateProgress() {
        if (mCurrentState != CURRENT_STATE_PLAYING || !isCurrentMediaListener()) {
            return;
        }
        GSYVideoManager manager = getGSYVideoManager();
        int duration = (int) manager.getDuration();
        int position = (int) manager.getCurrentPosition();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        setProgressAndTime(progress, manager.getBufferedPercentage(), position, duration, false);
        mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL_MS);
    }

    // ------------------------------------------------ 手势 ------------------------------------------------

    private boolean onSurfaceTouch(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        if (!mIsTouchWiget) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mMoveStarted = false;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (!mMoveStarted && (Math.abs(deltaX) > TOUCH_THRESHOLD_PX || Math.abs(deltaY) > TOUCH_THRESHOLD_PX)) {
                    mMoveStarted = true;
                    startSurfaceMove();
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                if (mMoveStarted) {
                    touchSurfaceMove(deltaX, deltaY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoveStarted && mChangePosition && isCurrentMediaListener()) {
                    getGSYVideoManager().seekTo(mSeekTimePosition);
                }
                boolean moved = mMoveStarted;
                mMoveStarted = false;
                return moved;
            default:
                break;
        }
        return false;
    }

    private void startSurfaceMove() {
        mDownPosition = getGSYVideoManager().getCurrentPosition();
        mSeekTimePosition = mDownPosition;
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mDownVolume = audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Window window = getContext() instanceof Activity ? ((Activity) getContext()).getWindow() : null;
        float brightness = window == null ? -1 : window.getAttributes().screenBrightness;
        mDownBrightness = brightness < 0 ? 0.5f : brightness;
    }

    /**
     * 滑动开始时决定手势：横向为快进（已开始播放时），纵向左半边为亮度、右半边为音量。
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX >= absDeltaY) {
            mChangePosition = mHadPlay;
        } else if (mDownX < getWidth() / 2f) {
            mBrightness = true;
        } else {
            mChangeVolume = true;
        }
    }

    /**
     * Dragging changes position, volume or brightness without any dialog showing the value, unlike
     * the library's standard player.
     */
    private void touchSurfaceMove(float deltaX, float deltaY) {
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        if (mChangePosition) {
            long duration = getGSYVideoManager().getDuration();
            mSeekTimePosition = Math.max(0, Math.min(duration, mDownPosition + (long) (deltaX * duration / width)));
        } else if (mChangeVolume) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int volume = Math.max(0, Math.min(max, mDownVolume - Math.round(deltaY * max / height)));
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        } else if (mBrightness && getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = Math.max(0.01f, Math.min(1f, mDownBrightness - deltaY / height));
            window.setAttributes(params);
        }
    }
}
