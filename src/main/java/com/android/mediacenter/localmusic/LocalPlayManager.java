package com.android.mediacenter.localmusic;

/**
 * Whether a local song is what the playback service plays now.
 */
public final class LocalPlayManager {
    private static final LocalPlayManager INSTANCE = new LocalPlayManager();

    private LocalPlayManager() {
    }

    public static LocalPlayManager getInstance() {
        return INSTANCE;
    }

    public boolean isLocalPlaying() {
        PlaybackController controller = PlaybackController.getInstance();
        return controller != null && controller.isPlaying() && controller.getCurrentInfo().isLocalSong();
    }
}
