package com.caltarex.jiqumao.ui.recording;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIActivity;

/**
 * 录制完成后的视频预览，下一步进入视频发布
 */
public class RecordingVideoEditActivity extends UIActivity {
    private VideoView mVideoEditPlayer;
    private String mVideoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recording_video_edit;
    }

    @Override
    protected void initView() {
        mVideoEditPlayer = findViewById(R.id.video_edit_player);
        setOnClickListener(R.id.video_edit_next);
    }

    @Override
    protected void initData() {
        mVideoPath = getString("path");
        // Plays the recorded (or picked) file in a loop while the page is shown.
        mVideoEditPlayer.setOnPreparedListener(mp -> mp.setLooping(true));
        mVideoEditPlayer.setVideoPath(mVideoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also resumes playback on coming back from PostVideoWorksActivity.
        mVideoEditPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoEditPlayer.pause();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_edit_next) {
            // This page stays open: PostVideoWorksActivity closes it after a successful post.
            PostVideoWorksActivity.start(this, mVideoPath);
        }
    }

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, RecordingVideoEditActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }
}
