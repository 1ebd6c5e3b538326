// Stand-in for Qiniu short video's PLMediaFile (SDK not served here): reads a video file's duration and frames with android.media.MediaMetadataRetriever.
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads the duration once, when the object is built, and decodes each requested frame with its own
 * MediaMetadataRetriever that is released right after; an unreadable file gives a duration of 0
 * and null frames, and release() does nothing.
 */
public class PLMediaFile {

    private final String mFilePath;
    private final long mDurationMs;

    public PLMediaFile(String filePath) {
        mFilePath = filePath;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration = 0;
        try {
            retriever.setDataSource(filePath);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            // 不是可读的视频：时长为 0
        } finally {
            releaseQuietly(retriever);
        }
        mDurationMs = duration;
    }

    /** 时长（毫秒），读不出时为 0 */
    public long getDurationMs() {
        return mDurationMs;
    }

    /**
     * 取 timeMs 处的一帧；keyFrame 为 true 时取最近的关键帧（更快）。该处没有可解码的帧时返回 null。
     * 每次调用各用一个 MediaMetadataRetriever，可在任意线程调用。
     */
    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mFilePath);
            Bitmap bitmap = retriever.getFrameAtTime(timeMs * 1000,
                    keyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
            return bitmap == null ? null : new PLVideoFrame(bitmap);
        } catch (RuntimeException e) {
            return null;
        } finally {
            releaseQuietly(retriever);
        }
    }

    /** 释放文件；本替身每次取用后已释放自己的 MediaMetadataRetriever，这里没有要释放的 */
    public void release() {
    }

    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // release() 在较新的 API 上声明了 IOException
        }
    }
}
