/*
 * Holds a single transaction counter under the "database transation" category and reports it
 * through FormatableDouble. Nothing in this class assigns the field, so getDoubleValue depends on
 * it having been set before it is called.
 */
package cn.velmeria.common.support.perf;

import cn.velmeria.common.support.perf.fx.PerformanceCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterCategory;
import cn.velmeria.common.support.perf.fx.PerformanceCounterType;
import cn.velmeria.common.support.perf.spi.TransactionCounter;

@PerformanceCounterCategory("database transation")
public class DbTransationCounter implements FormatableDouble{
    @PerformanceCounter(name = "dbTransation", type = PerformanceCounterType.TRANSACTION)
    private TransactionCounter dbTransation;

    public TransactionCounter getDbTransation() {
        return dbTransation;
    }

    @Override
    public long[] getDoubleValue() {
        // getValues() is called again for each read, and indexes 0 to 3 are copied in that order
        // into a new four-element array.
        long totalRunTime = dbTransation.getValues()[0];
        long totalCount =  dbTransation.getValues()[1];
        long minRunTime = dbTransation.getValues()[2];
        long maxRunTime = dbTransation.getValues()[3];
        long[] value = {totalRunTime,totalCount,minRunTime,maxRunTime};
        return value;
    }
}
