/*
 * Builds PlayDetailEvent objects and fills their progress fields from the PlaybackProgress given
 * to setProgressSource. Until a source is set, or after it is set to null, events carry zero
 * progress and isDownloading false.
 */
package com.android.mediacenter.playback.report;

/**
 * PlayDetailEvent 工厂
 */
public class PlayEventFactory {
    private PlaybackProgress progressSource;

    public PlayDetailEvent createEvent(PlayEventType type, String from) {
        if (progressSource != null) {
            long playPosition = progressSource.getPlayPosition();
            long duration = progressSource.getDuration();
            float bufferPercent = progressSource.getBufferPercent();
            boolean isDownloading = progressSource.isDownloading();
            return new PlayDetailEvent(type, from, playPosition, duration, bufferPercent, isDownloading);
        }
        return new PlayDetailEvent(type, from);
    }

    public void setProgressSource(PlaybackProgress progressSource) {
        this.progressSource = progressSource;
    }
}
