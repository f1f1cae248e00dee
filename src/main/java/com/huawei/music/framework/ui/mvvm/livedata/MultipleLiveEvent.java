package com.huawei.music.framework.ui.mvvm.livedata;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.h;
import androidx.lifecycle.k;

/**
 * 提供多观察者模式MutableLiveData
 *
 */
public class MultipleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * Compares thread identity with the main looper's thread, so the check needs no Handler or
     * Looper on the calling thread.
     */
    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Off the main thread, the registration is posted to the main looper, so the observer is
     * attached only after this call returns.
     */
    @Override
    public void a(final h owner, final k<? super T> observer) {
        if (isMainThread()) {
            super.a(owner, observer);
        } else {
            // Each call makes a new Handler, and posts from one thread run on the main looper in
            // the order they were posted.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MultipleLiveEvent.super.a(owner, observer);
                }
            });
        }

    }

    @Override
    public void a(final k<? super T> observer) {
        if (isMainThread()) {
            super.a(observer);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MultipleLiveEvent.super.a(observer);
                }
            });

        }
    }

    /**
     * Main-thread callers go straight to super.b, and every other thread goes through super.a.
     */
    @Override
    public void b(T t) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) { // 主线程调用
            super.b(t);
        } else {
            super.a(t);
        }
    }
}
