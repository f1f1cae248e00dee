// Stand-in for HMS Network Kit's com.huawei.hms.network.httpclient.Callback (not served): the answer of an enqueued Submit.
package com.huawei.hms.network.httpclient;

public abstract class Callback<T> {
    public abstract void onResponse(Submit<T> submit, Response<T> response) throws java.io.IOException;

    public abstract void onFailure(Submit<T> submit, Throwable throwable);
}
