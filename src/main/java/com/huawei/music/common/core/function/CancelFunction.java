package com.huawei.music.common.core.function;

/**
 * Cancels the task it was handed out for.
 */
@FunctionalInterface
public interface CancelFunction {
    void apply();
}
