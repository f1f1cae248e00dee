package com.huawei.music.common.core.function;

/**
 * TriFunction
 */
@FunctionalInterface
public interface TriFunction<T1, T2, T3, R> {
    /**
     * apply
     * @param t1 T1
     * @param t2 T2
     * @param t3 T3
     * @return R
     */
    R apply(T1 t1, T2 t2, T3 t3);
}
