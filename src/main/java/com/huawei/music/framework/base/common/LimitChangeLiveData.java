/*
 * A MutableLiveData that can wrap observers in a timer, which warns when an onChanged call takes
 * over 500 ms. On the main thread, setValue and postValue both set the value directly and drop a
 * value equal to the current one. On other threads, both fall back to the base postValue. Adding
 * and removing observers is always done on the main thread, through a main-looper Handler when
 * called from elsewhere.
 */
package com.huawei.music.framework.base.common;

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
 * LimitChangeLiveData.
 *
 * @param <T> T
 */
public class LimitChangeLiveData<T> extends MutableLiveData<T> {

    /**
     * While this is true, observers added afterwards are wrapped in TimedObserver. Observers
     * already registered keep the form they were added with.
     */
    private volatile boolean limitEnabled;

    private void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private boolean shouldWrapObserver(Observer<? super T> observer) {
        // Checking for an existing TimedObserver stops an observer from being wrapped twice.
        return limitEnabled && !(observer instanceof TimedObserver);
    }

    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Override
    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        final Observer wrapped = shouldWrapObserver(observer) ? new TimedObserver<>(observer) : observer;
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The qualified super call reaches MutableLiveData's method. Calling
                        // observe here would re-enter this override and wrap the observer again.
                        LimitChangeLiveData.super.observe(owner, wrapped);
                    }
                });
    }

    @Override
    public void observeForever(final Observer<? super T> observer) {
        final Observer wrapped = shouldWrapObserver(observer) ? new TimedObserver<>(observer) : observer;
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        LimitChangeLiveData.super.observeForever(wrapped);
                    }
                });
    }

    /**
     * A value equal to the current one is dropped when it is applied on the main thread, so
     * observers are not notified of repeats. The calling thread decides which super method
     * receives it.
     */
    @Override
    public void postValue(T value) {
        if (isMainThread()) {
            if (isSameValue(value)) {
                return;
            }
            super.setValue(value);
        } else {
            super.postValue(value);
        }
    }

    @Override
    public void removeObserver(final Observer<? super T> observer) {
        // The wrapper built here matches the registered one because TimedObserver equality
        // delegates to the inner observer.
        final Observer wrapped = shouldWrapObserver(observer) ? new TimedObserver<>(observer) : observer;
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Both forms are removed because limitEnabled may have changed since the
                        // observer was registered, so the stored entry could be either the raw
                        // observer or its wrapper.
                        LimitChangeLiveData.super.removeObserver(observer);
                        LimitChangeLiveData.super.removeObserver(wrapped);
                    }
                });
    }

    @Override
    public void setValue(T value) {
        if (!isMainThread()) {
            // MutableLiveData.setValue requires the main thread, so calls from other threads are
            // posted instead. No equality check is made on this path.
            super.postValue(value);
        } else {
            if (isSameValue(value)) {
                return;
            }
            super.setValue(value);
        }
    }

    /**
     * Check is same value.
     *
     * @param value 新值
     * @return whether the value equals the current value
     */
    protected boolean isSameValue(T value) {
        T current = getValue();
        // The choice of comparison depends on the runtime type of the new value. Strings go
        // through StringUtils.bothEmptyOrEqual. Any other value counts as the same when both are
        // null or current.equals(value); for example, current 3 and new 3 is skipped.
        if (value instanceof String) {
            return StringUtils.bothEmptyOrEqual((String) current, (String) value);
        } else {
            return (current != null && current.equals(value)) || (current == null && value == null);
        }
    }

    /**
     * equals and hashCode delegate to the inner observer, so two wrappers of the same observer are
     * treated as one.
     */
    private static class TimedObserver<Q> implements Observer<Q> {

        private final Observer<Q> observer;

        TimedObserver(Observer<Q> observer) {
            this.observer = observer;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            final TimedObserver<?> other = (TimedObserver<?>) o;
            return observer.equals(other.observer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }

        @Override
        public void onChanged(Q p) {
            final long startTime = SystemClock.elapsedRealtime();

            observer.onChanged(p);

            final long cost = SystemClock.elapsedRealtime() - startTime;
            // Time is measured with elapsedRealtime around the delegated call. A slow callback is
            // only logged; it is not cut short.
            if (cost > 500) {
                AppLogger.warn(
                        "OnChangeTimeObserver", "Observer cost " + cost + "ms in " + observer);
            }
        }
    }
}
