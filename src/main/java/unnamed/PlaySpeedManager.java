/*
 * Reads the play speed from PlaybackController and treats any value within 0.01 of 1.0 as normal
 * speed.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.PlaybackController;

/**
 * Play speed of the playing song: 1.0 is normal speed.
 */
public final class PlaySpeedManager {
    private static final PlaySpeedManager INSTANCE = new PlaySpeedManager();

    private static final float NORMAL_SPEED = 1.0F;

    private PlaySpeedManager() {
    }

    public static PlaySpeedManager getInstance() {
        return INSTANCE;
    }

    public boolean isNormalSpeed(float speed) {
        // The tolerance avoids an exact float compare: 1.005 counts as normal, while 1.25 does
        // not.
        return Math.abs(speed - NORMAL_SPEED) < 0.01F;
    }

    public boolean isPlaySpeedOn() {
        return !isNormalSpeed(PlaybackController.getPlaySpeed());
    }

    /**
     * Ignores the song argument and returns the controller's single current speed.
     */
    public float getSpeedRate(SongBean songBean) {
        return PlaybackController.getPlaySpeed();
    }
}
