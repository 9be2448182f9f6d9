/*
 * Groups three counters under the "jni downstream" category: a message count, a byte total and a
 * discard count. The getters hand out the counters themselves so callers can update them, and
 * getDoubleValue gathers their current values.
 */
package cn.velmeria.common.support.perf;

import cn.velmeria.common.support.perf.fx.ObservableUnit;
import cn.velmeria.common.support.perf.fx.PerformanceCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterCategory;
import cn.velmeria.common.support.perf.fx.PerformanceCounterType;
import cn.velmeria.common.support.perf.fx.SmartCounter;

@PerformanceCounterCategory("jni downstream")
public class JniDownstreamCounter implements FormatableDouble {
    @PerformanceCounter(name = "downstreamCount", type = PerformanceCounterType.NUMBER)
    private SmartCounter downstreamCount;
    @PerformanceCounter(name = "downstreamBytes", type = PerformanceCounterType.NUMBER)
    private SmartCounter downstreamBytes;
    @PerformanceCounter(name = "discardCount", type = PerformanceCounterType.NUMBER)
    private SmartCounter discardCount;

    public SmartCounter getDownstreamCount() {
        return downstreamCount;
    }

    public SmartCounter getDownstreamBytes() {
        return downstreamBytes;
    }

    public SmartCounter getDiscardCount() {
        return discardCount;
    }

    @Override
    public long[] getDoubleValue() {
        // Only index 0 of each ObservableUnit's values is used. The result is always three
        // elements long, in the order {count, bytes, discard}, so a reader can rely on these
        // positions.
        long count = ((ObservableUnit) downstreamCount).getValues()[0];
        long bytes = ((ObservableUnit) downstreamBytes).getValues()[0];
        long discard = ((ObservableUnit) discardCount).getValues()[0];
        long[] value = {count, bytes, discard};
        return value;
    }
}
