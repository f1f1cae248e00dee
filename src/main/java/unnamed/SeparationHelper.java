/*
 * Prepares the currently playing song for one of two modes: separated tracks at quality 1, or a
 * single file at the quality the user can play. Each change method reports through a
 * ProgressCallback: onPrepare first, then either onComplete or onProgress with a code. It looks in
 * the local cache first and falls back to a cached online URL response or to a new audition-files
 * query, cancelling the previous query. QueryCallback takes the response, updates the song, builds
 * a PlaySession and stores a new OnlineDownloadTask in the static downloadTask field. A registered
 * song-change listener cancels that task, and repeated isSongChanged checks turn late results into
 * onProgress(-1).
 */
package unnamed;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.SeparationFileInfo;
import com.android.mediacenter.musicbase.server.bean.req.FileReq;
import com.android.mediacenter.musicbase.server.bean.req.OnlineUrlBean;
import com.android.mediacenter.musicbase.server.bean.resp.QueryAuditionFilesResp;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.android.mediacenter.playback.player.online.download.task.OnlineDownloadTask;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.encrypt.StreamKeys;
import com.huawei.music.service.PlayServiceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeparationHelper {
    /**
     * Created eagerly, so the play-state callback in the constructor is registered once when the
     * class loads.
     */
    private static final SeparationHelper instance = new SeparationHelper();
    /**
     * Static so that the static QueryCallback and releaseDownloadTask can reach it; only one task
     * is held, and each new query result replaces it.
     */
    private static OnlineDownloadTask downloadTask;
    private PlaybackDataSource playbackDataSource;
    private SongBean currentSong;
    /**
     * Id of the last audition-files query, cancelled before the next one is issued; it is 0 before
     * the first query.
     */
    private int requestId;

    private SeparationHelper() {
        // Before any change method has set currentSong this listener does nothing; afterwards it
        // cancels the download once the new song's content ID differs, and two empty IDs count as
        // the same song.
        IPlayServiceHelper.inst().getMediaControl().registerCallback(new PlayStateListener() {
            @Override
            public void onPlayStateChanged(boolean isPlaying, boolean isBuffering) {}

            @Override
            public void onSongChanged(SongBean songBean) {
                if (currentSong != null && !StringUtils.bothEmptyOrEqual(songBean.getContentID(), currentSong.getContentID())) {
                    AppLogger.debug("SeparationHelper", "onSongChange now playing song has changed");
                    if (downloadTask != null) {
                        downloadTask.cancel(true);
                    }
                }
            }

            @Override
            public void onPlayInfoChanged(PlayInfoBean playInfoBean) {
            }
        });
    }

    public static SeparationHelper getInstance() {
        return instance;
    }

    /**
     * Returns null, not an empty list, for null or empty input; otherwise each cache entry maps to
     * one SeparationFileInfo, copying its file type and the song-info fields in the pairing shown
     * below.
     */
    private List<SeparationFileInfo> toSeparationFileInfos(List<SeparationCacheEntry> separationPathBeans) {
        if (ArrayUtils.isEmpty(separationPathBeans)) {
            AppLogger.info("SeparationHelper", "revertFromSeparationPathBean error: separationPathBeans is null ");
            return null;
        } else {
            List<SeparationFileInfo> separationFileInfos = new ArrayList();
            Iterator iterator = separationPathBeans.iterator();

            while(iterator.hasNext()) {
                SeparationCacheEntry separationPathBean = (SeparationCacheEntry)iterator.next();
                SeparationFileInfo separationFileInfo = new SeparationFileInfo();
                separationFileInfo.setFileType(separationPathBean.getFileType());
                SongInfoBean songInfoBean = separationPathBean.getSongInfo();
                separationFileInfo.setFileURL(songInfoBean.getAlbum());
                separationFileInfo.setEncryptType(songInfoBean.getLyricUrl());
                separationFileInfo.setIv(songInfoBean.getImageUrl());
                separationFileInfo.setSecretKey(songInfoBean.getFileUrl());
                separationFileInfo.setCopyrightType(songInfoBean.getSongUrl());
                separationFileInfos.add(separationFileInfo);
            }

            return separationFileInfos;
        }
    }

    /**
     * The field is cleared even when no task exists, and each change method calls this before it
     * starts.
     */
    public static void releaseDownloadTask() {
        if (downloadTask != null) {
            downloadTask.release();
        }

        downloadTask = null;
    }

    /**
     * Gives false when either song is null, so a missing current song is not treated as a change;
     * it is true only when the content IDs differ.
     */
    private static boolean isSongChanged(SongBean songBean) {
        SongBean nowSong = PlaybackController.getCurrentSong();
        return songBean != null && nowSong != null && !StringUtils.bothEmptyOrEqual(nowSong.getContentID(), songBean.getContentID());
    }

    public void changeToFfmpeg(ProgressCallback callback) {
        if (callback == null) {
            AppLogger.warn("SeparationHelper", "changeFfmpeg empty callback");
        } else {
            AppLogger.info("SeparationHelper", "changeFfmpeg,start");
            callback.onPrepare();
            releaseDownloadTask();
            // The snapshot taken here is also what the song-change listener compares against.
            this.currentSong = PlaybackController.getCurrentSong();
            if (this.currentSong == null) {
                callback.onProgress(980004);
                AppLogger.info("SeparationHelper", "changeFfmpeg,songBean is null ");
            } else if (this.currentSong.isDownLoad()) {
                AppLogger.info("SeparationHelper", "changeFfmpeg,isDownLoad is download");
                callback.onComplete();
            } else {
                // One quality value serves the cache lookup, the URL-cache lookup, the query and
                // the QueryCallback, so all of them refer to the same file.
                int targetQuality = PlayServiceHelper.getISongApi().findCurUserCanPlayQuality(this.currentSong, ListenQualityController.getInstance().getCurPlayQuality());
                File file = SongCacheUtils.findCacheFile(this.currentSong, targetQuality, false);
                // A cached file still gives onProgress(-1) instead of onComplete when playback
                // moved to another song in the meantime.
                if (file != null && file.exists()) {
                    if (isSongChanged(this.currentSong)) {
                        AppLogger.debug("SeparationHelper", "changeFfmpegFromSeparation now playing song has changed");
                        callback.onProgress(-1);
                    } else {
                        callback.onComplete();
                    }
                } else {
                    if (this.playbackDataSource == null) {
                        this.playbackDataSource = PlaybackDataSourceImpl.getInstance();
                    }

                    // Cancels any query still pending from an earlier call, so only the newest
                    // callback should receive a query result.
                    this.playbackDataSource.cancelRequest(this.requestId);
                    QueryCallback queryCallback = new QueryCallback(this.currentSong, targetQuality, "changeFfmpeg", callback);
                    // On a URL-cache hit onSuccess runs at once on the calling thread with
                    // fromCache true, and no network request is made.
                    OnlineUrlBean onlineUrlBean = OnlineUrlCacheHelper.getInstance().getOnlineUrl(this.currentSong, targetQuality);
                    if (onlineUrlBean != null) {
                        AppLogger.info("SeparationHelper", " find  url from cache");
                        queryCallback.setFromCache(true);
                        queryCallback.onSuccess(onlineUrlBean.getAuditionFilesResp());
                    } else {
                        queryCallback.setFromCache(false);
                        // The returned id is kept so the next call can cancel this request.
                        this.requestId = this.playbackDataSource.queryAuditionFiles(new FileReq(this.currentSong.getPlayID(), "1", String.valueOf(targetQuality), null, null, null), queryCallback);
                    }
                }
            }
        }
    }

    public void changeToSeparation(ProgressCallback callback) {
        if (callback == null) {
            AppLogger.warn("SeparationHelper", "changeSeparate empty callback");
        } else {
            AppLogger.info("SeparationHelper", "changeSeparate,start");
            callback.onPrepare();
            releaseDownloadTask();
            this.currentSong = PlaybackController.getCurrentSong();
            if (this.currentSong == null) {
                callback.onProgress(980004);
                AppLogger.info("SeparationHelper", "changeSeparate,songBean is null ");
            } else {
                // Separation always works at quality 1, both for cached files here and for the
                // query below.
                List<SeparationCacheEntry> separationPathBeans = SongCacheUtils.findFiles(this.currentSong, 1, false);
                int separationFileSize = ArrayUtils.size(separationPathBeans);
                AppLogger.info("SeparationHelper", "findSeparationFile ,size: " + separationFileSize);
                // Exactly two cached entries count as ready; any other count, such as 0, 1 or 3,
                // falls through to the query path.
                if (separationFileSize == 2) {
                    // Existing separation infos on the song are kept; they are rebuilt from the
                    // cache only when the song has none.
                    if (ArrayUtils.isEmpty(this.currentSong.getSeparationFileInfos())) {
                        this.currentSong.setSeparationFileInfos(this.toSeparationFileInfos(separationPathBeans));
                    }

                    if (isSongChanged(this.currentSong)) {
                        AppLogger.debug("SeparationHelper", "changeSeparate now playing song has changed");
                        callback.onProgress(-1);
                    } else {
                        callback.onComplete();
                    }
                } else {
                    if (this.playbackDataSource == null) {
                        this.playbackDataSource = PlaybackDataSourceImpl.getInstance();
                    }

                    this.playbackDataSource.cancelRequest(this.requestId);
                    QueryCallback queryCallback = new QueryCallback(this.currentSong, 1, "changeSeparation", callback);
                    OnlineUrlBean onlineUrlBean = OnlineUrlCacheHelper.getInstance().getOnlineUrl(this.currentSong, 1);
                    if (onlineUrlBean != null) {
                        AppLogger.info("SeparationHelper", " find  url from cache");
                        queryCallback.setFromCache(true);
                        queryCallback.onSuccess(onlineUrlBean.getAuditionFilesResp());
                    } else {
                        queryCallback.setFromCache(false);
                        this.requestId = this.playbackDataSource.queryAuditionFiles(new FileReq(this.currentSong.getPlayID(), "1", String.valueOf(1), null, null, null), queryCallback);
                    }
                }
            }
        }
    }

    /**
     * Shared by both change methods; the tag chooses the separation or the single-file branch, and
     * startTime, taken at construction, is passed to the URL cache helper along with the result.
     */
    static class QueryCallback implements ResponseCallback<QueryAuditionFilesResp> {
        private final long startTime = SystemClock.elapsedRealtime();
        private final SongBean song;
        private final int quality;
        private final String tag;
        private final ProgressCallback callback;
        /**
         * Only onError and onTaskFinished act; both release the static task before they report, so
         * a finished or failed task is no longer held.
         */
        private final CacheCallback downloadListener = new CacheCallback() {
            @Override
            public Object getDataSource(String key) throws IOException {
                return new Object();
            }

            @Override
            public void onFilePathReady(String filePath, boolean needEncrypt) {
            }

            @Override
            public void onPlayableLength(int index, boolean needEncrypt) {
            }

            @Override
            public long getPosition() {
                return 0L;
            }

            @Override
            public long getDuration() {
                return 0L;
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onTotalLength(int bufferingProgressTime) {
            }

            @Override
            public void onError(int errCode, int hasReportNetSwitchTime, boolean userPlay, int playTime, boolean byList) {
                AppLogger.error("SeparationHelper", "mDownLoadListener error: " + errCode);
                SeparationHelper.releaseDownloadTask();
                // The download error code is passed to the caller unchanged as the progress code.
                callback.onProgress(errCode);
            }

            @Override
            public void onTaskFinished(boolean userPlay, boolean byList, boolean userGoNext, boolean isCoverPlay) {
                AppLogger.info("SeparationHelper", "mDownLoadListener onComplete");
                SeparationHelper.releaseDownloadTask();
                // Checked again because the download can finish after playback has moved to
                // another song.
                if (SeparationHelper.isSongChanged(song)) {
                    AppLogger.debug("SeparationHelper", "onComplete now playing song has changed");
                    callback.onProgress(-1);
                } else {
                    callback.onComplete();
                }

            }

            @Override
            public boolean startPlay(boolean isPlayable, boolean isWifiDownloadable, boolean needDlTip, boolean isContinuePlay) {
                return false;
            }
        };
        private boolean fromCache;

        QueryCallback(SongBean song, int quality, String tag, ProgressCallback callback) {
            this.song = song;
            this.quality = quality;
            this.tag = tag;
            this.callback = callback;
        }

        @Override
        public void onError(int code, String desc) {
            AppLogger.info("SeparationHelper", "query  error: " + code);
            // The query error code is passed straight to the caller.
            this.callback.onProgress(code);
        }

        @Override
        public void onSuccess(QueryAuditionFilesResp queryInfo) {
            // Called before any check, even when queryInfo is null or the song has changed, with
            // fromCache telling the helper where the result came from.
            OnlineUrlCacheHelper.getInstance().cacheSongUrlResult(this.fromCache, queryInfo, this.song, this.quality, this.startTime);
            if (SeparationHelper.isSongChanged(this.song)) {
                AppLogger.debug("SeparationHelper", "onSuccess now playing song has changed");
                this.callback.onProgress(-1);
            } else if (queryInfo == null) {
                AppLogger.warn("SeparationHelper", "query separate empty result");
                this.callback.onProgress(-1);
            } else {
                // A fresh IV is generated for every response: the separation branch hands it to
                // the file conversion together with the refresh flag, and the single-file branch
                // stores it as the song's encrypt IV.
                String newSeIv = Base64Utils.encode(StreamKeys.generateIv(), 0);
                OnlineDownloadTask task;
                if (StringUtils.bothEmptyOrEqual("changeSeparation", this.tag)) {
                    // Empty file infos, or an empty conversion result, give -2 and start no
                    // download.
                    if (ArrayUtils.isEmpty(queryInfo.getFileInfos())) {
                        AppLogger.warn("SeparationHelper", "query separate ,empty fileInfo");
                        this.callback.onProgress(-2);
                        return;
                    }

                    boolean separationIvRefresh = SeparationFileUtils.isSeparationIvRefreshNeeded(this.song);
                    List<SeparationFileInfo> separationFileInfos = SeparationFileUtils.coverKFileToSeparationFiles(queryInfo.getFileInfos(), newSeIv, separationIvRefresh);
                    if (ArrayUtils.isEmpty(separationFileInfos)) {
                        AppLogger.warn("SeparationHelper", "query separate ,empty separationFileInfos");
                        this.callback.onProgress(-2);
                        return;
                    }

                    AppLogger.info("SeparationHelper", "query separate succsss");
                    this.song.setSeparationFileInfos(separationFileInfos);
                } else {
                    // With an unknown tag the method returns without calling back, so the caller
                    // gets neither onComplete nor onProgress.
                    if (!StringUtils.bothEmptyOrEqual("changeFfmpeg", this.tag)) {
                        AppLogger.error("SeparationHelper", "error type request return");
                        return;
                    }

                    String url = queryInfo.getFileURL();
                    AppLogger.debug("SeparationHelper", " query url onSuccess,url: " + url);
                    if (StringUtils.isEmptyChars(url)) {
                        AppLogger.info("SeparationHelper", "callBackPlay url is null");
                        this.callback.onProgress(-2);
                        return;
                    }

                    // A response of type "2" gets the suffix added to its URL before the URL is
                    // stored on the song.
                    if (StringUtils.equalsSafe(queryInfo.getType(), "2")) {
                        url = SongUtils.appendFtdSuffix(url);
                    }

                    this.song.setOnlineUrl(url);
                    this.song.setEncryptIv(newSeIv);
                    PlayDataHelper.getInstance().applySecretKey(this.song, queryInfo);
                }

                // The current song's entry is updated with the song that was queried, not with
                // whatever is playing now.
                PlaybackController.updateSongInfo(PlaybackController.getCurrentSong(), this.song, false);
                PlaySession playSession = new PlaySession();
                playSession.setSong(this.song);
                playSession.setSourceType(this.quality);
                playSession.setData(Base64Utils.decode(StringUtils.nullToEmpty(this.song.getEncryptIv()), 0));
                playSession.setCopyrightType(this.song.getCopyrightType());
                playSession.setLocalPath(this.song.getSecretKey());
                playSession.setCompleted(true);
                playSession.setFinished(true);
                // Download up to 20 s past the current position, as a share of the duration, or
                // the whole file when the duration is zero
                long duration = PlaybackController.getDuration();
                // Example: duration 200000 ms at position 60000 gives 80000 * 100 / 200000 = 40;
                // at position 190000 it gives 105, which is capped to 100 below. A negative result
                // needs a position below -20000 or a negative duration.
                long percent = duration == 0L ? 100L : (PlaybackController.getCurrentPosition() + 20000L) * 100L / duration;
                if (percent < 0L) {
                    // A negative share is reported as -1 and no download is started.
                    this.callback.onProgress(-1);
                    return;
                }

                if (percent > 100L) {
                    percent = 100L;
                }

                AppLogger.info("SeparationHelper", "start download percent: " + percent);
                // The computed share, between 0 and 100 at this point, is passed to the session as
                // its priority.
                playSession.setPriority((int) percent);
                playSession.setParts(this.song.getBakFileUrls());
                if (StringUtils.bothEmptyOrEqual("changeSeparation", this.tag)) {
                    // The separation branch uses the constructor with the extra null argument, and
                    // the single-file branch uses the shorter one; both report to the same
                    // downloadListener.
                    task = new OnlineDownloadTask(this.downloadListener, null, playSession, AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    if (!StringUtils.bothEmptyOrEqual("changeFfmpeg", this.tag)) {
                        AppLogger.error("SeparationHelper", "error type request return");
                        return;
                    }

                    task = new OnlineDownloadTask(this.downloadListener, playSession, AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // Stored so that the song-change listener can cancel the task and
                // releaseDownloadTask can release it.
                SeparationHelper.downloadTask = task;
            }
        }

        /**
         * Must be set before onSuccess runs, because onSuccess passes it to the URL cache helper.
         */
        void setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
        }
    }
}
