/*
 * On the owner's destroy event, takes callback off the registry list first and only then detaches
 * itself; both fields must be set before that event.
 */
package com.huawei.music.common.lifecycle.safedata;

import androidx.databinding.ObservableList;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;

class CallbackRemovalObserver extends LifecycleObserverImpl {

    SafeLiveDataObservableArrayList registry;

    ObservableList.OnListChangedCallback callback;

    @Override
    public void onDestroy(LifecycleOwner owner) {
        registry.removeOnListChangedCallback(callback);
        super.onDestroy(owner);
    }
}
