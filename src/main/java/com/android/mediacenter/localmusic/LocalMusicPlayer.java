/*
 * Plays local songs on top of the online player, adding volume fades, play-time accounting,
 * delayed recent-play and cache work, decoding of ".qy2" files and routing to a DLNA client. Fades
 * run as chains of fadeHandler messages: each tick method changes the shared volume field, calls
 * setVolume and re-posts its own message id until a limit is reached, and stopTaskWithError maps
 * message ids 11, 12, 65 and 5 to those ticks. Play time is banked into accumulatedTime from
 * playStartTime on pause, stop and player switches. open starts decoding, onPlayStateChanged and
 * seek schedule playHandler messages 61 and 63, and processMessage handles them.
 */
package com.android.mediacenter.localmusic;

import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.PhoneConfig;
import com.huawei.music.framework.core.storage.NameValueManager;
import com.huawei.music.playback.dlna.DlnaClient;
import com.huawei.music.playback.dlna.IDlnaApi;
import com.huawei.music.service.PlayServiceHelper;

import unnamed.BasePlayer;
import unnamed.DecodeCallback;
import unnamed.DecodePaySongHelper;
import unnamed.LocalStreamListener;
import unnamed.MediaVideoPlayer;
import unnamed.MusicOnlinePlayer;
import unnamed.SongUtils;
import unnamed.StorageUtils;
import unnamed.MusicStorageUtils;

/**
 * MusicPlayer task class.
 */
public class LocalMusicPlayer extends MusicOnlinePlayer {
    /**
     * Started in both constructors and quit in release.
     */
    private final HandlerThread decodeThread = new HandlerThread("decode_handler");
    /**
     * Held by startWithFadeIn and pauseWithFadeOut so a start and a pause never interleave their
     * volume and DLNA steps.
     */
    private final Object lock = new Object();
    private final DecodePaySongHelper decodeHelper;
    /**
     * One instance is reused as the callback for every decodeFile call; open refills it before
     * each decode.
     */
    private final DecodeParams decodeParams = new DecodeParams();
    private final DlnaClient dlnaClient;
    private LocalStreamListener streamListener;
    private boolean addedToRecent;
    /**
     * Elapsed-realtime ms of the last start or banking point; 0 means play time is not being
     * tracked.
     */
    private long playStartTime;
    private long accumulatedTime;
    /**
     * The first fade-in tick jumps straight to full volume instead of ramping.
     */
    private boolean firstPlay = true;
    /**
     * Current fade level from 0 to 1, shared by every fade chain, so starting one chain removes
     * the others' pending messages first.
     */
    private float volume = 0;
    /**
     * Volatile because the background decode task and release write these fields while other
     * threads read them.
     */
    private volatile boolean localStreamReady;
    private volatile boolean decodingInProgress;
    private volatile String decodingPath;
    private volatile int decodeProgress;

    /**
     * Main-player constructor: always initialises the DTS effect and gets its DLNA client from
     * IDlnaApi.
     */
    LocalMusicPlayer() {
        super("tempsong.temp");
        PlayServiceHelper.getPlayBackBusiness().initDtsEffect();
        dlnaClient = IDlnaApi.createIDlnaClientOrEmpty();
        decodeHelper = PlayServiceHelper.getPlayBackBusiness().createIDecodePaySongHelper();
        decodeThread.start();
    }

    /**
     * A sub player uses its own temp file name and skips DTS initialisation.
     */
    LocalMusicPlayer(DlnaClient dlnaClient,boolean isSubPlayer) {
        super(isSubPlayer ? "sub_tempsong.temp" : "tempsong.temp");

        AppLogger.info("PlayerManager"," PlayerManager...isSubPlayer: " + isSubPlayer);
        if(!isSubPlayer){
            PlayServiceHelper.getPlayBackBusiness().initDtsEffect();
        }
        this.dlnaClient = dlnaClient;
        decodeHelper = PlayServiceHelper.getPlayBackBusiness().createIDecodePaySongHelper();
        decodeThread.start();

        AppLogger.info("PlayerManager"," PlayerManager...end");
    }

    /**
     * One step of the normal fade-in.
     */
    private void fadeInNormalTick() {
        // Drops any queued tick so only one fade-in chain runs.
        fadeHandler.removeMessages(11);
        if (!isStreamReady()) {
            return;
        }
        if (isPlaying()) {
            if (firstPlay) {
                AppLogger.info("PlayerManager",
                        "FadeInNormalPlay first play ");
                firstPlay = false;
                volume = 1f;
                setVolume(volume);
            } else {
                // Steps of 0.07 every 50 ms: from 0, fourteen ticks reach 0.98 and the fifteenth
                // clamps to 1, about 0.7 s in all.
                volume += 0.07F;
                if (volume < 1.0f) {
                    fadeHandler.sendEmptyMessageDelayed(11,
                            50L);
                } else {
                    volume = 1.0f;
                    AppLogger.info("PlayerManager",
                            "FadeInNormalPlay increase end");
                }
                setVolume(volume);
            }
        } else {
            // Paused playback gets full volume at once rather than a ramp.
            setVolume(1.0f);
            AppLogger.info("PlayerManager","FadeInNormalPlay is not playing");
        }
    }

    /**
     * Fast fade-out chain (message 12): 0.07 every 27 ms, pausing playback once volume is clamped
     * to 0; from 1.0 this takes about 0.4 s.
     */
    private void onNetworkRemindCancel() {
        fadeHandler.removeMessages(12);
        // Cancels the slow fade-out so the two chains do not both lower volume.
        fadeHandler.removeMessages(65);
        volume -= 0.07F;
        if (volume > 0) {
            fadeHandler.sendEmptyMessageDelayed(12,
                    27L);
        } else {
            AppLogger.info("PlayerManager", " FADEOUT_PLAY_NORMAL end");
            volume = 0f;
        }
        setVolume(volume);
        if (0 == volume) {
            AppLogger.info("PlayerManager", "FADEOUT_PLAY_NORMAL pause() ");
            pause();
        }

    }

    /**
     * Slow fade-out chain (message 65): 0.07 every 210 ms down to 0, about 3 s from full volume,
     * without pausing.
     */
    private void initNetworkObservers() {
        fadeHandler.removeMessages(65);
        volume -= 0.07F;
        if (volume > 0) {
            fadeHandler.sendEmptyMessageDelayed(65,
                    210L);
        } else {
            AppLogger.info("PlayerManager", " FADEOUT_PLAY_SLOW end");
            volume = 0f;
        }
        setVolume(volume);
    }

    /**
     * Ducking chain (message 5): 0.05 every 10 ms, stopping at a floor of 0.2 instead of silence.
     */
    private void fadeOutTick() {
        volume -= 0.05F;
        if (volume > 0.2F) {
            fadeHandler.sendEmptyMessageDelayed(5, 10L);
        } else {
            AppLogger.info("PlayerManager", " FADEOUT end");
            volume = 0.2F;
        }
        setVolume(volume);
    }

    /**
     * Schedules cache flush (63) for when play position reaches 15 s and the recent-play record
     * (61) for 30 s, e.g. at pos 10000 they fire after 5000 and 20000 ms. Only runs while the song
     * is not yet in recents or is streamed over HTTP.
     */
    private void addToRecentAndSaveCache() {
        AppLogger.info("PlayerManager", "addToRecentAndSaveCache, addedLocalToRecent: "
                + addedToRecent
                + ", isHttpStreaming:" + isHttpStreaming());
        if (!addedToRecent || isHttpStreaming()) {
            long pos = position();
            AppLogger.info("PlayerManager", " pos: " + pos);
            if (pos >= 0) {
                AppLogger.info("PlayerManager", " add to download");
                playHandler.removeMessages(63);
                playHandler.sendEmptyMessageDelayed(63,
                        (pos <= 15000L ? 15000L - pos
                                : 0L));
            }

            // A negative position, or a paused song below 30 s, skips the recent-play message; a
            // paused song past 30 s still gets it with zero delay.
            if (pos < 0 || pos < 30000L && !isPlaying()) {
                AppLogger.info("PlayerManager", "addToRecentAndSaveCache canceled");
                return;
            } else {
                playHandler.removeMessages(61);

                playHandler.sendEmptyMessageDelayed(61,
                        (pos <= 30000L ? 30000L - pos
                                : 0L));
            }

        }
    }

    /**
     * Adds the time since playStartTime and moves the start to now, so repeated calls never count
     * the same interval twice.
     */
    private void countPlayTime() {
        AppLogger.info("PlayerManager", "countTotalTime");
        if (playStartTime > 0) {
            final long curr = SystemClock.elapsedRealtime();
            accumulatedTime += curr - playStartTime;
            playStartTime = curr;
        }
    }

    /**
     * Seeking is allowed when no background decode runs, or once its progress has reached 100.
     */
    private boolean canSeek() {
        if (!decodingInProgress) {
            return true;
        }
        boolean canSeek = decodeProgress < 100;
        AppLogger.info("PlayerManager", "ifCanSeek,isDecoding: " + canSeek);
        return !canSeek;
    }

    /**
     * Runs on the core pool: marks the local stream ready, resets progress and decodes with
     * auto-play on.
     */
    private void startDecodeInBackground() {
        handleNetworkChange(true);
        decodeProgress = 0;
        decodeParams.setAutoPlay(true);
        decodeHelper.decodeFile(filePath, decodeParams, true);
    }

    /**
     * Applies the current level, cancels every fade-out and fade-in tick, then starts a fresh
     * fade-in chain after 10 ms.
     */
    private void fadeInNormalPlay() {
        AppLogger.info("PlayerManager", "FadeInNormalPlay start");
        setVolume(volume);
        fadeHandler.removeMessages(12);
        fadeHandler.removeMessages(65);
        fadeHandler.removeMessages(11);
        fadeHandler.sendEmptyMessageDelayed(11,
                10L);
    }

    /**
     * Cancels all fades, ducking included, and starts the fast fade-out that ends in pause().
     */
    private void fadeOutPlayNormal() {
        AppLogger.info("PlayerManager", "fadeOutPlayNormal start");
        fadeHandler.removeMessages(11);
        fadeHandler.removeMessages(12);
        fadeHandler.removeMessages(65);
        fadeHandler.removeMessages(5);
        fadeHandler.sendEmptyMessageDelayed(12,
                10L);
    }

    /**
     * Acts only on a real change of localStreamReady; the listener is read into a local so the
     * null check and the call use the same reference.
     */
    private void handleNetworkChange(boolean state) {
        if (state == canContinueDownload()) {
            return;
        }

        AppLogger.info("PlayerManager", "updataLocalStreamState : " + state);
        localStreamReady = state;
        final LocalStreamListener listener = streamListener;
        if (listener != null) {
            listener.onLocalStreamStateChange(state);
        }
    }

    /**
     * Runs under lock, like pauseWithFadeOut. It returns before startIfNeedFadeIn whenever DLNA
     * handles the song.
     */
    void startWithFadeIn() {
        AppLogger.info("PlayerManager", "startWithFadeIn");
        synchronized (lock) {
            // When the source is not a networked remote one and DLNA is playing, local output is
            // silenced.
            if (!tryResumeBuffered() && dlnaClient.isPlaying()) {
                volume = 0.0f;
                setVolume(volume);
            }

            dlnaClient.startScan();

            if (seekToSongPos() && isPlayingOnlineOnly()) {
                AppLogger.info("PlayerManager", "start by DLNA");
                return;
            }
            startIfNeedFadeIn();
        }
    }

    /**
     * Message-id dispatcher for the fade chains: 12 fast fade-out with pause, 11 fade-in tick, 65
     * slow fade-out, 5 ducking; other ids are ignored.
     */
    void stopTaskWithError(int msgId) {
        switch (msgId) {
            case 12:
                onNetworkRemindCancel();
                break;
            case 11:
                fadeInNormalTick();
                break;
            case 65:
                initNetworkObservers();
                break;
            case 5:
                fadeOutTick();
                break;
            default:
                break;
        }
    }

    /**
     * Only while not playing, replaces the banked play time with the given value.
     */
    public void scheduleBufferCheck(long startTime) {
        if (!isPlaying()) {
            AppLogger.info("PlayerManager", "recordPlayTime:  " + startTime);
            accumulatedTime = startTime;
        }
    }

    /**
     * Banks play time before switching so time on the old player is kept.
     */
    @Override
    public void attachPlayer(BasePlayer nextPlayer) {
        countPlayTime();
        super.attachPlayer(nextPlayer);
    }

    public void setStreamListener(LocalStreamListener listener) {
        streamListener = listener;
    }

    /**
     * Starts timing when playing, then reschedules recent/cache messages from the current position
     * and clears the error state.
     */
    @Override
    public void onPlayStateChanged(boolean sendStateMessage) {
        if (isPlaying()) {
            playStartTime = SystemClock.elapsedRealtime();
        }
        super.onPlayStateChanged(sendStateMessage);
        addToRecentAndSaveCache();
        errorListener.clearError();
    }

    /**
     * DLNA-only playback just clears the DLNA queue. With LP volume support and both flags set it
     * fades out and lets the fade pause; otherwise it pauses at once and mutes.
     */
    void pauseWithFadeOut(boolean acquireWifiLock, boolean switchStream) {
        synchronized (lock) {
            if (isPlayingOnlineOnly()) {
                dlnaClient.clearQueue();
                return;
            }
            AppLogger.info("PlayerManager", "pauseWithFadeOut");
            AppLogger.info("PlayerManager", "pause()");
            if (PhoneConfig.isLpVolumeSupported() && acquireWifiLock && switchStream) {
                clearWaitingBuffer();
                fadeOutPlayNormal();
                return;
            }
            pause();
            volume = 0.0f;
            setVolume(volume);
        }
    }

    /**
     * Accepts only a Bundle carrying "path". Songs blocked by pauseTaskDownload report error
     * -16800087 yet return true. ".qy2" files go to the decode helper, files above the size
     * threshold on a background task; everything else goes to the parent open.
     */
    @Override
    public boolean open(Object target, boolean release, SongBean newSong) {
        AppLogger.info("PlayerManager", "open ");
        if (!(target instanceof Bundle)) {
            AppLogger.info("PlayerManager", "open param is not MusicPlayerBean");
            return false;
        }
        final Bundle demandBean = (Bundle) target;
        resetForOpen();
        songBean = newSong;
        filePath = BundleUtils.getString(demandBean, "path");
        if (pauseTaskDownload()) {
            AppLogger.warn("PlayerManager", "mPath :" + filePath);
            errorListener.reportPlayError(false, false,
                    -16800087, release);
            return true;
        }
        if (".qy2".equals(FileUtils.getFileSuffix(filePath))) {
            final long openTime = SystemClock.elapsedRealtime();
            decodeParams.setParams(release, demandBean, openTime);
            if (resetBufferState()) {
                AppLogger.info("PlayerManager", "open big at song");
                // A second open of the path already being decoded returns without starting another
                // decode.
                if (StringUtils.equalsNonEmpty(filePath, decodingPath)) {
                    AppLogger.warn("PlayerManager", "open ,already in decoding");
                    return true;
                }
                // Path and flag are set before submitting so a concurrent open sees the decode in
                // progress.
                decodingPath = filePath;
                decodingInProgress = true;
                BackgroundTaskUtils.submitToCorePool(this::startDecodeInBackground);
            } else {
                // Non-background decode: progress is set to 100 so seek is never blocked, and
                // auto-play is off.
                AppLogger.info("PlayerManager", "open noraml at song");
                decodingInProgress = false;
                decodeProgress = 100;
                decodeParams.setAutoPlay(false);
                decodeHelper.setSong(songBean);
                decodeHelper.decodeFile(filePath, decodeParams, false);
            }

            return true;
        }

        return super.open(demandBean, release, newSong);
    }

    /**
     * With LP volume support, fade-outs are cancelled and a fade-in starts only if no fade-in (4,
     * 11) or ducking (5) is pending; otherwise volume goes to 1 unless message 4 is pending.
     */
    void startIfNeedFadeIn() {
        AppLogger.info("PlayerManager", "startIfNeedFadeIn");
        if (PhoneConfig.isLpVolumeSupported()) {
            fadeHandler.removeMessages(12);
            fadeHandler.removeMessages(65);
            if (!fadeHandler.hasMessages(4)
                    && !fadeHandler.hasMessages(11)
                    && !fadeHandler.hasMessages(5)) {
                fadeInNormalPlay();
            }
        } else if (!fadeHandler.hasMessages(4)) {
            setVolume(1.0f);
        }

        onPlayStateChanged(false);
    }

    public void setDecodeOffset(int offset) {
        decodeHelper.setDecodeOffset(offset);
    }

    /**
     * Fade-in chain on message 4: 0.1 every 100 ms, clamped to 1, about one second from silence.
     */
    void releaseWifiLock() {
        volume += 0.1F;
        if (volume < 1.0F) {
            fadeHandler.sendEmptyMessageDelayed(4,
                    100L);
        } else {
            AppLogger.info("PlayerManager", " FADEIN end");
            volume = 1.0F;
        }

        setVolume(volume);
    }

    /**
     * Under DLNA-only playback with a next item, the DLNA duration is returned instead of the
     * local player's position.
     */
    public long playOnline() {
        if (isPlayingOnlineOnly() && seekToSongPos()) {
            return dlnaClient.getDuration();
        }
        return getCurrentPlayer().getCurrentPosition();
    }

    public int continueDownloadIfNeed() {
        return decodeHelper.getDecodeProgress();
    }

    /**
     * True for songs with portal 7 and add type 2 whose file is on external storage while no
     * external SD card is present.
     */
    public boolean pauseTaskDownload() {
        boolean isQQMusicExtraDownload =
                songBean != null
                        && 7 == songBean.getPortal()
                        && 2
                        == songBean.getAddType();

        return isQQMusicExtraDownload
                && MusicStorageUtils.isExternalPath(filePath)
                && !StorageUtils.hasExternalSdCard();
    }

    public long stopDownload() {
        return playStartTime;
    }

    public long resumeAfterSeek() {
        return accumulatedTime;
    }

    /**
     * Total played ms: while playing, banked time plus time since start, e.g. 5000 banked and
     * started 2000 ms ago gives 7000; 0 when tracking never started.
     */
    public long prepareSeek() {
        if (playStartTime > 0) {
            if (isPlaying()) {
                return SystemClock.elapsedRealtime() + accumulatedTime - playStartTime;

            } else {
                return accumulatedTime;
            }
        } else {
            return 0;
        }
    }

    /**
     * Resets play-time tracking; prepareSeek then returns 0 until a new start.
     */
    public void checkBuffer() {
        playStartTime = 0;
        accumulatedTime = 0;
    }

    /**
     * Never DLNA-only for a networked remote source; otherwise follows the DLNA client's buffering
     * state.
     */
    boolean isPlayingOnlineOnly() {
        if (tryResumeBuffered()) {
            return false;
        }

        return dlnaClient.isBuffering();
    }

    /**
     * True for a non-local source while the network is usable.
     */
    boolean tryResumeBuffered() {
        return !isLocalSource() && NetworkStateHolder.getInstance().isNetworkUsable();
    }

    boolean seekToSongPos() {
        return !tryResumeBuffered() && dlnaClient.hasNext();
    }

    /**
     * Dynamic load judgment.
     */
    boolean resetBufferState() {
        // Below this SDK level the background-decode branch of open is never taken.
        if (Build.VERSION.SDK_INT < 100) {
            return false;
        }

        // Threshold is 100 MiB (104857600 bytes).
        boolean isBigSong = FileUtils.getFileSize(filePath) > 100 * 0x400 * 0x400;
        AppLogger.info("PlayerManager", "isBigSong: " + isBigSong);
        return isBigSong;
    }

    DlnaClient isDownloadStarved() {
        return dlnaClient;
    }

    /**
     * Releases DLNA, stops the decode thread and then resets decode and local-stream state through
     * isNearBufferEnd.
     */
    @Override
    public void release() {
        super.release();
        AppLogger.info("PlayerManager", "release");
        dlnaClient.release();
        decodeThread.quit();
        isNearBufferEnd();
    }

    /**
     * Banks play time, cancels the pending recent-play message and, unless the song is
     * free-limited, stores the position under "seekpos".
     */
    @Override
    public void pause() {
        if (isPlaying()) {
            countPlayTime();
        }
        super.pause();
        playHandler.removeMessages(61);
        String logMessage = "Pause...freeLimited song.";
        if (songBean == null || !songBean.isFreeLimited()) {
            String pausePos = String.valueOf(position());
            NameValueManager.putString(
                    "seekpos", pausePos);
            logMessage = "pause end pos: " + pausePos;
        }
        AppLogger.info("PlayerManager", logMessage);
    }

    @Override
    public long position() {
        if (isPlayingOnlineOnly() && seekToSongPos()) {
            return dlnaClient.getDuration();
        }
        return super.position();
    }

    /**
     * 61 pauses the download task for HTTP streams; otherwise it records the song as recently
     * played, type "8" for the video player and "3" otherwise. 63 flushes the download cache.
     */
    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);
        switch (msg.what) {
            case 61:
                AppLogger.info("PlayerManager", "processMessage: PlayServiceKeys.MSG_ADD_RECENT");
                if (isHttpStreaming()) {
                    if (downloadTask != null) {
                        downloadTask.pauseTask();
                    }
                } else {
                    addedToRecent = true;
                    String recentType = getCurrentPlayer() instanceof MediaVideoPlayer
                            ? "8"
                            : "3";
                    PlayServiceHelper.getPlayBackBusiness().saveRecentlyPlayRecord(songBean, recentType);
                }
                break;
            case 63:
                AppLogger.info("PlayerManager", " msg add to download");
                if (downloadTask != null) {
                    downloadTask.flushCache();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears decode state; handleNetworkChange notifies the listener only if the stream was ready,
     * and the empty path lets the same file be decoded again.
     */
    public void isNearBufferEnd() {
        decodingInProgress = false;
        handleNetworkChange(false);
        localStreamReady = false;
        decodingPath = "";
    }

    public boolean canContinueDownload() {
        return localStreamReady;
    }

    /**
     * Returns 0 without seeking while a background decode is unfinished; DLNA-only playback
     * adjusts the DLNA position. Recent/cache timers are rescheduled from the new position.
     */
    @Override
    public long seek(long position) {
        if (!canSeek()) {
            AppLogger.info("PlayerManager", "seek in decoding");
            return 0;
        }
        long seekPosition;
        if (isPlayingOnlineOnly()) {
            seekPosition = dlnaClient.adjustPosition(position);
        } else {
            seekPosition = super.seek(position);
        }

        addToRecentAndSaveCache();
        return seekPosition;
    }

    /**
     * Banks play time, stops the decode helper for encrypted downloads and resets addedToRecent so
     * the next play can be recorded again.
     */
    @Override
    public void stop() {
        AppLogger.info("PlayerManager", "stop");
        if (isPlaying()) {
            countPlayTime();
        }
        super.stop();
        if (SongUtils.isAnyEncryptedDownload((ItemBean) songBean)) {
            decodeHelper.setDecodeFile((songBean).getPaySongdecodeFile());
            decodeHelper.stop();
        }

        if (playHandler != null) {
            playHandler.removeMessages(61);
        }

        addedToRecent = false;
        fadeHandler.removeMessages(12);
        fadeHandler.removeMessages(65);
    }

    /**
     * Parameters class for songinfo decoding.
     */
    private class DecodeParams implements DecodeCallback {
        /**
         * Callback state for decodeFile: open's release flag as needCache, the open bundle, the
         * open time and whether decoding should start playback.
         */
        private long startTime;

        private boolean autoPlay;

        private Bundle bundle;

        private boolean needCache;

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        public void setParams(boolean needCache, Bundle bundle, long startTime) {
            this.needCache = needCache;
            this.bundle = bundle;
            this.startTime = startTime;
        }
    }
}
