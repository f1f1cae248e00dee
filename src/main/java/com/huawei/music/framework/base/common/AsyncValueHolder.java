/*
 * Holds a value that is computed lazily from the supplier on the first get and can be replaced
 * through setValue. Each replacement is also handed to the change listener on a background task.
 */
package com.huawei.music.framework.base.common;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;

import unnamed.MutableLazy;

/**
 * 功能描述：AsyncValueHolder懒加载计算值，更新值时通过后台任务异步通知ValueAction。
 *
 */
public class AsyncValueHolder<T> {
    private final ValueSupplier<T> supplier;
    private final ValueAction<T> listener;
    /**
     * The cache fills itself by calling createValue, which runs the supplier through
     * Functions.invokeSupplier.
     */
    private final MutableLazy<T> cache = new MutableLazy<T>() {
        @Override
        protected T createValue() {
            return Functions.invokeSupplier(supplier);
        }
    };

    public AsyncValueHolder(ValueSupplier<T> supplier, ValueAction<T> changeListener) {
        this.supplier = supplier;
        this.listener = changeListener;
    }

    private Boolean notifyListener(T newValue) throws Exception {
        return Functions.acceptIfPresent(listener, newValue);
    }

    /**
     * 获取值，如果值未被计算，则调用supplier计算值，否则获取已缓存的值。
     */
    public final T get() {
        return cache.getValue();
    }

    /**
     * 更新值，并通过后台任务异步回调listener。
     */
    public void setValue(T value) {
        // The listener gets the value passed in here, not a later read of the cache. Because it
        // runs on another thread, it may run before or after the cache update below.
        BackgroundTaskUtils.submit(() -> notifyListener(value));
        cache.setValue(value);
    }
}
