/*
 * Plays video through GSYVideoPlayer with its own control-free layout. Swipe and double-tap
 * gestures are switched off by overriding their handlers with empty bodies.
 */
package com.caltarex.jiqumao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.caltarex.jiqumao.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 *    desc   : 没有任何控制界面的播放器（欢迎页循环背景视频、选封面的预览）
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain thumbImage for loadCoverImage to find it.
        return R.layout.empty_control_video;
    }

    /**
     * 封面：视频出画面之前显示
     */
    public void loadCoverImage(@DrawableRes int res) {
        // Looked up on each call; if the layout lacks that id, this is null.
        ImageView coverImage = findViewById(R.id.thumbImage);
        coverImage.setImageResource(res);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // 不响应滑动手势（快进、音量、亮度）
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        // 不响应双击
    }
}
