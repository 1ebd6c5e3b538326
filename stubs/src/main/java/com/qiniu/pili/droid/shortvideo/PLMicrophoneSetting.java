// Stand-in for Qiniu short video's PLMicrophoneSetting (SDK not served here): keeps the microphone channel setting.
package com.qiniu.pili.droid.shortvideo;

import android.media.AudioFormat;

public class PLMicrophoneSetting {

    private int mChannelConfig = AudioFormat.CHANNEL_IN_MONO;

    /** AudioFormat.CHANNEL_IN_MONO or CHANNEL_IN_STEREO */
    public PLMicrophoneSetting setChannelConfig(int channelConfig) {
        mChannelConfig = channelConfig;
        return this;
    }
}
