// Stand-in for EasyHttp's ActivityLifecycle (library not served here): a LifecycleOwner that follows an activity, so a view or popup can tie requests to it.
package com.hjq.http.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class ActivityLifecycle implements LifecycleOwner, Application.ActivityLifecycleCallbacks {

    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private final Activity mActivity;

    public ActivityLifecycle(Activity activity) {
        mActivity = activity;
        mLifecycle.setCurrentState(Lifecycle.State.CREATED);
        if (activity.isDestroyed()) {
            mLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            return;
        }
        if (activity instanceof LifecycleOwner) {
            Lifecycle.State state = ((LifecycleOwner) activity).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.CREATED)) {
                mLifecycle.setCurrentState(state);
            }
        }
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    private void follow(Activity activity, Lifecycle.State state) {
        if (activity == mActivity) {
            mLifecycle.setCurrentState(state);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        follow(activity, Lifecycle.State.STARTED);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        follow(activity, Lifecycle.State.RESUMED);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        follow(activity, Lifecycle.State.STARTED);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        follow(activity, Lifecycle.State.CREATED);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity == mActivity) {
            mLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
