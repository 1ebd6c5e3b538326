/*
 * List holder for one of the user's own videos. It finds the player in the row once and gives the
 * row its own option builder, which is created with the holder and kept across rebinds.
 */
package com.caltarex.jiqumao.ui.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.ui.video.OneselfWatchVideoView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class OneselfWatchVideoViewHolder extends BaseViewHolder {

    private OneselfWatchVideoView mVideoView;
    public GSYVideoOptionBuilder gsyVideoOptionBuilder;

    public OneselfWatchVideoViewHolder(View view) {
        super(view);
        mVideoView = getView(R.id.sample_cover);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }

    public OneselfWatchVideoView getPlayer() {
        return mVideoView;
    }


}
