package unnamed;

/**
 * Callback interface for void-typed requests.
 */
public interface VoidCallback {
    /**
     * Called when completed.
     *
     * @param result completion result.
     */
    void onCompleted(InitResultCallback<Void> result);
}
