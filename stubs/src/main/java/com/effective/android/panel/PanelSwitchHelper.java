// Stand-in for PanelSwitchHelper (library not served here): the caller binds no input or panels, so the helper only
// keeps the activity's input above the soft keyboard (the window resizes for it) and logs when tracking is on.
package com.effective.android.panel;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

public final class PanelSwitchHelper {

    private static final String TAG = "PanelSwitchHelper";

    private PanelSwitchHelper(Activity activity, boolean logTrack) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (logTrack) {
            Log.d(TAG, "bound to " + activity.getClass().getSimpleName() + ": soft keyboard resizes the window");
        }
    }

    public static class Builder {

        private final Activity mActivity;
        private boolean mLogTrack;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder logTrack(boolean logTrack) {
            mLogTrack = logTrack;
            return this;
        }

        public PanelSwitchHelper build() {
            return new PanelSwitchHelper(mActivity, mLogTrack);
        }
    }
}
