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

    protected LazyHolder() {
        this(null);
    }

    /**
     * Creates the value; by default asks the provider.
     */
    protected T createValue() {
        return provider == null ? null : provider.apply();
    }

    public T get() {
        synchronized (this) {
            if (value == null) {
                value = createValue();
            }
            return value;
        }
    }
}
