package unnamed;

/**
 * A download task that feeds a player.
 */
public interface PlayTask extends BaseDownloadTask {
}
