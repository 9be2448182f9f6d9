/*
 * Pairs a lazy-callback count with its byte total under the "jni lazy callback" category. Callers
 * update the counters through the getters, and getDoubleValue reports them as {count, bytes}.
 */
package cn.velmeria.common.support.perf;

import cn.velmeria.common.support.perf.fx.ObservableUnit;
import cn.velmeria.common.support.perf.fx.PerformanceCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterCategory;
import cn.velmeria.common.support.perf.fx.PerformanceCounterType;
import cn.velmeria.common.support.perf.fx.SmartCounter;

@PerformanceCounterCategory("jni lazy callback")
public class JniLazyCallbackCounter implements FormatableDouble{

    @PerformanceCounter(name = "lazyCallbackCount", type = PerformanceCounterType.NUMBER)
    private SmartCounter lazyCallbackCount;
    @PerformanceCounter(name = "lazyCallbackBytes", type = PerformanceCounterType.NUMBER)
    private SmartCounter lazyCallbackBytes;

    public SmartCounter getLazyCallbackCount(){
        return  lazyCallbackCount;
    }

    public SmartCounter getLazyCallbackBytes(){
        return  lazyCallbackBytes;
    }

    @Override
    public long[] getDoubleValue() {
        // Each field must also be an ObservableUnit, or the cast throws. Only the first value of
        // each is taken.
        long count=((ObservableUnit)lazyCallbackCount).getValues()[0];
        long bytes=((ObservableUnit)lazyCallbackBytes).getValues()[0];
        long[] value = {count,bytes};
        return value;
    }
}
