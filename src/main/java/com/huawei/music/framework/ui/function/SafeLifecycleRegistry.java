/*
 * Wraps each mutating LifecycleRegistry call in an action handed to
 * BackgroundTaskUtils.runOnUiThread: event handling, marking and setting state, and adding and
 * removing observers. Any Throwable from the superclass call is caught there instead of reaching
 * the caller. Each public override builds a lambda that calls a private *Internal helper, and that
 * helper invokes the superclass implementation.
 */
package com.huawei.music.framework.ui.function;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;

/**
 * LifecycleRegistry that applies every change through {@link BackgroundTaskUtils} and ignores failures.
 */
public final class SafeLifecycleRegistry extends LifecycleRegistry {
    /**
     * Runs the action through Functions.runAction and catches every Throwable, errors included, so
     * no failure from a lifecycle change propagates out of the action.
     */
    private static void runSafely(Action action) {
        try {
            Functions.runAction(action);
        } catch (Throwable e) {
            // Failures are swallowed.
            String msg = e.getMessage();
            if (msg != null && msg.contains("It is too late to change lifecycle state.")) {
            }
        }
    }

    /**
     * All five overrides go through here, so they share the same scheduling call and the same
     * catch-all wrapper.
     */
    private void postToBackground(String method, Action action) {
        BackgroundTaskUtils.runOnUiThread(() -> runSafely(action));
    }

    /**
     * The *Internal helpers call the superclass directly. If the lambda called the public override
     * instead, the change would be posted again rather than applied.
     */
    private void handleEventInternal(Lifecycle.Event event) {
        super.handleLifecycleEvent(event);
    }

    private void markStateInternal(Lifecycle.State state) {
        super.markState(state);
    }

    private void removeObserverInternal(LifecycleObserver observer) {
        super.removeObserver(observer);
    }

    private void setStateInternal(Lifecycle.State state) {
        super.setCurrentState(state);
    }

    private void addObserverInternal(LifecycleObserver observer) {
        super.addObserver(observer);
    }

    @Override
    public void handleLifecycleEvent(Lifecycle.Event event) {
        postToBackground("handleLifecycleEvent", () -> handleEventInternal(event));
    }

    @Override
    public void markState(Lifecycle.State state) {
        postToBackground("markState", () -> markStateInternal(state));
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        postToBackground("addObserver", () -> addObserverInternal(observer));
    }

    @Override
    public void setCurrentState(Lifecycle.State state) {
        postToBackground("setCurrentState", () -> setStateInternal(state));
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        postToBackground("removeObserver", () -> removeObserverInternal(observer));
    }

    /**
     * The constructor is protected on a final class, so only code in this package can create an
     * instance.
     */
    protected SafeLifecycleRegistry(LifecycleOwner provider) {
        super(provider);
    }
}
