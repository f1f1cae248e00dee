package com.huawei.music.common.core.function;

/**
 * TwoArgConsumer
 */
@FunctionalInterface
public interface TwoArgConsumer<T1, T2> {
    /**
     * apply
     *
     * @param t1 input value
     * @param t2 input value
     */
    void apply(T1 t1, T2 t2);
}
