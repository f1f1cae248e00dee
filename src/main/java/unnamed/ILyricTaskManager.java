package unnamed;

/**
 * Loads lyrics for songs and hands them to lyric listeners.
 */
public interface ILyricTaskManager {
    String buildLyricText(LyricSource lyric);

    void releaseAll();

    void cancelLyric(String songId);

    void requestLyric(String songId, String name, String singer, LyricListener listener);
}
