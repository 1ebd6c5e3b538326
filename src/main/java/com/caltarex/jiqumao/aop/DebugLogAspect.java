/*
 * Wraps each DebugLog-annotated method in the app package. It logs the call with argument names
 * and values under the annotation's tag, runs the method, then logs the elapsed milliseconds and,
 * for non-void methods, the returned value.
 */
package com.caltarex.jiqumao.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 *    desc   : 调试日志切面：打印进入方法时的参数，退出时的返回值和耗时
 */
@Aspect
public class DebugLogAspect {

    @Around(value = "within(com.caltarex.jiqumao..*) && execution(@com.caltarex.jiqumao.aop.DebugLog * *(..)) && @annotation(debugLog)",
            argNames = "joinPoint,debugLog")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        String method = signature.getDeclaringType().getSimpleName() + "." + signature.getName();

        // 进入：Class.method(name=value, ...)
        StringBuilder enter = new StringBuilder("⇢ ").append(method).append('(');
        String[] names = signature.getParameterNames();
        Object[] values = joinPoint.getArgs();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                enter.append(", ");
            }
            // Parameter names may be unavailable, so positional names are used instead. For
            // example, a two-argument call without names logs "⇢ Foo.bar(arg0=1, arg1=x)".
            enter.append(names != null && i < names.length ? names[i] : "arg" + i)
                    .append('=').append(values[i]);
        }
        Timber.tag(debugLog.value()).d(enter.append(')').toString());

        // Only the proceed call is timed. If it throws, the exception propagates and no exit line
        // is written.
        long startNanos = System.nanoTime();
        Object result = joinPoint.proceed();
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);

        // 退出：Class.method [耗时] = 返回值
        StringBuilder exit = new StringBuilder("⇠ ").append(method).append(" [").append(tookMs).append("ms]");
        // A void method would always log null, so its value is left off.
        if (signature.getReturnType() != void.class) {
            exit.append(" = ").append(result);
        }
        Timber.tag(debugLog.value()).d(exit.toString());
        return result;
    }
}
