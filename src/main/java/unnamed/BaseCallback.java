package unnamed;

import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.Submit;

/**
 * Answer of one server request: hands the response body or the failure to the caller's callback
 * and releases the request's id in RequestManager.
 *
 * @param <T> response type
 */
public class BaseCallback<T> extends Callback<T> {
    private final int requestId = RequestManager.getInstance().nextId();

    private final Object tag;

    private final ResponseCallback<T> callback;

    /**
     * @param tag what the request belongs to (may be null)
     * @param callback the caller's callback
     */
    public BaseCallback(Object tag, ResponseCallback<T> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public void onResponse(Submit<T> submit, Response<T> response) {
        if (response != null && response.isSuccessful() && response.getBody() != null) {
            onSuccess(response.getBody());
        } else {
            onError(response != null ? response.getCode() : -1, response != null ? response.getMessage() : "");
        }
    }

    @Override
    public void onFailure(Submit<T> submit, Throwable throwable) {
        onError(-2, throwable != null ? String.valueOf(throwable.getMessage()) : "");
    }

    public void onSuccess(T data) {
        RequestManager.getInstance().unregister(requestId);
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public void onError(int errorCode, String errorMsg) {
        RequestManager.getInstance().unregister(requestId);
        if (callback != null) {
            callback.onFailure(errorCode, errorMsg);
        }
    }
}
