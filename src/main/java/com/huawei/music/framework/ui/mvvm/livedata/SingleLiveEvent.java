/*
 * Lets each value set reach at most one observer callback. setValue raises a shared pending flag.
 * The wrapper that observeSingle registers atomically clears that flag before forwarding, so
 * re-activation after a lifecycle restart does not replay a value already handled. Registration
 * and setValue move to the main thread the same way as in the multi-observer variant.
 */
package com.huawei.music.framework.ui.mvvm.livedata;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.huawei.music.common.core.log.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提供单个Observer
 *
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * Shared by every wrapper; with several lifecycle observers, only the first one notified
     * consumes the flag and forwards the value.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    private void observeSingle(final LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasObservers()) {
            // Only warns; the extra observer is still registered.
            AppLogger.warn("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // compareAndSet makes check-and-clear atomic; a later dispatch with no new
                // setValue, such as when an owner becomes active again, finds false and is
                // dropped.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Override
    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        if (isMainThread()) {
            observeSingle(owner, observer);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    observeSingle(owner, observer);
                }
            });
        }

    }

    @Override
    public void observeForever(final Observer<? super T> observer) {
        if (isMainThread()) {
            // Registered without the wrapper, so a forever observer ignores the pending flag and
            // receives every dispatch.
            super.observeForever(observer);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SingleLiveEvent.super.observeForever(observer);
                }
            });

        }
    }

    @Override
    public void setValue(T t) {
        // Raised before dispatch or post so the wrapper sees it in onChanged; two sets before a
        // post runs leave one flag and only the last value.
        pending.set(true);

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) { // 主线程调用
            super.setValue(t);
        } else {
            super.postValue(t);
        }
    }

}
