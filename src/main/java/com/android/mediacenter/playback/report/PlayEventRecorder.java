/*
 * Keeps the latest playback events in insertion order, capped at 50. copyEvents returns a separate
 * list that callers may sort without changing the stored order.
 */
package com.android.mediacenter.playback.report;

import com.huawei.music.common.core.log.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放过程中的关键事件、如开始、暂停、切歌等
 * 在上报时从list中挑选最新的维护的10条用于上报，最多缓存50条
 */

public class PlayEventRecorder {
    private final List<PlayDetailEvent> events = new CopyOnWriteArrayList<>();

    public List<PlayDetailEvent> copyEvents() {
        return new ArrayList<>(events);
    }

    public void addEvent(PlayDetailEvent playDetailEvent) {
        if (playDetailEvent == null) {
            return;
        }

        AppLogger.info("PlayDetailInfoReportBean", "Add event:" + playDetailEvent);
        events.add(playDetailEvent);

        // 控制上限
        if (events.size() > 50) {
            // Index 0 holds the oldest event, so the 51st add evicts the first one recorded.
            events.remove(0);
        }
    }

}
