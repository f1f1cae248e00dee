package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;

/**
 * Decoding of paid (.qy2) song files for playback. Paid songs are refused here: decodeFile
 * decodes nothing and the progress stays 0; the callbacks of an implementation hear of nothing.
 */
public interface DecodePaySongHelper {
    void onSongChanged(SongBean nextSong);

    void onStart();

    void onPathChanged(String path);

    void onError(int errorType);

    void onResult(String path, PlayerEntry playerEntry, boolean exist);

    int getPriority();

    default void decodeFile(String path, DecodeCallback callback, boolean inBackground) {
        AppLogger.warn("DecodePaySongHelper", "paid song refused");
        onError(-1);
    }

    default void setSong(SongBean song) {
        onSongChanged(song);
    }

    default void setDecodeFile(String path) {
        onPathChanged(path);
    }

    default void setDecodeOffset(int offset) {
    }

    default int getDecodeProgress() {
        return 0;
    }

    default void stop() {
    }
}
