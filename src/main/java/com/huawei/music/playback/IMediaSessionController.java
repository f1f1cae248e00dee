package com.huawei.music.playback;

import android.os.Bundle;

import com.android.mediacenter.data.bean.SongBean;

/**
 * IMediaSessionController
 *
 */
public interface IMediaSessionController {
    /**
     * sendTabExtras
     */
    void sendTabExtras();

    /**
     * 获得mediaId
     *
     * @param songBean songBean
     * @return mediaId
     */
    String getMediaId(SongBean songBean);

    /**
     * setmIsBluetoothA2dpConnect
     *
     * @param isBluetoothA2dpConnect isBluetoothA2dpConnect
     */
    void setmIsBluetoothA2dpConnect(boolean isBluetoothA2dpConnect);

    /**
     * 通过MediaSession发送事件
     * 请尽量少使用。更多的时候使用MediaControllerCompat
     *
     * @param event  event
     * @param extras extras
     */
    void sendByMediaSession(String event, Bundle extras);
    
    /**
     * sendLyricStateEvent
     */
    void sendLyricStateEvent();

    /**
     * updateLyric
     *
     * @param lyricPath lyricPath
     */
    void updateLyric(String lyricPath);
}
