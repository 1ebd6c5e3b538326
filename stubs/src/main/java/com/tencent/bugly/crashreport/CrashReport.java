// Stand-in for Bugly's CrashReport (its crash-report service cannot be reached from here): only logs that it was set up.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

    private CrashReport() {}

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "crash reporting set up for " + context.getPackageName()
                + " (debug " + debug + "); no reports are sent from this build");
    }
}
