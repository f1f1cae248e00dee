/*
 * Declares the operations the playback module calls on a live room: whether music may play,
 * notification state, task removal, leaving the room, media-button intents, and exit tips and
 * dialogs.
 */
package com.huawei.music.playback;

import android.content.Intent;

import unnamed.ResultCallback;

/**
 * 直播间的一些处理
 *
 */
public interface ILiveBroadcastApi {

    /**
     * 是否支持播放音乐
     *
     * @return bool
     */
    boolean isSupportPlayMusic();

    /**
     * 是否已经启动通知
     *
     * @return bool
     */
    boolean isStartNotificationService();

    /**
     * onTaskRemoved
     */
    void onTaskRemoved();

    /**
     * exitLiveRoom
     *
     * @param isForce isForce
     */
    void exitLiveRoom(boolean isForce);

    boolean isMaster();

    boolean handleMediaButtonReceiver(Intent intent);

    void toastLiveExitLiveRoomTip();

    void toastPleaseExitLiveRoomTip();

    /**
     * Returns nothing; the dialog's outcome reaches the caller only as an Integer through the
     * callback.
     */
    void showQuitRoomRemindDialog(ResultCallback<Integer> callback);

}
