package unnamed;

/**
 * A download task that caches a song for playback, as made by the media controller.
 */
public interface BaseDownloadTask {
}
