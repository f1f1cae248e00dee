/*
 * Holds the play-mode state for the fragment: a LiveData of the mode, a song-changed flag and the
 * play-queue flag from PlayModeParam. initialize must be called first; it loads player data,
 * applies the param and re-reads the mode from the media control on every song or playing-state
 * change. switchPlayMode cycles the mode through the media control, shows a toast and publishes
 * it, while updatePlayModeAsync keeps at most one background task, which sets the flag and pushes
 * the mode into the media control's update LiveData.
 */
package com.huawei.music.ui.player.main.palymode;

import android.os.AsyncTask;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.ui.newplayer.viewmodel.PlayerViewModel;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import java.lang.ref.WeakReference;

import unnamed.PlayModeUtils;
import unnamed.ToastUtils;

/**
 * 当前播放模式
 *
 */
public class PlayModeViewModel extends PlayerViewModel {
    private static final String TAG = "PlayModeViewModel";

    /**
     * Stays false unless the param sets it; it suppresses the toast here and the subtitle tint in
     * the fragment.
     */
    private boolean playQueue;

    private MutableLiveData<Integer> playModeLiveData = new LimitChangeLiveData<Integer>();

    /**
     * 当前是否有歌曲在播放
     */
    private SafeMutableLiveDataBoolean songChangedFlag = new SafeMutableLiveDataBoolean();

    private SetPlayModeTask playModeTask;

    private MediaPlayerViewMode playerViewMode;

    /**
     * 设置当前的控制器
     * @param playerViewMode 当前的控制器
     */
    public void setPlayerViewMode(MediaPlayerViewMode playerViewMode) {
        this.playerViewMode = playerViewMode;
    }

    private void observeSongAndState(LifecycleOwner lifecycleOwner) {
        // Removing before observing keeps a repeated initialize with the same owner from adding
        // duplicate observers.
        getSongLiveData().removeObservers(lifecycleOwner);
        getSongLiveData().observe(lifecycleOwner, new Observer<SongBean>() {
            @Override
            public void onChanged(SongBean songBean) {
                AppLogger.info(TAG, "onSongChange: ");
                // Re-reading the mode on each song change lets mode changes made outside this
                // button reach the icon.
                songChangedFlag.setValue(true);
                playModeLiveData.setValue(IPlayServiceHelper.inst().getMediaControl().getPlayMode());
            }
        });

        getPlayingLiveData().removeObservers(lifecycleOwner);
        getPlayingLiveData().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPlaying) {
                AppLogger.info(TAG, "play State change: " + isPlaying);
                playModeLiveData.setValue(IPlayServiceHelper.inst().getMediaControl().getPlayMode());
            }
        });
    }

    private void applyParam(PlayModeParam playModeParam) {
        // A null param leaves playQueue unchanged, false by default.
        if (null == playModeParam) {
            AppLogger.error(TAG, "param is null");
            return;
        }
        this.playQueue = playModeParam.isPlayQueue();
    }

    public void initialize(LifecycleOwner lifecycleOwner, PlayModeParam playModeParam) {
        AppLogger.info(TAG, "init");
        initPlayerData();
        applyParam(playModeParam);
        observeSongAndState(lifecycleOwner);
    }

    // 是否播放列表的播放模式
    boolean isPlayQueue() {
        return playQueue;
    }

    /**
     * 规整播放模式
     * @param mode 需要设置的播放模式
     * @return 转换后的播放模式
     */
    private int normalizeMode(int mode) {
        // Returns the mode unchanged, so the cycle result from switchPlayMode is applied as is.
        return mode;
    }

    private void reportPlayMode(int mode) {
        // The play-queue variant changes the mode without a toast.
        if (!playQueue) {
            ToastUtils.showShortToast(PlayModeUtils.getPlayModeName(mode));
        }
    }

    public void switchPlayMode() {
        int oldPlayMode = IPlayServiceHelper.inst().getMediaControl().getPlayMode();
        AppLogger.info(TAG, "click repeat old mode:  " + oldPlayMode);
        // Cycles 0, 1, 2, 3 and back to 0; for example an old mode of 3 gives (3 + 1) % 4 = 0, and
        // a reported 5 gives 2.
        int newPlayMode = (oldPlayMode + 1) % 4;

        AppLogger.info(TAG, "click repeat new mode: " + newPlayMode);

        newPlayMode = normalizeMode(newPlayMode);
        // The service is set before the LiveData is published, so the fragment's refresh and async
        // update see the new mode.
        IPlayServiceHelper.inst().getMediaControl().setPlayMode(newPlayMode);
        reportPlayMode(newPlayMode);
        playModeLiveData.setValue(newPlayMode);
    }

    private void cancelPendingTask() {
        // Only the latest update is kept; cancel(true) asks a running task to stop and has no
        // effect on one that already finished.
        if (playModeTask != null && !playModeTask.isCancelled()) {
            playModeTask.cancel(true);
        }
    }

    public void updatePlayModeAsync(int mode) {
        cancelPendingTask();
        // The task holds the flag only weakly, so a queued task does not keep it alive once the
        // view model is gone.
        playModeTask = new SetPlayModeTask(songChangedFlag, mode);
        playModeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class SetPlayModeTask extends AsyncTask<Void, Void, Void> {
        /**
         * 设置的播放模式
         */
        private int playMode;
        private WeakReference<SafeMutableLiveDataBoolean> modeRef;

        /**
         * 设置播放模式
         * @param changedFlag 播放状态的顶层
         * @param mode 需要设置的模式
         */
        public SetPlayModeTask(SafeMutableLiveDataBoolean changedFlag, int mode) {
            modeRef = new WeakReference<SafeMutableLiveDataBoolean>(changedFlag);
            this.playMode = mode;
        }

        @Override
        protected Void doInBackground(Void[] voids) {
            if (null == modeRef) {
                AppLogger.warn(TAG, "the weak is null");
                return null;
            }
            SafeMutableLiveDataBoolean value = modeRef.get();
            // If the flag has been reclaimed, the task ends without pushing the mode to the media
            // control either.
            if (null == value) {
                AppLogger.warn(TAG, "the value is null");
                return null;
            }

            // Posted rather than set because this runs on a pool thread, not the main thread.
            value.postSafeValue(true); // trigger
            IPlayServiceHelper.inst().getMediaControl().getPlayModeUpdateLiveData().updateValue(playMode);
            return null;
        }
    }

    public MutableLiveData<Integer> getPlayModeLiveData() {
        return playModeLiveData;
    }

    public SafeMutableLiveDataBoolean getSongChangedFlag() {
        return songChangedFlag;
    }
}
