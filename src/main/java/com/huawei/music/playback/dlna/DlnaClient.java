/*
 * Declares the operations a playback layer uses to drive a DLNA renderer: scanning for devices and
 * connecting, transport control (play, pause, next, previous, position adjustment), queue, volume
 * and mode settings, and state queries. NullDlnaClient implements every method as a no-op
 * fallback.
 */
package com.huawei.music.playback.dlna;

import com.android.mediacenter.localmusic.dlna.DlnaDevice;

/**
 * DlnaClient
 */
public interface DlnaClient {
    int getState();

    boolean isReady();

    void prepare();

    void reset();

    void release();

    void clearQueue();

    boolean isConnected();

    void refresh();

    void connect(DlnaDevice dlnaDevice);

    void disconnect();

    String getDeviceName();

    void play();

    void pause();

    void resume();

    boolean hasNext();

    boolean isSeekable();

    long adjustPosition(long position);

    void next();

    void previous();

    void startScan();

    void stopScan();

    long getDuration();

    void setVolume(int volume);

    void setMuted(boolean muted);

    void setRepeat(boolean repeat);

    void setShuffle(boolean shuffle);

    void setLooping(boolean loopPlayback);

    boolean isBuffering();

    boolean isPlaying();
}
