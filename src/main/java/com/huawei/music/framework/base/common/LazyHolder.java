package com.huawei.music.framework.base.common;

import com.huawei.music.common.core.function.Provider;

/**
 * Holds a value the provider creates on first use; a null result is asked for again next time.
 */
public class LazyHolder<T> {
    private final Provider<T> provider;

    private volatile T value;

    public LazyHolder(Provider<T> provider) {
        this.provider = provider;
    }

    public T get() {
        synchronized (this) {
            if (value == null) {
                value = provider.apply();
            }
            return value;
        }
    }
}
