/*
 * A functional ResultSupplier whose apply is redeclared, so it can be written as a lambda.
 */
package com.huawei.music.framework.base.common;

import com.huawei.music.common.core.function.ResultSupplier;

@FunctionalInterface
public interface ValueSupplier<R> extends ResultSupplier<R> {
    @Override
    R apply();
}
