package unnamed;

import com.android.mediacenter.data.bean.SongBean;

/**
 * Told when the playing song changes, and whether it is really another song.
 */
public interface RealSongChangeListener {
    void onRealSongChanged(SongBean songBean, boolean isRealChange);
}
