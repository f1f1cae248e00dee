package com.huawei.music.common.core.function;

/**
 * ValueFunction
 */
@FunctionalInterface
public interface ValueFunction<T, R> {
    /**
     * apply
     *
     * @param value parameter
     * @return result
     */
    R apply(T value);
}
