package com.huawei.music.common.core.function;

/**
 * ResultSupplier
 */
@FunctionalInterface
public interface ResultSupplier<R> {
    /**
     * apply
     *
     * @return result
     */
    R apply();
}
