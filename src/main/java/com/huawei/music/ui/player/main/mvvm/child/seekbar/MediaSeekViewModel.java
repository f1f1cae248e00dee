/*
 * Drives a music player's seek bar: current time, total time, play progress, buffer progress and
 * the time preview shown while dragging. refresh starts a RefreshTask, which reads the player on a
 * pool thread, caches position, duration and buffer in this view model's fields, and on the main
 * thread pushes text and progress into SeekViewData. The task then asks scheduleRefresh for the
 * next run, and the handler's REFRESH_MESSAGE calls refresh again, so updates keep looping while
 * refreshAvailable holds true. Call setMediaPlayerViewMode and then bindLifecycleOwner before
 * refreshing; the latter sets the context and hooks play state and drag state to forced refreshes.
 */
package com.huawei.music.ui.player.main.mvvm.child.seekbar;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import java.lang.ref.WeakReference;

import unnamed.AppContextHolder;
import unnamed.DefaultTimeText;
import unnamed.LocalizedDigitUtils;
import unnamed.MessageHandler;
import unnamed.WeakMessageHandler;
import unnamed.BundleConsumer;

/**
 * SeekbarMVVM
 *
 */
public class MediaSeekViewModel extends AbsBaseViewModel<MediaSeekViewModel.SeekViewData, BundleConsumer> implements MessageHandler {
    /**
     * What-code of the one message the handler queues; processMessage turns it into a non-forced
     * refresh.
     */
    private static final int REFRESH_MESSAGE = 1;

    // 时间戳精度
    private static final int TIME_MULTIPLY = 1000;

    /**
     * A position within this many milliseconds of the end is shown as the full duration.
     */
    private static final long TIME_THRESHOLD_MAX = 500;

    private static final int TEXT_OFFSET = 10;

    /**
     * Delay before the next attempt when a task computed nothing new (disconnected, dragging or
     * unchanged).
     */
    private static final long PROGRESS_DEFAULT_INTERVAL = 500;

    /**
     * Delay used while the position is under one second.
     */
    private static final long PROGRESS_DEFAULT_SEEK_INTERVAL = 300;

    /**
     * Base for aligning the next run to the next whole second of playback; also returned when the
     * view model is gone.
     */
    private static final long PROGRESS_DEFAULT_PLAY_INTERVAL = 1000;

    private boolean refreshEnabled;

    private MediaPlayerViewMode mediaPlayerViewMode;

    private Context context;

    /**
     * At most one task is meant to be live: refresh cancels the previous one before starting
     * another.
     */
    private RefreshTask refreshTask;

    /**
     * Keeps bufferProgress in percent, as the unchanged check against the buffer percent expects;
     * refreshProgress scales it by TEXT_OFFSET to the seek bar's 0..1000.
     */
    private float factor = 1.0f;

    /**
     * Selects the 0.8 rounding threshold over 0.6 in getSeekFactor.
     */
    private boolean bluetoothConnected;

    /**
     * Buffer value from the last computed refresh, compared with the fresh buffer percent to
     * decide whether anything changed.
     */
    private int bufferProgress = 0;

    /**
     * Position in milliseconds the last task computed from, which may be a pending seek target;
     * starts at -5 so it differs from real positions on the first check.
     */
    private long tempPosition = -5;

    /**
     * Duration in milliseconds cached by the last task; -1 until one has run. onStopTrackingTouch
     * derives the seek target from it.
     */
    private long duration = -1;

    /**
     * Removed before each display update so a pending reset cannot overwrite the new duration
     * text.
     */
    private final Runnable refreshRunnable = this::resetTimeLabel;

    private final Handler handler = new WeakMessageHandler(this);

    /**
     * Target of a seek not yet confirmed by the player, in milliseconds, or -1 for none; a task
     * copies it when created and shows it instead of the player's position.
     */
    private long pendingSeekPosition = -1;

    /**
     * Obtains the message before removing queued ones, so exactly one refresh stays pending. If
     * refreshAvailable is not true, nothing is queued and the loop stops until something else
     * calls refresh.
     */
    private void scheduleRefresh(long sleepTime) {
        if (isCanRefresh()) {
            Message message = handler.obtainMessage(REFRESH_MESSAGE);
            handler.removeMessages(REFRESH_MESSAGE);
            // 时间到了，则发送更新消息通知
            handler.sendMessageDelayed(message, sleepTime);
        } else {
            AppLogger.info("MediaSeekViewModel", "isCanRefresh == false");
        }
    }

    /**
     * Mirrors the player's playing state into refreshFlag; null is ignored.
     */
    private void postRefreshFlag(Boolean playing) {
        if (playing == null) {
            return;
        }
        getViewData().getRefreshFlag().setValue(playing);
    }

    /**
     * Any non-null value, false included, forces a refresh, so pausing also updates the display
     * once.
     */
    private void onRefreshFlagChanged(Boolean refreshFlag) {
        if (refreshFlag == null) {
            return;
        }
        refresh(true);
    }

    /**
     * Only the start of a drag forces a refresh. While dragging, tasks return false and retry
     * every 500 ms without touching the bar.
     */
    private void onTrackingChanged(Boolean tracking) {
        if (tracking == null) {
            return;
        }
        if (tracking) {
            // 跟随seek滚动播放
            refresh(true);
        }
    }

    /**
     * Fraction of a second above which a time rounds up. With play quality 13 it is 0.5; otherwise
     * 0.8 with Bluetooth and 0.6 without. For example 12.7 s shows 13 at 0.6 but 12 at 0.8.
     */
    private float getSeekFactor() {
        if (IPlayServiceHelper.inst().getMediaControl().getPlayQuality() == 13) {
            return 0.5f;
        } else {
            return bluetoothConnected ? 0.8f : 0.6f;
        }
    }

    private void resetTimeLabel() {
        getViewData().getDurationText().setValue(DefaultTimeText.format("00:00"));
    }

    /**
     * Drops every queued message and callback and cancels the running task, ending the refresh
     * loop.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        handler.removeCallbacksAndMessages(null);
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
    }

    @Override
    protected SeekViewData createViewData() {
        return createSeekViewData();
    }

    /**
     * Sets the context that later tasks use for formatting; a task created before this call
     * carries a null context. The playing observer is added only if setMediaPlayerViewMode was
     * called first.
     */
    public void bindLifecycleOwner(LifecycleOwner owner) {
        getViewData().getTrackingFlag().observe(owner, this::onTrackingChanged);

        AppLogger.info("MediaSeekViewModel", "init...");
        String defaultText = DefaultTimeText.format("00:00");
        getViewData().getCurrentTimeText().setValue(defaultText);
        getViewData().getSeekText().setValue(defaultText);
        getViewData().getDurationText().setValue(defaultText);
        this.context = AppContextHolder.getContext();

        getViewData().getRefreshFlag().observe(owner, this::onRefreshFlagChanged);
        if (mediaPlayerViewMode != null) {
            mediaPlayerViewMode.getViewData().getPlaying()
                    .observe(owner, this::postRefreshFlag);
        }
    }

    @Override
    protected void reload() {
    }

    /**
     * With an empty playing list nothing runs and no next refresh is scheduled. Cancelling the old
     * task means it does not reach onPostExecute, so only the newest task schedules the loop.
     */
    public void refresh(boolean isForce) {
        if (IPlayServiceHelper.inst().getMediaControl().isPlayinglistEmpty()) {
            AppLogger.warn("MediaSeekViewModel", "isPlayinglistEmpty == null");
            return;
        }
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }
        refreshTask = new RefreshTask(this, context);
        refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isForce);
    }

    /**
     * Turns a 0..1000 bar position into preview seconds using the service's duration, not the
     * cached field. Example: duration 200000 ms and progress 504 give 100.8 s; 0.8 is above the
     * 0.6 threshold, so 101 is shown. The result is capped at the rounded total, here 200.
     */
    public void updateTimeText(int progress) {
        long duration = IPlayServiceHelper.inst().getMediaControl().getDuration();
        long maxSeconds = Math.round((double) duration / TIME_MULTIPLY);
        double seekTime = (double) (duration * progress * 1.0D) / TIME_MULTIPLY / TIME_MULTIPLY;
        long seekTimeSeconds = (long) seekTime;
        // 小数部分大于阈值时再加1秒
        if (seekTime - seekTimeSeconds > getSeekFactor()) {
            seekTimeSeconds += 1;
        }
        long updateTimeSeconds = seekTimeSeconds <= maxSeconds ? seekTimeSeconds : maxSeconds;
        String currentTime = LocalizedDigitUtils.formatSize(context, updateTimeSeconds);
        getViewData().getSeekText().setValue(currentTime);
    }

    /**
     * Seek target from the cached duration, e.g. 240000 ms at progress 250 gives 60000. Tracking
     * is cleared before seeking so the refresh task is not blocked by the drag check. A
     * non-negative seekPosition from the caller wins over the computed one.
     */
    public void onStopTrackingTouch(int progress, long seekPosition) {
        AppLogger.info("MediaSeekViewModel", "onStopTrackingTouch mProgress = " + progress + "playTime:" + seekPosition);
        pendingSeekPosition = duration * progress / TIME_MULTIPLY;
        getViewData().getTrackingFlag().setValue(false);
        // Disconnected: the pending position is cleared, so later refreshes show the player's
        // position.
        if (!IPlayServiceHelper.inst().getMediaControl().isConnected()) {
            pendingSeekPosition = -1;
            return;
        }
        // 根据进度百分比跳转需要Service的进度
        if (seekPosition >= 0) {
            IPlayServiceHelper.inst().getMediaControl().seekWithUi(seekPosition);
        } else {
            IPlayServiceHelper.inst().getMediaControl().seekWithUi(pendingSeekPosition);
        }
        // The refresh is started before the pending position is reset. The task copies that field
        // when it is created.
        refresh(true);
        pendingSeekPosition = -1;

        // If the last recorded position and duration were both -1, the bar is put back to zero.
        if (duration == -1 && tempPosition == -1) {
            getViewData().getProgress().postValue(0);
        }
    }

    /**
     * Must come before bindLifecycleOwner for play-state changes to drive refreshes.
     */
    public void setMediaPlayerViewMode(MediaPlayerViewMode mediaPlayerViewMode) {
        this.mediaPlayerViewMode = mediaPlayerViewMode;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * Shows placeholders and removes the queued refresh. A task already running is not cancelled
     * here, and its completion queues the next refresh.
     */
    public void resetDisplay() {
        handler.removeCallbacks(refreshRunnable);
        getViewData().getCurrentTimeText().setValue("--:--");
        getViewData().getDurationText().setValue("--:--");
        getViewData().getProgress().postValue(0);
        if (handler.hasMessages(REFRESH_MESSAGE)) {
            handler.removeMessages(REFRESH_MESSAGE);
        }
    }

    protected SeekViewData createSeekViewData() {
        return new SeekViewData();
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * Copies the drag preview into the current-time text; null or empty previews are ignored.
     */
    public void syncSeekText() {
        String seekText = getViewData().getSeekText().getValue();
        if (StringUtils.isEmptyChars(seekText)) {
            return;
        }
        getViewData().getCurrentTimeText().setValue(seekText);
    }

    @Override
    public void processMessage(Message msg) {
        switch (msg.what) {
            case REFRESH_MESSAGE:
                refresh(false);
                break;
            default:
                break;
        }
    }

    /**
     * Gates only the rescheduling in scheduleRefresh, not refresh itself.
     */
    public boolean isCanRefresh() {
        return ObjectUtils.unboxBoolean(getViewData().getRefreshAvailable().getValue());
    }

    /**
     * LiveData holders the seek bar layout binds to; progress runs 0..1000 and buffer progress is
     * scaled to the same range.
     */
    public static class SeekViewData extends AbsBaseViewData {
        /**
         * 当前播放时间
         */
        private final SafeMutableLiveDataString currentTimeText = new SafeMutableLiveDataString("--:--");

        /**
         * 总时长
         */
        private final SafeMutableLiveDataString durationText = new SafeMutableLiveDataString("--:--");

        /**
         * 当前播放进度
         */
        private final SafeMutableLiveDataInteger progress = new SafeMutableLiveDataInteger(0);

        private final SafeMutableLiveDataInteger bufferProgress = new SafeMutableLiveDataInteger(0);

        /**
         * 是否正在tracking
         */
        private final MutableLiveData<Boolean> trackingFlag = new LimitChangeLiveData<>();

        /**
         * Follows the playing state; each non-null value forces a refresh.
         */
        private final MutableLiveData<Boolean> refreshFlag = new LimitChangeLiveData<>();

        /**
         * seek时间计算
         */
        private final MutableLiveData<String> seekText = new MutableLiveData<>();

        /**
         * The loop reschedules only while this holds true.
         */
        private final MutableLiveData<Boolean> refreshAvailable = new LimitChangeLiveData<>();

        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker("MediaSeekViewModel");
        }

        public SafeMutableLiveDataString getCurrentTimeText() {
            return currentTimeText;
        }

        public SafeMutableLiveDataString getDurationText() {
            return durationText;
        }

        public SafeMutableLiveDataInteger getProgress() {
            return progress;
        }

        public SafeMutableLiveDataInteger getBufferProgress() {
            return bufferProgress;
        }

        public MutableLiveData<Boolean> getTrackingFlag() {
            return trackingFlag;
        }

        public MutableLiveData<Boolean> getRefreshFlag() {
            return refreshFlag;
        }

        public MutableLiveData<String> getSeekText() {
            return seekText;
        }

        public MutableLiveData<Boolean> getRefreshAvailable() {
            return refreshAvailable;
        }
    }

    /**
     * Reads the player off the main thread and hands the computed texts and progress to the main
     * thread through its fields. It holds the view model weakly, so a task in flight does not keep
     * a cleared model alive.
     */
    private static class RefreshTask extends AsyncTask<Boolean, Void, Boolean> {
        WeakReference<MediaSeekViewModel> modelRef;

        boolean initialized;
        String currentPositionText;
        String durationText;
        int seekProgress;
        long currentSeconds;
        long lastRealPosition;
        long pendingPosition;

        private Context context;

        /**
         * Copies the pending seek now, because onStopTrackingTouch resets the field right after
         * calling refresh.
         */
        RefreshTask(MediaSeekViewModel viewModel, Context context) {
            this.modelRef = new WeakReference<>(viewModel);
            this.context = context;
            this.pendingPosition = viewModel.pendingSeekPosition;
        }

        /**
         * Returns true when new display values were computed and false when the update is skipped;
         * onPostExecute picks the next delay from this.
         */
        @Override
        protected Boolean doInBackground(Boolean... isForceUpdate) {

            MediaSeekViewModel seekViewModel = modelRef.get();
            if (seekViewModel == null) {
                AppLogger.warn("MediaSeekViewModel", "seekViewModel == null");
                return true;
            }

            // 处于拖动进度条的时候,不更新进度条
            boolean markBound = ((SeekViewData) seekViewModel.getViewData()).getTrackingFlag().getValue() != null
                    ? ((SeekViewData) seekViewModel.getViewData()).getTrackingFlag().getValue() : false;
            // Disconnected, or the user is dragging: nothing is computed and the next attempt
            // comes after 500 ms.
            if (!IPlayServiceHelper.inst().getMediaControl().isConnected() || markBound) {
                AppLogger.info("MediaSeekViewModel", "false not refresh");
                return false;
            }
            boolean forceUpdate = isForceUpdate[0];

            // 缓冲进度
            int bufPercent = IPlayServiceHelper.inst().getMediaControl().getBufferPercent();

            // curPos is the player's real position, while curPosTemp is what gets displayed and
            // cached.
            final long curPos = IPlayServiceHelper.inst().getMediaControl().getCurrentPosition();
            long curPosTemp = curPos;
            if (pendingPosition >= 0) {
                // 存在待生效的seek位置时使用该位置
                curPosTemp = pendingPosition;
            }
            IPlayServiceHelper.inst().getMediaControl().getFileDuration();
            IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();

            final long duration = IPlayServiceHelper.inst().getMediaControl().getDuration();

            // A non-forced run is skipped when position, duration and buffer all match the cached
            // values.
            if (!forceUpdate
                    && (seekViewModel.tempPosition == curPosTemp)
                    && seekViewModel.duration == duration
                    &&  bufPercent == seekViewModel.bufferProgress) {
                AppLogger.warn("MediaSeekViewModel", "not get time info");
                return false;
            }
            initialized = IPlayServiceHelper.inst().getMediaControl().isPlayerInitialized();
            // Cached before the display math so the next run compares against these values.
            seekViewModel.tempPosition = curPosTemp;
            seekViewModel.duration = duration;
            seekViewModel.bufferProgress = NumberUtils.roundToInt(bufPercent * seekViewModel.factor, 0);

            // Whole seconds, truncated: 200999 ms gives 200.
            long totalSeconds = (long) (duration * 1.0D / TIME_MULTIPLY);
            durationText = LocalizedDigitUtils.formatSize(context, totalSeconds);


            // Example: duration 200000 and position 199600 is past 199500, so 200.0 s is shown.
            double seconds = (curPosTemp > duration - TIME_THRESHOLD_MAX ? duration : curPosTemp) * 1.0D / TIME_MULTIPLY;

            double differ = seconds - (long) seconds;
            // Example at threshold 0.6: 12700 ms is 12.7 s, the fraction 0.7 exceeds it, so 13 s
            // is shown.
            if (differ > seekViewModel.getSeekFactor()) {
                seconds += 1L;
            }

            // Rounding up can pass the truncated total. Example: duration 200999, position 200600
            // shows 200.999 s, rounds to 201 and is capped at 200.
            currentSeconds = (long) (seconds) > totalSeconds ? totalSeconds : (long) (seconds);

            currentPositionText = LocalizedDigitUtils.formatSize(context, currentSeconds);
            // Scales to 0..1000; 60 of 240 s gives 250. A zero total gives 0 instead of dividing
            // by zero.
            seekProgress = 0L == totalSeconds ? 0 : (int) (currentSeconds * TIME_MULTIPLY / totalSeconds);
            lastRealPosition = curPos;
            return true;
        }

        /**
         * Runs on the main thread from onPostExecute, publishes the results and returns the delay
         * until the next run. Example: a cached position of 12340 ms gives 1000 - 340 = 660 ms,
         * landing on the next second; under one second it gives 300.
         */
        private long refreshProgress() {
            MediaSeekViewModel seekViewModel = modelRef.get();
            if (seekViewModel == null) {
                return PROGRESS_DEFAULT_PLAY_INTERVAL;
            }
            seekViewModel.handler.removeCallbacks(seekViewModel.refreshRunnable);

            final long remaining;

            if (seekViewModel.tempPosition < TIME_MULTIPLY) {
                remaining = PROGRESS_DEFAULT_SEEK_INTERVAL;
            } else {
                remaining = PROGRESS_DEFAULT_PLAY_INTERVAL
                        - seekViewModel.tempPosition % TIME_MULTIPLY;
            }
            AppLogger.info("MediaSeekViewModel",
                "remaining == " + remaining + ";seekViewModel.mTempPosition == " + seekViewModel.tempPosition
                + ";durationString == " + durationText + ";curPosString == "
                + currentPositionText + ";isInit == " + initialized + ";lastRealPosition == " + lastRealPosition
                + ";seekViewModel.factor == " + seekViewModel.factor
                + ";isBlueTooth == " + seekViewModel.bluetoothConnected);

            ((SeekViewData) seekViewModel.getViewData()).getDurationText().setValue(durationText);

            // These branches only log; the text is set below in every case.
            if (StringUtils.equalsSafe("00:00", currentPositionText)) {
                AppLogger.info("MediaSeekViewModel", "seekbar" + " seek to 00:00");
            } else if (StringUtils.equalsSafe("00:01", currentPositionText)) {
                AppLogger.info("MediaSeekViewModel", "seekbar" + " seek to 00:01");
            }

            ((SeekViewData) seekViewModel.getViewData()).getCurrentTimeText().setValue(currentPositionText);

            ((SeekViewData) seekViewModel.getViewData()).getProgress().setValue(seekProgress);

            ((SeekViewData) seekViewModel.getViewData()).getBufferProgress()
                    .postValue(seekViewModel.bufferProgress * TEXT_OFFSET);
            return remaining;
        }

        /**
         * A true result publishes and waits until the next second; false or null waits 500 ms.
         * Either way the next refresh is queued, so the loop survives skipped runs.
         */
        @Override
        protected void onPostExecute(final Boolean result) {
            if (result != null) {
                AppLogger.debug("MediaSeekViewModel", "onPostExecute result :" + result);
            }
            MediaSeekViewModel seekViewModel = modelRef.get();
            if (seekViewModel == null) {
                return;
            }
            long sleepTime = result != null && result ? refreshProgress() : PROGRESS_DEFAULT_INTERVAL;
            seekViewModel.scheduleRefresh(sleepTime);
        }
    }
}
