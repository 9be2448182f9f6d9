/*
 * Pairs an upstream message count with its byte total under the "jni upstream" category. The
 * counters are updated through the getters and reported by getDoubleValue as {count, bytes}.
 */
package cn.velmeria.common.support.perf;

import cn.velmeria.common.support.perf.fx.ObservableUnit;
import cn.velmeria.common.support.perf.fx.PerformanceCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterCategory;
import cn.velmeria.common.support.perf.fx.PerformanceCounterType;
import cn.velmeria.common.support.perf.fx.SmartCounter;

@PerformanceCounterCategory("jni upstream")
public class JniUpstreamCounter implements FormatableDouble {
    @PerformanceCounter(name = "upstreamCount", type = PerformanceCounterType.NUMBER)
    private SmartCounter upstreamCount;
    @PerformanceCounter(name = "upstreamBytes", type = PerformanceCounterType.NUMBER)
    private SmartCounter upstreamBytes;

    public SmartCounter getUpstreamCount() {
        return upstreamCount;
    }

    public SmartCounter getUpstreamBytes() {
        return upstreamBytes;
    }

    @Override
    public long[] getDoubleValue() {
        // Only the first value of each ObservableUnit is read; the cast fails for any counter that
        // is not one.
        long count = ((ObservableUnit) upstreamCount).getValues()[0];
        long bytes = ((ObservableUnit) upstreamBytes).getValues()[0];
        long[] value = {count, bytes};
        return value;
    }
}
