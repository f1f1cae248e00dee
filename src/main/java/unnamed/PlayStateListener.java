package unnamed;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;

/**
 * Listener of the player state that MediaControllerIml calls (onSongChanged, onQueueChanged, onPlayStateChanged).
 * Implementers name the same three callbacks also onSongChange, onPlayInfoChanged/onPlayInfoChange and
 * onPlayStateChange: each of those names is reached from the called one.
 */
public interface PlayStateListener {
    default void onSongChanged(SongBean songBean) {
        onSongChange(songBean);
    }

    default void onSongChange(SongBean songBean) {
    }

    default void onQueueChanged(PlayInfoBean playInfoBean) {
        onPlayInfoChanged(playInfoBean);
    }

    default void onPlayInfoChanged(PlayInfoBean playInfoBean) {
        onPlayInfoChange(playInfoBean);
    }

    default void onPlayInfoChange(PlayInfoBean playInfoBean) {
    }

    default void onPlayStateChanged(boolean isPlaying, boolean isBuffering) {
        onPlayStateChange(isPlaying, isBuffering);
    }

    default void onPlayStateChange(boolean isPlaying, boolean isBuffering) {
    }
}
