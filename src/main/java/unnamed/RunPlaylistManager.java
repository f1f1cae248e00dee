package unnamed;

/**
 * Running play lists: the step frequency the music follows.
 */
public interface RunPlaylistManager {
    int getMusicStepFrequency();
}
