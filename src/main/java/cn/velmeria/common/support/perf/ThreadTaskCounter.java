/*
 * Wraps a single task counter under the "thread task" category and reports it as a one-element
 * array.
 */
package cn.velmeria.common.support.perf;

import cn.velmeria.common.support.perf.fx.ObservableUnit;
import cn.velmeria.common.support.perf.fx.PerformanceCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterCategory;
import cn.velmeria.common.support.perf.fx.PerformanceCounterType;
import cn.velmeria.common.support.perf.fx.SmartCounter;

@PerformanceCounterCategory("thread task")
public class ThreadTaskCounter implements FormatableDouble{

    @PerformanceCounter(name = "taskCount", type = PerformanceCounterType.NUMBER)
    private SmartCounter taskCount;

    public SmartCounter getTaskCount(){
        return  taskCount;
    }

    @Override
    public long[] getDoubleValue() {
        // The cast requires the counter to be an ObservableUnit, and only index 0 of its values is
        // returned.
        long count=((ObservableUnit)taskCount).getValues()[0];
        long[] value = {count};
        return value;
    }
}
