/*
 * Starts playback of the local song library from the mini player, but only when the player is idle
 * with nothing queued. playLocalSong runs a Single on a background scheduler and delivers its
 * value on the Android main thread to LocalSongCountCallback. If that value is zero or less, a
 * toast is shown; otherwise a worker task checks the media control's state. It then either shows
 * the same toast when no local songs exist, or reloads the queue and starts playing.
 */
package com.huawei.music.ui.player.mini;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.playback.R;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import unnamed.ExecutorScheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils;

/**
 * 播放本地歌曲帮助类.
 */
public class MiniPlayLocalSongHelper {

    private static final String TAG = "MiniPlayLocalSongHelper";

    /**
     * 播放本地歌曲.
     */
    public void playLocalSong() {
        AppLogger.info(TAG, "playLocalSong...");
        // subscribeOn moves the emission onto a background executor, and observeOn delivers it on
        // the main thread, so the callback's toast and its post to the worker both start from the
        // UI thread.
        Object subscription = Single.just(1)
                .subscribeOn(ExecutorScheduler.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LocalSongCountCallback());
        // The subscription is not stored or disposed; only its identity hash is logged.
        AppLogger.debug(TAG, System.identityHashCode(subscription));
    }

    /**
     * 查询本地歌曲数量回调.
     */
    private static class LocalSongCountCallback implements Consumer<Integer> {

        @Override
        public void accept(Integer count) {
            // A count of zero or less means there is nothing to play, so the user is told and no
            // worker task is posted.
            if (count <= 0) {
                AppLogger.info(TAG, "local song is null.");
                ToastUtils.showShortToastRes(R.string.miniplayer_no_songs_toast);
                return;
            }
            BackgroundTaskUtils.postToWorker(new PlayLocalSongRunnable());
        }

        private static class PlayLocalSongRunnable implements Runnable {
            @Override
            public void run() {
                // All three conditions must hold: connected, not playing and an empty play list. A
                // session that is already playing or has queued items is left untouched.
                if (IPlayServiceHelper.inst().getMediaControl().isConnected()
                        && !IPlayServiceHelper.inst().getMediaControl().isPlaying()
                        && IPlayServiceHelper.inst().getMediaControl().isPlayinglistEmpty()) {
                    // A null or empty result from getAllLocalSongs is treated as no songs and only
                    // shows the toast.
                    if (ArrayUtils
                            .isEmpty(IPlayServiceHelper.inst().getMediaControl().getAllLocalSongs())) {
                        ToastUtils.showShortToastRes(R.string.miniplayer_no_songs_toast);
                    } else {
                        AppLogger.info(TAG, "play...");
                        // The queue is reloaded before play is called, so play starts from the
                        // refilled queue rather than the empty play list checked above.
                        IPlayServiceHelper.inst().getMediaControl().reloadQueue();
                        IPlayServiceHelper.inst().getMediaControl().play();

                    }
                }
            }
        }
    }
}
