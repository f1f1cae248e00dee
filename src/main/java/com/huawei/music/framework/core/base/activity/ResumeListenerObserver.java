/*
 * Lifecycle observer that unregisters its resume listener from its manager on destroy; both fields
 * must be set before destroy arrives.
 */
package com.huawei.music.framework.core.base.activity;

import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;

class ResumeListenerObserver extends LifecycleObserverImpl {
    ActivityResumeListener listener;

    ActivityLifecycleManager manager;

    @Override
    public void onDestroy(androidx.lifecycle.LifecycleOwner source) {
        super.onDestroy(source);
        manager.unregisterResumeListener(listener);
    }
}
