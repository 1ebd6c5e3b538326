/*
 * Lets the user pick a frame of a video as its cover. The path from the launching intent drives
 * both a video player with touch gestures off and a PLMediaFile, while CoverSelectorManager fills
 * the slider with thumbnails behind a wait dialog. Moving the slider records the time and seeks
 * the player. Confirming grabs that frame off the UI thread, saves it as JPEG at VIDEO_COVER_PATH
 * and finishes with RESULT_OK.
 */
package com.caltarex.jiqumao.ui.recording;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.manager.ThreadPoolManager;
import com.caltarex.jiqumao.other.VideoConfig;
import com.caltarex.jiqumao.ui.dialog.WaitDialog;
import com.caltarex.jiqumao.widget.EmptyControlVideo;
import com.caltarex.jiqumao.widget.view.CoverSliderView;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class ChooseCoverActivity extends UIActivity {
    private CoverSliderView coverSlider;
    private String mVideoPath;
    private PLMediaFile mMediaFile;
    private WaitDialog.Builder mWaitDialog;
    /**
     * Slider time, in the same unit as the duration given to the slider; it stays 0 if the slider
     * never moves, so the frame at time 0 is taken.
     */
    private float mSelStartTime;
    private EmptyControlVideo background_video_empty;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_cover;
    }

    @Override
    protected void initView() {
        coverSlider = findViewById(R.id.cover_slider);
        background_video_empty = findViewById(R.id.background_video_empty);
        setOnClickListener(R.id.cover_confirm_btn, R.id.cover_close_btn);
    }

    /**
     * Frame extraction runs on the pool thread, while saving and finishing run on the UI thread.
     * The frame is JPEG-compressed at quality 80, decoded back into a bitmap and saved. If saving
     * fails, the activity stays open with no message.
     */
    public void getFrameAtTime(final long startTime) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap mBitmapCover = mMediaFile.getVideoFrameByTime(startTime, true).toBitmap();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ImageUtils.save(ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(mBitmapCover, 80)), VideoConfig.VIDEO_COVER_PATH, Bitmap.CompressFormat.JPEG)) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cover_confirm_btn) {
            //选择封面
            getFrameAtTime((long) mSelStartTime);
        } else if (id == R.id.cover_close_btn) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // Key matches the extra written by start.
        mVideoPath = getString("path");
        mMediaFile = new PLMediaFile(mVideoPath);
        gsyVideoOptionBuilder.setLooping(false)
                .setUrl(mVideoPath)
                .setIsTouchWiget(false)
                .build(background_video_empty);
        // Starting playback and pausing right away leaves the player loaded but paused, so slider
        // seeks can update the picture without playback running.
        background_video_empty.startPlayLogic();
        GSYVideoManager.onPause();
        loadVideoInfo(mVideoPath);
    }

    private void loadVideoInfo(String videoPath) {
        // The dialog stays up until the thumbnail listener's loadComplete dismisses it.
        initWaitDialog();
        coverSlider.setVideoInfo(mMediaFile.getDurationMs());
        coverSlider.clearThumbnail();
        coverSlider.setSliderMoveListener(new ICoverSelector.OnSliderMoveListener() {
            @Override
            public void onSliderMove(long time, int index, int count) {
                mSelStartTime = time;
                background_video_empty.getGSYVideoManager().seekTo(time);
            }
        });
        // The manager is a shared instance, so the path, duration and listener are set on it
        // before loadThumbnail starts. Thumbnails are appended to the slider in the order the
        // callback delivers them.
        CoverSelectorManager.getInstance().setVideoInfo(videoPath, mMediaFile.getDurationMs());
        CoverSelectorManager.getInstance().setThumbnailListener(new ICoverSelector.ThumbnailListener() {
            @Override
            public void onThumbnail(int index, long time, Bitmap bitmap) {
                coverSlider.addThumbnail(bitmap);
            }

            @Override
            public void loadComplete() {
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
                coverSlider.loadComplete(true);
            }
        });
        CoverSelectorManager.getInstance().loadThumbnail(mMediaFile.getDurationMs());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media file used for frame grabs and every player GSYVideoManager holds.
        mMediaFile.release();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Builds the dialog once and shows the same one again on later calls.
     */
    private void initWaitDialog() {
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(this);
            mWaitDialog.setMessage("加载中");
        }
        mWaitDialog.show();
    }

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, ChooseCoverActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }
}
