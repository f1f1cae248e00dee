/*
 * Switches playback of the current song between spatial sound and ordinary playback by making sure
 * the needed audio is available locally. changeToSpatialSound and changeToFfmpeg both signal start
 * through PlayerCallback, stop any running download and use an existing local file when one is
 * found. Otherwise they take a cached or server-queried URL answer and hand it to
 * SpatialQueryCallback. That callback fills the song's render or URL data, builds a PlaySession
 * and starts a RenderDownloadTask, whose listener reports progress, completion and errors to the
 * same PlayerCallback. The singleton shares the static downloadTask, the last request id and
 * currentSong across calls, and a listener registered in the constructor stops the download when
 * another song starts.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Base64;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.RenderFileInfo;
import com.android.mediacenter.musicbase.server.bean.req.FileReq;
import com.android.mediacenter.musicbase.server.bean.req.OnlineUrlBean;
import com.android.mediacenter.musicbase.server.bean.resp.QueryAuditionFilesResp;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.android.mediacenter.playback.player.online.download.task.RenderDownloadTask;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.encrypt.StreamKeys;
import com.huawei.music.service.PlayServiceHelper;

import java.io.File;
import java.io.IOException;

public final class SpatialSoundHelper
{
    private static final String TAG = "SpatialSoundHelper";
    
    /**
     * Built eagerly, so the play-state listener is registered once, when the class initializes.
     */
    private static final SpatialSoundHelper instance = new SpatialSoundHelper();
    
    /**
     * Static and shared by the helper and every SpatialQueryCallback; it holds the download most
     * recently started.
     */
    private static RenderDownloadTask downloadTask;
    
    /**
     * Id returned by the last server query; it is used to cancel that query before a new one is
     * sent.
     */
    private int requestId;
    
    /**
     * Song captured by the latest change call, and the reference the song-change listener compares
     * against.
     */
    private SongBean currentSong;
    
    /**
     * Set lazily to PlaybackDataSourceImpl by the first call that needs a server query.
     */
    private PlaybackDataSource taskManager;
    
    private SpatialSoundHelper()
    {
        IPlayServiceHelper.inst().getMediaControl().registerCallback(
            new PlayStateListener()
            {
                @Override
                public void onPlayStateChanged(boolean isPlaying, boolean isBuffering)
                {// No need to implement it.
                }
                
                @Override
                public void onPlayInfoChanged(PlayInfoBean playInfoBean)
                {// No need to implement it.
                }
                
                @Override
                public void onSongChange(SongBean songBean)
                {
                    // Nothing happens before any change call has run, or when the new song has the
                    // same content ID. Otherwise the running download is stopped, but the static
                    // field itself is not cleared here.
                    if (currentSong == null
                        || StringUtils.bothEmptyOrEqual(songBean.getContentID(), currentSong.getContentID()))
                    {
                        return;
                    }
                    
                    AppLogger.debug(TAG, "onSongChange now playing song has changed");
                    if (downloadTask != null)
                    {
                        downloadTask.stopDownload(true);
                    }
                }
            });
    }
    
    public static SpatialSoundHelper getInstance()
    {
        return instance;
    }
    
    /**
     * Only drops the reference; a running download is not stopped.
     */
    public static void clearDownloadTask()
    {
        downloadTask = null;
    }
    
    /**
     * Stops the running download if there is one and always drops the static reference, so the
     * next step starts with no task.
     */
    private static void stopDownloadTask()
    {
        if (downloadTask != null)
        {
            downloadTask.stopDownload(true);
        }
        clearDownloadTask();
    }
    
    /**
     * Returns true only when both the given song and the playing song exist and their content IDs
     * differ; bothEmptyOrEqual treats two empty IDs as the same song.
     */
    private static boolean isSongChanged(SongBean song)
    {
        SongBean playingSong = PlaybackController.getPlayingSong();
        
        if (song == null || playingSong == null
            || StringUtils.bothEmptyOrEqual(playingSong.getContentID(), song.getContentID()))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * 从空间音效切换回普通播放
     * 
     * @param callback 回调对象
     */
    public void changeToFfmpeg(PlayerCallback callback)
    {
        if (callback == null)
        {
            AppLogger.warn(TAG, "changeFfmpegFromSpatialSound empty callback");
            return;
        }
        
        AppLogger.info(TAG, "changeFfmpegFromSpatialSound,start");
        // onPlay is signalled before any checks, so every later outcome follows it.
        callback.onPlay();
        // Stops any earlier task and drops the static reference.
        stopDownloadTask();
        // currentSong is replaced even when the method returns early, which also changes what the
        // song-change listener compares against.
        currentSong = PlaybackController.getPlayingSong();
        if (currentSong == null)
        {
            // A missing playing song ends the switch with this fixed code passed to onSeek.
            callback.onSeek(980004);
            AppLogger.info(TAG, "changeFfmpegFromSpatialSound,songBean is null ");
            return;
        }
        
        // A downloaded song needs no fetch, so onPause ends the switch at once.
        if (currentSong.isDownLoad())
        {
            AppLogger.info(TAG, "changeFfmpegFromSpatialSound,isDownLoad is download");
            callback.onPause();
            return;
        }
        
        // 搜Url
        int quality = PlayServiceHelper.getISongApi()
            .findCurUserCanPlayQuality(currentSong, ListenQualityController.getInstance().getCurPlayQuality());
        // The quality is the best one the user may play under the current setting, and the cache
        // is looked up for exactly that quality.
        File findCacheFile = SongCacheUtils.findCacheFile(currentSong, quality, false);
        // 音频文件已经存在,直接起播
        if (findCacheFile != null && findCacheFile.exists())
        {
            // With a cached file present, onSeek(-1) reports that playback moved to another song
            // in the meantime, and onPause reports ready.
            if (isSongChanged(currentSong))
            {
                AppLogger.debug(TAG, "changeFfmpegFromSpatialSound now playing song has changed");
                callback.onSeek(-1);
                return;
            }
            
            callback.onPause();
            return;
        }
        
        // 每次请求前先取消之前的请求
        if (taskManager == null)
        {
            taskManager = PlaybackDataSourceImpl.getInstance();
        }
        taskManager.cancelRequest(requestId);
        SpatialQueryCallback queryCallback =
            new SpatialQueryCallback(currentSong, quality, "changeFfmpeg", callback);
        
        // A cached URL answer is handled at once on this thread through onSuccess, so the download
        // may start before this method returns; only a cache miss sends a server query.
        OnlineUrlBean urlBean = OnlineUrlCacheHelper.getInstance().getOnlineUrl(currentSong, quality);
        if (urlBean != null)
        {
            AppLogger.info(TAG, "changeFfmpegFromSpatialSound find  url from cache");
            queryCallback.setFromCache(true);
            queryCallback.onSuccess(urlBean.getAuditionFilesResp());
        }
        else
        {
            queryCallback.setFromCache(false);
            // The request asks for the song's play ID at the chosen quality, and the returned id
            // is kept for the next cancel.
            FileReq req = new FileReq(currentSong.getPlayID(), "1", String.valueOf(quality), null, null, null);
            requestId = taskManager.queryAuditionFiles(req, queryCallback);
        }
    }
    
    /**
     * 切换到空间音效
     * 
     * @param callback 回调对象
     */
    public void changeToSpatialSound(PlayerCallback callback)
    {
        if (callback == null)
        {
            AppLogger.warn(TAG, "changeSpatialSound empty callback");
            return;
        }
        
        AppLogger.info(TAG, "changeSpatialSound,start");
        callback.onPlay();
        stopDownloadTask();
        currentSong = PlaybackController.getPlayingSong();
        if (currentSong == null)
        {
            callback.onSeek(980004);
            AppLogger.info(TAG, "changeSpatialSound,songBean is null ");
            return;
        }
        
        // 分离文件
        RenderFileEntry renderFileEntry = SongCacheUtils.findRenderFile(currentSong, 1, false);
        // 分离文件已经存在,直接起播
        if (renderFileEntry != null)
        {
            // A found render file fills the song's render info only when it has none; an existing
            // info with a blank URL is kept and only logged.
            if (currentSong.getRenderFileInfo() == null)
            {
                currentSong.setRenderFileInfo(toRenderFileInfo(renderFileEntry));
            }
            else if (StringUtils.isBlank(currentSong.getRenderFileInfo().getFileURL()))
            {
                AppLogger.warn(TAG, "changeSpatialSound ,renderFileInfo url is null");
            }
            
            // onStop is signalled before the song-change check, the same order used after a
            // successful spatial answer.
            callback.onStop();
            if (isSongChanged(currentSong))
            {
                AppLogger.debug(TAG, "changeSpatialSound now playing song has changed");
                callback.onSeek(-1);
                return;
            }
            
            callback.onPause();
            return;
        }
        
        // 每次请求前先取消之前的请求
        if (taskManager == null)
        {
            taskManager = PlaybackDataSourceImpl.getInstance();
        }
        taskManager.cancelRequest(requestId);
        SpatialQueryCallback queryCallback =
            new SpatialQueryCallback(currentSong, 1, "changeSpatialSound", callback);
        
        OnlineUrlBean urlBean = OnlineUrlCacheHelper.getInstance().getOnlineUrl(currentSong, 1);
        if (urlBean != null)
        {
            AppLogger.info(TAG, "changeSpatialSound find  url from cache");
            queryCallback.setFromCache(true);
            queryCallback.onSuccess(urlBean.getAuditionFilesResp());
        }
        else
        {
            queryCallback.setFromCache(false);
            // Like the render file lookup, the spatial request always uses quality 1 rather than
            // the user's play quality.
            FileReq req = new FileReq(currentSong.getPlayID(), "1", String.valueOf(1), null, null, null);
            requestId = taskManager.queryAuditionFiles(req, queryCallback);
        }
    }
    
    /**
     * Copies a cached render entry into a RenderFileInfo, mapping each song info getter to a
     * render field exactly as written here. Returns null for a null entry.
     */
    private RenderFileInfo toRenderFileInfo(RenderFileEntry renderPathBean)
    {
        if (renderPathBean == null)
        {
            AppLogger.info(TAG, "revertFromSpatialSoundPathBean error: renderPathBean is null");
            return null;
        }
        
        RenderFileInfo renderFileInfo = new RenderFileInfo();
        renderFileInfo.setFileType(renderPathBean.getFileType());
        
        SongInfoBean songInfoBean = renderPathBean.getSongInfo();
        // A blank URL is only logged and is still stored.
        String url = songInfoBean.getAlbum();
        if (StringUtils.isBlank(url))
        {
            AppLogger.warn(TAG, "revertFromSpatialSoundPathBean ,renderFileInfo url is empty");
        }
        renderFileInfo.setFileURL(url);
        renderFileInfo.setEncryptType(songInfoBean.getLyricUrl());
        renderFileInfo.setIv(songInfoBean.getImageUrl());
        renderFileInfo.setSecretKey(songInfoBean.getFileUrl());
        renderFileInfo.setCopyrightType(songInfoBean.getSongUrl());
        renderFileInfo.setInstruments(songInfoBean.getTags());
        renderFileInfo.setChannel(songInfoBean.getSubtitle());
        
        return renderFileInfo;
    }
    
    /**
     * Handles one query answer for one song and switch type. The type string picks the spatial
     * branch ("changeSpatialSound") or the plain branch ("changeFfmpeg").
     */
    static class SpatialQueryCallback implements ResponseCallback<QueryAuditionFilesResp>
    {
        /**
         * Taken at construction, so the timing passed to the URL cache also covers cache hits
         * handled right away.
         */
        private final long startTime = SystemClock.elapsedRealtime();
        
        private final int quality;
        
        private final SongBean song;
        
        private final String type;
        
        private final PlayerCallback callback;
        
        /**
         * The task this callback started; it is compared with the static field so the listener
         * clears the shared reference only while it still points to this task.
         */
        private RenderDownloadTask task;
        
        private final CacheCallback downloadListener = new CacheCallback()
        {
            @Override
            public void onTaskFinished(boolean streamError, boolean httpError, boolean httpsError, boolean isInterrupt)
            {
                AppLogger.info(TAG, "mDownLoadListener onComplete");
                // If a newer call has already replaced the static task, that newer task is left in
                // place.
                if (downloadTask == task)
                {
                    clearDownloadTask();
                }
                // After a finished download, onSeek(-1) reports a song change; otherwise onPause
                // reports that the file is ready.
                if (isSongChanged(song))
                {
                    AppLogger.debug(TAG, "onComplete now playing song has changed");
                    callback.onSeek(-1);
                    return;
                }
                
                callback.onPause();
            }
            
            @Override
            public void onError(int errorCode, int httpCode, boolean isStream, int httpsError, boolean isIpsError)
            {
                AppLogger.error(TAG, "mDownLoadListener error: " + errorCode);
                if (downloadTask == task)
                {
                    clearDownloadTask();
                }
                // The download error code is passed unchanged to onSeek.
                callback.onSeek(errorCode);
            }
            
            @Override
            public boolean startPlay(boolean streamError, boolean haveRetried, boolean httpsError, boolean ipsError)
            {
                return false;
            }
            
            @Override
            public Object getDataSource(String url) throws IOException
            {
                return new Object();
            }
            
            @Override
            public void onFilePathReady(String fileName, boolean isExist)
            {
            }
            
            @Override
            public void onProgress(float percent)
            {
                AppLogger.info(TAG, "onBuffered:  " + percent);
                // Download progress is forwarded through onVolumeChanged.
                callback.onVolumeChanged(percent);
            }
            
            @Override
            public void onPlayableLength(int availableLength, boolean isResponseFromServer)
            {
            }
            
            @Override
            public void onTotalLength(int downloadSize)
            {
            }
            
            @Override
            public long getPosition()
            {
                return 0;
            }
            
            @Override
            public long getDuration()
            {
                return 0;
            }
        };
        
        /**
         * True when the answer came from the URL cache rather than the server; it is passed to
         * cacheSongUrlResult.
         */
        private boolean fromCache;
        
        SpatialQueryCallback(SongBean song, int quality, String type, PlayerCallback callback)
        {
            this.song = song;
            this.quality = quality;
            this.type = type;
            this.callback = callback;
        }
        
        void setFromCache(boolean fromCache)
        {
            this.fromCache = fromCache;
        }
        
        @Override
        public void onError(int errorCode, String errorMsg)
        {
            AppLogger.info(TAG, "query  error: " + errorCode);
            callback.onSeek(errorCode);
        }
        
        @Override
        public void onSuccess(QueryAuditionFilesResp response)
        {
            // The result goes to the URL cache before any check, even when the response is null.
            OnlineUrlCacheHelper.getInstance().cacheSongUrlResult(fromCache, response, song, quality, startTime);

            // A changed song and a null answer both end with onSeek(-1); unusable file data ends
            // with onSeek(-2).
            if (isSongChanged(song))
            {
                AppLogger.debug(TAG, "onSuccess now playing song has changed");
                callback.onSeek(-1);
                return;
            }
            
            if (response == null)
            {
                AppLogger.warn(TAG, "query spatialSound empty result");
                callback.onSeek(-1);
                return;
            }
            
            // A fresh IV is generated and Base64 encoded for each answer. The spatial branch uses
            // it for the render file, and the plain branch stores it on the song.
            String iv = Base64Utils.encode(StreamKeys.generateIv(), Base64.DEFAULT);
            if (StringUtils.bothEmptyOrEqual("changeSpatialSound", type))
            {
                if (ArrayUtils.isEmpty(response.getFileInfos()))
                {
                    AppLogger.warn(TAG, "query spatialSound ,empty fileInfo");
                    callback.onSeek(-2);
                    return;
                }
                
                // Whether the song's render IV must be refreshed is decided before conversion and
                // passed along with the new IV.
                boolean isIvRefresh = SeparationFileUtils.isRenderIvRefreshNeeded(song);
                RenderFileInfo renderFileInfo =
                    SeparationFileUtils.coverKFileToRenderFile(response.getFileInfos(), iv, isIvRefresh);
                if (renderFileInfo == null)
                {
                    AppLogger.warn(TAG, "query spatialSound ,empty renderFileInfo");
                    callback.onSeek(-2);
                    return;
                }
                
                AppLogger.info(TAG, "query spatialSound succsss");
                song.setRenderFileInfo(renderFileInfo);
                callback.onStop();
            }
            else if (StringUtils.bothEmptyOrEqual("changeFfmpeg", type))
            {
                String url = response.getFileURL();
                AppLogger.debug(TAG, " query url onSuccess,url: " + url);
                
                if (StringUtils.isEmptyChars(url))
                {
                    AppLogger.info(TAG, "callBackPlay url is null");
                    callback.onSeek(-2);
                    return;
                }
                
                // A response type of "2" makes the URL get the suffix added by
                // SongUtils.appendFtdSuffix.
                if (StringUtils.equalsSafe(response.getType(), "2"))
                {
                    url = SongUtils.appendFtdSuffix(url);
                }
                
                song.setOnlineUrl(url);
                song.setEncryptIv(iv);
                // The secret key is applied from the same response after the URL and IV are set on
                // the song.
                PlayDataHelper.getInstance().applySecretKey(song, response);
            }
            else
            {
                // Any other type string ends here without a download or a callback.
                AppLogger.error(TAG, "error type request return");
                return;
            }
            // The playing entry is updated with the song's new data before the download starts.
            PlaybackController.updateSongInfo(PlaybackController.getPlayingSong(), song, false);
            
            PlaySession playSession = new PlaySession();
            playSession.setSong(song);
            playSession.setSourceType(quality);
            // The stored IV string is decoded back to bytes; a null IV becomes an empty string
            // first.
            playSession.setData(Base64Utils.decode(StringUtils.nullToEmpty(song.getEncryptIv()), Base64.DEFAULT));
            playSession.setCopyrightType(song.getCopyrightType());
            playSession.setLocalPath(song.getSecretKey());
            playSession.setCompleted(true);
            playSession.setFinished(true);
            long totalDuration = PlaybackController.getPlayDuration();
            // A zero duration is raised to 1 so the division below cannot divide by zero.
            if (totalDuration == 0)
            {
                totalDuration = 1;
            }
            // 从当前播放进度之后10%开始下载
            long percent = PlaybackController.getPlayPosition();
            // Example: position 30000 and duration 120000 give 30000*100/120000 = 25, plus 10
            // makes 35. Position 118000 gives 98 + 10 = 108, which is clamped to 100 below.
            percent = percent * 100 / totalDuration;
            percent += 10;
            // A negative result ends the switch with onSeek(-1) and starts no download.
            if (percent < 0)
            {
                callback.onSeek(-1);
                return;
            }
            if (percent > 100)
            {
                percent = 100;
            }
            AppLogger.info(TAG, "start download percent: " + percent);
            playSession.setPriority((int)percent);
            playSession.setParts(song.getBakFileUrls());
            
            if (StringUtils.bothEmptyOrEqual("changeSpatialSound", type))
            {
                // Spatial switches use the task constructor with an extra null argument, and plain
                // switches use the shorter one. Either way the new task replaces the static
                // reference and is kept for the listener's check.
                downloadTask = task = new RenderDownloadTask(downloadListener, null, playSession,
                    AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else if (StringUtils.bothEmptyOrEqual("changeFfmpeg", type))
            {
                downloadTask = task = new RenderDownloadTask(downloadListener, playSession,
                    AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
            {
                AppLogger.error(TAG, "error type request return");
            }
        }
    }
}
