/*
 * Counts down a fixed span from the moment of construction and reports what is left in the unit it
 * was given.
 */
package cn.velmeria.lmkit.function;

import java.util.concurrent.TimeUnit;

/**
 * Duration of timeunit.
 */
public class Duration {

    private long mDuration;
    private TimeUnit mTimeUnit;
    private long mMarkTime;

    public Duration(long duration, TimeUnit timeUnit) {
        mDuration = duration;
        mTimeUnit = timeUnit;
        mMarkTime = System.currentTimeMillis();
    }

    /**
     * @return The remaining duration.
     */
    public long getDuration() {
        long millis = mTimeUnit.toMillis(mDuration);
        // This is the total minus the elapsed time. A 5-second duration created 2000 ms ago leaves
        // 3000 ms, which is reported as 3. The value can turn negative once the span has passed.
        long duration = millis - System.currentTimeMillis() + mMarkTime;

        return mTimeUnit.convert(duration, TimeUnit.MILLISECONDS);
    }
}
