// Stand-in for Qiniu short video's PLRecordSetting (SDK not served here): keeps the recording limits and output paths.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {

    private long mMaxRecordDuration = 10 * 1000;
    private boolean mRecordSpeedVariable;
    private String mVideoCacheDir;
    private String mVideoFilepath;

    /** 总录制时长上限（毫秒） */
    public PLRecordSetting setMaxRecordDuration(long durationMs) {
        mMaxRecordDuration = durationMs;
        return this;
    }

    public long getMaxRecordDuration() {
        return mMaxRecordDuration;
    }

    /** 为 true 时录制速度生效：视频时长 = 实际时长 / 速度 */
    public PLRecordSetting setRecordSpeedVariable(boolean variable) {
        mRecordSpeedVariable = variable;
        return this;
    }

    public boolean isRecordSpeedVariable() {
        return mRecordSpeedVariable;
    }

    /** 分段文件的缓存目录 */
    public PLRecordSetting setVideoCacheDir(String dir) {
        mVideoCacheDir = dir;
        return this;
    }

    /** 拼接结果的保存路径 */
    public PLRecordSetting setVideoFilepath(String path) {
        mVideoFilepath = path;
        return this;
    }

    public String getVideoFilepath() {
        return mVideoFilepath;
    }
}
