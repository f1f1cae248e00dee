package unnamed;

/**
 * The notification of running downloads.
 */
public interface DownloadNotificationManager {
}
