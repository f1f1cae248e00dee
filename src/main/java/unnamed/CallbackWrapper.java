/*
 * Adapts the HTTP client's Callback to two abstract hooks, onSuccess and onError, plus the
 * optional onSuccessData and onErrorData. The constructor takes a fresh id from RequestManager and
 * registers the Submit under it, so the request can be cancelled by id; onFailure and onResponse
 * both unregister it when they finish. onResponse checks in order for a null response, then an
 * HTTP failure, then for BaseResp bodies a null result, a non-success result and invalid data.
 * Each failure goes to reportError, which calls the error hooks and sends an error report. Any
 * other response reaches handleResponse, which calls the success hooks and sends a success report.
 */
package unnamed;

import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.adapter.rxjava2.HttpException;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.AssertUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.framework.base.serverbean.BaseResp;

import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;

/**
 * network callback
 *
 */

public abstract class CallbackWrapper<T> extends Callback<T> {
    private static final String TAG = "Music_Fwk.CallbackWrapper";

    /**
     * Assigned at construction, this id is the key of this request's Submit in RequestManager and
     * the value returned by getRequestId.
     */
    private final int requestId;

    /**
     * callback onError
     *
     * @param msgCode    errCode
     * @param errMessage errMessage
     */
    public abstract void onError(final int msgCode, final String errMessage);

    /**
     * callback onSuccess
     *
     * @param data body
     */
    public abstract void onSuccess(final T data);

    /**
     * called with the response and its data on success
     *
     * @param response response
     * @param data body
     */
    public void onSuccessData(final Response<T> response, final T data) {

    }

    /**
     * called with the error data on failure
     *
     * @param msgCode    errCode
     * @param response body
     */
    public void onErrorData(final int msgCode, final T response) {

    }

    /**
     * callback constructor
     *
     * @param submit Submit
     */
    public CallbackWrapper(final Submit<T> submit) {
        requestId = RequestManager.getInstance().nextId();
        RequestManager.getInstance().register(requestId, submit);
    }

    /**
     * handle on Failure
     *
     * @param submit Submit
     * @param t      Throwable
     */
    @Override
    public void onFailure(final Submit<T> submit, final Throwable t) {
        // network error
        int errorCode = t instanceof HttpException
            ? ((HttpException) t).getCode() : -1;
        // A timeout overrides the code with -4; otherwise an HttpException gives its own code and
        // any other throwable gives -1.
        if (t instanceof SocketTimeoutException) {
            errorCode = -4;
        }
        AppLogger.errorWithThrowable(TAG, "onFailure: " + errorCode, t);
        reportError(errorCode, t.getClass().getName(), null, t, submit);
        // Unregistered only after the error hooks have run, so the request stays cancellable by id
        // until then.
        RequestManager.getInstance().unregister(requestId);
    }

    /**
     * handle on Response
     *
     * @param submit   Submit
     * @param response Response
     */
    @Override
    public void onResponse(final Submit<T> submit, final Response<T> response) {
        try {
            AppLogger.info(TAG, "onNext ");
            if (response == null) {
                AppLogger.error(TAG, "response is null");
                // reportErrorData dataNull
                reportError(-1, "response is null", null, submit);
                return;
            }

            if (!response.isSuccessful()) {
                AppLogger.error(TAG, "response is not successful");
                reportError(response.getCode(),
                        "response is not successful " + response.getMessage(),
                        null, submit);
                return;
            }
            Object body;
            // Only BaseResp bodies are checked for result and data. A null body or a body of
            // another type is logged and then passed to the success path unchecked.
            if (response.getBody() != null && (response.getBody() instanceof BaseResp)) {
                BaseResp respBean = (BaseResp) response.getBody();
                body = respBean;
                if (respBean.getResult() == null) {
                    AppLogger.error(TAG, "Result is null");
                    // report errorData result == null error
                    reportError(-8, "response result is null", (T) body, submit);
                    return;
                }
                if (!respBean.isSuccess()) {
                    AppLogger.error(TAG,
                            "resultCode is not success, " + respBean.toString());
                    // report errorData resultCode not success
                    reportError(respBean.getResult().getResultCode(),
                            respBean.getResult().getResultMessage(), (T) body, submit);
                    return;
                }
                if (!respBean.checkDataVaild()) {
                    AppLogger.error(TAG, "response data is illegal");
                    // report errorData Data illegal error
                    reportError(-5, "response result data illegal!", (T) body, submit);
                    return;
                }
            } else {
                AppLogger.error(TAG,
                        "response body is null or response body type is illegal");
                body = response.getBody();
            }

            handleResponse(response, (T) body, submit);
        } catch (Throwable e) {
            AppLogger.errorWithError(TAG, e);
            // have exception on here
            if (AssertUtils.isDebug()) {
                throw e;
            } else {
                BackgroundTaskUtils.getMainHandler().post(() -> rethrowUnchecked(e));
            }
        } finally {
            // Runs on every path, including the early returns and a throwing hook, so the
            // registration is removed once the response is handled.
            RequestManager.getInstance().unregister(requestId);
        }
    }

    /**
     * Calls onError before onErrorData, then reports the code and message joined as "code:message"
     * under the "errorcode" key. For example, code -5 gives "-5:response result data illegal!".
     */
    private void reportError(final int code, final String errorMsg,
            final T errorData, Submit<T> submit) {
        onError(code, errorMsg);
        onErrorData(code, errorData);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("errorcode", code + ":" + errorMsg);
        NetworkReportUtil.reportOm205WithExtras(submit, params);
    }

    /**
     * Used by onFailure; it makes the same hook calls and sends the same report as the overload
     * above.
     */
    private void reportError(final int code, final String errorMsg,
            final T errorData, final Throwable block, Submit<T> submit) {
        onError(code, errorMsg);
        onErrorData(code, errorData);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("errorcode", code + ":" + errorMsg);
        NetworkReportUtil.reportOm205WithExtras(submit, params);
    }

    /**
     * Calls onSuccess, then onSuccessData, and then sends the success report for the Submit.
     */
    private void handleResponse(Response<T> response, final T data, Submit<T> submit) {
        onSuccess(data);
        onSuccessData(response, data);
        NetworkReportUtil.reportOm205(submit);
    }

    /**
     * getRequestId
     *
     * @return requestId
     */
    public int getRequestId() {
        return requestId;
    }

    /**
     * Lets a checked throwable escape a lambda that cannot declare it. T is inferred as
     * RuntimeException at this call, and the cast is not checked at run time, so e is thrown as it
     * is.
     */
    private static void rethrowUnchecked(Throwable e) {
        doThrowUncaught(e);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void doThrowUncaught(Throwable e) throws T {
        throw (T) e;
    }
}
