package unnamed;

/**
 * Told where the start-up flow leads the app.
 */
public interface StartupCallback {
    void onGotoOnline(StartupState startupState);

    void onGotoLocal(StartupState startupState);

    void onError(StartupState startupState);

    void onGotoBasic(StartupState startupState);

    void onGotoExit(StartupState startupState);
}
