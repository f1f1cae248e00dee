/*
 * On the owner's destroy event, detaches itself and then nulls the delegate of the linked
 * ResettableConsumer, which has to be assigned before that event arrives.
 */
package com.huawei.music.common.lifecycle.function;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;

final class ResettableConsumerObserver extends LifecycleObserverImpl {

    ResettableConsumer resettableConsumer;

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        resettableConsumer.delegate = null;
    }
}
