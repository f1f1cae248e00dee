/*
 * Declares the notification controller that createStatusBarController returns: it builds loading,
 * empty and remote-view notifications, reports their state, cancels them and schedules the next
 * refresh from a play time.
 */
package com.huawei.music.playback;

import android.content.res.Configuration;

import com.android.mediacenter.data.bean.SongBean;

public interface IStatusBarController {

    void createLoadingNotification();

    boolean isCreating();

    boolean isHasNotification();

    void createEmptyNotification();

    void clearFlag();

    void onConfigurationChanged(Configuration newConfig);

    void cancleNotification();

    void queueNextRefresh(long playSongTime);

    void inorkFavorite(SongBean songBean);

    void createRemoteView();
}
