/*
 * When logging is enabled, logs each toast's text with the file and line of the code that raised
 * it. The toast is never blocked, since every path returns false.
 */
package com.caltarex.jiqumao.other;

import com.caltarex.jiqumao.action.ToastAction;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.config.IToastInterceptor;

import timber.log.Timber;

/**
 *    desc   : Toast 拦截器
 */
public final class ToastInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        if (AppConfig.isLogEnable()) {
            // A new Throwable captures the current call stack without being thrown.
            StackTraceElement[] traces = new Throwable().getStackTrace();

            // 找到第一个外部调用者并打印其位置
            for (int i = 2; i < traces.length; i++) {
                // Scanning starts at index 2, passing over the two innermost frames, and frames
                // without a line number are skipped.
                int lineNumber = traces[i].getLineNumber();
                String className = traces[i].getClassName();
                if (lineNumber > 0) {
                    // Frames from the toast library or the toast action helper are skipped, so the
                    // logged position is the first caller outside both.
                    if (className.startsWith(ToastUtils.class.getName())) {
                        continue;
                    }

                    if (className.startsWith(ToastAction.class.getName())) {
                        continue;
                    }
                    Timber.tag(ToastUtils.class.getSimpleName()).i("(" + traces[i].getFileName() + ":" + lineNumber + ") " + text.toString());
                    // Only the first qualifying frame is logged.
                    return false;
                }
            }
        }

        return false;
    }
}
