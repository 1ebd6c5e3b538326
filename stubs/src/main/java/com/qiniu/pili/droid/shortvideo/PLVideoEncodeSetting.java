// Stand-in for Qiniu short video's PLVideoEncodeSetting (SDK not served here): keeps the video encoding choices.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {

    /**
     * 编码尺寸档位：名字里是短边，_1 为 16:9，_2 为 4:3，_3 为 1:1
     */
    public enum VIDEO_ENCODING_SIZE_LEVEL {
        VIDEO_ENCODING_SIZE_LEVEL_240P_1,
        VIDEO_ENCODING_SIZE_LEVEL_240P_2,
        VIDEO_ENCODING_SIZE_LEVEL_240P_3,
        VIDEO_ENCODING_SIZE_LEVEL_360P_1,
        VIDEO_ENCODING_SIZE_LEVEL_360P_2,
        VIDEO_ENCODING_SIZE_LEVEL_360P_3,
        VIDEO_ENCODING_SIZE_LEVEL_480P_1,
        VIDEO_ENCODING_SIZE_LEVEL_480P_2,
        VIDEO_ENCODING_SIZE_LEVEL_480P_3,
        VIDEO_ENCODING_SIZE_LEVEL_544P_1,
        VIDEO_ENCODING_SIZE_LEVEL_544P_2,
        VIDEO_ENCODING_SIZE_LEVEL_544P_3,
        VIDEO_ENCODING_SIZE_LEVEL_720P_1,
        VIDEO_ENCODING_SIZE_LEVEL_720P_2,
        VIDEO_ENCODING_SIZE_LEVEL_720P_3,
        VIDEO_ENCODING_SIZE_LEVEL_1080P_1,
        VIDEO_ENCODING_SIZE_LEVEL_1080P_2,
        VIDEO_ENCODING_SIZE_LEVEL_1080P_3;
    }

    private final Context mContext;
    private VIDEO_ENCODING_SIZE_LEVEL mEncodingSizeLevel = VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_1;
    private int mEncodingBitrate = 1000 * 1000;
    private boolean mHWCodecEnabled = true;
    private boolean mConstFrameRateEnabled;

    public PLVideoEncodeSetting(Context context) {
        mContext = context;
    }

    /**
     * These setters only store their values. Nothing in this stub reads them back, and the
     * recorder stub's prepare ignores this setting, whereas the SDK encodes at the chosen size
     * level, bitrate and codec.
     */
    public PLVideoEncodeSetting setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL level) {
        mEncodingSizeLevel = level;
        return this;
    }

    /** 码率（bps） */
    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        mEncodingBitrate = bitrate;
        return this;
    }

    public PLVideoEncodeSetting setHWCodecEnabled(boolean enabled) {
        mHWCodecEnabled = enabled;
        return this;
    }

    public PLVideoEncodeSetting setConstFrameRateEnabled(boolean enabled) {
        mConstFrameRateEnabled = enabled;
        return this;
    }
}
