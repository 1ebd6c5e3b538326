// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener (library not served here): what the media player and GSYVideoManager tell the player view that currently owns playback.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    /** 准备完成，可以开始播放 */
    void onPrepared();

    /** 非循环播放时播放到结尾 */
    void onAutoCompletion();

    /** 播放出错，what / extra 同 MediaPlayer.OnErrorListener */
    void onError(int what, int extra);

    /** 视频尺寸已知或改变 */
    void onVideoSizeChanged();

    /** 页面暂停（GSYVideoManager.onPause） */
    void onVideoPause();

    /** 页面恢复（GSYVideoManager.onResume），seek 为 true 时回到暂停时的位置 */
    void onVideoResume(boolean seek);

    /** 播放器被释放（换了别的 View 播放，或 releaseAllVideos） */
    void onVideoRelease();
}
