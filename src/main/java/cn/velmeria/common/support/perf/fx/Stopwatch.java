/*
 * Records its start time when it is created and reports the elapsed wall-clock milliseconds to the
 * subclass hook.
 */
package cn.velmeria.common.support.perf.fx;

/**
 * 由计数器的begin()开始计时，end()或fail()结束时把耗时(ms)交回计数器
 */
public abstract class Stopwatch {
    /**
     * Set at construction, which is when a counter's begin() creates the instance.
     */
    private final long mBeginTime = System.currentTimeMillis();

    public void end() {
        onStop(System.currentTimeMillis() - mBeginTime, null);
    }

    public void fail(Exception e) {
        onStop(System.currentTimeMillis() - mBeginTime, e);
    }

    /**
     * @param e 失败时的异常，正常结束时为null
     */
    protected abstract void onStop(long elapsed, Exception e);
}
