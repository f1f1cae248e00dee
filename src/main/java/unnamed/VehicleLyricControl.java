/*
 * Contract for a car-screen lyric controller: showing and enabling lyrics, following the current
 * song, refreshing, and release.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;

/**
 * Lyric shown on a car's screen through the media session.
 */
public interface VehicleLyricControl {
    void setLyricVisible(boolean visible);

    boolean isLyricShowing();

    boolean isLyricVisible();

    boolean isLyricLoading();

    void setLyricEnabled(boolean enabled);

    void onSongChanged(SongBean songBean);

    SongBean getCurrentSong();

    void refreshLyric();

    void release();

    /**
     * By default, refresh-showing follows the visible flag; implementations may override it.
     */
    default boolean isEnableRefreshShowLyric() {
        return isLyricVisible();
    }
}
