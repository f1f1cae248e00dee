/*
 * Declares callbacks for play, pause, stop, seek and volume change.
 */
package unnamed;

public interface PlayerCallback
{
    void onPlay();

    void onPause();

    void onStop();

    void onSeek(int pos);

    void onVolumeChanged(float sourceRatio);
}
