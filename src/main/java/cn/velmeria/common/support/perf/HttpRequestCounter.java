/*
 * Holds a request count and a response byte total under the "http request" category;
 * HttpCounter.increase increments both through the getters. getDoubleValue reports them as {count,
 * bytes}.
 */
package cn.velmeria.common.support.perf;

import cn.velmeria.common.support.perf.fx.ObservableUnit;
import cn.velmeria.common.support.perf.fx.PerformanceCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterCategory;
import cn.velmeria.common.support.perf.fx.PerformanceCounterType;
import cn.velmeria.common.support.perf.fx.SmartCounter;

@PerformanceCounterCategory("http request")
public class HttpRequestCounter implements FormatableDouble {
    @PerformanceCounter(name = "requestCount", type = PerformanceCounterType.NUMBER)
    private SmartCounter requestCount;
    @PerformanceCounter(name = "responseBytes", type = PerformanceCounterType.NUMBER)
    private SmartCounter responseBytes;

    public SmartCounter getRequestCount() {
        return requestCount;
    }

    public SmartCounter getResponseBytes() {
        return responseBytes;
    }

    @Override
    public long[] getDoubleValue() {
        // Both counters are cast to ObservableUnit and only the first value of each is read. A
        // counter of any other kind throws ClassCastException.
        long count = ((ObservableUnit) requestCount).getValues()[0];
        long bytes = ((ObservableUnit) responseBytes).getValues()[0];
        long[] value = {count, bytes};
        return value;
    }
}
