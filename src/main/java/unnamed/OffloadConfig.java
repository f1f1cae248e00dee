package unnamed;

import android.media.AudioManager;

/**
 * Whether decoded audio may go to the offload audio output (it may not here: the offload path
 * belongs to the native ffmpeg player) and the frames cached before writing.
 */
public final class OffloadConfig {
    private static final OffloadConfig INSTANCE = new OffloadConfig();

    private static final int MIN_CACHE_FRAME_COUNT = 4;

    private AudioManager audioManager;

    private OffloadConfig() {
    }

    public static OffloadConfig getInstance() {
        return INSTANCE;
    }

    public void addAudioManager(AudioManager manager) {
        this.audioManager = manager;
    }

    public boolean isOffloadEnabled() {
        return false;
    }

    public int getMinCacheFrameCount() {
        return MIN_CACHE_FRAME_COUNT;
    }
}
