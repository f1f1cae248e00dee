/*
 * Fallback DlnaClient in which every command does nothing and every query returns false, 0 or
 * null, so callers can hold a client without null checks. IDlnaApi.createIDlnaClientOrEmpty
 * returns it when no DLNA api is loaded or the api yields no client.
 */
package com.huawei.music.playback.dlna;

import com.android.mediacenter.localmusic.dlna.DlnaDevice;

/**
 * NullDlnaClient
 */
public class NullDlnaClient implements DlnaClient {

    @Override
    public int getState() {
        // A constant 0 state; no call on this object ever changes it.
        return 0;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {
    }

    @Override
    public void clearQueue() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void connect(DlnaDevice dlnaDevice) {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public String getDeviceName() {
        // Returns null rather than an empty string, so callers that display the name must handle
        // null.
        return null;
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public long adjustPosition(long position) {
        // Ignores the requested position and always returns 0.
        return 0;
    }

    @Override
    public void next() {
    }

    @Override
    public void previous() {
    }

    @Override
    public void startScan() {
    }

    @Override
    public void stopScan() {
    }

    @Override
    public long getDuration() {
        // Zero duration, consistent with isReady and isPlaying both being false.
        return 0;
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public void setRepeat(boolean repeat) {
    }

    @Override
    public void setShuffle(boolean shuffle) {
    }

    @Override
    public void setLooping(boolean loopPlayback) {
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }
}
