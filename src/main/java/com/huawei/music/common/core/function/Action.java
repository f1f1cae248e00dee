package com.huawei.music.common.core.function;

/**
 * Action
 */
@FunctionalInterface
public interface Action {
    /**
     * apply
     */
    void apply();
}
