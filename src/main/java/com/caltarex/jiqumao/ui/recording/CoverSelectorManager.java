/*
 * A single shared instance holds the video path and a thumbnail listener set by the caller.
 * loadThumbnail reads evenly spaced frames on the thread pool and posts each one, then
 * loadComplete, to the main thread through one Handler. Set the path and the listener before
 * calling loadThumbnail.
 */
package com.caltarex.jiqumao.ui.recording;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.caltarex.jiqumao.manager.ThreadPoolManager;

/**
 *    desc   : 选封面时，在线程池里按时间均匀取出视频的缩略图，在主线程交给监听
 */
public final class CoverSelectorManager {

    private static final CoverSelectorManager INSTANCE = new CoverSelectorManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mVideoPath;
    private ICoverSelector.ThumbnailListener mListener;

    private CoverSelectorManager() {}

    public static CoverSelectorManager getInstance() {
        return INSTANCE;
    }

    public void setVideoInfo(String videoPath, long durationMs) {
        mVideoPath = videoPath;
    }

    public void setThumbnailListener(ICoverSelector.ThumbnailListener listener) {
        mListener = listener;
    }

    /**
     * 取 THUMBNAIL_COUNT 张缩略图；取不出的帧跳过
     */
    public void loadThumbnail(long durationMs) {
        // Path and listener are copied at call time, so later setter calls do not change a load
        // that is already running.
        final String path = mVideoPath;
        final ICoverSelector.ThumbnailListener listener = mListener;
        ThreadPoolManager.getInstance().execute(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                for (int i = 0; i < ICoverSelector.THUMBNAIL_COUNT; i++) {
                    final int index = i;
                    // Frame i is taken at durationMs*i/8. For 10000 ms the times are 0, 1250, and
                    // so on up to 8750 ms, so the last frame never reaches the end.
                    final long time = durationMs * i / ICoverSelector.THUMBNAIL_COUNT;
                    // getFrameAtTime takes microseconds, hence the *1000; OPTION_CLOSEST_SYNC
                    // returns the nearest sync frame rather than the exact instant.
                    final Bitmap bitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (bitmap != null && listener != null) {
                        mHandler.post(() -> listener.onThumbnail(index, time, bitmap));
                    }
                }
            } catch (RuntimeException e) {
                // 视频读不出时没有缩略图
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // 释放失败无需处理
                }
            }
            if (listener != null) {
                // Posted through the same main-thread Handler after every thumbnail post, so it
                // arrives after them; it is sent even when reading failed.
                mHandler.post(listener::loadComplete);
            }
        });
    }
}
