package com.huawei.music.common.core.function;

/**
 * VoidAction
 */
@FunctionalInterface
public interface VoidAction extends Action {
}
