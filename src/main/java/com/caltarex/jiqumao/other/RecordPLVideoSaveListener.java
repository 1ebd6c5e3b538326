/*
 * Implements every video-save callback as an empty method, so success, failure, cancel and
 * progress updates are all ignored.
 */
package com.caltarex.jiqumao.other;

import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

public class RecordPLVideoSaveListener implements PLVideoSaveListener {
    @Override
    public void onSaveVideoSuccess(String s) {

    }

    @Override
    public void onSaveVideoFailed(int i) {

    }

    @Override
    public void onSaveVideoCanceled() {

    }

    @Override
    public void onProgressUpdate(float v) {

    }
}
