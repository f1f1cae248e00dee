package unnamed;

/**
 * Configuration of the playback business: whether it is supported.
 */
public class PlaybackBusinessConfigBean {
    public boolean isSupported() {
        return false;
    }
}
