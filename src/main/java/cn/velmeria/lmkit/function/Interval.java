/*
 * Limits how often something happens: check returns true at most once per period, counted from its
 * last true result.
 */
package cn.velmeria.lmkit.function;

/**
 * Check whether the time interval is reached.
 */
public class Interval {

    private long mLastCheckTime;
    private long mPeriod;

    public Interval(long period) {
        mPeriod = period;
    }

    public boolean check() {
        long time = System.currentTimeMillis();
        // The test is strictly greater than the period. The last time starts at zero, so the first
        // call normally passes.
        if (time - mLastCheckTime > mPeriod) {
            mLastCheckTime = time;
            return true;
        }
        return false;
    }
}
