/*
 * A single counter unit that can be read; the array return lets one unit report several values.
 */
package cn.velmeria.common.support.perf.fx;

/**
 * 可读取当前值的计数单元。数值计数器给出 {value}。
 */
public interface ObservableUnit {
    long[] getValues();
}
