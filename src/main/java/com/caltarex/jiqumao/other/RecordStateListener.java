/*
 * Receives the recorder's state callbacks but acts only on errors, which it logs; readiness,
 * start, stop, completion and section changes are ignored.
 */
package com.caltarex.jiqumao.other;

import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;

import timber.log.Timber;

public class RecordStateListener implements PLRecordStateListener {
    @Override
    public void onReady() {

    }

    @Override
    public void onError(int errorCode) {
        // Appending an empty string turns the int code into the log text, so code 5 logs "5".
        Timber.e(errorCode + "");
    }

    @Override
    public void onDurationTooShort() {

    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onRecordStopped() {

    }

    @Override
    public void onSectionIncreased(long l, long l1, int i) {

    }

    @Override
    public void onSectionDecreased(long l, long l1, int i) {

    }

    @Override
    public void onRecordCompleted() {

    }

    @Override
    public void onSectionRecording(long l, long l1, int i) {

    }
}
