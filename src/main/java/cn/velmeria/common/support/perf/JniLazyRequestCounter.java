/*
 * Pairs a lazy-request count with its byte total under the "jni lazy request" category. The
 * getters expose the counters for updating, and getDoubleValue returns {count, bytes}.
 */
package cn.velmeria.common.support.perf;

import cn.velmeria.common.support.perf.fx.ObservableUnit;
import cn.velmeria.common.support.perf.fx.PerformanceCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterCategory;
import cn.velmeria.common.support.perf.fx.PerformanceCounterType;
import cn.velmeria.common.support.perf.fx.SmartCounter;

@PerformanceCounterCategory("jni lazy request")
public class JniLazyRequestCounter implements FormatableDouble{

    @PerformanceCounter(name = "lazyRequestCount", type = PerformanceCounterType.NUMBER)
    private SmartCounter lazyRequestCount;
    @PerformanceCounter(name = "lazyRequestBytes", type = PerformanceCounterType.NUMBER)
    private SmartCounter lazyRequestBytes;

    public SmartCounter getLazyRequestCount(){
        return  lazyRequestCount;
    }

    public SmartCounter getLazyRequestBytes(){
        return  lazyRequestBytes;
    }

    @Override
    public long[] getDoubleValue() {
        // Casting to ObservableUnit and reading index 0 gives each counter's current value. Any
        // other counter kind throws ClassCastException.
        long count=((ObservableUnit)lazyRequestCount).getValues()[0];
        long bytes=((ObservableUnit)lazyRequestBytes).getValues()[0];
        long[] value = {count,bytes};
        return value;
    }


    }
