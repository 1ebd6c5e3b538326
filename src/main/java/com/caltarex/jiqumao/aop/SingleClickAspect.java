/*
 * Drops a call to a SingleClick-annotated method when the same method with the same view ids
 * arrives again within the annotation's interval. Only the most recently allowed call is
 * remembered, and any other tag passes and replaces it.
 */
package com.caltarex.jiqumao.aop;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import timber.log.Timber;

/**
 *    desc   : 防重复点击切面
 */
@Aspect
public class SingleClickAspect {

    /** 最近一次放行的时间 */
    private long mLastTime;

    /** 最近一次放行的方法和 View（类名.方法名:View id） */
    private String mLastTag;

    @Around(value = "within(com.caltarex.jiqumao..*) && execution(@com.caltarex.jiqumao.aop.SingleClick * *(..)) && @annotation(singleClick)",
            argNames = "joinPoint,singleClick")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        StringBuilder builder = new StringBuilder(joinPoint.getSignature().getDeclaringTypeName())
                .append('.').append(joinPoint.getSignature().getName());
        // Each View argument adds its id to the tag, so the same handler invoked from two
        // different views builds two different tags and is not throttled across them.
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                builder.append(':').append(((View) arg).getId());
            }
        }
        String tag = builder.toString();
        long now = SystemClock.uptimeMillis();
        // Example with the default of 1000: a repeat on the same tag 400 ms later is dropped,
        // while one at 1200 ms passes and restarts the window. A dropped call does not extend the
        // window.
        if (tag.equals(mLastTag) && now - mLastTime < singleClick.value()) {
            Timber.tag("SingleClick").i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return null;
        }
        mLastTime = now;
        mLastTag = tag;
        return joinPoint.proceed();
    }
}
