/*
 * Clears the callback's delegate when the observed owner is destroyed; the callback field must be
 * set before then.
 */
package com.huawei.music.common.lifecycle.callback;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;

final class ClearableCallbackObserver extends LifecycleObserverImpl {

    ClearableCallback callback;

    @Override
    public void onDestroy(final LifecycleOwner owner) {
        super.onDestroy(owner);
        callback.clear();
    }

}
