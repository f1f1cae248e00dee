package com.huawei.music.common.core.function;

/**
 * ValueAction
 */
@FunctionalInterface
public interface ValueAction<T> {
    /**
     * apply
     *
     * @param value input value
     */
    void apply(T value);
}
