// Stand-in for Qiniu short video's PLShortVideoRecorder (SDK not served here; no camera can be had): records sections by wall-clock time up to PLRecordSetting's maximum, reports them to the PLRecordStateListener on the main thread, and concatSections() writes a small placeholder file at PLRecordSetting's video file path.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {

    /** 没有可拼接的分段，或写文件失败 */
    private static final int ERROR_SAVE_FAILED = -1;
    private static final String FILTER_ASSET_DIR = "filters";
    private static final long RECORDING_REPORT_INTERVAL_MS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRecordingTask = this::onRecordingTick;

    private Context mContext;
    private PLCameraSetting.CAMERA_FACING_ID mCameraFacing = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    private PLRecordSetting mRecordSetting;
    private PLRecordStateListener mRecordStateListener;
    private PLFocusListener mFocusListener;
    private PLVideoFilterListener mVideoFilterListener;
    private PLCameraPreviewListener mCameraPreviewListener;

    private boolean mReady;
    private boolean mRecording;
    private long mSectionBeginMs;
    private double mRecordSpeed = 1;
    /** 每段：{实际时长, 视频时长}（毫秒） */
    private final List<long[]> mSections = new ArrayList<>();

    private boolean mFlashEnabled;
    private String mBuiltinFilter;
    private String mMusicFile;
    private int mMusicPosition;

    /**
     * 准备录制。预览 View 原样保留（没有摄像头画面可画）；美颜设置可以为 null。
     */
    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        // Only the context, the camera facing and the record setting are kept here. The
        // microphone, video encode, audio encode and face beauty settings are never read, whereas
        // the SDK configures the camera, microphone and encoders from them.
        mContext = preview.getContext().getApplicationContext();
        if (cameraSetting != null) {
            mCameraFacing = cameraSetting.getCameraId();
        }
        mRecordSetting = recordSetting != null ? recordSetting : new PLRecordSetting();
    }

    public void setRecordStateListener(PLRecordStateListener listener) {
        mRecordStateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        mFocusListener = listener;
    }

    public void setVideoFilterListener(PLVideoFilterListener listener) {
        mVideoFilterListener = listener;
    }

    /**
     * The filter and preview listeners are only stored. This stub never calls onPreviewFrame or
     * the filter listener, whereas the SDK hands them each camera frame.
     */
    public void setCameraPreviewListener(PLCameraPreviewListener listener) {
        mCameraPreviewListener = listener;
    }

    /** 录制速度，PLRecordSetting.setRecordSpeedVariable(true) 时生效：视频时长 = 实际时长 / 速度 */
    public void setRecordSpeed(double speed) {
        if (speed > 0) {
            mRecordSpeed = speed;
        }
    }

    /** 开始预览，就绪后回调 onReady */
    public void resume() {
        if (mRecordSetting == null || mReady) {
            return;
        }
        mReady = true;
        post(() -> mRecordStateListener.onReady());
    }

    /** 停止预览；正在录的段就此结束 */
    public void pause() {
        if (mRecording) {
            endSection();
        }
        mReady = false;
    }

    public void destroy() {
        pause();
        mHandler.removeCallbacksAndMessages(null);
        mSections.clear();
        mRecordStateListener = null;
        mFocusListener = null;
        mVideoFilterListener = null;
        mCameraPreviewListener = null;
    }

    // ------------------------------------------------ 分段 ------------------------------------------------

    /** 开始录一段；未就绪、正在录或已达最大时长时返回 false */
    public boolean beginSection() {
        if (!mReady || mRecording || totalVideoDuration() >= mRecordSetting.getMaxRecordDuration()) {
            return false;
        }
        mRecording = true;
        mSectionBeginMs = SystemClock.elapsedRealtime();
        post(() -> mRecordStateListener.onRecordStarted());
        mHandler.postDelayed(mRecordingTask, RECORDING_REPORT_INTERVAL_MS);
        return true;
    }

    /** 结束当前段；没有在录时返回 false */
    public boolean endSection() {
        if (!mRecording) {
            return false;
        }
        long remaining = mRecordSetting.getMaxRecordDuration() - totalVideoDuration();
        finishSection(Math.min(SystemClock.elapsedRealtime() - mSectionBeginMs, toRecordDuration(remaining)));
        return true;
    }

    /** 删除最后一段；正在录或没有分段时返回 false */
    public boolean deleteLastSection() {
        if (mRecording || mSections.isEmpty()) {
            return false;
        }
        long[] section = mSections.remove(mSections.size() - 1);
        long total = totalVideoDuration();
        int count = mSections.size();
        post(() -> mRecordStateListener.onSectionDecreased(section[0], total, count));
        return true;
    }

    private void onRecordingTick() {
        if (!mRecording) {
            return;
        }
        long section = SystemClock.elapsedRealtime() - mSectionBeginMs;
        long before = totalVideoDuration();
        long max = mRecordSetting.getMaxRecordDuration();
        if (before + toVideoDuration(section) >= max) {
            finishSection(toRecordDuration(max - before));
            post(() -> mRecordStateListener.onRecordCompleted());
            return;
        }
        long total = before + toVideoDuration(section);
        int count = mSections.size();
        post(() -> mRecordStateListener.onSectionRecording(section, total, count));
        mHandler.postDelayed(mRecordingTask, RECORDING_REPORT_INTERVAL_MS);
    }

    private void finishSection(long recordDuration) {
        mRecording = false;
        mHandler.removeCallbacks(mRecordingTask);
        mSections.add(new long[]{recordDuration, toVideoDuration(recordDuration)});
        long total = totalVideoDuration();
        int count = mSections.size();
        post(() -> mRecordStateListener.onRecordStopped());
        post(() -> mRecordStateListener.onSectionIncreased(recordDuration, total, count));
    }

    private long toVideoDuration(long recordDuration) {
        return mRecordSetting.isRecordSpeedVariable() ? Math.round(recordDuration / mRecordSpeed) : recordDuration;
    }

    private long toRecordDuration(long videoDuration) {
        return mRecordSetting.isRecordSpeedVariable() ? Math.round(videoDuration * mRecordSpeed) : videoDuration;
    }

    private long totalVideoDuration() {
        long total = 0;
        for (long[] section : mSections) {
            total += section[1];
        }
        return total;
    }

    /**
     * 拼接所有分段，写到 PLRecordSetting 的视频路径后回调 onSaveVideoSuccess(路径)。没有摄像头画面，文件是
     * 记录各段时长、音乐和滤镜的占位文本。
     */
    public void concatSections(PLVideoSaveListener listener) {
        String path = mRecordSetting == null ? null : mRecordSetting.getVideoFilepath();
        if (mRecording || mSections.isEmpty() || path == null) {
            mHandler.post(() -> listener.onSaveVideoFailed(ERROR_SAVE_FAILED));
            return;
        }
        StringBuilder content = new StringBuilder("placeholder recording (no camera)\n");
        for (long[] section : mSections) {
            content.append("section ").append(section[1]).append(" ms\n");
        }
        content.append("total ").append(totalVideoDuration()).append(" ms\n");
        content.append("music ").append(mMusicFile).append(" from ").append(mMusicPosition).append(" ms\n");
        content.append("filter ").append(mBuiltinFilter).append('\n');
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            mHandler.post(() -> listener.onSaveVideoFailed(ERROR_SAVE_FAILED));
            return;
        }
        mHandler.post(() -> {
            listener.onProgressUpdate(1f);
            listener.onSaveVideoSuccess(path);
        });
    }

    // ------------------------------------------------ 摄像头 ------------------------------------------------

    /** 后置摄像头且设备有闪光灯时为 true */
    public boolean isFlashSupport() {
        return mContext != null
                && mCameraFacing == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public void setFlashEnabled(boolean enabled) {
        // This only records the flag and no torch is switched on, whereas the SDK lights the
        // camera flash.
        mFlashEnabled = enabled && isFlashSupport();
    }

    /** 前后摄像头互换；换到前置时闪光灯关闭 */
    public void switchCamera() {
        // Only the remembered facing changes and no camera is reopened, whereas the SDK swaps the
        // live camera.
        mCameraFacing = mCameraFacing == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        if (mCameraFacing != PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK) {
            mFlashEnabled = false;
        }
    }

    // ------------------------------------------------ 滤镜、音乐 ------------------------------------------------

    /** 内置滤镜：应用 assets 里 filters/ 下的图片，名字是去掉扩展名的文件名 */
    public PLBuiltinFilter[] getBuiltinFilterList() {
        List<PLBuiltinFilter> filters = new ArrayList<>();
        if (mContext != null) {
            try {
                String[] files = mContext.getAssets().list(FILTER_ASSET_DIR);
                if (files != null) {
                    for (String file : files) {
                        int dot = file.lastIndexOf('.');
                        String name = dot > 0 ? file.substring(0, dot) : file;
                        filters.add(new PLBuiltinFilter(name, FILTER_ASSET_DIR + "/" + file));
                    }
                }
            } catch (IOException e) {
                // 没有 filters 目录：没有内置滤镜
            }
        }
        return filters.toArray(new PLBuiltinFilter[0]);
    }

    /** 当前滤镜（名字或 assets 路径），null 表示不用滤镜 */
    public void setBuiltinFilter(String filter) {
        // The filter name is only kept so concatSections can write it into the placeholder file.
        // No image is filtered, whereas the SDK applies the filter to the preview and the
        // recording.
        mBuiltinFilter = filter;
    }

    /** 背景音乐文件，null 表示不用 */
    public void setMusicFile(String filePath) {
        mMusicFile = filePath;
        mMusicPosition = 0;
    }

    /** 背景音乐的起始位置（毫秒） */
    public void setMusicPosition(int positionMs) {
        mMusicPosition = positionMs;
    }

    private void post(Runnable callback) {
        mHandler.post(() -> {
            if (mRecordStateListener != null) {
                callback.run();
            }
        });
    }
}
