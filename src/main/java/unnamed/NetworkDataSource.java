package unnamed;

import com.huawei.hms.network.httpclient.Submit;
import com.huawei.music.common.core.log.AppLogger;

/**
 * NetworkDataSource
 *
 */

public class NetworkDataSource {
    private static final String TAG = "Music_Fwk.NetworkDataSource";

    /**
     * enqueue Submit
     *
     * @param submit   Submit.
     * @param listener ResultCallback.
     */
    public final <T> int submit(final Submit<T> submit,
                                final ResultCallback<T> listener) {
        // Constructing the callback registers the submit, so the returned id can be passed to
        // onCode to cancel it.
        final MainThreadCallback<T> callback =
                new MainThreadCallback<>(submit, listener);
        submit.enqueue(callback);
        return callback.getRequestId();
    }

    /**
     * cancel Submit and unRegister
     *
     * @param code request id
     */
    public final void cancel(final int code) {
        // An id whose request has already finished is unregistered, so the cancel is a no-op.
        AppLogger.info(TAG, "cancel");
        RequestManager.getInstance().cancel(code);
    }
}
