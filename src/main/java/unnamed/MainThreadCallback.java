/*
 * Delivers request results to a ResultCallback on the main thread by posting the listener calls to
 * a main-looper handler. On success, the data is also handed to the processor on a background task
 * when a processor is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.network.httpclient.Submit;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;

/**
  * MainThreadCallback for MainThread
  *
 */

public class MainThreadCallback<T> extends CallbackWrapper<T> {
    private final ResultCallback<T> listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataProcessor<T> processor;

    /**
     * constructor
     *
     * @param submit Submit.
     * @param listener ResultCallback.
     */
    public MainThreadCallback(final Submit<T> submit,
                              final ResultCallback<T> listener) {
        super(submit);
        this.listener = listener;
    }

    private Boolean convertData(final Object object) throws Exception {
        return processor.process((T) object);
    }

    private void notifyError(final int code, final String errorMessage) {
        listener.onError(code, errorMessage);
    }

    private void notifySuccess(final Object object) {
        listener.onSuccess((T) object);
    }


    /**
     * onError MainThread
     *
     * @param code error code.
     * @param errorMessage error message.
     */
    @Override
    public void onError(final int code, final String errorMessage) {
        // With no listener nothing is posted, but CallbackWrapper still sends its report and
        // unregisters the request.
        if (listener != null) {
            mainHandler.post(() -> notifyError(code, errorMessage));
        }
    }

    /**
     * onSuccess MainThread
     *
     * @param data T.
     */
    @Override
    public void onSuccess(final T data) {
        if (listener != null) {
            mainHandler.post(() -> notifySuccess(data));
        }
        // Processing runs separately from the listener post, so the two may finish in either
        // order.
        if (processor != null) {
            BackgroundTaskUtils.submit(() -> convertData(data));
        }
    }
}
