// Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (library not served here): collects play options and applies them to a player view.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Keeps the options until build(), which hands them to the player and calls setUp(url) last, after
 * the tag, position, gesture and looping settings.
 */
public class GSYVideoOptionBuilder {

    private String mUrl;
    private boolean mLooping;
    private String mPlayTag = "";
    private int mPlayPosition = -1;
    private boolean mIsTouchWiget = true;

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setLooping(boolean looping) {
        mLooping = looping;
        return this;
    }

    /** 列表里区分播放位置用的标记 */
    public GSYVideoOptionBuilder setPlayTag(String playTag) {
        mPlayTag = playTag;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
        return this;
    }

    /** 是否响应滑动手势（快进、音量、亮度） */
    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setPlayTag(mPlayTag);
        player.setPlayPosition(mPlayPosition);
        player.setIsTouchWiget(mIsTouchWiget);
        player.setLooping(mLooping);
        player.setUp(mUrl);
    }
}
