package unnamed;

/**
 * Receives a value fetched for the start-up kernel, or that it could not be fetched.
 */
public interface StringCallback<T> {
    void onSuccess(T result);

    void onFailure();
}
