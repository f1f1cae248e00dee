/*
 * Extends MutableLiveData so that observer registration and removal happen on the main thread and
 * values set from other threads are posted there. An equal value is dropped only for main-thread
 * writes, since only there the comparison runs. Once enableLimit() is called, observers passed in
 * afterwards are wrapped in OnChangeTimeObserver, which times each onChanged call and logs a
 * warning when it exceeds 500 ms.
 */
package com.huawei.music.common.lifecycle.livedata;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.Objects;

/**
 * This live data can force the input data to be set to the main thread.
 * It also supports to filter the same value.
 */
public class LimitChangeLiveData<T> extends MutableLiveData<T> {

    /**
     * Volatile because observe and removeObserver read it on whatever thread calls them, which may
     * differ from the one that ran enableLimit.
     */
    private volatile boolean limitEnabled;

    /**
     * Force to run task on main thread.
     *
     * @param task the task, nonNull
     */
    private void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            // Off the main thread the task only runs later, so observe called from a worker
            // returns before the observer is registered.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(task);
        }
    }

    @Override
    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        final Observer dataObserver;
        if (shouldLimit(observer)) {
            dataObserver = new OnChangeTimeObserver<>(observer);
        } else {
            dataObserver = observer;
        }
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        LimitChangeLiveData.this.observeSuper(owner, dataObserver);
                    }
                });
    }

    private void observeSuper(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, observer);
    }

    @Override
    public void observeForever(final Observer<? super T> observer) {
        final Observer dataObserver;
        if (shouldLimit(observer)) {
            dataObserver = new OnChangeTimeObserver<>(observer);
        } else {
            dataObserver = observer;
        }
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        LimitChangeLiveData.this.observeForeverSuper(dataObserver);
                    }
                });
    }

    private void observeForeverSuper(Observer<? super T> observer) {
        super.observeForever(observer);
    }

    @Override
    public void postValue(T t) {
        // Unchanged values are dropped only on the main thread, exactly as in setValue: a pending
        // post may still change the current value.
        if (isMainThread() && isSameValue(t)) {
            return;
        }
        // On the main thread a post becomes an immediate super.setValue, so active observers see
        // it before this call returns.
        if (isMainThread()) {
            super.setValue(t);
        } else {
            super.postValue(t);
        }
    }

    @Override
    public void removeObserver(final Observer<? super T> observer) {
        final Observer dataObserver;
        if (shouldLimit(observer)) {
            dataObserver = new OnChangeTimeObserver<>(observer);
        } else {
            dataObserver = observer;
        }
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Both forms are removed: a plain registration made before enableLimit, or
                        // a wrapper from observe, which equals the fresh wrapper built here
                        // because equals and hashCode defer to the delegate.
                        LimitChangeLiveData.this.removeObserverSuper(observer);
                        LimitChangeLiveData.this.removeObserverSuper(dataObserver);
                    }
                });
    }

    private void removeObserverSuper(Observer<? super T> observer) {
        super.removeObserver(observer);
    }

    @Override
    public void setValue(T t) {
        if (isMainThread() && isSameValue(t)) {
            return;
        }
        // Off the main thread no equality check runs and the value always goes through
        // super.postValue, to be applied on the main thread later.
        if (isMainThread()) {
            super.setValue(t);
        } else {
            super.postValue(t);
        }
    }

    public T getLastValue() {
        return getValue();
    }

    public void updateValue(T t) {
        setValue(t);
    }

    private boolean isMainThread() {
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    private boolean shouldLimit(Observer<? super T> observer) {
        return limitEnabled && !(observer instanceof OnChangeTimeObserver);
    }

    protected boolean isSameValue(T t) {
        T ot = getValue();
        // Strings are compared with StringUtils.bothEmptyOrEqual instead of equals, and the
        // current value is cast to String as well.
        if (t instanceof String) {
            return StringUtils.bothEmptyOrEqual((String) ot, (String) t);
        } else {
            // Other types are equal by equals or when both are null; e.g. current 5 and new 5
            // match, current null and new 5 do not.
            return (ot != null && ot.equals(t)) || (ot == null && t == null);
        }
    }

    /**
     * Affects only observers added or removed after this call; nothing in this class sets the flag
     * back to false.
     */
    public LimitChangeLiveData<T> enableLimit() {
        this.limitEnabled = true;
        return this;
    }

    private static class OnChangeTimeObserver<Q> implements Observer<Q> {

        private final Observer<Q> delegate;

        OnChangeTimeObserver(Observer<Q> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            OnChangeTimeObserver<?> that = (OnChangeTimeObserver<?>) o;
            return delegate.equals(that.delegate);
        }

        @Override
        public int hashCode() {
            return Objects.hash(delegate);
        }

        @Override
        public void onChanged(Q data) {
            long start = SystemClock.elapsedRealtime();
            delegate.onChanged(data);
            // Elapsed time in milliseconds; e.g. a delegate taking 620 ms logs a warning, one
            // taking exactly 500 ms does not.
            long spend = SystemClock.elapsedRealtime() - start;
            if (spend > 500) {
                AppLogger.warn(
                        "OnChangeTimeObserver", "Observer cost " + spend + "ms in " + delegate);
            }
        }
    }
}
