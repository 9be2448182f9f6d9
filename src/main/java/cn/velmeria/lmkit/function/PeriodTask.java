package cn.velmeria.lmkit.function;

import android.support.annotation.Nullable;

/**
 * Check whether it is a cycle task.
 */
public class PeriodTask {

    private long mLastRunningTime;
    private Runnable mTask;
    private long mPeriod;

    public PeriodTask(@Nullable Runnable task, long period) {
        mTask = task;
        mPeriod = period;
    }

    /**
     * @return Whether it is the time to run
     */
    public boolean checkPeriod() {
        long time = System.currentTimeMillis();
        if (time - mLastRunningTime > mPeriod) {
            // The timestamp is updated before running the task, so a task that throws still uses
            // up this period.
            mLastRunningTime = time;

            // A null task is allowed; the method then only reports whether the period has elapsed.
            if (mTask != null) {
                mTask.run();
            }
            return true;
        }
        return false;
    }
}
