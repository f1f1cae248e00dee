package com.huawei.music.common.core.function;

/**
 * Supplies a value when asked.
 */
@FunctionalInterface
public interface Provider<T> {
    T apply();
}
