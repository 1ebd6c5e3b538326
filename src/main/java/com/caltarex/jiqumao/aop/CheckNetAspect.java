/*
 * Wraps each CheckNet-annotated method in the app package. When the application is known and the
 * active network is missing or disconnected, it shows a hint toast and returns null instead of
 * running the method.
 */
package com.caltarex.jiqumao.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.manager.ActivityManager;
import com.hjq.toast.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 *    desc   : 网络检测切面：当前没有网络连接时提示，不执行方法
 */
@Aspect
public class CheckNetAspect {

    @Around("within(com.caltarex.jiqumao..*) && execution(@com.caltarex.jiqumao.aop.CheckNet * *(..))")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Application application = ActivityManager.getInstance().getApplication();
        // If the application or the connectivity service is unavailable, no check is made and the
        // method runs normally.
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no default network, and that
                // case counts as offline.
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return null;
                }
            }
        }
        return joinPoint.proceed();
    }
}
