package com.huawei.music.common.core.function;

/**
 * Acts on two values.
 */
@FunctionalInterface
public interface BiAction<A, B> {
    void apply(A first, B second);
}
