/*
 * Posts runnables to one main-thread Handler shared by all implementers. Each task is tagged with
 * the implementer as its token, so removeCallbacks clears only that object's pending tasks.
 */
package com.caltarex.jiqumao.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 *    desc   : Handler 意图处理（主线程执行，按调用者归类，便于统一移除）
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行
     */
    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    /**
     * 延迟一段时间后在主线程执行
     */
    default boolean postDelayed(Runnable runnable, long delayMillis) {
        // Negative delays are clamped to 0, so postDelayed(r, -500) behaves like post(r).
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // 以当前对象作为 token，移除时只影响自己发出的任务
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * 移除当前对象发出的所有任务
     */
    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
