// Stand-in for HMS Network Kit's com.huawei.hms.network.httpclient.Submit (not served): one HTTP call, run now or queued.
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public abstract class Submit<T> implements Cloneable {
    public abstract Request request() throws IOException;

    public abstract Response<T> execute() throws IOException;

    public abstract void enqueue(Callback<T> callback);

    public abstract void cancel();

    public abstract boolean isCanceled();

    public abstract boolean isExecuted();

    public abstract RequestFinishedInfo getRequestFinishedInfo();

    @Override
    public abstract Submit<T> clone();
}
