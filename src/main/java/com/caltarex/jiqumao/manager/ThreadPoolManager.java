/*
 * Lazily creates one process-wide fixed thread pool and runs submitted tasks on it; getInstance
 * uses double-checked locking on the volatile field so only one pool is made.
 */
package com.caltarex.jiqumao.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *    desc   : 后台线程池（单例）：数据库读写、图片保存等耗时操作在这里执行，结果由调用方切回主线程
 */
public final class ThreadPoolManager {

    private static volatile ThreadPoolManager sInstance;

    private final ExecutorService mExecutor;

    private ThreadPoolManager() {
        // The pool size is the processor count clamped to 2–4: one core gives 2 threads, eight
        // cores give 4.
        int threads = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));
        AtomicInteger count = new AtomicInteger();
        mExecutor = Executors.newFixedThreadPool(threads, runnable -> {
            // The counter numbers threads from 1 in creation order, giving names like
            // ThreadPoolManager-1.
            Thread thread = new Thread(runnable, "ThreadPoolManager-" + count.incrementAndGet());
            // 不阻止进程退出
            thread.setDaemon(true);
            return thread;
        });
    }

    public static ThreadPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
