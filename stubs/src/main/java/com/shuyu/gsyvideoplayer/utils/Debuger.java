// Stand-in for GSYVideoPlayer's Debuger (library not served here): the player's log output.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    private Debuger() {}

    public static void printfWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }
}
