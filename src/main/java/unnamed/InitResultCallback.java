package unnamed;

/**
 * Receives the result of a start-up step.
 */
public interface InitResultCallback<T> {
    void onResult(T result);
}
