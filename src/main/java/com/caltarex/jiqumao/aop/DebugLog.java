package com.caltarex.jiqumao.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    desc   : 调试日志注解：打印方法的参数、返回值和耗时
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DebugLog {

    /**
     * 日志标签
     */
    String value() default "DebugLog";
}
