/*
 * Groups nested listener interfaces under one name. All of them are empty except ErrorListener and
 * SeekEndListener, whose single methods receive the VideoController the event came from.
 */
package unnamed;

import com.huawei.music.playback.video.VideoController;

public interface LyricListeners {
    public interface TextListener {

    }

    public interface StateListener {

    }

    public interface ProgressListener {

    }

    public interface ModeListener {

    }

    public interface ViewListener {

    }

    public interface DataListener {

    }

    public interface ActionListener {

    }

    /**
     * Player events (video player); no event is sent here.
     */
    public interface EventListener {
    }

    /**
     * Implementations receive the controller and two int codes, and return a boolean result to the
     * caller.
     */
    public interface ErrorListener {
        boolean onError(VideoController controller, int what, int extra);
    }

    public interface PlayEndListener {
    }

    public interface ReadyListener {
    }

    public interface SeekEndListener {
        void onSeekEnd(VideoController controller);
    }

    public interface LoadingListener {
    }

    public interface ResolutionUpdatedListener {
    }
}
