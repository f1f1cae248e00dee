package unnamed;

/**
 * Result of a server or stream request: the response, or an error code and message; onStatus
 * reports the HTTP status on the way.
 */
public interface ResponseCallback<T> {
    default void onStatus(int status) {
    }

    void onSuccess(T response);

    void onFailure(int errorCode, String message);
}
