/*
 * Kinds of playback event stored in each PlayDetailEvent.
 */
package com.android.mediacenter.playback.report;

/**
 * 播放事件类型
 */
public enum PlayEventType {
    PLAY,
    PAUSE,
    CHANGE_SONG
}
