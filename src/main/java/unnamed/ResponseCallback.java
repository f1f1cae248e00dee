package unnamed;

/**
 * Result of a server or stream request: the response, or an error code and message; onStatus
 * reports the HTTP status on the way. Implementers name the failure onFailure or onError; a call
 * to onFailure reaches either.
 */
public interface ResponseCallback<T> {
    default void onStatus(int status) {
    }

    void onSuccess(T response);

    default void onFailure(int errorCode, String message) {
        onError(errorCode, message);
    }

    default void onError(int errorCode, String message) {
    }
}
