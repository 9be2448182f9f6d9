/*
 * The operations a counter field can be driven through: numeric updates, plus begin() for timing a
 * transaction.
 */
package cn.velmeria.common.support.perf.fx;

/**
 * 计数器组中各字段的计数器接口，由PerformanceCounterFactory按注解类型注入具体实现
 */
public interface SmartCounter {
    void increase();

    void decrease();

    void increaseBy(long n);

    void setRawValue(long n);

    void reset();

    void increaseRatio(boolean hit);

    Stopwatch begin();
}
