/*
 * Holder for another person's video, built like the own-video holder. The cover player under
 * other_people_video is found once, and each holder owns one option builder that lives as long as
 * the holder does.
 */
package com.caltarex.jiqumao.ui.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.ui.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class WatchOtherPeopleVideoHolder extends BaseViewHolder {

    private SampleCoverVideo mVideoView;

    public GSYVideoOptionBuilder gsyVideoOptionBuilder;

    public WatchOtherPeopleVideoHolder(View view) {
        super(view);
        mVideoView = getView(R.id.other_people_video);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }

    public SampleCoverVideo getPlayer() {
        return mVideoView;
    }


}
