package com.huawei.music.common.lifecycle.safedata;

import androidx.lifecycle.Observer;

/**
 * Live data whose observers are registered on the main thread and never fail the caller.
 */
public interface SafeLiveData<T> {
    /**
     * Observes every change for as long as the process lives.
     */
    void observeSafely(Observer<T> observer);
}
