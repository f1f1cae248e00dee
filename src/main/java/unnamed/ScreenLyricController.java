package unnamed;

/**
 * Lyric shown on the lock screen.
 */
public interface ScreenLyricController {
    void onLyricShow();

    void onLyricHide();
}
