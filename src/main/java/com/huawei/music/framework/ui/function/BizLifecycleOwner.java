/*
 * Gives any object a LifecycleOwner identity backed by its own LifecycleRegistry, which is created
 * with this instance as its owner; the package-visible name is read for log lines.
 */
package com.huawei.music.framework.ui.function;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * 生命周期容器.
 */
public class BizLifecycleOwner implements LifecycleOwner {
    /**
     * 容器名称，用于日志.
     */
    String name;

    /**
     * 容器使用的生命周期.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Get a {@link LifecycleRegistry}.
     * @return a {@link LifecycleRegistry} instance.
     */
    public LifecycleRegistry getLifecycleRegistry() {
        return lifecycleRegistry;
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        // Goes through the getter, so both accessors return the same registry.
        return getLifecycleRegistry();
    }
}
