package unnamed;

import com.huawei.hms.network.httpclient.Submit;

/**
 * Base of the server data sources: sends a request and keeps it cancellable by its id.
 */
public class BaseServiceClient {
    /**
     * Sends the request; the answer goes to callback.
     *
     * @return the request id (for cancelRequest)
     */
    protected <T> int enqueue(Submit<T> submit, ResponseCallback<T> callback) {
        BaseCallback<T> baseCallback = new BaseCallback<>(this, callback);
        if (submit == null) {
            baseCallback.onError(-1, "no service");
            return baseCallback.getRequestId();
        }
        RequestManager.getInstance().register(baseCallback.getRequestId(), submit);
        submit.enqueue(baseCallback);
        return baseCallback.getRequestId();
    }

    public void cancelRequest(int requestId) {
        RequestManager.getInstance().cancel(requestId);
    }
}
