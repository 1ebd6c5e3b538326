// Stand-in for GSYVideoPlayer's GSYVideoManager (library not served here): holds the one media player that plays and the player view that owns it; a new view starting playback releases the previous one.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private IPlayerManager mPlayer;
    private GSYMediaPlayerListener mListener;

    private GSYVideoManager() {}

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** 页面 onPause：暂停当前播放 */
    public static void onPause() {
        GSYMediaPlayerListener listener = instance().mListener;
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    /** 页面 onResume：恢复 onPause 暂停的播放；seek 为 true 时回到暂停时的位置 */
    public static void onResume(boolean seek) {
        GSYMediaPlayerListener listener = instance().mListener;
        if (listener != null) {
            listener.onVideoResume(seek);
        }
    }

    /** 释放当前播放器，播放它的 View 回到初始状态 */
    public static void releaseAllVideos() {
        instance().releaseMediaPlayer();
    }

    /**
     * 从全屏返回。This stand-in never takes a player full screen, so there is nothing to come back from
     * and it answers false (the caller then handles back itself).
     */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    /** 由 listener（播放器 View）开始播放 url；之前占用播放器的 View 先被释放 */
    public void prepare(GSYMediaPlayerListener listener, Context context, String url, boolean looping) {
        releaseMediaPlayer();
        mListener = listener;
        mPlayer = PlayerFactory.getPlayManager();
        mPlayer.initVideoPlayer(context, url, looping, listener);
    }

    /** 当前占用播放器的 View，没有则为 null */
    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    public void releaseMediaPlayer() {
        GSYMediaPlayerListener listener = mListener;
        mListener = null;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (listener != null) {
            listener.onVideoRelease();
        }
    }

    public void setDisplay(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void seekTo(long timeMs) {
        if (mPlayer != null) {
            mPlayer.seekTo(timeMs);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public int getBufferedPercentage() {
        return mPlayer == null ? 0 : mPlayer.getBufferedPercentage();
    }

    public int getVideoWidth() {
        return mPlayer == null ? 0 : mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer == null ? 0 : mPlayer.getVideoHeight();
    }
}
