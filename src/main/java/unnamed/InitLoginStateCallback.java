package unnamed;

/**
 * Receives the sign-in state the account bridge found.
 */
public interface InitLoginStateCallback {
    void onSuccess(LoginStateInfo info);

    void onFailed(String reason);
}
