package com.huawei.music.common.core.function;

/**
 * Builds a log message only when it is going to be written.
 */
@FunctionalInterface
public interface MessageSupplier extends ResultSupplier<Object> {
}
