// Stand-in for Qiniu short video's PLShortVideoEnv (SDK not served here): SDK set-up and its licence check, which this stand-in cannot pass: the check always answers 0 (not authenticated).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PLShortVideoEnv {

    private static final int AUTHENTICATION_REFUSED = 0;

    private static Context sContext;

    private PLShortVideoEnv() {}

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** 鉴权结果在主线程回调：-1 未知，0 未鉴权，1 已鉴权；这里总是 0 */
    public static void checkAuthentication(Context context, PLAuthenticationResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuthorizationResult(AUTHENTICATION_REFUSED));
    }
}
