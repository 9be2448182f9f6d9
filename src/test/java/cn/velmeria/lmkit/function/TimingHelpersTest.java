/*
 * Checks the timing helpers Duration, Interval and PeriodTask against the real clock, so the
 * sleeps set how much time has passed. Interval and PeriodTask are both gated by a 300 ms period:
 * a check passes at once, fails while the period runs, and passes again once it is over.
 */
package cn.velmeria.lmkit.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TimingHelpersTest {

    @Test
    public void durationCountsDownFromCreation() throws Exception {
        Duration d = new Duration(2, TimeUnit.SECONDS);
        Thread.sleep(100);
        // About 1.9 s remain after 100 ms; the test expects 1, a whole value rounded down.
        assertEquals(1, d.getDuration());
        Duration shortOne = new Duration(50, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
        // A 50 ms duration has run out after 100 ms, and the value goes below zero rather than
        // stopping at zero.
        assertTrue(shortOne.getDuration() < 0);
    }

    @Test
    public void intervalAndPeriodTaskPassOncePerPeriod() throws Exception {
        Interval interval = new Interval(300);
        final AtomicInteger runs = new AtomicInteger();
        PeriodTask task = new PeriodTask(new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        }, 300);

        assertTrue(interval.check());
        assertTrue(task.checkPeriod());
        assertFalse(interval.check());
        assertFalse(task.checkPeriod());
        // The runnable runs only on a passing checkPeriod, so one pass gives one run.
        assertEquals(1, runs.get());

        // 400 ms is longer than the 300 ms period, so both checks pass again.
        Thread.sleep(400);
        assertTrue(interval.check());
        assertTrue(task.checkPeriod());
        assertEquals(2, runs.get());
    }
}
