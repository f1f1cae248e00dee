package com.huawei.music.common.core.function;

/**
 * ValueConsumer
 */
@FunctionalInterface
public interface ValueConsumer<T> {
    /**
     * apply
     * @param value value
     */
    void apply(T value);
}
