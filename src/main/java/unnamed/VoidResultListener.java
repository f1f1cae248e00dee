package unnamed;

/**
 * Result listener for completion callback.
 */
public interface VoidResultListener {
    /**
     * Called when completed.
     *
     * @param result completion result.
     */
    void onCompleted(InitResultCallback<Void> result);
}
