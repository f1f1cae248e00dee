/*
 * Turns the recorder's events into one report string. It copies and sorts the events. With 1 to 10
 * events it returns them all as one JSON array wrapped in the list's brackets. With more, it first
 * picks events whose source is one of six fixed important strings, then, if 10 or fewer were
 * picked, adds events whose source text is not yet present. It returns null when there is no
 * recorder or no event.
 */
package com.android.mediacenter.playback.report;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放详细事件建造者
 */

public class PlayReportBuilder {

    private final PlayEventRecorder recorder;

    public PlayReportBuilder(PlayEventRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Matches are exact string equality against the six sources listed in the three helpers below.
     */
    private boolean isImportantEvent(String from) {
        return isAbnormalEvent(from) || isMediaControlEvent(from) || isFocusOrSmartHomeEvent(from);
    }

    private boolean isFocusOrSmartHomeEvent(String from) {
        return StringUtils.equalsSafe(from, "Audio focus changed")
                || StringUtils.equalsSafe(from, "Play from smart home task");
    }

    private boolean isMediaControlEvent(String from) {
        return StringUtils.equalsSafe(from, "Media session command")
                || StringUtils.equalsSafe(from, "Media button command");
    }

    private boolean isAbnormalEvent(String from) {
        return StringUtils.equalsSafe(from, " Abnormal download")
                || StringUtils.equalsSafe(from, "Abnormal resources");
    }

    public String buildReport() {
        CopyOnWriteArrayList<String> eventsList = new CopyOnWriteArrayList<>();
        if (recorder == null) {
            return null;
        }
        List<PlayDetailEvent> playDetailEvents = recorder.copyEvents();
        // Uses PlayDetailEvent.compareTo, which orders by occurTime strings.
        Collections.sort(playDetailEvents);
        int size = ArrayUtils.size(playDetailEvents);
        AppLogger.info("PlayReportDetail", "Event size:" + size);

        // For example, 3 events give a one-element list whose text is the JSON array inside
        // another pair of brackets. This branch uses Gson output, while the larger branch uses
        // toString text.
        if (size <= 10 && size > 0) {
            eventsList.add(GsonUtils.toJson(playDetailEvents));
            return eventsList.toString();
        }
        if (size > 0) {
            for (PlayDetailEvent playDetailEvent : playDetailEvents) {
                String from = playDetailEvent.getFrom();
                // 检查是否是异常、监听事件、媒体控制事件
                // 避免重复还要检查是否已上报
                if (isImportantEvent(from) && !StringUtils.containsSafe(eventsList.toString(), from)) {
                    AppLogger.info("PlayReportDetail", "append overSizeNeedReport playDetailEvent:" + playDetailEvent);
                    eventsList.add(playDetailEvent.toString());
                }
            }
            // 未超过10条时，补充来源尚未上报的事件
            if (eventsList.size() <= 10) {
                // This second pass has no cap, so the result can exceed 10 entries. Presence is a
                // substring test on the whole list text, which also contains field names and
                // values such as eventType=PLAY, so a source matching any of that text counts as
                // already present.
                for (PlayDetailEvent playDetailEvent : playDetailEvents) {
                    String from = playDetailEvent.getFrom();
                    if (!StringUtils.containsSafe(eventsList.toString(), from)) {
                        AppLogger.info("PlayReportDetail", "no type must be reported append playDetailEvent:"
                                + playDetailEvent);
                        eventsList.add(playDetailEvent.toString());
                    }
                }
            }
            return eventsList.toString();
        }
        // Reached only when the recorder holds no events.
        return null;
    }
}
