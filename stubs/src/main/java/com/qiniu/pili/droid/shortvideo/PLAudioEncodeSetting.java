// Stand-in for Qiniu short video's PLAudioEncodeSetting (SDK not served here): keeps the audio encoding choices.
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {

    private boolean mHWCodecEnabled = true;
    private int mChannels = 1;

    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        mHWCodecEnabled = enabled;
        return this;
    }

    /** 声道数：1 或 2 */
    public PLAudioEncodeSetting setChannels(int channels) {
        mChannels = channels;
        return this;
    }
}
