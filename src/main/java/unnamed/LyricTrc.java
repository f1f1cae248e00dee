package unnamed;

/**
 * A lyric in timed-text form: lines with or without time stamps.
 */
public interface LyricTrc extends LyricSource {
    boolean hasTimestamps();
}
