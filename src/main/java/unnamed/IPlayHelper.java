package unnamed;

/**
 * A helper living with the playback service (e.g. its broadcast receivers).
 */
public interface IPlayHelper {
    void onCreate();

    void onStart();

    void onStop();

    void registerReceivers();

    void unregisterReceivers();
}
