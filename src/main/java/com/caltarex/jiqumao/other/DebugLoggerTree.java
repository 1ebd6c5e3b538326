/*
 * Timber debug tree that replaces the default tag with the caller's source position taken from the
 * stack element.
 */
package com.caltarex.jiqumao.other;

import androidx.annotation.NonNull;

import timber.log.Timber;

/**
 *    desc   : 调试日志树：标签是打印日志的位置（文件名:行号），Logcat 中可以点击跳转
 */
public final class DebugLoggerTree extends Timber.DebugTree {

    @Override
    protected String createStackElementTag(@NonNull StackTraceElement element) {
        return "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }
}
