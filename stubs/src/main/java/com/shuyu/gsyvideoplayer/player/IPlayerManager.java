// Stand-in for GSYVideoPlayer's IPlayerManager (library not served here): the media player behind GSYVideoManager, made by PlayerFactory.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface IPlayerManager {

    /** 打开 url 并异步准备；结果（准备完成、出错、结尾、尺寸）报给 listener */
    void initVideoPlayer(Context context, String url, boolean looping, GSYMediaPlayerListener listener);

    /** 画面输出的 Surface，null 表示没有 */
    void setSurface(Surface surface);

    void start();

    void pause();

    void seekTo(long timeMs);

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    /** 已缓冲百分比 0-100 */
    int getBufferedPercentage();

    int getVideoWidth();

    int getVideoHeight();

    void release();
}
