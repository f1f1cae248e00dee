/*
 * On the owner's destroy event, detaches itself and then nulls the linked ResettableAction's
 * action; resettableAction must be assigned before that.
 */
package com.huawei.music.common.lifecycle.function;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;

final class ResettableActionObserver extends LifecycleObserverImpl {

    ResettableAction resettableAction;

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        resettableAction.action = null;
    }
}
