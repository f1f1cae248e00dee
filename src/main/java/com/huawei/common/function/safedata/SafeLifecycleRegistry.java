/*
 * A lifecycle registry whose five public mutators do not call their parent directly but hand the
 * matching super call to BackgroundTaskUtils.runOnUiThread. Each handed-off call runs inside a
 * catch-all that swallows any throwable. Failures whose message contains the
 * too-late-to-change-state text are dropped silently. Others are logged under the operation name
 * unless logging is suppressed.
 */
package com.huawei.common.function.safedata;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;

import unnamed.AppContextHolder;

/**
 * 安全的LifecycleRegistry
 */
public final class SafeLifecycleRegistry extends LifecycleRegistry {
    private static final String TAG = "SafeLifecycleRegistry";

    /**
     * 构造函数
     */
    public SafeLifecycleRegistry(LifecycleOwner provider) {
        super(provider);
    }

    /**
     * Catches Throwable, not just Exception, so no registry failure escapes to the UI thread; a
     * null message counts as unexpected and is logged.
     */
    private static void runSafely(final Action action, String buriedKey) {
        try {
            Functions.runAction(action);
        } catch (Throwable throwable) {
            String eStr = throwable.getMessage();
            // Matched by substring, so the too-late message is ignored whatever text surrounds it.
            if (eStr == null || !eStr.contains("It is too late to change lifecycle state.")) {
                if (!AppContextHolder.isLogSuppressed()) {
                    AppLogger.errorWithThrowable(TAG, buriedKey, throwable);
                }
            }
        }
    }

    private void postSafely(String buriedKey, Action action) {
        BackgroundTaskUtils.runOnUiThread(() -> runSafely(action, buriedKey));
    }

    /**
     * These helpers let the lambdas reach the parent implementations; calling the public overrides
     * from inside the handed-off action would hand it off again instead of acting.
     */
    private void handleEventInternal(Event event) {
        super.handleLifecycleEvent(event);
    }

    private void markStateInternal(State state) {
        super.markState(state);
    }

    private void removeObserverInternal(LifecycleObserver observer) {
        super.removeObserver(observer);
    }

    private void setStateInternal(State state) {
        super.setCurrentState(state);
    }

    private void addObserverInternal(LifecycleObserver observer) {
        super.addObserver(observer);
    }

    @Override
    public void handleLifecycleEvent(final Event event) {
        postSafely("handleLifecycleEvent", () -> handleEventInternal(event));
    }

    @Override
    public void markState(final State state) {
        postSafely("markState", () -> markStateInternal(state));
    }

    @Override
    public void addObserver(final LifecycleObserver observer) {
        postSafely("addObserver", () -> addObserverInternal(observer));
    }

    @Override
    public void setCurrentState(final State state) {
        postSafely("setCurrentState", () -> setStateInternal(state));
    }

    @Override
    public void removeObserver(final LifecycleObserver observer) {
        postSafely("removeObserver", () -> removeObserverInternal(observer));
    }
}
