/*
 * Clears the linked VolatileHolder's value after detaching itself on the owner's destroy; holder
 * must be set first.
 */
package com.huawei.music.common.lifecycle.lifecycle;

import androidx.lifecycle.LifecycleOwner;

class VolatileHolderObserver extends LifecycleObserverImpl {

    VolatileHolder holder;

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        holder.value = null;
    }
}
