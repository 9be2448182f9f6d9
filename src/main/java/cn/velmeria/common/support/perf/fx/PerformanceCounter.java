/*
 * A field annotation kept at runtime. PerformanceCounterFactory reads it through reflection to
 * decide which counter to inject into each marked field.
 */
package cn.velmeria.common.support.perf.fx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记计数器组中由PerformanceCounterFactory注入的计数器字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PerformanceCounter {
    String name();

    /**
     * TRANSACTION gets a TransactionCounter; every other value gets a NumberCounter.
     */
    PerformanceCounterType type();
}
