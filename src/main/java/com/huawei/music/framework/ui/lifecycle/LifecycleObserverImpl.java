package com.huawei.music.framework.ui.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Default implementation for lifecycle observer.
 */
public class LifecycleObserverImpl implements LifecycleObserver {
    /**
     * Use {@link OnLifecycleEvent} to impl on create lifecycle state.
     *
     * @param owner owner of observer
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Do nothing.
    }

    /**
     * Use {@link OnLifecycleEvent} to impl on start lifecycle state.
     *
     * @param owner owner of observer
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(@NonNull LifecycleOwner owner) {
        // Do nothing.
    }

    /**
     * Use {@link OnLifecycleEvent} to impl on resume lifecycle state.
     *
     * @param owner owner of observer
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(@NonNull LifecycleOwner owner) {
        // Do nothing.
    }

    /**
     * Use {@link OnLifecycleEvent} to impl on pause lifecycle state.
     *
     * @param owner owner of observer
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(@NonNull LifecycleOwner owner) {
        // Do nothing.
    }

    /**
     * Use {@link OnLifecycleEvent} to impl on stop lifecycle state.
     *
     * @param owner owner of observer
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(@NonNull LifecycleOwner owner) {
        // Do nothing.
    }

    /**
     * Use {@link OnLifecycleEvent} to impl on destroy lifecycle state; removes this observer.
     *
     * @param owner owner of observer
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Subclasses that override onDestroy without calling super skip this call on the owner's
        // lifecycle.
        owner.getLifecycle().removeObserver(this);
    }

    /**
     * Use {@link OnLifecycleEvent} to impl on lifecycle state change.
     *
     * @param owner owner of observer
     * @param event the event of lifecycle change case
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onLifecycleChanged(
            @NonNull LifecycleOwner owner,
            Lifecycle.Event event) {
        // Do nothing.
    }
}
