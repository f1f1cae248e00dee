/*
 * Receives the success flag, the possibly null parser and the song.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;

public interface LyricCallback {
    void onLyricResult(boolean result, LyricParser lyricParser, SongBean songBean);
}
