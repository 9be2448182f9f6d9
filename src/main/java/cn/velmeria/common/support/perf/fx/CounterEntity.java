/*
 * Base for counters that are both SmartCounter and ObservableUnit: every subclass must supply
 * reset, and it overrides only the other operations it supports.
 */
package cn.velmeria.common.support.perf.fx;

/**
 * CounterEntity的默认操作均抛出UnsupportedOperationException，由子类按需覆盖所支持的操作。
 */
public abstract class CounterEntity implements SmartCounter, ObservableUnit {
    public void increase() {
        throw new UnsupportedOperationException();
    }

    public void decrease() {
        throw new UnsupportedOperationException();
    }

    public void increaseBy(long n) {
        throw new UnsupportedOperationException();
    }

    public void setRawValue(long n) {
        throw new UnsupportedOperationException();
    }

    public abstract void reset();

    /**
     * Records one hit or miss, which only ratio-style subclasses such as RatioCounter support.
     */
    public void increaseRatio(boolean hit) {
        throw new UnsupportedOperationException();
    }

    public Stopwatch begin() {
        throw new UnsupportedOperationException();
    }
}
