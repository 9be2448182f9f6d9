/*
 * Robolectric tests of the performance counters: HTTP counters per type and in total, file
 * counters, transaction counters and the ratio counter.
 */
package cn.velmeria.common.support.perf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cn.velmeria.common.support.perf.fx.PerformanceCounterFactory;
import cn.velmeria.common.support.perf.spi.RatioCounter;
import cn.velmeria.lmkit.debug.DebugConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PerformanceCountersTest {

    @After
    public void tearDown() {
        // Turns debug recording off again so that no test leaves it on.
        DebugConfig.init(false);
    }

    @Test
    public void httpCountersAddUpPerTypeAndInTotal() throws Exception {
        // Read first because other tests may already have added to the shared total.
        long[] total = PerformanceCounterFactory.getCounters(HttpRequestCounter.class, "total").getDoubleValue();
        // This call is made while debug is off, so it is not counted, which is why the per-type
        // result below is 2 calls rather than 3.
        HttpCounter.increase(9103, 100);
        DebugConfig.init(true);
        HttpCounter.increase(9103, 100);
        // A string adds its length, so the value becomes 100 + 2 = 102.
        HttpCounter.increase(9103, "ab");
        HttpRequestCounter perType = PerformanceCounterFactory.getCounters(HttpRequestCounter.class, "9103");
        // The factory returns one instance per class and key.
        assertSame(perType, PerformanceCounterFactory.getCounters(HttpRequestCounter.class, "9103"));
        assertArrayEquals(new long[]{2, 102}, perType.getDoubleValue());
        long[] totalNow = PerformanceCounterFactory.getCounters(HttpRequestCounter.class, "total").getDoubleValue();
        assertArrayEquals(new long[]{total[0] + 2, total[1] + 102}, totalNow);

        File file = File.createTempFile("http", ".bin");
        Files.write(file.toPath(), "12345".getBytes());
        HttpCounter.increaseFile(9104, file.getPath());
        // The file holds five bytes, giving one call and a value of 5.
        assertArrayEquals(new long[]{1, 5}, PerformanceCounterFactory.getCounters(HttpFileCounter.class, "9104").getDoubleValue());
    }

    @Test
    public void transactionAndRatioCounters() {
        DbTransationCounter db = PerformanceCounterFactory.getCounters(DbTransationCounter.class, "perf_test");
        db.getDbTransation().begin().end();
        db.getDbTransation().begin().fail(new Exception());
        // Both the ended and the failed transaction count here.
        assertEquals(2, db.getDoubleValue()[1]);

        RatioCounter ratio = new RatioCounter();
        ratio.increaseRatio(true);
        ratio.increaseRatio(true);
        ratio.increaseRatio(false);
        // Two true calls and one false call give {2, 1}.
        assertArrayEquals(new long[]{2, 1}, ratio.getValues());
    }
}
