/*
 * A Runnable that attaches a blocking condition to a live data object for the lifetime of a
 * lifecycle owner. It adds the condition to the shared set and removes it again when the owner is
 * destroyed. owner, condition and liveData must be set before run is called.
 */
package com.huawei.music.common.lifecycle.safedata;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.core.function.FunctionTR;
import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;

class ConditionRegistrar<T> implements Runnable {
    LifecycleOwner owner;
    FunctionTR<T, Boolean> condition;
    AbsMutableLiveData<T> liveData;

    @Override
    public void run() {
        owner.getLifecycle().addObserver(new LifecycleObserverImpl() {
            @Override
            public void onDestroy(LifecycleOwner source) {
                super.onDestroy(source);
                liveData.removeCondition(condition);
            }
        });
        AbsMutableLiveData.conditionsOf(liveData).add(condition);
    }
}
