package com.huawei.music.common.lifecycle.callback;

import unnamed.ResultCallback;

/**
 * A {@link ResultCallback} which will be cleared with the activity/fragment lifecycle
 *
 * @param <T> The result type
 */
public final class ClearableCallback<T> implements ResultCallback<T> {

    private ResultCallback<T> delegate;

    public ClearableCallback(ResultCallback<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * 清理回调
     */
    public void clear() {
        // After clear, later results are dropped silently.
        this.delegate = null;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // delegate is read into a local, so a clear() between the check and the call cannot cause
        // a NullPointerException.
        ResultCallback<T> current = delegate;
        if (current != null) {
            current.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onSuccess(T result) {
        ResultCallback<T> current = delegate;
        if (current != null) {
            current.onSuccess(result);
        }
    }
}
