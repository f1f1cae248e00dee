/*
 * Computes a value once from a ResultSupplier on the first get and returns that value afterwards.
 * Double-checked locking on a volatile field makes concurrent first calls run the supplier once.
 */
package com.huawei.music.framework.base.common;

import com.huawei.music.common.core.function.ResultSupplier;

public class LazySupplierValue<T> {
    private final ResultSupplier<T> supplier;

    private volatile T value;

    /**
     * 构造方法：LazySupplierValue
     *
     * @param supplier 参数
     */
    public LazySupplierValue(ResultSupplier<T> supplier) {
        this.supplier = supplier;
    }

    /**
     * 获取值，如果值未被计算，则调用supplier计算值，否则获取第一次计算出的值。
     */
    public final T get() {
        T res = this.value;
        if (res == null) {
            synchronized (this) {
                res = this.value;
                // A null result is never stored, so a supplier that returns null runs again on
                // every get.
                if (res == null) {
                    res = supplier.apply();
                    this.value = res;
                }
            }
        }
        return res;
    }

}
