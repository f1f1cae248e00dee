/*
 * Lifecycle observer tied to a BizLifecycleOwner that logs every lifecycle event with the owner's
 * name and stays registered after destroy.
 */
package com.huawei.music.framework.ui.function;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.ui.lifecycle.LifecycleObserverImpl;

/**
 * 跟属于 {@link BizLifecycleOwner} 的生命周期观察者.
 */
class OwnerLifecycleObserver extends LifecycleObserverImpl {
    /**
     * 观察者所属于的容器.
     */
    BizLifecycleOwner owner;

    /**
     * Replaces the base behaviour of removing the observer from the owner's lifecycle.
     */
    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        // Do nothing.
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        super.onLifecycleChanged(lifecycleOwner, event);
        // Requires owner and owner.name to be set before the first event, because concat throws
        // NullPointerException on a null argument.
        AppLogger.info("BizLifecycleOwner", "onLifecycleChanged::".concat(owner.name));
    }
}
