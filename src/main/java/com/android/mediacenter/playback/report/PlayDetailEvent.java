/*
 * Immutable record of one playback event, holding its type and source text. It also captures the
 * wall-clock time, network type and progress values at construction. Ordering passes the other
 * event's time string first to StringUtils.compareNullSafe, which reverses whatever order that
 * method gives for the two times.
 */
package com.android.mediacenter.playback.report;

import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.NetworkStartup;

/**
 * 播放过程中的关键事件、如开始、暂停、切歌等
 * 在上报时从list中挑选最新的维护的10条用于上报
 */
public class PlayDetailEvent implements Comparable {
    private final PlayEventType eventType;
    private final long occurTime;
    private final String netType;
    private final long playPosition;
    private final long duration;
    private final String from;
    private final float bufferPercent;
    private final boolean isDownloading;

    /**
     * Used when no progress is known: position, duration and buffer are zero and isDownloading is
     * false.
     */
    PlayDetailEvent(PlayEventType eventType, String from) {
        this(eventType, from, 0, 0, 0, false);
    }

    PlayDetailEvent(PlayEventType eventType, String from, long playPosition, long duration, float bufferPercent, boolean isDownloading) {
        // Time and network type are taken here, when the event is created, not when it is later
        // reported.
        this.occurTime = System.currentTimeMillis();
        this.netType = NetworkStartup.getNetworkType();
        this.eventType = eventType;
        this.from = from;
        this.playPosition = playPosition;
        this.duration = duration;
        this.bufferPercent = bufferPercent;
        this.isDownloading = isDownloading;
    }

    /**
     * Both times are compared as decimal strings, with the argument's time placed first.
     */
    public int compareOccurTime(PlayDetailEvent second) {
        return StringUtils.compareNullSafe(String.valueOf(second.occurTime), String.valueOf(this.occurTime));
    }

    public String getFrom() {
        return from;
    }

    @Override
    public int compareTo(Object o) {
        // Raw Comparable, so passing anything other than a PlayDetailEvent throws
        // ClassCastException at the cast.
        return compareOccurTime((PlayDetailEvent) o);
    }

    @Override
    public String toString() {
        return "PlayDetailEvent{" +
                "eventType=" + eventType +
                ", occurTime=" + occurTime +
                ", netType=" + netType +
                ", from=" + from +
                ", playPosition=" + playPosition +
                ", duration=" + duration +
                ", bufferPercent=" + bufferPercent +
                ", isDownloading=" + isDownloading +
                '}';
    }
}
