/*
 * Holds a file count and a file byte total under the "http stream" category;
 * HttpCounter.increaseFile updates both. getDoubleValue reports them as {count, bytes}.
 */
package cn.velmeria.common.support.perf;

import cn.velmeria.common.support.perf.fx.ObservableUnit;
import cn.velmeria.common.support.perf.fx.PerformanceCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterCategory;
import cn.velmeria.common.support.perf.fx.PerformanceCounterType;
import cn.velmeria.common.support.perf.fx.SmartCounter;

@PerformanceCounterCategory("http stream")
public class HttpFileCounter implements FormatableDouble {
    @PerformanceCounter(name = "fileCount", type = PerformanceCounterType.NUMBER)
    private SmartCounter fileCount;
    @PerformanceCounter(name = "fileBytes", type = PerformanceCounterType.NUMBER)
    private SmartCounter fileBytes;

    public SmartCounter getFileCount() {
        return fileCount;
    }

    public SmartCounter getFileBytes() {
        return fileBytes;
    }

    @Override
    public long[] getDoubleValue() {
        // Each SmartCounter is cast to ObservableUnit, and only index 0 of its values is read. An
        // instance that is not an ObservableUnit throws ClassCastException.
        long count = ((ObservableUnit) fileCount).getValues()[0];
        long bytes = ((ObservableUnit) fileBytes).getValues()[0];
        long[] value = {count, bytes};
        return value;
    }
}
