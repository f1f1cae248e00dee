package unnamed;

/**
 * Timer that clears the playback notification after a period without playback.
 */
public interface ICleanNotificationController {
    void cancelTimer();

    void startTimer(long period);
}
