package com.huawei.music.common.lifecycle.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * This lifecycle observer method implements the general lifecycle method.
 * After using this class as the implementation of {@link androidx.lifecycle.LifecycleEventObserver},
 * you only need to override the methods you need, and the default methods do nothing.
 */
public class LifecycleObserverImpl implements LifecycleEventObserver {

    /**
     * Responds to the {@link Lifecycle.Event#ON_DESTROY}, it will automatically
     * unregister itself from the {@link Lifecycle}.
     *
     * @param owner the owner, nonNull
     */
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }

    /**
     * Final, so every event goes through this routing. Subclasses override the per-event methods
     * or onEvent instead.
     */
    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Dispatch to the matching callback, then to the general event handler.
        switch (event) {
            case ON_CREATE:
                onCreate(owner);
                break;
            case ON_START:
                onStart(owner);
                break;
            case ON_RESUME:
                onResume(owner);
                break;
            case ON_PAUSE:
                onPause(owner);
                break;
            case ON_STOP:
                onStop(owner);
                break;
            case ON_DESTROY:
                onDestroy(owner);
                break;
            // ON_ANY and any other unmatched value reach only onEvent.
            default:
                break;
        }
        // Runs after the specific callback for every event, so on ON_DESTROY it follows onDestroy
        // and any cleanup done there.
        onEvent(owner, event);
    }

    public void onEvent(LifecycleOwner owner, Lifecycle.Event event) {}

    public void onResume(LifecycleOwner owner) {}

    public void onCreate(LifecycleOwner owner) {}

    public void onStart(LifecycleOwner owner) {}

    public void onPause(LifecycleOwner owner) {}

    public void onStop(LifecycleOwner owner) {}
}
