package unnamed;

/**
 * Follows playback for the phone's task flow (pause times, "get off" reminders).
 */
public interface PhoneTaskFlowManager {
    void onStart();

    void onPause();

    void onStop();

    void onProgress(long time);

    default void recordPauseTime(long time) {
        onPause();
    }

    default void onGetOffPlayClick() {
    }
}
