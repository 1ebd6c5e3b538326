/*
 * Replaces each call to a Permissions-annotated method with an asynchronous request for the listed
 * permissions. The original method runs later, from the grant callback, and only when every
 * permission was granted.
 */
package com.caltarex.jiqumao.aop;

import android.app.Activity;

import com.caltarex.jiqumao.manager.ActivityManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.List;

import timber.log.Timber;

/**
 *    desc   : 权限申请切面：权限全部授予后才执行被注解的方法
 */
@Aspect
public class PermissionsAspect {

    @Around(value = "within(com.caltarex.jiqumao..*) && execution(@com.caltarex.jiqumao.aop.Permissions * *(..)) && @annotation(permissions)",
            argNames = "joinPoint,permissions")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        // 方法所在的对象是 Activity 时用它申请，否则用栈顶的 Activity
        Object target = joinPoint.getTarget();
        Activity activity = target instanceof Activity
                ? (Activity) target : ActivityManager.getInstance().getTopActivity();
        // A missing, finishing or destroyed Activity cannot host the request, so the call is
        // logged and dropped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Timber.e("没有可用的 Activity 来申请权限：%s", joinPoint.getSignature().toShortString());
            return null;
        }

        XXPermissions.with(activity)
                .permission(permissions.value())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // A partial grant does nothing, and the method runs only once all
                        // permissions are granted.
                        if (!all) {
                            return;
                        }
                        // onGranted cannot throw checked exceptions, so unchecked ones are
                        // rethrown unchanged and any other Throwable is wrapped in a
                        // RuntimeException.
                        try {
                            joinPoint.proceed();
                        } catch (RuntimeException | Error e) {
                            throw e;
                        } catch (Throwable t) {
                            throw new RuntimeException(t);
                        }
                    }
                });
        // The caller always gets null immediately, and the method's own return value, produced
        // later in the callback, is discarded.
        return null;
    }
}
