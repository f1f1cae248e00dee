package unnamed;

/**
 * Asks the account service for the sign-in state.
 */
public interface InitAccountBridge {
    void onResult(InitLoginStateCallback callback);
}
