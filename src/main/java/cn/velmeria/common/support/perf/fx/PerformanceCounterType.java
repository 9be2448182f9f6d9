package cn.velmeria.common.support.perf.fx;

/**
 * NUMBER: 数值计数器；TRANSACTION: 事务耗时计数器
 */
public enum PerformanceCounterType {
    NUMBER,
    TRANSACTION
}
