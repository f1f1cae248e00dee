package unnamed;

/**
 * Listener of the screen-lock lyric's events; every callback is optional.
 */
public interface LyricEventListener {
}
