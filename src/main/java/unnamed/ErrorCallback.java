package unnamed;

/**
 * Receives an error of the start-up kernel.
 */
public interface ErrorCallback {
    void onError(InitError error);
}
