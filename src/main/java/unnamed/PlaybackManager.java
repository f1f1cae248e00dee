/*
 * Eager singleton holding one flag, curAlbumPlay, which starts true, and a factory that returns a
 * new MediaLocalBaseServiceFragment on every call. Both the setter and the getter log the flag at
 * info level, so each read also writes a log line.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.ui.player.main.base.PlayBaseFragment;
import com.huawei.music.ui.player.main.local.fragment.MediaLocalBaseServiceFragment;

public class PlaybackManager {
    private final static PlaybackManager instance = new PlaybackManager();

    private boolean curAlbumPlay = true;

    private PlaybackManager() {
    }

    public static PlaybackManager getInstance() {
        return instance;
    }

    public PlayBaseFragment createFragment() {
        return new MediaLocalBaseServiceFragment();
    }

    public void setCurAlbumPlay(boolean curAlbumPlay) {
        AppLogger.info("PlayBackManager", "setCurAlbumPlay: " + curAlbumPlay);
        this.curAlbumPlay = curAlbumPlay;
    }

    public boolean isCurAlbumPlay() {
        AppLogger.info("PlayBackManager", "isCurAlbumPlay: " + curAlbumPlay);
        return curAlbumPlay;
    }
}
