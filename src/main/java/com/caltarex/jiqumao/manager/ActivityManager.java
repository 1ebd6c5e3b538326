/*
 * Tracks live activities through Application lifecycle callbacks in a list. The list is ordered by
 * last creation or resume, so its tail is the activity most recently brought forward. init must be
 * called with the Application before anything is tracked or getApplication returns it.
 * getTopActivity reads the tail, and finishAllActivities walks a copy of the list.
 */
package com.caltarex.jiqumao.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : Activity 管理类：记录打开着的 Activity，最近显示的在栈顶
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ActivityManager INSTANCE = new ActivityManager();

    /** 打开着的 Activity，最后一个是栈顶 */
    private final List<Activity> mActivities = new ArrayList<>();

    private Application mApplication;

    private ActivityManager() {}

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 获取 Application 对象（init 之前为 null）
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 获取栈顶的 Activity，没有时为 null
     */
    @Nullable
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 销毁所有的 Activity，参数中的类型除外
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        List<Class<? extends Activity>> except = Arrays.asList(classArray);
        // Loops over a copy so that removals made by the lifecycle callbacks cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Matches the exact class only, so a subclass of an excepted class is still finished.
            // Activities already finishing are skipped.
            if (!except.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Removing before adding keeps each instance in the list at most once.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // 回到前台的 Activity 移到栈顶
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Dropping the destroyed activity keeps the list from holding on to it.
        mActivities.remove(activity);
    }
}
