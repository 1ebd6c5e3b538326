/*
 * Reads app settings from the resources of the application held by Utils, so Utils must already
 * hold the application before any getter is called.
 */
package com.caltarex.jiqumao.other;

import android.content.res.Resources;

import com.blankj.utilcode.util.Utils;
import com.caltarex.jiqumao.R;

/**
 *    desc   : App 配置管理类：取值来自 res/values/config.xml 里的设置
 */
public final class AppConfig {

    /** 系统属性：设置后代替 host_url 指向的服务器地址 */
    public static final String HOST_PROPERTY = "jiqumao.host";

    private AppConfig() {}

    /**
     * 当前是否为调试模式
     */
    public static boolean isDebug() {
        return resources().getBoolean(R.bool.app_debug);
    }

    /**
     * 是否开启日志打印
     */
    public static boolean isLogEnable() {
        return resources().getBoolean(R.bool.app_log_enable);
    }

    /**
     * Bugly Id
     */
    public static String getBuglyId() {
        return resources().getString(R.string.bugly_id);
    }

    /**
     * 服务器主机地址
     */
    public static String getHostUrl() {
        // A set system property wins over the host_url resource; the resource is still looked up
        // even when the property is set, because the default argument is evaluated first.
        return System.getProperty(HOST_PROPERTY, resources().getString(R.string.host_url));
    }

    private static Resources resources() {
        return Utils.getApp().getResources();
    }
}
