// Stand-in for EasyHttp's request base (library not served here): the lifecycle a request belongs to, and delivery on the main thread while it is alive.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

abstract class BaseRequest {

    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mLifecycleOwner;

    BaseRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** Read on the main thread only. A request without an owner (null) is tied to no lifecycle. */
    boolean isDestroyed() {
        return mLifecycleOwner != null && mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    /**
     * Runs the callback on the main thread (at once if already there), unless the owner is
     * destroyed by then.
     */
    void runOnMain(Runnable runnable) {
        Runnable checked = () -> {
            if (!isDestroyed()) {
                runnable.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            checked.run();
        } else {
            MAIN_HANDLER.post(checked);
        }
    }
}
