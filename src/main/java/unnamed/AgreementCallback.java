package unnamed;

/**
 * Receives the user's answer to the agreement dialog, or why it could not be shown.
 */
public interface AgreementCallback {
    void onResult(boolean agreed);

    void onFailed(int code, String message);
}
