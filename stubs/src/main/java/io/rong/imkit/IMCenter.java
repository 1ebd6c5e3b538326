// Stand-in for RongIM's IMCenter (library not served here): the kit's entry, over the in-process RongIMClient.
package io.rong.imkit;

import android.app.Application;

import io.rong.imlib.RongIMClient;

public class IMCenter {

    private static final IMCenter INSTANCE = new IMCenter();

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, String appKey, boolean enablePush) {
        RongIMClient.init(application, appKey, enablePush);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }
}
