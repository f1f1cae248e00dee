/*
 * Lets observers register and values be set from any thread. A registration made off the main
 * thread is posted to the main looper's queue. A value set off the main thread falls back to
 * postValue. Unlike the single-delivery variant, nothing here filters what observers receive.
 */
package com.huawei.music.framework.ui.mvvm.livedata;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * 提供多观察者模式MutableLiveData
 *
 */
public class MultipleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * Compares the calling thread with the main looper's thread, because LiveData asserts the main
     * thread in observe, observeForever and setValue.
     */
    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Override
    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        if (isMainThread()) {
            super.observe(owner, observer);
        } else {
            // Registration is deferred, so it has not happened when observe returns; LiveData
            // still hands the latest value to the observer once it becomes active.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MultipleLiveEvent.super.observe(owner, observer);
                }
            });
        }

    }

    @Override
    public void observeForever(final Observer<? super T> observer) {
        if (isMainThread()) {
            super.observeForever(observer);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MultipleLiveEvent.super.observeForever(observer);
                }
            });

        }
    }

    @Override
    public void setValue(T t) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) { // 主线程调用
            super.setValue(t);
        } else {
            // postValue delivers later and coalesces: two values posted before the main thread
            // runs dispatch only the second.
            super.postValue(t);
        }
    }
}
