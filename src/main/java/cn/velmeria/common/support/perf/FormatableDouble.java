/*
 * Defines how a counter group hands out all its current readings as one long array.
 */
package cn.velmeria.common.support.perf;

/**
 * 计数器组的读数，按各计数器在组中的顺序给出
 */
public interface FormatableDouble {
    long[] getDoubleValue();
}
