package unnamed;

/**
 * Told whether an audio ad is to be played before a song.
 */
public interface AudioAdCallback {
    void onResult(boolean needPlayAd);
}
