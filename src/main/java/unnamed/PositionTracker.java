package unnamed;

import com.android.mediacenter.playback.controller.PlaybackController;

/**
 * Play position for callers that must not wait on the service: the last position read.
 */
public final class PositionTracker {
    private static final PositionTracker INSTANCE = new PositionTracker();

    private volatile long lastPosition = -1L;

    private PositionTracker() {
    }

    public static PositionTracker getInstance() {
        return INSTANCE;
    }

    public long getPositionAsync() {
        long position = PlaybackController.getCurrentPosition();
        if (position >= 0) {
            lastPosition = position;
        }
        return lastPosition;
    }
}
