/*
 * Decides what to do when a headset or Bluetooth connection asks to play music: with storage read
 * permission and an empty play queue it loads local songs in the background and plays them all,
 * and without permission it shows the sign-music notification. The shared singleton keeps one
 * flag, isLoading, that stops loads from overlapping. checkSignMusic is the entry point and calls
 * requestSongList, which starts the async supplier. SongsLoadCallback then finishes the work and
 * clears the flag.
 */
package com.huawei.music.playback.reqapi.systeminteract;

import android.Manifest;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.huawei.music.framework.core.report.ReportBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.queue.PlayQueueManager;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.service.PlayServiceHelper;

import java.util.List;

import unnamed.ResultCallback;
import unnamed.RxJavaUtils;

/**
 * 耳机播放音乐控制器
 */

public final class HeadsetPlayMusicController {

    private static final String TAG = "HeadsetPlayMusicController";

    /**
     * Created eagerly, so every caller of getInstance shares one isLoading flag.
     */
    private static final HeadsetPlayMusicController INSTANCE = new HeadsetPlayMusicController();

    /**
     * True from the start of requestSongList until the load ends. It is cleared on the early
     * non-empty-queue return, on the no-permission branch, and in both SongsLoadCallback outcomes.
     */
    private boolean isLoading = false;

    private HeadsetPlayMusicController() {
    }

    /**
     * getInstance
     *
     * @return HeadsetPlayMusicController
     */
    public static HeadsetPlayMusicController getInstance() {
        return INSTANCE;
    }

    /**
     * Checks READ_EXTERNAL_STORAGE again, then starts an async media-store load only if no load is
     * running and the queue is still empty. A second call while a load runs only logs and returns.
     */
    private void requestSongList() {
        boolean hasWritePermission = PermissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppLogger.info(TAG, "requestSongList ... isLoadingQueue = " + isLoading
                + ",   hasWritePermission = " + hasWritePermission);

        if (isLoading) {
            AppLogger.info(TAG, "isLoading return!");
            return;
        }

        isLoading = true;
        PlayQueueManager.getInstance().setLoadState(false);

        PlayQueueManager queueManager = PlayQueueManager.getInstance();
        boolean isLastQuLengthZero = isQueueEmpty();

        // The queue is already filled, so the flag is cleared here; otherwise later calls would be
        // blocked forever.
        if (!isLastQuLengthZero) {
            AppLogger.info(TAG, "requestSongList:   lastQueueLength !=0 ");
            isLoading = false;
            return;
        }

        if (isLastQuLengthZero) {
            if (hasWritePermission) {// 有权限则扫描SD卡加载歌曲
                // The load runs off the calling thread, and isLoading stays true until
                // SongsLoadCallback clears it.
                RxJavaUtils.runAsync(new MediaStoreSongsSupplier(), new SongsLoadCallback());
            } else {// 没有读写权限
                checkPermission();
                // No async work was started, so the flag is reset at once.
                isLoading = false;
            }
        } else {// 播放队列不为空
            AppLogger.info(TAG, "getQueueLength is not empty...");
            queueManager.notifyChange("com.android.mediacenter.metachanged");
            queueManager.notifyChange("com.android.mediacenter.queuechanged");
            isLoading = false;

        }

        AppLogger.info(TAG, "requestSongList end");
    }

    private boolean isQueueEmpty() {
        return PlayQueueManager.getInstance().getQueueLength() == 0;
    }

    private void showSignMusicNotification() {
        PlayServiceHelper.getPlayBackBusiness().showHeadsetSignMusicNotification();
    }


    /**
     * A static class that reads no controller state; apply simply delegates to getSongs so the
     * async helper can call it.
     */
    private static class MediaStoreSongsSupplier implements ResultSupplier {

        public List<SongBean> getSongs() {
            AppLogger.info(TAG, "getMusicsFromMediaStore begin");
            return PlayServiceHelper.getPlayBackBusiness().getMusicsFromMediaStore(false, true);
        }

        @Override
        public Object apply() {
            return getSongs();
        }
    }

    /**
     * A non-static inner class, so both callbacks can clear the outer controller's isLoading.
     */
    private class SongsLoadCallback implements ResultCallback<List<SongBean>> {
        @Override
        public void onError(int errorCode, String errorMessage) {
            AppLogger.error(TAG, "errorCode:" + errorCode + "errorMessage:" + errorMessage);
            isLoading = false;
        }

        @Override
        public void onSuccess(List<SongBean> list) {
            // A null result is treated like a failure: nothing is played and the flag is cleared.
            if (list == null) {
                AppLogger.info(TAG, "list is null return");
                isLoading = false;
                return;
            }

            int count = list.size();
            AppLogger.info(TAG, "load local song count : " + count);
            // An empty list is only logged, so no playback starts and the queue stays empty.
            if (count <= 0) {
                AppLogger.info(TAG, "local song is null, requestColdStartPlayList");
            } else {
                AppLogger.info(TAG, "local song is not null");
                ReportBean songsBean = new ReportBean();
                songsBean.with("columnType", "library");
                songsBean.with("columnName", "Reload_AllLocalSongs");
                AppLogger.info(TAG, "local song is not null, makePlayInfoBean");
                PlayInfoBean playInfoBean = new PlayInfoBean(-999L, list, 0);
                // Tags the play request with its source before PlaybackController.playAll receives
                // the whole loaded list.
                playInfoBean.setFromWhere("isWiredBluetoothConnect");
                PlaybackController.playAll(playInfoBean);
            }
            isLoading = false;
        }
    }

    /**
     * Returns false only when permission is held and the queue already has songs. It returns true
     * when a load was requested or the notification was shown. For example, with permission and
     * queue length 0 the result is true and a load starts; with permission and queue length 5 the
     * result is false and nothing happens.
     */
    public boolean checkSignMusic() {
        boolean hasWritePermission = PermissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppLogger.info(TAG, "#checkSignMusic hasReadPermission::" + hasWritePermission);
        if (hasWritePermission) {
            boolean lastQuLengthZero = isQueueEmpty();
            if (!lastQuLengthZero) {
                return false;
            }
            requestSongList();

        } else {
            showSignMusicNotification();
        }
        return true;
    }

    public void checkPermission() {
        AppLogger.info(TAG, "checkPermission");
    }

}
