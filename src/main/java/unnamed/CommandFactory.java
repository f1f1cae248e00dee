package unnamed;

import com.android.mediacenter.localmusic.PlaybackListener;

/**
 * Gives the strategy that carries out a playback command.
 */
public interface CommandFactory {
    PlaybackListener getCommandStrategy(String command);
}
