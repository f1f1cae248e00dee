/*
 * Once the owner is destroyed, detaches itself and then releases the linked ResettableFunction's
 * delegate; resettableFunction must be set before then.
 */
package com.huawei.music.common.lifecycle.function;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;

final class ResettableFunctionObserver extends LifecycleObserverImpl {

    ResettableFunction resettableFunction;

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        resettableFunction.release();
    }
}
