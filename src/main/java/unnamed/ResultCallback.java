package unnamed;

/**
 * Receives the result of an asynchronous request: a value, or an error code with its message.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode, String errorMsg);

    /**
     * Hands the value to the callback when there is one.
     */
    static <T> void notifySuccess(ResultCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    static void notifyError(ResultCallback<?> callback, int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }

    static <T> void dispatchSuccess(ResultCallback<T> callback, T result) {
        notifySuccess(callback, result);
    }

    static void dispatchError(ResultCallback<?> callback, int errorCode, String errorMsg) {
        notifyError(callback, errorCode, errorMsg);
    }
}
