package com.huawei.music.common.core.function;

/**
 * Takes the result of an operation.
 */
@FunctionalInterface
public interface ResultAction<T> {
    void apply(T result);
}
