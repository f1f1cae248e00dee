/*
 * Streams an online song into a local buffer file while it downloads, and drives the inherited
 * player engine from that partial data. openAsync resets state, then either starts a
 * DownloadTaskMgr through startDownload or, for songs that play natively, hands the online URL
 * straight to the engine. The download task reports back through cacheCallback: progress updates
 * bufferPercent, and startPlay opens the buffered file with the matching player type.
 * bufferPercent then gates seeking, starting, waiting for data and completion. A
 * WeakMessageHandler runs the periodic buffer check, the delayed download retry and the start
 * timeout, so init must run before openAsync, whose first step, stopDownload, uses that handler
 * without a null check.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.android.common.components.security.DownloadPosition;
import com.android.common.components.security.MixDataSource;
import com.android.common.components.security.PreMediaDataSource;
import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.SeparationFileInfo;
import com.android.mediacenter.localmusic.LocalPlayManager;
import unnamed.BasePlayer;
import com.android.mediacenter.playback.player.PathBean;
import com.android.mediacenter.playback.player.online.download.task.DownloadTaskMgr;
import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.system.ActivityUtils;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.playback.IRenderApi;
import com.huawei.music.playback.ISeparationApi;
import com.huawei.music.service.PlayServiceHelper;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffectHelper;

import java.io.File;
import java.io.IOException;

public class MusicOnlinePlayer extends PlayerEngine implements MessageHandler {
    /**
     * Quality level given to openAsync; it picks the buffered-size threshold in isDownloadStarved,
     * is copied into each PlaySession and is passed with the play events sent from the
     * start-timeout and network-reminder paths.
     */
    private int quality;
    /**
     * True while playback is paused because the buffer is behind the play position; start refuses
     * to play while it is set, and checkBuffer or resumeFromBuffering clears it once enough data
     * is cached.
     */
    private boolean isWaitingBuffer;
    private boolean isOpening;
    private String playSource;
    /**
     * Created only when cacheCallback.startPlay succeeds, and set back to null by
     * reportCartonEvent, so a report is sent at most once per opened song.
     */
    private PlayCartonReport cartonReporter;
    private boolean isPlayByChangeQuality;
    /**
     * Start timeout in seconds, read from configuration in init with 15 as the fallback;
     * scheduleStartCheck uses it only when it lies between 5 and 60.
     */
    private int superStartPlayTime;
    private long openTime;
    private String openSource;
    private boolean isForcePlay;
    protected WeakMessageHandler playHandler;
    protected DownloadTaskMgr downloadTask;
    private long downloadedSize;
    private long totalSize;
    private boolean httpStreaming;
    /**
     * File size string from openAsync; a non-empty value makes hasFileSize true, which turns on
     * the separate "pre_" file handling in selectDataCache and getMediaDataSource.
     */
    private String fileSizeText;
    /**
     * Data source built for a "pre_" file; feedMixDataSource later attaches the whole-file source
     * to it, and stopDownload closes it.
     */
    private MixDataSource mixDataSource;
    private PlaybackController streamPlayer;
    private SongInfoLoader songInfoLoader;
    /**
     * Playable-byte position for the "pre_" file, updated by onPlayableLength when isPreFile is
     * true.
     */
    private final DownloadPosition preDataCache = new DownloadPosition();
    /**
     * Playable-byte position for the whole file; requestWholeUrl resets its size to 0 before the
     * whole file starts downloading.
     */
    private final DownloadPosition dataCache = new DownloadPosition();
    /**
     * Buffered share of the song from 0 to 100, written by cacheCallback.onProgress; volatile so a
     * write there is visible to any thread that reads it later.
     */
    private volatile float bufferPercent = 0.0F;
    /**
     * Position at which the last early completion restarted playback, or -1 when there is none; a
     * second completion at the same position is treated as an error in onCompletion.
     */
    private long lastCompletePos = -1L;
    /**
     * Held while startDownload builds a session and replaces downloadTask, so two concurrent calls
     * cannot interleave their setup.
     */
    private final Object syncLock = new Object();
    /**
     * Number of delayed download retries made for the current open; handlePlayError allows at most
     * 8, and stopDownload resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Value passed to the controller's onReadyPlay; playPath forces it to true, so openBufferFile
     * saves it first and restores it in a finally block.
     */
    private boolean playEnabled = true;

    /**
     * Forwards each connectivity change from NetworkStartup to onNetworkChange; it is registered
     * in initNetworkObservers and removed in destroy.
     */
    private final Observer<Boolean> networkConnObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isConnected) {
            MusicOnlinePlayer.this.onNetworkChange(isConnected);
        }
    };

    /**
     * Forwards network-type changes to onNetTypeChange; it has the same registration lifetime as
     * networkConnObserver.
     */
    private final Observer<String> netTypeObserver = new Observer<String>() {
        @Override
        public void onChanged(String netType) {
            MusicOnlinePlayer.this.onNetTypeChange(netType);
        }
    };

    /**
     * Receives every event from the running DownloadTaskMgr: progress, sizes, errors, file-path
     * readiness, the request to start playing and task completion.
     */
    private final CacheCallback cacheCallback = new CacheCallback() {
        @Override
        public long getDuration() {
            return MusicOnlinePlayer.this.duration();
        }

        @Override
        public Object getDataSource(String path) throws IOException {
            Object dataSource = path;
            // MediaDataSource exists only from API 23 (M); on older releases the plain path string
            // is returned and the player reads the file itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dataSource = MusicOnlinePlayer.this.getMediaDataSource(path,
                        MusicOnlinePlayer.this.selectDataCache(path));
            }
            return dataSource;
        }

        @Override
        public void onProgress(float percent) {
            // When a file size is known, a progress value below the current one is ignored, so the
            // reported buffer never moves backwards.
            if (MusicOnlinePlayer.this.hasFileSize() && percent < MusicOnlinePlayer.this.bufferPercent) {
                return;
            }
            if (MusicOnlinePlayer.this.totalSize > 0L && MusicOnlinePlayer.this.downloadedSize > 0L) {
                if (percent < (int) (MusicOnlinePlayer.this.downloadedSize * 100.0F / MusicOnlinePlayer.this.totalSize)) {
                    return;
                }
                MusicOnlinePlayer.this.checkBuffer();
            }
            // Reaching exactly 100 tells the listener buffering is complete; a value such as 99.9
            // does not, and checkBuffer keeps polling until the task stops.
            MusicOnlinePlayer.this.bufferPercent = percent;
            if (MusicOnlinePlayer.this.bufferPercent == 100.0F) {
                MusicOnlinePlayer.this.playerListener.onBufferingComplete();
            }
        }

        @Override
        public void onTotalLength(int size) {
            AppLogger.info("MusicOnlinePlayer", "onUpdateSize: " + size);
            if (MusicOnlinePlayer.this.streamPlayer != null) {
                MusicOnlinePlayer.this.streamPlayer.onBufferSizeChanged(size);
            }
        }

        // Marks the error on the pending stutter report and records it with the current elapsed
        // time before handlePlayError decides whether to retry, report or delete the cache.
        @Override
        public void onError(int errCode, int keyCode, boolean isOnlineSource, int quality, boolean isPlayByQualityChange) {
            AppLogger.error("MusicOnlinePlayer",
                    "onError errCode: " + errCode + ", downloaded: " + isOnlineSource + " quality: " + quality);
            PlayCartonReport reporter = MusicOnlinePlayer.this.cartonReporter;
            if (reporter != null) {
                reporter.setErrorCode(errCode);
            }
            PlayErrorHelper.recordError(SystemClock.elapsedRealtime(), errCode, false);
            MusicOnlinePlayer.this.handlePlayError(errCode, keyCode, isOnlineSource, quality, isPlayByQualityChange);
        }

        // Routes the playable byte count to the cache that matches the file being written: the
        // "pre_" file or the whole file.
        @Override
        public void onPlayableLength(int size, boolean isPreFile) {
            DownloadPosition downloadPosition = isPreFile ? MusicOnlinePlayer.this.preDataCache : MusicOnlinePlayer.this.dataCache;
            downloadPosition.setDownloadSize(size);
        }

        // Keeps filePath pointing at the real file, which openBufferFile builds its PathBean from,
        // and gives the whole-file source to an existing mix source.
        @Override
        public void onFilePathReady(String realPath, boolean isFromPrevFile) {
            MusicOnlinePlayer.this.filePath = realPath;
            MusicOnlinePlayer.this.feedMixDataSource(realPath, isFromPrevFile);
        }

        @Override
        public boolean startPlay(boolean isPreFile, boolean isRetryAllowed, boolean skipRetry, boolean isReOpen) {
            long playPosition;
            // A resume position stored in the song takes priority; otherwise the position held by
            // the engine is used, so a song reopened at 90 s checks whether 90 s is already
            // buffered.
            if (MusicOnlinePlayer.this.songBean != null && MusicOnlinePlayer.this.songBean.getPlayPositon() > 0L) {
                playPosition = MusicOnlinePlayer.this.songBean.getPlayPositon();
            } else {
                playPosition = MusicOnlinePlayer.this.getSongPlayPos();
            }
            MusicOnlinePlayer musicOnlinePlayer = MusicOnlinePlayer.this;
            long duration = musicOnlinePlayer.getTotalDuration();
            DownloadTaskMgr downloadTaskMgr = MusicOnlinePlayer.this.downloadTask;
            // The sound-effect flag is true only when a task exists, it is neither a separation
            // nor a render task, and effects are on; canSeekToPosition receives it together with
            // bufferPercent.
            boolean isCanPlay = musicOnlinePlayer.canPlayPosition(playPosition, duration,
                    downloadTaskMgr != null && !MusicOnlinePlayer.this.downloadTask.isSeparationTask()
                            && !MusicOnlinePlayer.this.downloadTask.isRenderTask() && SoundEffectHelper.isEffectOn());
            boolean isLoadSuccess = false;
            if (isCanPlay) {
                isLoadSuccess = MusicOnlinePlayer.this.openBufferFile(isRetryAllowed, skipRetry, isReOpen);
            }
            AppLogger.info("MusicOnlinePlayer",
                    "onReadyPlay,pos: " + playPosition + " , isPosCanPlay: " + isCanPlay + " , openBufferFile: " + isLoadSuccess);
            // Only when the position is playable and the file opened does it start a new stutter
            // report, clear isOpening and tell the controller playback can begin; the result tells
            // the task whether playback started.
            if (isCanPlay && isLoadSuccess) {
                PlayCartonReport cartonReporter = new PlayCartonReport(MusicOnlinePlayer.this.songBean);
                cartonReporter.startRecord();
                MusicOnlinePlayer.this.cartonReporter = cartonReporter;
                MusicOnlinePlayer.this.isOpening = false;
                MusicOnlinePlayer.this.streamPlayer.onReadyPlay(isPreFile, isRetryAllowed, MusicOnlinePlayer.this.playEnabled);
            }
            return isCanPlay && isLoadSuccess;
        }

        @Override
        public long getPosition() {
            return MusicOnlinePlayer.this.position();
        }

        @Override
        public void onTaskFinished(boolean isPreFile, boolean downloadComplete, boolean isForce, boolean keepPlaying) {
            AppLogger.info("MusicOnlinePlayer",
                    "Download end, fromFre:" + isPreFile + ", downloadComplete:" + downloadComplete);
            DownloadTaskMgr downloadTask = MusicOnlinePlayer.this.downloadTask;
            // A finished "pre_" file with downloadComplete set switches to fetching the whole
            // song's URL; a finished whole file sends the stutter report if the download
            // completed.
            if (isPreFile) {
                MusicOnlinePlayer.this.preDataCache.setDownloaded(false);
                if (downloadComplete) {
                    MusicOnlinePlayer.this.requestWholeUrl(isForce, keepPlaying);
                }
            } else {
                PlayCartonReport reporter = MusicOnlinePlayer.this.cartonReporter;
                if (reporter != null && downloadComplete) {
                    AppLogger.info("MusicOnlinePlayer", "reportPlayCarton downloadComplete");
                    MusicOnlinePlayer.this.reportCartonEvent(downloadTask, reporter);
                }
                MusicOnlinePlayer.this.dataCache.setDownloaded(false);
            }
        }
    };
    private String sourcePath;
    protected String filePath;
    private WifiManager.WifiLock wifiLock;

    /**
     * Derives filePath from the source path and creates a non-reference-counted Wi-Fi lock, so one
     * release frees it however many times acquire was called.
     */
    public MusicOnlinePlayer(String path) {
        this.sourcePath = path;
        this.filePath = PathUtils.getFilesFilePath(path);
        WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            this.wifiLock = wifiManager.createWifiLock("MusicOnlinePlayer");
        }
        WifiManager.WifiLock lock = this.wifiLock;
        if (lock != null) {
            lock.setReferenceCounted(false);
        }
        // LiveData.observeForever must be called on the main thread, so the observers are
        // registered there rather than on the constructing thread.
        BackgroundTaskUtils.runOnUiThread(this::initNetworkObservers);
    }

    /**
     * Prefers the prepared player's duration; before preparation it uses the song's stored
     * duration, and when that is 0 it asks SongUtils to derive one from the song.
     */
    private long getTotalDuration() {
        if (isPrepared()) {
            return duration();
        }
        int duration = this.songBean.getDuration();
        if (duration == 0) {
            return SongUtils.getSongDuration(this.songBean);
        }
        return duration;
    }

    private Boolean checkRenderSwitch(IRenderApi api) {
        return api.isRenderSongAndSwitchOpen(this.songBean);
    }

    private Boolean checkSeparationSwitch(ISeparationApi api) {
        return api.isSeparationSongAndSwitchOpen(this.songBean);
    }

    /**
     * Passes the error code to the task as its play result; does nothing when no task exists.
     */
    private void stopTaskWithError(int errCode) {
        DownloadTaskMgr task = this.downloadTask;
        if (task != null) {
            task.reportPlayResult(errCode);
        }
    }

    /**
     * Every play event clears isOpening first, so the controller never sees an event while the
     * player still reports opening.
     */
    private void notifyPlayEvent(int eventType, int quality, boolean isForce) {
        this.isOpening = false;
        this.streamPlayer.onPlayEvent(eventType, this.isWaitingBuffer, quality, isForce);
    }

    /**
     * Error -10005 is always reported as event 1 and ends with the cache deleted. Otherwise an
     * online-source -10006 on a prepared player is retried through message 62 after one second, up
     * to 8 times, while canContinueDownload holds. Other online errors clear isWaitingBuffer and
     * report event 2 or 3. Offline errors are passed on as the event code itself. Every
     * non-retried path then reports the result to the task, deletes its cache and, for a positive
     * keyCode, shows that string resource as a toast.
     */
    private void handlePlayError(int errCode, int keyCode, boolean isOnlineSource, int quality, boolean isPlayByQualityChange) {
        DownloadTaskMgr task = this.downloadTask;
        if (-10005 == errCode) {
            notifyPlayEvent(1, quality, isPlayByQualityChange);
            stopTaskWithError(errCode);
            if (task != null) {
                task.deleteCache();
            }
            return;
        }
        if (isOnlineSource) {
            AppLogger.info("MusicOnlinePlayer", "retryed : " + this.retryCount);
            if (isPrepared() && -10006 == errCode && this.retryCount < 8 && canContinueDownload()) {
                this.retryCount++;
                // The retry message carries the quality in arg1 and the quality-change flag in
                // arg2 as 1 or 0, and processMessage reads them back when the network is down.
                Message msg = this.playHandler.obtainMessage();
                msg.arg1 = quality;
                msg.arg2 = isPlayByQualityChange ? 1 : 0;
                msg.what = 62;
                this.playHandler.sendMessageDelayed(msg, 1000L);
                return;
            }
            if (this.isWaitingBuffer) {
                AppLogger.info("MusicOnlinePlayer", "dealErr, isWaitinngBuffer: true");
            }
            this.isWaitingBuffer = false;
            reportPlayFailure(quality, isPlayByQualityChange);
        } else {
            notifyPlayEvent(errCode, quality, isPlayByQualityChange);
        }
        stopTaskWithError(errCode);
        if (task != null) {
            task.deleteCache();
        }
        if (keyCode > 0) {
            ToastUtils.showShortToastRes(keyCode);
        }
    }

    /**
     * Sends event 2 when the player never got prepared and event 3 when playback had already
     * begun.
     */
    private void reportPlayFailure(int quality, boolean isPlayByQualityChange) {
        notifyPlayEvent(!isPrepared() ? 2 : 3, quality, isPlayByQualityChange);
    }

    /**
     * Removes any pending message 54 first, so only one buffer check is queued at a time and a new
     * delay replaces the old one.
     */
    private void scheduleBufferCheck(long delayMs) {
        this.playHandler.removeMessages(54);
        this.playHandler.sendEmptyMessageDelayed(54, delayMs);
    }

    private void restartTask(DownloadTaskMgr downloadTask) {
        if (downloadTask != null) {
            downloadTask.restartTask(this.cacheCallback, this.url);
        }
    }

    /**
     * Sends the stutter report with the task's cache key, cache play type, play source and status;
     * the speed is computed only when the cache play type is not 2. Empty strings and zeros are
     * used when no task exists, and the reporter reference is dropped afterwards.
     */
    private void reportCartonEvent(DownloadTaskMgr downloadTask, PlayCartonReport reporter) {
        String cacheKey = downloadTask != null ? downloadTask.getCacheKey() : "";
        String status;
        long speed;
        int cachePlayType;
        String playSource;
        if (downloadTask != null) {
            cachePlayType = downloadTask.getCachePlayType();
            playSource = downloadTask.getPlaySource();
            status = downloadTask.getNormalTaskStatus();
            speed = cachePlayType != 2
                    ? PlayBackUtil.calcSpeedKb(downloadTask.getCacheDuration(),
                            downloadTask.getCacheTime() - downloadTask.getDownloadedBytes())
                    : 0L;
        } else {
            status = "";
            speed = 0L;
            playSource = "";
            cachePlayType = 0;
        }
        reporter.reportPlayResult(cacheKey, cachePlayType, playSource, status, speed);
        this.cartonReporter = null;
    }

    /**
     * Runs the deferred play action once the user allows online play this time.
     */
    private static void onNetworkAllowed(Action onlineAction) {
        AppLogger.info("MusicOnlinePlayer", " netWorkRemind  onThisTimeAllowed");
        Functions.runAction(onlineAction);
    }

    /**
     * Only a whole-file path is added to an existing mix source; a path from the "pre_" file is
     * skipped. An IOException is logged and playback keeps the old source.
     */
    private void feedMixDataSource(String path, boolean isFromPrevFile) {
        MixDataSource mixDataSource = this.mixDataSource;
        if (mixDataSource != null && !isFromPrevFile) {
            try {
                mixDataSource.setWholeDataSource(super.getMediaDataSource(path, this.dataCache));
            } catch (IOException e) {
                AppLogger.infoWithThrowable("MusicOnlinePlayer", "MusicOnlinePlayer", e);
            }
        }
    }

    /**
     * Packs the current song, quality, key, URL, backup URLs and flags into a PlaySession,
     * replaces downloadTask with a new manager and starts it with cacheCallback and playHandler.
     */
    private void startDownload(String fileSize, boolean keepPlaying, boolean localPlay, boolean isForce, boolean startPlay) {
        AppLogger.info("MusicOnlinePlayer", "startDownLoad");
        synchronized (this.syncLock) {
            PlaySession playSession = new PlaySession();
            playSession.setSourcePath(this.sourcePath);
            playSession.setSongBean(this.songBean);
            playSession.setQuality(this.quality);
            playSession.setEncryptIv(this.key);
            playSession.setCopyrightType(this.songBean.getCopyrightType());
            playSession.setSecretKey(this.songBean.getSecretKey());
            playSession.setFileSize(fileSize);
            playSession.setKeepPlaying(keepPlaying);
            playSession.setLocalPlay(localPlay);
            playSession.setForcePlay(isForce);
            playSession.setPlaySource(this.playSource);
            playSession.setStartPlay(startPlay);
            playSession.setUrl(this.url);
            playSession.setBakFileUrls(this.songBean.getBakFileUrls());
            // A local song whose URL is a content URI is forced to local play when startPlay is
            // set, whatever localPlay was passed.
            if (startPlay && this.songBean.isLocalSong() && SongUtils.isContentUri(this.url)) {
                AppLogger.info("MusicOnlinePlayer", " play local content song");
                playSession.setLocalPlay(true);
            }
            playSession.setPlayByChangeQuality(isPlayByChangeQuality());
            playSession.setBackgroundPlay(!isForegroundPlay());
            this.downloadTask = new DownloadTaskMgr();
            // The start timeout is armed before the download begins, so a task that never reaches
            // startPlay still produces event 6 when message 66 fires.
            scheduleStartCheck();
            this.downloadTask.startDownLoad(this.cacheCallback, this.playHandler, playSession);
        }
    }

    private static void reportOnlineError(PlayReportBean reportBean) {
        PlayBackReportHelper.uploadOffLineReport(reportBean);
    }

    /**
     * Used after the "pre_" file finishes: it resets the whole-file cache size, reloads the song
     * through songInfoLoader and, on success, takes the new song, key and URL and starts a
     * download with no file size. Errors are ignored, and nothing happens when the controller is
     * not a SongInfoLoader.
     */
    private void requestWholeUrl(boolean isForce, boolean keepPlaying) {
        if (this.songInfoLoader != null) {
            this.dataCache.setDownloadSize(0);
            this.songInfoLoader.loadSongInfo(this.songBean, isForce, new ResultCallback<Bundle>() {
                @Override
                public void onError(int errCode, String errMsg) {
                }

                @Override
                public void onSuccess(Bundle dataBundle) {
                    AppLogger.info("MusicOnlinePlayer", " play whole url");
                    MusicOnlinePlayer.this.songBean = (SongBean) BundleUtils.getParcelable(dataBundle, "songBean");
                    if (MusicOnlinePlayer.this.songBean != null) {
                        MusicOnlinePlayer.this.key = Base64Utils.decode(MusicOnlinePlayer.this.songBean.getEncryptIv(), 0);
                    }
                    MusicOnlinePlayer.this.url = BundleUtils.getString(dataBundle, "url");
                    MusicOnlinePlayer.this.dataCache.setDownloaded(true);
                    // Passing no file size makes hasFileSize false, so later paths use dataCache;
                    // keepPlaying is also set when the player is already prepared, so the running
                    // playback carries on.
                    MusicOnlinePlayer.this.startDownload(null, keepPlaying || MusicOnlinePlayer.this.isPrepared(),
                            false, isForce, false);
                }
            });
        }
    }

    private boolean canPlayPosition(long pos, long duration, boolean isEffectPlay) {
        return SongUtils.canSeekToPosition(this.songBean, pos, duration, this.bufferPercent, isEffectPlay);
    }

    /**
     * With the network up and no playable URL for the song, the seek target is stored, playback
     * pauses and a buffer check is queued for 500 ms; true tells seek the request was handled.
     */
    private boolean seekIfNotCached(long newPositionMs, boolean netConnectStatus) {
        if (netConnectStatus && !SongUtils.hasPlayableUrl(this.songBean)) {
            AppLogger.info("MusicOnlinePlayer", " seek pos not cache ");
            setSongPlayPos(newPositionMs);
            pause();
            scheduleBufferCheck(500L);
            updateBufferingState(true);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the network reminder was shown instead of playing (event 5 is sent and
     * playback waits for the user); otherwise it plays natively or starts the download and returns
     * false.
     */
    private boolean remindOrPlay(String fileSize, boolean isForce, boolean startPlay) {
        if (shouldRemindNetwork()) {
            notifyPlayEvent(5, this.quality, isForce);
            remindNetwork(false, isForce, true);
            return true;
        }
        if (this.useNativeDataSource) {
            playArn();
        } else {
            startDownload(fileSize, false, false, isForce, startPlay);
        }
        return false;
    }

    // Player types of a PathBean: 0 media player, 1 ffmpeg, 2 separation, 3 render.
    private boolean openBufferFile(boolean isRetryAllowed, boolean skipRetry, boolean isReOpen) {
        // Stops a prepared player, then opens the buffered file by song type: render (type 3),
        // separation (type 2), sound effects on (type 1) or plain media player (type 0). If
        // retries are allowed, the player did not prepare and either isReOpen is set or
        // isDownloadStarved holds, it tries once more with render, separation or ffmpeg. The
        // result is whether the player ended up prepared.
        AppLogger.info("MusicOnlinePlayer", "openBufferFile");
        boolean tempPlayEnabled = this.playEnabled;
        if (isPrepared()) {
            super.stop();
        }
        try {
            DownloadTaskMgr task = this.downloadTask;
            PathBean pathBean;
            String encryptType;
            DownloadPosition downloadPosition;
            if (isRenderSong(task)) {
                AppLogger.info("MusicOnlinePlayer", "render song");
                pathBean = getRenderPathBean(task);
                if (pathBean != null) {
                    pathBean.setPlayerType(3);
                    encryptType = this.songBean.getEncryptType();
                    downloadPosition = selectDataCache(pathBean.getPath());
                    playPath(pathBean, false, true, encryptType, downloadPosition);
                }
            } else if (isSeparationSong(task)) {
                AppLogger.info("MusicOnlinePlayer", "separation song");
                pathBean = getSeparationPathBean(task);
                if (pathBean == null) {
                    AppLogger.warn("MusicOnlinePlayer", "openBuffer serparation pathBean is null!");
                } else {
                    pathBean.setPlayerType(2);
                    encryptType = this.songBean.getEncryptType();
                    downloadPosition = selectDataCache(pathBean.getPath());
                    playPath(pathBean, false, true, encryptType, downloadPosition);
                }
            } else {
                // The ffmpeg player is chosen only when the song is not special or quality 4,
                // effects are on and both the separation and render switches are off.
                if (!SongUtils.isSpecialSongOrQuality4(this.songBean) && SoundEffectHelper.isEffectOn()
                        && !PlayServiceHelper.applyOnISeparationApiBoolean(ISeparationApi::isSeparationSwitchOpen)
                        && !PlayServiceHelper.applyOnIRenderApiBoolean(IRenderApi::isRenderSwitchOpen)) {
                    AppLogger.info("MusicOnlinePlayer", "sound effect is on");
                    pathBean = PathBean.create(this.filePath);
                    pathBean.setPlayerType(1);
                    encryptType = this.songBean.getEncryptType();
                    downloadPosition = selectDataCache(this.filePath);
                } else {
                    AppLogger.info("MusicOnlinePlayer", "sound effect is off");
                    pathBean = PathBean.create(this.filePath);
                    pathBean.setPlayerType(0);
                    encryptType = this.songBean.getEncryptType();
                    downloadPosition = selectDataCache(this.filePath);
                }
                playPath(pathBean, false, true, encryptType, downloadPosition);
            }
            // skipRetry suppresses this second attempt even when the other conditions hold.
            if (needWaitBuffer(isReOpen, isRetryAllowed) && !isPrepared() && !skipRetry) {
                AppLogger.info("MusicOnlinePlayer", "MediaPlayer play failed, try use render player");
                task = this.downloadTask;
                if (isRenderSong(task)) {
                    AppLogger.info("MusicOnlinePlayer", "render song");
                    pathBean = getRenderPathBean(task);
                    if (pathBean != null) {
                        encryptType = this.songBean.getEncryptType();
                        downloadPosition = selectDataCache(pathBean.getPath());
                        playPath(pathBean, false, true, encryptType, downloadPosition);
                    }
                } else if (isSeparationSong(task)) {
                    AppLogger.info("MusicOnlinePlayer", "MediaPlayer play failed use separation song ");
                    pathBean = getSeparationPathBean(task);
                    if (pathBean == null) {
                        AppLogger.warn("MusicOnlinePlayer",
                                "MediaPlayer play failed, than use serparation pathBean is null!");
                    } else {
                        pathBean.setPlayerType(2);
                        encryptType = this.songBean.getEncryptType();
                        downloadPosition = selectDataCache(pathBean.getPath());
                        playPath(pathBean, false, true, encryptType, downloadPosition);
                    }
                } else {
                    AppLogger.info("MusicOnlinePlayer", "try ffmpeg play");
                    pathBean = PathBean.create(this.filePath);
                    pathBean.setPlayerType(1);
                    encryptType = this.songBean.getEncryptType();
                    downloadPosition = selectDataCache(this.filePath);
                    playPath(pathBean, false, true, encryptType, downloadPosition);
                }
            }
        } finally {
            // playPath sets playEnabled to true, so the caller's value is restored here even if
            // opening throws.
            this.playEnabled = tempPlayEnabled;
        }
        return isPrepared();
    }

    /**
     * Marks the task as errored before cancelling it; continueToDownloadIfNeed and start later use
     * that error state to restart the download.
     */
    public void pauseTask() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (downloadTaskMgr != null) {
            AppLogger.info("MusicOnlinePlayer", "pauseTask");
            downloadTaskMgr.setInErrorState(true);
            downloadTaskMgr.cancelTask();
        }
    }

    private static void onNetworkRemindCancel() {
        AppLogger.info("MusicOnlinePlayer", " netWorkRemind  onCancel");
    }

    private void initNetworkObservers() {
        AppLogger.info("MusicOnlinePlayer", "post init netWork observer");
        NetworkStartup.getInstance().getConnectionLiveData().observeForever(this.networkConnObserver);
        NetworkStartup.getInstance().getNetworkTypeLiveData().observeForever(this.netTypeObserver);
    }

    private void reStartPlay() {
        if (!this.streamPlayer.isPlaying()) {
            AppLogger.info("MusicOnlinePlayer", "reStartPlay");
            this.streamPlayer.restartPlay();
        }
    }

    /**
     * Native playback has no download to stop, so the controller is paused instead; otherwise the
     * download task is paused.
     */
    private void pauseForNetwork() {
        if (this.useNativeDataSource) {
            AppLogger.info("MusicOnlinePlayer", "isUseNativeDateSource,pause");
            PlaybackController controller = this.streamPlayer;
            if (controller != null) {
                controller.pause();
            }
            return;
        }
        pauseTask();
    }

    private Boolean checkCacheSeparation(ISeparationApi api) {
        return api.isSupportCacheSeparation(this.songBean);
    }

    /**
     * Takes the Wi-Fi lock only while Wi-Fi or Bluetooth is connected, and only when it is not
     * already held.
     */
    private void acquireWifiLock() {
        if (NetworkStartup.isWifiOrBluetoothConnected()) {
            WifiManager.WifiLock lock = this.wifiLock;
            if (lock != null && !lock.isHeld()) {
                this.wifiLock.acquire();
            }
        }
    }

    private static void onNetworkContinue(Action onlineAction) {
        AppLogger.info("MusicOnlinePlayer", " netWorkRemind  onContinue");
        Functions.runAction(onlineAction);
    }

    /**
     * True only when a task exists, it is a separation task and the separation service reports
     * this song with its switch open.
     */
    private boolean isSeparationSong(DownloadTaskMgr task) {
        return task != null && task.isSeparationTask()
                && PlayServiceHelper.applyOnISeparationApiBoolean(this::checkSeparationSwitch);
    }

    /**
     * Needs both isRetry and one of isReOpen or isDownloadStarved; with isRetry false the second
     * attempt never runs.
     */
    private boolean needWaitBuffer(boolean isReOpen, boolean isRetry) {
        return (isReOpen || isDownloadStarved()) && isRetry;
    }

    /**
     * Without force, a download that is not in error state is left alone and true is returned.
     * Otherwise, if the network reminder applies, it shows it and returns false; else it resumes
     * native play or the download.
     */
    private boolean handleNetworkResume(boolean force, boolean isChangeQuality, boolean isPlayByQualityChange) {
        AppLogger.info("MusicOnlinePlayer", "handleNetworkResume force: " + force);
        if (!this.useNativeDataSource) {
            DownloadTaskMgr downloadTaskMgr = this.downloadTask;
            if (!force && (downloadTaskMgr == null || !downloadTaskMgr.isInErrorState())) {
                AppLogger.info("MusicOnlinePlayer", "temp finished ,return");
                return true;
            }
        }
        if (shouldRemindNetwork()) {
            notifyPlayEvent(5, this.quality, true);
            remindNetwork(isChangeQuality, isPlayByQualityChange, false);
            return false;
        }
        AppLogger.info("MusicOnlinePlayer", "do not need remind ,play...");
        if (this.useNativeDataSource) {
            playArn();
        } else {
            continueToDownloadIfNeed();
        }
        return true;
    }

    private void releaseWifiLock() {
        WifiManager.WifiLock lock = this.wifiLock;
        if (lock != null && lock.isHeld()) {
            this.wifiLock.release();
        }
    }

    /**
     * Restarts the controller at the given position only when it is not already playing, so a
     * repeated call does not jump an active playback.
     */
    private void restartFrom(long pos) {
        if (!this.streamPlayer.isPlaying()) {
            AppLogger.info("MusicOnlinePlayer", "reStart songPlayPos:" + pos);
            this.streamPlayer.restartAt(pos);
        }
    }

    /**
     * If a quality change is requested and the playing quality differs, the buffer state is reset,
     * playback stops and event 4 carries the new quality with a toast. Otherwise the download
     * continues and playback restarts at hintPosition.
     */
    private void changeMobileQuality(boolean isChangeQuality, boolean isPlayByQualityChange) {
        int playingQualityType = PlayServiceHelper.getPlayBackBusiness().getPlayingQualityType();
        AppLogger.info("MusicOnlinePlayer",
                "changeMobileQuality,isChangeQuality:  " + isChangeQuality + "  quality: " + playingQualityType);
        if (isChangeQuality && this.quality != playingQualityType) {
            resetBufferState();
            stop();
            notifyPlayEvent(4, playingQualityType, isPlayByQualityChange);
            ToastUtils.showLongToast(ListenQualityController.getInstance().getQualityMsg(playingQualityType));
        } else {
            continueToDownloadIfNeed();
            restartFrom(this.hintPosition);
        }
    }

    /**
     * Cancels the start timeout, pauses the download or native playback, checks the overlay
     * permission and refreshes the controller before asking the user. Both the continue and the
     * allow choices run resumePlay with the captured flags, while cancel only logs.
     */
    private void remindNetwork(boolean isChangeQuality, boolean isPlayByQualityChange, boolean isFromOpen) {
        AppLogger.info("MusicOnlinePlayer", "netWorkRemind  ,isChangeQuality: " + isChangeQuality);
        this.playHandler.removeMessages(66);
        pauseForNetwork();
        checkDrawOverlayPermission();
        PlaybackController controller = this.streamPlayer;
        if (controller != null) {
            controller.onStateChanged();
        }
        Action onlineAction = () -> resumePlay(isFromOpen, isChangeQuality, isPlayByQualityChange);
        PlayServiceHelper.getPlayBackBusiness().netWorkRemindForOnline(() -> onNetworkContinue(onlineAction),
                () -> onNetworkAllowed(onlineAction), MusicOnlinePlayer::onNetworkRemindCancel);
    }

    private boolean isRenderSong(DownloadTaskMgr task) {
        return task != null && task.isRenderTask()
                && PlayServiceHelper.applyOnIRenderApiBoolean(this::checkRenderSwitch);
    }

    /**
     * A file named with the "pre_" prefix uses preDataCache, but only while a file size is known;
     * every other path, or any path when no size is known, uses dataCache.
     */
    private DownloadPosition selectDataCache(String path) {
        return hasFileSize() && StringUtils.startsWithSafe(FileUtils.getFileName(path), "pre_")
                ? this.preDataCache : this.dataCache;
    }

    /**
     * Builds a separation PathBean from the task's URL and path; the song's file info under key
     * "10" fills the in-side IV, key and encryption type, and the info under "11" fills the
     * out-side ones. Returns null and logs an error when the task is missing or either string is
     * blank.
     */
    private PathBean getSeparationPathBean(DownloadTaskMgr task) {
        String msg;
        if (task == null) {
            msg = "separation tempTask is null";
        } else {
            String taskUrl = task.getSeparationUrl();
            String separationPath = task.getSeparationPath();
            if (!StringUtils.isBlank(taskUrl) && !StringUtils.isBlank(separationPath)) {
                PathBean pathBean = PathBean.createSeparation(taskUrl, separationPath);
                SeparationFileInfo inInfo = this.songBean.getSeparationFileInfo("10");
                if (inInfo != null) {
                    pathBean.setInIv(inInfo.getIv());
                    pathBean.setInSecretKey(inInfo.getSecretKey());
                    pathBean.setInEncryptType(inInfo.getEncryptType());
                }
                SeparationFileInfo outInfo = this.songBean.getSeparationFileInfo("11");
                if (outInfo != null) {
                    pathBean.setOutIv(outInfo.getIv());
                    pathBean.setOutSecretKey(outInfo.getSecretKey());
                    pathBean.setOutEncryptType(outInfo.getEncryptType());
                }
                return pathBean;
            }
            msg = "separation path is null";
        }
        AppLogger.error("MusicOnlinePlayer", msg);
        return null;
    }

    /**
     * Stops current playback, marks buffering, then opens the song's online URL directly, keeping
     * ffmpeg (type 1) if that is the current engine and the media player (type 0) otherwise.
     */
    private void playArn() {
        AppLogger.info("MusicOnlinePlayer", "playARN");
        if (this.songBean == null) {
            AppLogger.warn("MusicOnlinePlayer", " bean is null");
            return;
        }
        stop();
        updateBufferingState(true);
        PathBean bean = PathBean.create(this.songBean.getOnlineUrl());
        bean.setPlayerType(!(getPlayer() instanceof FfmpegPlayer) ? 0 : 1);
        super.openPath(bean, true, true, true, "", null);
    }

    /**
     * Native songs restart the controller and reopen the URL; a reminder raised while opening
     * restarts at hintPosition; a reminder raised mid-play goes through changeMobileQuality.
     */
    private void resumePlay(boolean isFromOpen, boolean isChangeQuality, boolean isPlayByQualityChange) {
        AppLogger.info("MusicOnlinePlayer", "resumePlay isFromOpen: " + isFromOpen);
        if (this.useNativeDataSource) {
            reStartPlay();
            playArn();
        } else if (isFromOpen) {
            restartFrom(this.hintPosition);
        } else {
            changeMobileQuality(isChangeQuality, isPlayByQualityChange);
        }
    }

    /**
     * Returns null without a task or with a blank task URL; the instrument and channel data is
     * copied only when the song has render file info.
     */
    private PathBean getRenderPathBean(DownloadTaskMgr task) {
        PathBean pathBean = null;
        if (task == null) {
            return null;
        }
        String renderUrl = task.getTaskUrl();
        if (!StringUtils.isBlank(renderUrl)) {
            pathBean = PathBean.createRender();
            pathBean.setPath(renderUrl);
            pathBean.setPlayerType(3);
            if (this.songBean.getRenderFileInfo() != null) {
                pathBean.setInstruments(this.songBean.getRenderFileInfo().getInstruments());
                pathBean.setChannel(this.songBean.getRenderFileInfo().getChannel());
            } else {
                AppLogger.warn("MusicOnlinePlayer", "#getRenderPathBean() instruments is null");
            }
        }
        return pathBean;
    }

    /**
     * Restarts the download only when no reminder is pending, playback is not native, a task
     * exists in error state and the network is connected. It then sets streaming, takes the Wi-Fi
     * lock, cancels and restarts the task with the current URL and queues an immediate buffer
     * check.
     */
    private void continueToDownloadIfNeed() {
        AppLogger.info("MusicOnlinePlayer", "continueToDownloadIfNeed ");
        if (!canContinueDownload()) {
            AppLogger.info("MusicOnlinePlayer", "do not need continue ");
            return;
        }
        DownloadTaskMgr task = this.downloadTask;
        // Despite its name, this is true when there is no task or the task is not in error state,
        // and either case stops the restart.
        boolean isTaskErr = task == null || !task.isInErrorState();
        boolean isNetConn = NetworkStartup.isNetworkConnected();
        AppLogger.info("MusicOnlinePlayer",
                "continueToDownloadIfNeed isTaskErr: " + isTaskErr + " isNetConn: " + isNetConn);
        if (!isTaskErr && isNetConn) {
            this.httpStreaming = true;
            acquireWifiLock();
            task.cancelTask();
            restartTask(task);
            scheduleBufferCheck(0L);
            return;
        }
        AppLogger.info("MusicOnlinePlayer", "continueToDownloadIfNeed error return ");
    }

    /**
     * Tells the task a seek is in progress so it can hold its download during the jump.
     */
    private void pauseTaskDownload() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (downloadTaskMgr != null) {
            downloadTaskMgr.setSeeking(true);
        }
    }

    /**
     * Resets every per-song download field: buffer percent, streaming, opening, retry count and
     * file size. It closes and drops both data sources, removes pending retries, releases the
     * task, clears both caches' downloaded flags and resets the buffer state.
     */
    private void stopDownload() {
        AppLogger.info("MusicOnlinePlayer", "stopDownload");
        this.bufferPercent = 0.0F;
        this.httpStreaming = false;
        this.isOpening = false;
        this.retryCount = 0;
        this.fileSizeText = null;
        closeDataSource(this.mixDataSource);
        closeDataSource(this.dataSource);
        this.dataSource = null;
        this.mixDataSource = null;
        this.playHandler.removeMessages(62);
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (null != downloadTaskMgr) {
            downloadTaskMgr.release();
        }
        this.preDataCache.setDownloaded(false);
        this.dataCache.setDownloaded(false);
        resetBufferState();
    }

    /**
     * After a seek, playback resumes if it was waiting for data and the new position now has
     * enough buffer.
     */
    private void resumeAfterSeek() {
        if (this.isWaitingBuffer && hasEnoughBuffer()) {
            updateBufferingState(false);
            start(false);
            AppLogger.info("MusicOnlinePlayer", "Seeked to prev position, resume play!");
        }
    }

    /**
     * updateBufferingState(false) clears both flags and notifies the controller, so
     * isWaitingBuffer is saved and put back; the net effect is clearing isOpening. The data source
     * is then allowed to seek.
     */
    private void prepareSeek() {
        if (SongUtils.isPortalEnabled(this.songBean)) {
            pauseTaskDownload();
        }
        boolean lastWaitingBuffer = this.isWaitingBuffer;
        updateBufferingState(false);
        this.isWaitingBuffer = lastWaitingBuffer;
        SeekableDataSource source = this.dataSource;
        if (null != source) {
            source.allowSeek();
        }
    }

    /**
     * On mobile data during playback it goes through the reminder check with quality change on;
     * otherwise it reopens native playback or continues the download.
     */
    private void handleNetworkChange(boolean isPlayByQualityChange) {
        AppLogger.info("MusicOnlinePlayer", "handleNetworkChange");
        if (isPlaying() && NetworkStartup.isMobileNetwork()) {
            handleNetworkResume(false, true, isPlayByQualityChange);
        } else if (this.useNativeDataSource) {
            playArn();
        } else {
            continueToDownloadIfNeed();
        }
    }

    /**
     * Native playback ignores connectivity here; a lost connection pauses an active download, and
     * a regained one resumes through handleNetworkChange.
     */
    private void onNetworkChange(Boolean isConnected) {
        AppLogger.info("MusicOnlinePlayer", "net change: " + isConnected);
        if (this.useNativeDataSource) {
            AppLogger.warn("MusicOnlinePlayer", " play by native");
            return;
        }
        if (isConnected != null && isConnected) {
            handleNetworkChange(false);
        } else if (!NetworkStartup.isNetworkConnected() && isDownloading()) {
            pauseTask();
        }
    }

    /**
     * Acts only for native playback that is playing and only when the network type string is not
     * empty; download-based playback reacts through onNetworkChange instead.
     */
    private void onNetTypeChange(String netType) {
        AppLogger.info("MusicOnlinePlayer", "netType change: " + netType);
        if (!this.useNativeDataSource || StringUtils.isEmptyChars(netType) || !isPlaying()) {
            return;
        }
        handleNetworkChange(false);
    }

    /**
     * When the controller is not playing, this only clears the wait state once enough is buffered.
     * During playback below 100 percent, an active download without enough data pauses playback
     * and marks it waiting, and otherwise the wait ends through resumeFromBuffering. While
     * downloading, the check repeats every second.
     */
    private void checkBuffer() {
        AppLogger.info("MusicOnlinePlayer", " doBufferCheck");
        if (!this.streamPlayer.isPlaying()) {
            AppLogger.info("MusicOnlinePlayer", "doBufferCheck,not playing ");
            if (this.isWaitingBuffer && hasEnoughBuffer()) {
                updateBufferingState(false);
            }
            return;
        }
        if (this.bufferPercent < 100.0F) {
            AppLogger.info("MusicOnlinePlayer", "UPDATE_BUFFERED mCurrentBufferPercent :" + this.bufferPercent);
            boolean isDownloading = isDownloading();
            if (isDownloading && !hasEnoughBuffer()) {
                AppLogger.info("MusicOnlinePlayer", " isDownloading,not enough play");
                if (!this.isWaitingBuffer && isPrepared() && isPlaying()) {
                    // A stutter pause is recorded only at the very start (play position 0 or less)
                    // and only when the stutter should be counted.
                    if (getSongPlayPos() <= 0L && shouldRecordCarton()) {
                        PlayCartonReport reporter = this.cartonReporter;
                        if (reporter != null && this.songBean != null) {
                            reporter.startPause(this.songBean.getOnlineUrl());
                        }
                    }
                    AppLogger.info("MusicOnlinePlayer", "WaitingBuffer!!!");
                    pause();
                    this.isWaitingBuffer = true;
                    this.streamPlayer.onStateChanged();
                    this.streamPlayer.onWaitingBuffer(true);
                }
            } else {
                PlayCartonReport reporter = this.cartonReporter;
                if (reporter != null && shouldRecordCarton()) {
                    AppLogger.info("MusicOnlinePlayer", "resumePlay endPause");
                    reporter.endPause();
                }
                resumeFromBuffering();
            }
            AppLogger.info("MusicOnlinePlayer", " isDownloading: " + isDownloading);
            if (isDownloading) {
                scheduleBufferCheck(1000L);
            }
        } else {
            resumeFromBuffering();
        }
    }

    /**
     * Stutters count for foreground playback, or in the background when no local song is playing.
     */
    private boolean shouldRecordCarton() {
        return isForegroundPlay() || !LocalPlayManager.getInstance().isLocalPlaying();
    }

    /**
     * Resumes only when waiting, prepared and the saved play position is playable at the current
     * bufferPercent; it clears buffering, seeks back to the saved position and restarts.
     */
    private void resumeFromBuffering() {
        AppLogger.info("MusicOnlinePlayer", "resumePlay");
        if (this.isWaitingBuffer && isPrepared()
                && canPlayPosition(getSongPlayPos(), duration(), SoundEffectHelper.isEffectOn())) {
            AppLogger.info("MusicOnlinePlayer", "waitingBuffer is OK, resume play!!!");
            updateBufferingState(false);
            seekIfNeed();
            PlaybackController controller = this.streamPlayer;
            if (controller != null) {
                controller.onWaitingBuffer(false);
            }
            start(false);
        }
    }

    /**
     * Seeks to the saved play position when one is set; if the engine then reports a later
     * position, the saved one has been passed and is cleared.
     */
    private void seekIfNeed() {
        if (!isPrepared()) {
            AppLogger.warn("MusicOnlinePlayer", " seekIfNeed ,player not init");
        }
        long songPlayPos = getSongPlayPos();
        AppLogger.info("MusicOnlinePlayer", "seekIfNeed  SongPlayPos: " + songPlayPos);
        if (songPlayPos > 0L) {
            seek(songPlayPos);
            if (super.position() > songPlayPos) {
                setSongPlayPos(0L);
            }
        }
    }

    /**
     * Clears the wait flag, removes the queued buffer check, releases the Wi-Fi lock and clears
     * the buffering state.
     */
    private void resetBufferState() {
        this.isWaitingBuffer = false;
        this.playHandler.removeMessages(54);
        releaseWifiLock();
        updateBufferingState(false);
    }

    /**
     * With no task it returns true; otherwise it is true when the task holds more than 1,048,576
     * buffered bytes for quality above 1, or more than 491,520 bytes for other qualities.
     */
    private boolean isDownloadStarved() {
        DownloadTaskMgr task = this.downloadTask;
        if (task == null) {
            return true;
        }
        return task.getBufferedSize() > (this.quality > 1 ? 1048576 : 491520);
    }

    /**
     * Uses the later of the engine position and the saved play position, and requires the buffered
     * time to lead it by at least 1600 ms. For example, duration 200,000 ms at 50 percent gives
     * 100,000 - 1,600 = 98,400, so positions up to 98,400 ms pass.
     */
    private boolean hasEnoughBuffer() {
        long duration = duration();
        long position = position();
        long songPlayPos = getSongPlayPos();
        if (position < songPlayPos) {
            AppLogger.info("MusicOnlinePlayer", "  songPlayPos bigger than pos");
            position = songPlayPos;
        }
        return position >= 0L && duration > 0L && duration * (this.bufferPercent / 100.0F) - 1600.0F >= position;
    }

    /**
     * The download may continue only when no network reminder is due and playback does not use the
     * native data source.
     */
    private boolean canContinueDownload() {
        return !shouldRemindNetwork() && !this.useNativeDataSource;
    }

    /**
     * Cancels the pending start timeout before the engine releases, so message 66 cannot fire
     * against a released player.
     */
    @Override
    public void release() {
        this.playHandler.removeMessages(66);
        super.release();
    }

    /**
     * Counts as playing when either the engine or the controller reports it.
     */
    @Override
    public boolean isInPlayState() {
        if (!super.isInPlayState()) {
            PlaybackController controller = this.streamPlayer;
            if (controller == null || !controller.isPlaying()) {
                return false;
            }
        }
        return true;
    }

    public boolean useSeparationPlayer() {
        return switchToSeparationPlayer();
    }

    public void useFfmpegPlayer() {
        switchToFfmpegPlayer();
    }

    /**
     * Arms message 66 for superStartPlayTime seconds, 15 s by default, replacing any earlier one;
     * values outside 5 to 60 disable the check.
     */
    public void scheduleStartCheck() {
        int startPlayTime = this.superStartPlayTime;
        if (startPlayTime >= 5 && startPlayTime <= 60) {
            this.playHandler.removeMessages(66);
            this.playHandler.sendEmptyMessageDelayed(66, this.superStartPlayTime * 1000L);
        }
    }

    /**
     * For a "pre_" file with a known size, it wraps a PreMediaDataSource sized by the task's total
     * length in a new MixDataSource. Any other path gets the engine's seekable source, which is
     * stored and handed to the task so downloaded bytes reach the reader.
     */
    @Override
    protected SeekableDataSource getMediaDataSource(String path, DownloadPosition dataPosition) throws IOException {
        AppLogger.debug("MusicOnlinePlayer", "getMediaDataSource path:" + path + ", file size:" + this.fileSizeText);
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (null != downloadTaskMgr && hasFileSize()
                && StringUtils.startsWithSafe(FileUtils.getFileName(path), "pre_")) {
            MixDataSource mixDataSource = this.mixDataSource = new MixDataSource(
                    new PreMediaDataSource(new File(path), this.preDataCache, downloadTaskMgr.getTotalLength()),
                    this.preDataCache);
            AppLogger.debug("MusicOnlinePlayer", "return mMixDataSource");
            return mixDataSource;
        }
        SeekableDataSource dataSource = super.getMediaDataSource(path, dataPosition);
        this.dataSource = dataSource;
        DownloadTaskMgr currentTask = this.downloadTask;
        if (currentTask != null) {
            currentTask.setMediaDataSource(dataSource);
        }
        AppLogger.debug("MusicOnlinePlayer", "Create mDataSource:" + dataSource);
        return dataSource;
    }

    /**
     * An early completion while still streaming below 100 percent with the network up is caught
     * here. If an Android player is still downloading, playback restarts at the lesser of position
     * and buffered time. A second stop at the same point, or any other engine, reports -16800067
     * and a failed completion. Other completions go to the engine.
     */
    @Override
    public void onCompletion(PlayerEngine player) {
        if (NetworkStartup.isNetworkConnected() && this.httpStreaming && this.bufferPercent < 100.0F) {
            if (isDownloading() && getPlayer() instanceof AndroidPlayer) {
                long position = position();
                long duration = duration();
                AppLogger.info("MusicOnlinePlayer",
                        "Playback onComplete, but not downloaded complete. pos:" + position + ", during:" + duration);
                updateBufferingState(false);
                // For example, duration 240,000 ms at 40 percent gives a buffered position of
                // 96,000 ms; a reported position of 120,000 is lowered to 96,000.
                long bufferedPos = (long) (duration * (this.bufferPercent / 100.0F));
                if (position > bufferedPos) {
                    position = bufferedPos;
                }
                if (this.lastCompletePos == position) {
                    notifyError(-16800067);
                    this.playerListener.onCompletion(false, this.completionTag);
                    return;
                }
                this.lastCompletePos = position;
                seek(position);
                start(false);
            } else {
                notifyError(-16800067);
                this.playerListener.onCompletion(false, this.completionTag);
            }
            return;
        }
        super.onCompletion(player);
    }

    /**
     * Creates the handler only once, on the given looper or the main looper when none is given,
     * and reads the start timeout only while it is unset. The controller doubles as the song-info
     * loader when it implements SongInfoLoader.
     */
    public void init(PlaybackController playController, Looper handlerLooper) {
        this.streamPlayer = playController;
        if (playController instanceof SongInfoLoader) {
            this.songInfoLoader = (SongInfoLoader) playController;
        }
        if (this.playHandler == null) {
            this.playHandler = new WeakMessageHandler(this, handlerLooper == null ? Looper.getMainLooper() : handlerLooper);
        }
        if (this.superStartPlayTime <= 0) {
            this.superStartPlayTime = NumberUtils.parseInt(
                    FeatureSwitches.getConfig("operation_playback_super_start_play_time"), 15);
        }
    }

    /**
     * Native playback that needs a reminder asks the user and does not start. Playback waiting for
     * buffer is refused. Otherwise it clears a stale saved position, queues a buffer check while
     * streaming, restarts an errored download and steps back near the buffer edge before the
     * engine starts.
     */
    @Override
    public void start(boolean isUserForcePlay) {
        AppLogger.info("MusicOnlinePlayer", " start,isUserforceplay:" + isUserForcePlay);
        if (this.useNativeDataSource && shouldRemindNetwork()) {
            notifyPlayEvent(5, this.quality, true);
            remindNetwork(false, isUserForcePlay, false);
            return;
        }
        if (this.isWaitingBuffer) {
            AppLogger.warn("MusicOnlinePlayer", "isWaitingBuffer , cannot start play");
            return;
        }
        // A saved position with no download running can never become playable, so it is cleared
        // unless the open came from a quality change.
        if (!isDownloading() && getSongPlayPos() > 0L && !isPlayByChangeQuality()) {
            AppLogger.info("MusicOnlinePlayer", " cur pos can not play but task not caching ,clear playPos");
            setSongPlayPos(0L);
        }
        if (this.httpStreaming && this.bufferPercent < 100.0F) {
            scheduleBufferCheck(0L);
        }
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (downloadTaskMgr != null) {
            boolean isInErrorState = downloadTaskMgr.isInErrorState();
            boolean isFromBreakPoint = downloadTaskMgr.isDownloadFromBreakPoint();
            AppLogger.info("MusicOnlinePlayer",
                    "isInErrorState:" + isInErrorState + " isDownloadFromBreakPoint: " + isFromBreakPoint);
            if (isInErrorState) {
                continueToDownloadIfNeed();
            }
            // When resuming an errored or break-point download with the buffered time less than
            // 500 ms ahead, playback steps back 300 ms. For example, buffer at 60,400 ms and
            // position 60,000 seeks to 59,700.
            if (isInErrorState || isFromBreakPoint) {
                long pos = position();
                long duration = duration();
                float bufferPos = this.bufferPercent / 100.0F * duration;
                AppLogger.info("MusicOnlinePlayer", "start,bufferPos: " + bufferPos + " position: " + pos);
                float curPos = pos;
                if (bufferPos > curPos && bufferPos - curPos < 500.0F) {
                    seek(position() - 300L);
                }
            }
        }
        super.start(isUserForcePlay);
    }

    /**
     * If the engine cannot change the player itself, a prepared player with a task that needs a
     * different engine is paused, switched to ffmpeg, separation, media or render player, and
     * reopened at the old position. It reopens the task URL, or filePath when the task has none,
     * and resumes playing if it was playing before.
     */
    @Override
    public boolean changePlayer(PathBean pathBean, SongBean songBean) {
        if (super.changePlayer(pathBean, songBean)) {
            return true;
        }
        this.songBean = songBean;
        boolean isPlaying = isInPlayState();
        long pos = Math.max(position(), 0L);
        AppLogger.info("MusicOnlinePlayer",
                "changePlayer: " + pathBean.getPlayerType() + ", isPlaying: " + isPlaying + ", pos: " + pos);
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        String encryptType = this.songBean != null ? this.songBean.getEncryptType() : "";
        if (needChangePlayer(getPlayer(), pathBean) && isPrepared() && downloadTaskMgr != null) {
            pause();
            if (PlayerUtils.shouldUseFfmpegPlayer(getPlayer(), pathBean)) {
                switchToFfmpegPlayer();
                pathBean.setPlayerType(1);
            } else if (PlayerUtils.shouldUseSeparationPlayer(getPlayer(), pathBean)) {
                useSeparationPlayer();
                pathBean.setPlayerType(2);
            } else if (!PlayerUtils.shouldUseRenderPlayer(getPlayer(), pathBean)) {
                switchToMediaPlayer();
                pathBean.setPlayerType(0);
            } else {
                switchToRenderPlayer();
                pathBean.setPlayerType(3);
            }
            AppLogger.debug("MusicOnlinePlayer", "current path: " + downloadTaskMgr.getTaskUrl());
            String path = downloadTaskMgr.getTaskUrl() == null ? this.filePath : downloadTaskMgr.getTaskUrl();
            SongBean currentSong = this.songBean;
            if (currentSong != null) {
                currentSong.setPlayPositon(pos);
            }
            pathBean.setPath(path);
            playPath(pathBean, isPlaying, true, encryptType, selectDataCache(path));
            return true;
        }
        return false;
    }

    /**
     * A fresh open (restart false) resets buffer percent, streaming and the Wi-Fi lock; a restart
     * keeps the buffer state so playback of the same download continues.
     */
    @Override
    public boolean playPath(PathBean pathBean, boolean seek, boolean restart, String encryptType, DownloadPosition preDataCache) {
        if (pathBean == null) {
            return false;
        }
        this.playEnabled = true;
        if (!restart) {
            this.bufferPercent = 0.0F;
            this.httpStreaming = false;
            releaseWifiLock();
        }
        return super.playPath(pathBean, seek, restart, encryptType, preDataCache);
    }

    /**
     * Opens at quality 1 with force and start-play on, no file size, play source or strategy, and
     * the current elapsed time as the open time.
     */
    @Override
    public boolean openOneShotAsync(String url, SongBean bean) {
        AppLogger.info("MusicOnlinePlayer", "openOneShotAsync");
        return openAsync(url, bean, 1, "", true, "", true, SystemClock.elapsedRealtime(), "");
    }

    /**
     * Stops any earlier download, then records the song, URL, decoded IV, quality and open details
     * and takes the Wi-Fi lock. Songs that can play without network start downloading at once.
     * Others go through remindOrPlay, and the method returns false only when a network reminder
     * was shown.
     */
    public boolean openAsync(String uri, SongBean song, int quality, String fileSize, boolean isForce, String playSrc,
            boolean startPlay, long openTime, String strategyRang) {
        AppLogger.info("MusicOnlinePlayer", "openAsync  quality: " + quality);
        stopDownload();
        this.httpStreaming = true;
        this.isOpening = true;
        this.url = uri;
        this.quality = quality;
        // A null IV becomes an empty string before Base64 decoding, so a song without one does not
        // fail here.
        this.key = Base64Utils.decode(StringUtils.nullToEmpty(song.getEncryptIv()), 0);
        onOpenStart();
        this.songBean = song;
        this.fileSizeText = fileSize;
        this.playSource = playSrc;
        acquireWifiLock();
        this.useNativeDataSource = SongUtils.isNativePlaySong(this.songBean);
        this.isForcePlay = isForce;
        this.openTime = openTime;
        this.openSource = strategyRang;
        if (!this.useNativeDataSource) {
            if (this.songBean != null && this.songBean.canPlayWithoutNet()) {
                AppLogger.info("MusicOnlinePlayer", "has cache or local play");
                startDownload(fileSize, false, false, isForce, startPlay);
                return true;
            }
            if (remindOrPlay(fileSize, isForce, startPlay)) {
                return false;
            }
        } else if (remindOrPlay(fileSize, isForce, startPlay)) {
            return false;
        }
        return true;
    }

    public void cancelStartCheck() {
        WeakMessageHandler handler = this.playHandler;
        if (handler != null) {
            handler.removeMessages(66);
        }
    }

    public boolean isDownloading() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        return downloadTaskMgr != null && downloadTaskMgr.isActive();
    }

    public float getDownloadProgress() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (downloadTaskMgr != null) {
            return downloadTaskMgr.getProgress();
        }
        return 0.0F;
    }

    public int getCachePlayType() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (downloadTaskMgr != null) {
            return downloadTaskMgr.getCachePlayType();
        }
        return 0;
    }

    public int getBufferPercent() {
        return (int) this.bufferPercent;
    }

    public boolean isHttpStreaming() {
        return this.httpStreaming;
    }

    public String getCacheKey() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        return downloadTaskMgr != null ? downloadTaskMgr.getCacheKey() : "";
    }

    public String getNormalTaskStatus() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        return downloadTaskMgr != null ? downloadTaskMgr.getNormalTaskStatus() : "";
    }

    /**
     * With no task, the download counts as complete.
     */
    public boolean isDownloadComplete() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        return downloadTaskMgr == null || downloadTaskMgr.isDownloadComplete();
    }

    public boolean isLocalStream() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        return downloadTaskMgr == null || downloadTaskMgr.isLocalStream();
    }

    public long getFileSize() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (downloadTaskMgr != null) {
            return downloadTaskMgr.getFileSize();
        }
        return 0L;
    }

    public long getDownloadedBytes() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (downloadTaskMgr != null) {
            return downloadTaskMgr.getDownloadedBytes();
        }
        return 0L;
    }

    public long getCacheTime() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (downloadTaskMgr != null) {
            return downloadTaskMgr.getCacheTime();
        }
        return 0L;
    }

    /**
     * Reports the buffer percent only while streaming, and 0 otherwise.
     */
    public int getStreamingPercent() {
        return this.httpStreaming ? (int) this.bufferPercent : 0;
    }

    protected void clearWaitingBuffer() {
        this.isWaitingBuffer = false;
    }

    public boolean isWaitingBuffer() {
        return this.isWaitingBuffer;
    }

    public boolean hasFileSize() {
        return !TextUtils.isEmpty(this.fileSizeText);
    }

    /**
     * True while opening or waiting for buffer, the two flags updateBufferingState sets together.
     */
    public boolean isBuffering() {
        return this.isOpening || this.isWaitingBuffer;
    }

    public boolean isOpening() {
        return this.isOpening;
    }

    /**
     * When the overlay permission is missing, it opens the system permission screen as a new task
     * and logs if no activity can start.
     */
    public void checkDrawOverlayPermission() {
        if (PermissionHelper.needsOverlayPermission()) {
            AppLogger.info("MusicOnlinePlayer", "checkPermission,forbiddenDrawOverlays");
            Intent intent = PermissionHelper.buildOverlayPermissionIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!ActivityUtils.startActivity(AppContextHolder.getContext(), intent)) {
                AppLogger.warn("MusicOnlinePlayer", "request permission for makeDrawOverlays err");
            }
        }
    }

    public boolean shouldRemindNetwork() {
        return PlayServiceHelper.getPlayBackBusiness().shouldRemindNetWork(this.songBean);
    }

    public String getPlaySource() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        String playSource;
        if (downloadTaskMgr != null) {
            playSource = downloadTaskMgr.getPlaySource();
        } else {
            playSource = "";
        }
        AppLogger.info("MusicOnlinePlayer", "getPlaySource from task: " + playSource);
        return playSource;
    }

    public int getTotalLength() {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        int totalLen;
        if (downloadTaskMgr != null) {
            totalLen = downloadTaskMgr.getTotalLength();
        } else {
            totalLen = 0;
        }
        AppLogger.info("MusicOnlinePlayer", "getTotalLen from task: " + totalLen);
        return totalLen;
    }

    public boolean isPlayByChangeQuality() {
        return this.isPlayByChangeQuality;
    }

    /**
     * Besides the engine's handling, an error during streaming sends an offline report off the
     * calling thread. The report records quality, open time, strategy, forced-play flag, play
     * source, whether cache separation is supported ("1" or "0"), and sound and headset details.
     */
    @Override
    protected void notifyError(int errCode) {
        super.notifyError(errCode);
        if (isHttpStreaming()) {
            PlayReportBean reportBean = new PlayReportBean();
            reportBean.setSongBean(this.songBean);
            reportBean.setEventName("onlinePlayError");
            reportBean.setQuality(ListenQualityController.getInstance().getCurPlayQuality());
            reportBean.setStartTime(this.openTime);
            reportBean.setPlayTime(0L);
            reportBean.setErrorCode(errCode);
            reportBean.setErrorMsg("online play error");
            reportBean.setErrorType("C");
            reportBean.setSuccess(false);
            reportBean.setCached(false);
            reportBean.setStrategyRange(this.openSource);
            reportBean.setForcePlay(this.isForcePlay);
            reportBean.setPlaySource(getPlaySource());
            reportBean.setSeparation(
                    ((Boolean) PlayServiceHelper.applyOnISeparationApiR(this::checkCacheSeparation)).booleanValue() ? "1" : "0");
            reportBean.setReportType(0);
            PlayBackReportHelper.fillSoundInfoOffline(reportBean);
            PlayBackReportHelper.fillHeadSetInfoOffline(reportBean);
            ReportExecutor.execute(() -> reportOnlineError(reportBean));
        }
    }

    @Override
    public void onPrepared(PlayerEngine player) {
        super.onPrepared(player);
        AppLogger.info("MusicOnlinePlayer", "onPrepared");
        if (this.useNativeDataSource) {
            updateBufferingState(false);
        }
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
        this.filePath = PathUtils.getFilesFilePath(sourcePath);
    }

    @Override
    public boolean handleError(int errCode) {
        return super.handleError(errCode);
    }

    @Override
    public void setActive(boolean isActive) {
        super.setActive(isActive);
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (downloadTaskMgr != null) {
            downloadTaskMgr.setIdle(!isActive);
        }
    }

    /**
     * Sets both isOpening and isWaitingBuffer to the same value and notifies the controller, but
     * skips the update when both already match, so repeated calls do not flood state changes.
     */
    public void updateBufferingState(boolean isBuffering) {
        AppLogger.info("MusicOnlinePlayer", " updateBufferingState,isBuffering: " + isBuffering);
        if (isBuffering == this.isOpening && isBuffering == this.isWaitingBuffer) {
            return;
        }
        this.isOpening = isBuffering;
        this.isWaitingBuffer = isBuffering;
        AppLogger.info("MusicOnlinePlayer", "updateBufferingState onStateChanged");
        PlaybackController controller = this.streamPlayer;
        if (controller != null) {
            controller.onStateChanged();
        }
    }

    public void setPlayByChangeQuality(boolean isPlayByChangeQuality) {
        AppLogger.info("MusicOnlinePlayer", "setIsPlayByChangeQuality: " + isPlayByChangeQuality);
        this.isPlayByChangeQuality = isPlayByChangeQuality;
    }

    public void setPlayEnabled(boolean playEnabled) {
        this.playEnabled = playEnabled;
    }

    /**
     * Only native playback uses these callbacks: 701 and 702 are MediaPlayer's buffering start and
     * end, and they turn the buffering state on and off.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int whatInfo, int extra) {
        if (!this.useNativeDataSource) {
            return false;
        }
        AppLogger.info("MusicOnlinePlayer", "onInfo,what: " + whatInfo + " extra: " + extra);
        if (whatInfo != 701) {
            if (whatInfo == 702) {
                updateBufferingState(false);
            }
        } else {
            updateBufferingState(true);
        }
        return super.onInfo(mediaPlayer, whatInfo, extra);
    }

    @Override
    public void destroy() {
        super.destroy();
        NetworkStartup.getInstance().getConnectionLiveData().removeObserver(this.networkConnObserver);
        NetworkStartup.getInstance().getNetworkTypeLiveData().removeObserver(this.netTypeObserver);
    }

    /**
     * Clears the buffer wait first; native playback is stopped rather than paused, and
     * useNativeDataSource is set to true again afterwards.
     */
    @Override
    public void pause() {
        resetBufferState();
        AppLogger.info("MusicOnlinePlayer", " pause,isUseNativeDateSource: " + this.useNativeDataSource);
        if (this.useNativeDataSource) {
            super.stop();
            this.useNativeDataSource = true;
        } else {
            super.pause();
        }
    }

    /**
     * While a prepared stream has a hint position ahead of the engine's, that hint is reported, so
     * a pending resume point is shown instead of the lower actual position.
     */
    @Override
    public long position() {
        long curTimePos = super.position();
        return isPrepared() && this.httpStreaming && this.hintPosition > 0L && curTimePos >= 0L
                && this.hintPosition > curTimePos ? this.hintPosition : curTimePos;
    }

    /**
     * Message 54 runs the buffer check. Message 62 retries the download, or reports the failure
     * when offline. Message 66 is the start timeout: it sends event 6 only when no play position
     * is saved and the player never prepared.
     */
    @Override
    public void processMessage(Message msg) {
        switch (msg.what) {
            case 54:
                checkBuffer();
                break;
            case 62:
                if (NetworkStartup.isNetworkConnected()) {
                    continueToDownloadIfNeed();
                } else {
                    reportPlayFailure(msg.arg1, msg.arg2 == 1);
                }
                break;
            case 66:
                long curPlayTime;
                if (this.songBean != null && this.songBean.getPlayPositon() > 0L) {
                    curPlayTime = this.songBean.getPlayPositon();
                } else {
                    curPlayTime = getSongPlayPos();
                }
                if (curPlayTime > 0L) {
                    AppLogger.info("MusicOnlinePlayer", "has playPos,not check start: " + curPlayTime);
                } else if (!isPrepared()) {
                    AppLogger.info("MusicOnlinePlayer", "check start,notify play error");
                    notifyPlayEvent(6, this.quality, this.isForcePlay);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the task's cache sleep, then for a prepared player clamps the target to 0 and to
     * duration. It refuses seeks on songs shorter than 200 ms and seeks past the end of songs with
     * a playable URL. While streaming below 100 percent, a target beyond the buffer is stored for
     * later or refused.
     */
    @Override
    public long seek(long positionMs) {
        DownloadTaskMgr downloadTaskMgr = this.downloadTask;
        if (null != downloadTaskMgr) {
            downloadTaskMgr.cancelCacheSleep();
        }
        if (isPrepared()) {
            if (positionMs < 0L) {
                positionMs = 0L;
            }
            long duration = duration();
            if (duration < 200L) {
                return position();
            }
            if (duration > 1000L && positionMs > duration) {
                if (SongUtils.hasPlayableUrl(this.songBean)) {
                    AppLogger.warn("MusicOnlinePlayer", "Cannot seek");
                    return position();
                }
                positionMs = duration;
            }
            AppLogger.info("MusicOnlinePlayer", " seek percent:  " + this.bufferPercent + " mHttpStreaming: "
                    + this.httpStreaming + " pos: " + positionMs + " duration: " + duration);
            if (this.httpStreaming && this.bufferPercent < 100.0F) {
                // Adds one second of lead and one percent of margin; for example 60,000 ms of
                // 240,000 gives 61,000 / 240,000 * 100 + 1 ≈ 26.4, so a buffer at 25 percent
                // requires waiting.
                float seekPercent = (float) (positionMs + 1000L) / duration * 100.0F + 1.0F;
                if (seekPercent >= this.bufferPercent) {
                    AppLogger.info("MusicOnlinePlayer", " seek with need buffering");
                    boolean isNetworkConnected = NetworkStartup.isNetworkConnected();
                    if (seekIfNotCached(positionMs, isNetworkConnected)) {
                        return positionMs;
                    }
                    if (!isNetworkConnected && null != this.songBean && !this.songBean.isHasCache()) {
                        PlayServiceHelper.getStringProvider().showNoNetworkTip();
                    }
                    return position();
                }
                AppLogger.info("MusicOnlinePlayer", " normal seek");
                prepareSeek();
            }
        }
        // Takes the lower of the engine's seek result and the reported position; a result past the
        // target means the saved position is no longer needed.
        long seekPosition = Math.min(super.seek(positionMs), position());
        if (seekPosition > positionMs) {
            AppLogger.info("MusicOnlinePlayer", " seek success clear pos");
            setSongPlayPos(0L);
        }
        resumeAfterSeek();
        return seekPosition;
    }

    /**
     * Clears the start timeout and per-open flags, closes any pending stutter pause and sends its
     * report before stopDownload releases the task, because the report reads the task's cache key
     * and status.
     */
    @Override
    public void stop() {
        cancelStartCheck();
        DownloadTaskMgr task = this.downloadTask;
        this.isForcePlay = false;
        this.playEnabled = true;
        this.openTime = 0L;
        this.openSource = null;
        AppLogger.info("MusicOnlinePlayer", "stop ");
        PlayCartonReport reporter = this.cartonReporter;
        if (reporter != null) {
            AppLogger.info("MusicOnlinePlayer", "stop endPause");
            reporter.endPause();
            AppLogger.info("MusicOnlinePlayer", "reportPlayCarton");
            reportCartonEvent(task, reporter);
        }
        stopDownload();
        setSongPlayPos(0L);
        this.downloadedSize = 0L;
        this.totalSize = 0L;
        super.stop();
    }

    /**
     * Requires downloadTask to be non-null. Local streams and finished downloads never wait; an
     * unfinished download waits when the network is down or a network reminder is due.
     */
    @Override
    protected boolean needWaitNetwork() {
        String msg;
        if (this.downloadTask.isLocalStream()) {
            msg = "isLocalStream return";
        } else if (!this.downloadTask.isDownloadComplete()) {
            if (!NetworkStartup.isNetworkConnected()) {
                AppLogger.info("MusicOnlinePlayer", "isNetworkConn return true");
                return true;
            }
            if (shouldRemindNetwork()) {
                AppLogger.info("MusicOnlinePlayer", "shouldRemindNetWork return true");
                return true;
            }
            msg = "other return false";
        } else {
            msg = "isDownLoadComplete return";
        }
        AppLogger.info("MusicOnlinePlayer", msg);
        return false;
    }
}
