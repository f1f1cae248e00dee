/*
 * Runs one song's fetch as a background AsyncTask, writing the audio into local files while
 * deciding when playback may start, and reports progress, errors and results through a
 * CacheCallback. runDownload first tries an existing cache file and then an optional pre-cache
 * file. It then either opens a network stream through StreamConnectHelper or reads a local file or
 * a given input stream. Every download path ends in writeDownloadData, which writes chunks through
 * a DataWriter and asks maybeStartPlay to post onPlayableReady to the main handler.
 * downloadedLength (bytes received) and toPlayFileLength (bytes in the song file) are shared with
 * timer threads and the main thread; the synchronized moveData copies staged bytes from the cache
 * file into the song file. When the stream ends, finishDownload flushes and records or discards
 * the cache, and release swaps in a no-op callback so later notifications do nothing.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.core.download.EncryptType;
import com.android.mediacenter.core.playback.DataWriter;
import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.music.common.core.exception.COMException;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.common.system.SystemPropertyString;
import com.huawei.music.common.system.UrlUtils;
import com.huawei.music.download.entity.DownloadKeys;
import com.huawei.music.framework.core.report.SafeConcurrentHashMap;
import com.huawei.music.framework.core.storage.NameValueManager;
import com.huawei.music.platform.commonservice.account.AccountService;
import com.huawei.music.playback.IAccountApi;
import com.huawei.music.playback.IHeadSetBluetoothApi;
import com.huawei.music.playback.db.OnlineSongCacheManager;
import com.huawei.music.playback.db.OnlineSongCachePair;
import com.huawei.music.playback.db.PreDownLoadPair;
import com.huawei.music.playback.impl.PlayBusinessHelper;
import com.huawei.music.service.PlayServiceHelper;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffectHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Only params[0] of the execute arguments is read. No progress is published through the AsyncTask
 * channel, and the result is always null. canPlay and play are this task's overrides, and
 * onPlayableReady is the step that actually starts playback on the main thread.
 */
public class DownloadTask extends AsyncTask<String, Integer, Void> implements PlayTask, PlaySniffer.Listener {

    /**
     * Open only between initRandomAccessFiles and closeRandomFiles. writeChunk writes here only
     * while chunks are not being staged through the cache file.
     */
    private RandomAccessFile songFileAccess; // 歌曲文件

    /**
     * Receives every chunk the DataWriter writes. moveData opens the same file again with its own
     * handles to read staged bytes back.
     */
    private RandomAccessFile tempFileAccess; // 缓存文件

    /**
     * Named from cacheFileName in the app files directory by initTempFile and preallocated to full
     * length by fillEmptyData. Its canonical path is what onFilePathReady and getFilePath hand
     * out.
     */
    private File tempSongFile; // 歌曲文件

    /**
     * Either a named entry in the online cache directory, when canSaveCache allows it, or the song
     * path with "er" appended. dealCacheFile records it and saveCacheToDownload passes its path
     * on.
     */
    private File cacheFile; // 缓存文件

    /**
     * A task built by the copy constructor shares this same helper. waitForCache may hold the read
     * loop, and cancelWait, reached through cancelCacheSleep or notifyTask, releases it.
     */
    private final PlaybackCacheHelper playCache;

    private final String cacheFileName;

    /**
     * Set when the stream url, or the url of a found cache record, matches SongUtils.isFtdMp3Url.
     * getPlaySource then reports "shiting" for a full song.
     */
    private boolean isPlayShitting;

    /**
     * Set only by checkCopyPreFile after the pre-cache bytes are loaded. Cleared again if writing
     * them into the files fails, so connect then starts from zero.
     */
    private boolean hasPreCache;

    /**
     * Elapsed-realtime of the last successful start. moveFileIfNeed does nothing within 50 ms of
     * it.
     */
    private long lastPlayTime;

    /**
     * Stops a second onPlayableReady from being posted. It is set before the post and cleared when
     * the posted call finishes.
     */
    private volatile boolean playScheduled;

    private final String[] headers;

    /**
     * Computed once in the static block. When true, writeDownloadData never stages chunks and
     * writes straight to the song file. prepareBuffers also picks 4 KB buffers in that case,
     * unless a local stream is read on Marshmallow or later.
     */
    private static final boolean isMTKPlatform;

    private static final String boardPlatform;

    /**
     * Updated on every moveData call and on each successful start. moveFileIfNeed forces a copy
     * once more than 2000 ms have passed since it.
     */
    private long lastMoveTime;

    /**
     * Elapsed-realtime when the read loop ended, or when play began on a fully downloaded file.
     * getCacheTime subtracts connectStartTime from it.
     */
    private long downloadSuccessTime;

    /**
     * Owns the network connection. runDownload, finishDownload and release close it, and reports
     * read the current submit, the network source and the connection stats from it.
     */
    private final StreamConnectHelper urlConnector = new StreamConnectHelper();

    // 取的是文件大小
    private int totalLength = 0; // 有可能是歌曲的详细信息中获取，也有可能是缓存的文件中获取

    /**
     * Duration in milliseconds, fetched from the callback by isPlayBufferEnough for as long as it
     * is still at most 1000. getCacheDuration scales it by the downloaded fraction.
     */
    private long songDuration = 0;

    /**
     * Holds params[0], with spaces encoded for network urls. For a local song it is a file path or
     * content uri, and setLocalFile can point it at a found cache file.
     */
    private String streamPath = null;

    /**
     * Bytes received so far, counting resumed and pre-cached bytes. isDownloadComplete compares it
     * with totalLength.
     */
    private int downloadedLength = 0;

    /**
     * Bytes already present in the song file. Direct writes and moveData advance it, and it serves
     * as the seek offset and the resume offset for the connection.
     */
    private int toPlayFileLength = 0;

    private byte[] readBuffer = null;

    private byte[] transBuffer; // 缓存转储字节数组

    /**
     * Bytes of lead wanted in the song file ahead of the play position. prepareBuffers sets it,
     * and moveData copies at most twice this amount per partial call.
     */
    private int transThreshold = 0;

    /**
     * shouldStartPlay needs downloadedLength strictly above this value. calcPlayThreshold sets it,
     * play() lowers it, and a failed start raises it by 320 KB.
     */
    private volatile int playThreshold; // 开始播放阈值

    private volatile float playPercent; // 开始播放的百分比

    private volatile float downloadPercent; //下载到的百分比

    /**
     * The whole pre-cache file, trimmed to a multiple of 2048 bytes. writePreCacheFile writes it
     * once.
     */
    private byte[] preCacheData;

    private int preFileLength;

    /**
     * Format reported by the connection or by a cache record. The values "flac" and "wav" change
     * both transThreshold and playThreshold.
     */
    private String audioFormat;

    /**
     * Set by prepareParams when totalLength is already known for a task that does not read a local
     * stream, as after the copy constructor. It keeps existing files and skips the cache and
     * pre-cache lookups.
     */
    private boolean downloadFromBreakPoint = false;

    /**
     * Set true by notifyErrorWithCode only for a partial download, and by handleWriteError for any
     * write error except CannotPlayException. It can also be set from outside.
     */
    private boolean inErrorState = false;

    /**
     * moveData refuses to run until this is true. fillEmptyData sets it after preallocating the
     * song file, and initTempFile sets it when resuming.
     */
    private boolean fileInited = false;

    /**
     * Passed to every DataWriter, and Base64-encoded into the cache record and the transfer to
     * downloads.
     */
    private final byte[] encryptKey;

    private long connectStartTime;

    /**
     * Defaults to true and changes only through setCacheFlag. When false, shouldStartPlay and
     * checkPlayAfterDownload never start play, the cache directory choice changes, and
     * removeTempFile deletes the cache file.
     */
    private boolean isListenType = true;

    private int startPlayLength = 0;

    /**
     * A new Timer is created on each writeDownloadData call and given a task once staging begins.
     * finishDownload and release cancel it.
     */
    private Timer progressTimer;

    private final SongBean songBean; // 当前播放的歌曲

    private final int quality; // 比特率 质量

    private final String copyrightType; // 版权类型

    private final String localPath;

    private final String fileSizeStr;

    private int cacheType = 0; //缓存类型 0=未缓存 1=预缓存 2=已有缓存

    private volatile boolean playSucceeded; // 确认可以播放

    /**
     * Content ID of songBean, or empty when there is no song. An empty id disables cache lookup,
     * cache records and keeping the cache file.
     */
    private String songId = "";

    /**
     * Can become true while the task runs, when tryFindCacheFile falls back to reading a found
     * cache file as a local song.
     */
    private boolean isLocalSong;

    private boolean isAudition;

    /**
     * Makes saveCacheToDownload hand the file over at most once per task.
     */
    private volatile boolean movedToDownload;

    /**
     * Guarded by the lock on this task, so the recent-play record is saved at most once.
     */
    private boolean addedToRecent;

    /**
     * Volatile because release replaces it with emptyCallback from another thread while the
     * download thread keeps reading it.
     */
    private volatile CacheCallback playbackCallback;

    private final String playListId;

    /**
     * Passed to waitForCache. It returns the position cached by the 500 ms timer instead of
     * querying the callback from the download thread.
     */
    private final PlaybackPositionProvider positionSupplier = this::getPlayPosition;

    private final Handler mainHandler;

    /**
     * Filled by the wait-strategy timer until it becomes positive.
     */
    private volatile long totalDuration = 0;

    private volatile long playPosition = 0;

    /**
     * A one-shot task rejects files over 100 MB and never counts as encrypted. It sends no OM102
     * reports, and checkPlayable can abort it after 8 MB with no play.
     */
    private final boolean isOneShot;

    /**
     * While true, reportOM102 and reportPlayResult send nothing. setPrePlay changes it later.
     */
    private volatile boolean prePlay;

    /**
     * Kilobytes that must arrive before the PlaySniffer is started. prepareParams clamps it to the
     * range 16 to 1024.
     */
    private int bufferedSizeKb;

    /**
     * True when the session supplies an input stream. Such a task never caches, never sends
     * download reports and never uses the wait strategy.
     */
    private final boolean isLocalStream;

    private BufferedInputStream localStream;

    static {
        // The empty default keeps the startsWith checks below working when the property is absent.
        boardPlatform = SystemPropertyString.of("ro.board.platform", "").get();
        // True on Marshmallow or later, or when the board name starts with "mt" or "msm". Any one
        // of the three is enough.
        isMTKPlatform = SdkVersion.isMarshmallowOrLater || boardPlatform.startsWith("mt") || boardPlatform.startsWith("msm");
    }

    /**
     * Does nothing; it returns -1 for duration and position, false for startPlay, and the path
     * unchanged as data source. release installs it so that late calls from the download or timer
     * threads have no effect.
     */
    private static final CacheCallback emptyCallback = new CacheCallback() {
        @Override
        public void onTaskFinished(boolean bufferCanSaveCache, boolean downloadComplete, boolean checkResult, boolean playSucceeded) {
        }

        @Override
        public void onTotalLength(int totalLength) {
        }

        @Override
        public void onProgress(float percent) {
        }

        @Override
        public void onError(int errCode, int tipId, boolean isBreakPoint, int quality, boolean isAudition) {
        }

        @Override
        public void onPlayableLength(int playableLength, boolean isPreview) {
        }

        @Override
        public void onFilePathReady(String filePath, boolean isPreview) {
        }

        @Override
        public Object getDataSource(String path) {
            return path;
        }

        @Override
        public long getDuration() {
            return -1L;
        }

        @Override
        public long getPosition() {
            return -1L;
        }

        @Override
        public boolean startPlay(boolean isAudition, boolean startDataDownload, boolean isNeedWaitBuffer, boolean isDownloadComplete) {
            return false;
        }
    };

    /**
     * Copies the session's values into final fields. quality is normalised through
     * ListenQualityController before any use.
     */
    public DownloadTask(CacheCallback playbackCallback, Handler mainHandler, PlaySession playSession) {
        int quality = playSession.getSourceType();
        SongBean musicinfo = playSession.getSong();
        this.prePlay = playSession.isValid();
        AppLogger.info("DownloadTask", "init DownloadTask quality: " + quality + " isPrePlay: " + prePlay);
        this.playbackCallback = playbackCallback;
        this.songBean = musicinfo;
        this.quality = ListenQualityController.getInstance().correctQuality(quality);
        this.encryptKey = ArrayUtils.copyOf(playSession.getData());
        this.copyrightType = playSession.getCopyrightType();
        this.localPath = playSession.getLocalPath();
        String upgradeUrl = playSession.getMimeType();
        String fileSize = playSession.getFilePath();
        this.fileSizeStr = upgradeUrl;
        // A non-empty fileSizeStr marks a preview, which gets a "pre_" prefix. The preview's song
        // file therefore never shares a name with the full-song file.
        this.cacheFileName = TextUtils.isEmpty(fileSizeStr) ? fileSize : "pre_" + fileSize;
        if (null != songBean) {
            songId = songBean.getContentID();
        }
        // A session that starts with playSucceeded true never creates a PlaySniffer, and
        // maybeStartPlay and checkPlayAfterDownload never start play for it.
        this.playSucceeded = playSession.isCacheEnabled();
        this.isLocalSong = playSession.isOffline();
        this.isAudition = playSession.isCompleted();
        this.movedToDownload = false;
        this.playListId = playSession.getTag();
        this.mainHandler = mainHandler;
        this.playCache = new PlaybackCacheHelper("playBackCacheStrategy");
        this.isOneShot = playSession.isReady();
        this.isLocalStream = playSession.isEncrypted();
        // Only a local stream presets totalLength here. prepareParams excludes local streams from
        // resuming, so this value is just the known length.
        if (isLocalStream) {
            localStream = playSession.getInputStream();
            totalLength = playSession.getRetryCount();
        }
        this.headers = playSession.getParts();
    }

    /**
     * Builds a follow-up task that resumes where mediaCacheTask's song file ends. The callback is
     * new; the cache helper, handler, input stream, headers and key array are the same objects as
     * in the source task.
     */
    public DownloadTask(CacheCallback cb, DownloadTask mediaCacheTask) {
        AppLogger.debug("DownloadTask", "init DownloadTask");
        this.playbackCallback = cb;
        // A copied positive totalLength makes prepareParams set downloadFromBreakPoint, unless the
        // task reads a local stream.
        this.totalLength = mediaCacheTask.totalLength;
        this.toPlayFileLength = mediaCacheTask.toPlayFileLength;
        // Rounds down to a 2048-byte boundary, and downloadedLength restarts from there. For
        // example, 5000 becomes 5000 - 904 = 4096, the same block size checkCopyPreFile uses.
        this.toPlayFileLength = this.toPlayFileLength - (this.toPlayFileLength % 2048);
        this.downloadedLength = this.toPlayFileLength;
        this.cacheFileName = mediaCacheTask.cacheFileName;
        this.songId = mediaCacheTask.songId;
        this.songBean = mediaCacheTask.songBean;
        this.quality = mediaCacheTask.quality;
        this.encryptKey = mediaCacheTask.encryptKey;
        this.copyrightType = mediaCacheTask.copyrightType;
        this.localPath = mediaCacheTask.localPath;
        this.playSucceeded = mediaCacheTask.playSucceeded;
        this.fileSizeStr = mediaCacheTask.fileSizeStr;
        this.isLocalSong = mediaCacheTask.isLocalSong;
        this.isAudition = mediaCacheTask.isAudition;
        this.movedToDownload = false;
        this.playListId = mediaCacheTask.playListId;
        this.mainHandler = mediaCacheTask.mainHandler;
        this.playCache = mediaCacheTask.playCache;
        this.isOneShot = mediaCacheTask.isOneShot;
        this.isLocalStream = mediaCacheTask.isLocalStream;
        this.localStream = mediaCacheTask.localStream;
        this.headers = mediaCacheTask.headers;
        this.prePlay = mediaCacheTask.prePlay;
    }

    /**
     * Nulls both fields after closing, so no stale handle survives into a later
     * initRandomAccessFiles or writeChunk.
     */
    private void closeRandomFiles() {
        IoUtils.closeQuietly(songFileAccess);
        IoUtils.closeQuietly(tempFileAccess);
        songFileAccess = null;
        tempFileAccess = null;
    }

    /**
     * Looks for a pre-downloaded head of this song and loads it into preCacheData. Every early
     * return leaves hasPreCache false, and runDownload then connects from zero.
     */
    private void checkCopyPreFile() {
        AppLogger.info("DownloadTask", " checkCopyPreFile");
        // Cleared first so that a skipped check leaves no bytes from an earlier state.
        preCacheData = null;
        if (downloadFromBreakPoint) {
            AppLogger.warn("DownloadTask", " checkCopyPreFile,downloadFromBreakPoint,not check");
            return;
        } else {
            if (!isFullSong()) {
                AppLogger.warn("DownloadTask", "checkCopyPreFile,not normal play");
                return;
            }
            boolean isPreCacheOn = PreDownLoadManager.getInstance().isPreCacheOn();
            if (!isPreCacheOn) {
                AppLogger.warn("DownloadTask", "checkCopyPreFile,config is off,not use pre cache");
                return;
            }
            try {
                // The lookup matches on song, quality, key and local path.
                PreDownLoadPair song = PreDownLoadDbManager.getInstance().getCachePair(songBean, quality, encryptKey, localPath);
                if (song == null || !FileUtils.isFileExist(song.getFilePath())) {
                    AppLogger.info("DownloadTask", "checkCopyPreFile no pre cache");
                    return;
                } else {
                    long length = FileUtils.getFileSize(song.getFilePath());
                    if (!PreDownLoadDbManager.getInstance().isSizeValid(length)) {
                        AppLogger.warn("DownloadTask", "checkCopyPreFile,cache file err,length: " + length);
                        return;
                    }
                    totalLength = song.getTotalLen();
                    // Skips songs of 400 KB (409600 bytes) or less, and pre-cache files shorter
                    // than one 2048-byte block. totalLength has already been taken from the record
                    // by this point, even when the method returns here.
                    if (totalLength <= 400 * 1024 || length < 2048) {
                        AppLogger.warn("DownloadTask", "checkCopyPreFile,small song ,not use pre file");
                        return;
                    }

                    preCacheData = FileUtils.readFileBytes(song.getFilePath());
                    // Keeps whole 2048-byte blocks only. For example, a 10000-byte file keeps 8192
                    // bytes, because 10000 % 2048 is 1808.
                    preFileLength = (int) (length - length % 2048);
                    preCacheData = Arrays.copyOf(preCacheData, preFileLength);
                    hasPreCache = true;
                    audioFormat = song.getFileType();
                    int listenCount = song.getListenCount();
                    AppLogger.info("DownloadTask", " checkCopyPreFile success,mPreFileLength: " + preFileLength + " listenCount: " + listenCount + " mTotalLen: " + totalLength + "  mType: "
                            + audioFormat);
                    song.setListenCount(listenCount + 1);
                    // Once its bytes are loaded, the pair is removed from the pre-download
                    // database after its listen count is bumped.
                    PreDownLoadDbManager.getInstance().removePair(song);
                }
            } catch (Exception e) {
                // Any failure is only logged, and fields assigned before the failure keep their
                // values.
                AppLogger.infoWithThrowable("DownloadTask", "checkCopyPreFile err: ", e);
            }
        }
    }

    /**
     * Needs the final totalLength and audioFormat first, which is why connect and download call it
     * only after those are known. It sizes both buffers and tells the connector the read size.
     */
    private void prepareBuffers() {
        int bSize = (isLocalStream && PermissionHelper.isMarshmallowOrLater()) || !isMTKPlatform
                ? 16 * 1024 : 4 * 1024;
        readBuffer = new byte[bSize];
        this.urlConnector.setBufferSize(bSize);
        transBuffer = new byte[bSize];
        // Files over 2 MB use one thirtieth of the length, smaller ones one twentieth. For
        // example, 6 MB (6291456 bytes) gives 209715.
        transThreshold = totalLength > 2 * 1024 * 1024 ? (totalLength / 30) : (totalLength / 20);

        // Snaps the value to 16 KB, 160 KB or 320 KB. 209715 lies strictly between 160 KB and 320
        // KB and becomes 163840. Anything from 16 KB up to 160 KB, or at least 320 KB, becomes
        // 327680, and anything below 16 KB becomes 16384.
        if (transThreshold >= 16 * 1024) {
            if (transThreshold <= 160 * 1024 || transThreshold >= 320 * 1024) {
                transThreshold = 320 * 1024;
            } else {
                transThreshold = 160 * 1024;
            }
        } else {
            transThreshold = 16 * 1024;
        }

        // Lossless formats copy larger batches. flac turns 163840 into 409600, and wav turns it
        // into 1638400.
        if ("flac".equals(audioFormat)) {
            transThreshold = (int) (transThreshold * 2.5);
        }

        if ("wav".equals(audioFormat)) {
            transThreshold = (int) (transThreshold * 10.0);
        }
        AppLogger.info("DownloadTask", "prepare transThreshold :" + transThreshold);

        // Only a full song reports its total length to the callback; a preview skips this.
        if (playbackCallback != null && isFullSong()) {
            playbackCallback.onTotalLength(totalLength);
        }
    }

    /**
     * Opens the write handles and pushes the pre-cache bytes through the same kind of DataWriter
     * the live download uses, possibly starting play at once. On success the handles stay open,
     * and connect receives usePreCache so writeDownloadData does not reopen them.
     */
    private void writePreCacheFile() {
        PlaySniffer playSniffer = null;
        try {
            AppLogger.info("DownloadTask", "writePreCacheFile,toPlayFileLength: " + toPlayFileLength);
            if (!initRandomAccessFiles()) {
                hasPreCache = false;
                return;
            }

            boolean isEncrypt = isEncrypt();
            AppLogger.info("DownloadTask", " encrypt: " + isEncrypt);

            // The sniffer is local to this method, so the finally block releases it whatever the
            // outcome.
            if (!playSucceeded) {
                playSniffer = new PlaySniffer(this, getCacheSource(isEncrypt));
            }

            DataWriter processor;
            // A local AES-encrypted song uses mode 3 directly. Otherwise getDecryptMode picks 1, 2
            // or 3.
            boolean isLocalEncrypt = (isLocalSong && isAesEncrypted());
            if (isLocalEncrypt) {
                processor = ProcessorFactory.createProcessor(3, localPath, encryptKey);
            } else {
                int decryptMode = getDecryptMode(isEncrypt);
                processor = ProcessorFactory.createProcessor(decryptMode, localPath, encryptKey);
            }

            //复制预缓存文件
            if (hasPreCache && (!downloadFromBreakPoint) && !ArrayUtils.isEmpty(preCacheData) && toPlayFileLength <= 0) {
                // Both counters become what the writer reports as written to the song file, not
                // the input length. preFileLength is updated to match.
                toPlayFileLength = processor.writeChunk(preCacheData, ArrayUtils.length(preCacheData), tempFileAccess, songFileAccess);
                downloadedLength = toPlayFileLength;
                preFileLength = toPlayFileLength;
                updatePlayProgress();
                AppLogger.info("DownloadTask", "move pre cache result: " + toPlayFileLength);
                // Passing true only marks the start as coming from pre-cache in the log of
                // onPlayableReady.
                maybeStartPlay(playSniffer, true);
            }
        } catch (Exception e) {
            // A failure closes the handles and resets both counters to zero. connect then performs
            // a normal download from the start, with fresh files.
            AppLogger.error("DownloadTask", "writePreCacheFile err");
            closeRandomFiles();
            hasPreCache = false;
            toPlayFileLength = 0;
            downloadedLength = 0;
        } finally {
            if (playSniffer != null) {
                playSniffer.release();
            }
        }
    }

    /**
     * Throws CannotPlayException, an IOException, to end the read loop. This happens for a
     * one-shot task that is not reading a content uri once 8 MB has arrived with no play scheduled
     * or succeeded. handleWriteError then leaves inErrorState false.
     */
    private void checkPlayable() throws CannotPlayException {
        if (!isLocalFileExists() && isOneShot) {
            if (shouldStopDownload()) {
                throw new CannotPlayException("Cannot play this file!");
            }
        }
    }

    private boolean shouldStopDownload() {
        // 8 MB here is 8388608 bytes of downloadedLength.
        return downloadedLength >= 8 * 1024 * 1024 && !playScheduled && !playSucceeded;
    }

    private boolean needDecrypt() {
        boolean ret = !SdkVersion.isMarshmallowOrLater && (StringUtils.equalsSafe("1", copyrightType) || isLocalSong);
        AppLogger.info("DownloadTask", "needDecrypt: " + ret + " mCopyrightType: " + copyrightType);
        return ret;
    }

    private boolean isEncrypt() {
        String drm = (songBean != null) ? songBean.getPlayDrm() : "00";
        AppLogger.info("DownloadTask", "isEncrypt mCopyrightType:" + copyrightType + " playDrm: " + drm);
        return !(isOneShot || !isSpecialDrm(drm) || StringUtils.equalsSafe("1", copyrightType));
    }

    private boolean shouldStartPlay() {
        // The comparison is strict, so exactly playThreshold bytes is not yet enough.
        return !isLocalFileExists() && downloadedLength > playThreshold && isListenType;
    }

    private boolean shouldPlayDownloaded() {
        // A content-uri local song is started only once it is fully read.
        return isLocalFileExists() && isDownloadComplete();
    }

    private boolean isLocalFileExists() {
        // Only a local song whose path is a content uri counts. Such tasks wait for completion
        // before play and are never stopped by checkPlayable.
        return isLocalSong && SongUtils.isContentUri(streamPath);
    }

    private void calcPlayThreshold() {
        // Quality 13 ignores format and effects and needs max(480 KB, total/30). For example, a 9
        // MB file gives 491520 bytes.
        if (quality == 13) {
            playThreshold = Math.max(480 * 1024, totalLength / 30);
        } else {
            // Otherwise start from one thirtieth; a 9 MB file (9437184 bytes) gives 314572. A
            // local song at current quality 3 raises anything under 2 MB to min(total, 2 MB).
            playThreshold = totalLength / 30;
            if (isLocalSong && ListenQualityController.getInstance().getCurPlayQuality() == 3 && playThreshold < 2 * 1024 * 1024) {
                playThreshold = Math.min(totalLength, 2 * 1024 * 1024);
            }

            // These later assignments replace the value set above, including the local quality-3
            // one. flac uses total/60 and wav total/20.
            if ("flac".equals(audioFormat)) {
                playThreshold = totalLength / 60;
            }

            if ("wav".equals(audioFormat)) {
                playThreshold = totalLength / 20;
            }
            // Floors are applied in order: 160 KB for all, 480 KB for flac, and 400 KB while sound
            // effects are on. For example, 314572 becomes 409600 with effects on.
            if (playThreshold < 160 * 1024) {
                playThreshold = 160 * 1024;
            }
            if ("flac".equals(audioFormat) && playThreshold < 480 * 1024) {
                playThreshold = 480 * 1024;
            }
            if (playThreshold < 400 * 1024 && SoundEffectHelper.isEffectOn()) {
                playThreshold = 400 * 1024;
            }
        }
        AppLogger.debug("DownloadTask", "playThreshold :" + playThreshold + " mQuality: " + quality);
    }

    private boolean canAutoPlay() {
        // Auto play after completion needs no earlier success, the listen flag, and no start
        // already pending.
        return !playSucceeded && isListenType && !playScheduled;
    }

    /**
     * Runs when the read loop ends normally. A complete download is first offered to the download
     * store, and then, only if caching is allowed, recorded in the online cache database.
     */
    private void dealCacheFile() {
        AppLogger.info("DownloadTask", "dealCacheFile,quality: " + quality);
        if (TextUtils.isEmpty(songId)) {
            AppLogger.info("DownloadTask", " id is null");
            return;
        }

        // The size update starts even when the download is incomplete and the method returns just
        // after.
        OnlineSongCacheManager.getInstance().startCacheSizeUpdate();

        if (!isDownloadComplete()) {
            AppLogger.info("DownloadTask", " not support cache");
            return;
        }

        // Runs before canSaveCache, so moving to downloads follows its own rules and not the cache
        // rules below.
        saveCacheToDownload();
        AppLogger.info("DownloadTask", "isDownloadComplete");
        boolean isEnableCache = canSaveCache();
        if (!isEnableCache) {
            AppLogger.info("DownloadTask", " not enable cache");
            return;
        }

        // The recent-play record only counts once the play position reaches 29 s.
        addToRecentPlay();
        String visitControl = isListenType ? "0" : "1";
        String encryptType = (songBean != null) ? songBean.getVisitControl() : "0";
        String tempFileType = String.valueOf(PlaybackController.getPlaylistId());

        OnlineSongCachePair cachePair = new OnlineSongCachePair();
        cachePair.setPlayListId(tempFileType);
        cachePair.setOnlineId(songId);
        cachePair.setListenCount(ListenQualityController.getInstance().correctQuality(quality));
        cachePair.setUrl(streamPath);
        cachePair.setFilePath(FileUtils.getCanonicalPath(cacheFile));
        cachePair.setVisitControl(visitControl);
        cachePair.setType(audioFormat);
        cachePair.setEncryptType(encryptType);
        // The stored marker is "AES/OFB" when isAesEncrypted holds, and "ENC_PLAIN" otherwise.
        String aesStr = isAesEncrypted() ? "AES/OFB" : "ENC_PLAIN";
        cachePair.setEncryptIv(aesStr);
        cachePair.setCopyrightType(Base64Utils.encode(encryptKey, 0));
        cachePair.setSecretKey(copyrightType);
        cachePair.setLocalPath(localPath);
        cachePair.setFileType(String.valueOf(totalLength));
        // Without content info the checksum field defaults to "1".
        if (songBean != null && songBean.getContentSimpleInfo() != null) {
            cachePair.setChecksum(songBean.getContentSimpleInfo().getStatus() ? "1" : "0");
        } else {
            cachePair.setChecksum("1");
        }

        // Both branches store the same playable-url flag. Only the non-DRM branch replaces the
        // corrected quality with the raw quality value.
        if (SongUtils.isDrmAtQuality(songBean, quality)) {
            AppLogger.info("DownloadTask", "isSongDrmAT,mQuality: " + quality);
            String url = SongUtils.hasPlayableUrl(songBean) ? String.valueOf(true) : String.valueOf(false);
            cachePair.setCacheFileName(url);
        } else {
            AppLogger.info("DownloadTask", " normal cache");
            cachePair.setListenCount(quality);
            String url = SongUtils.hasPlayableUrl(songBean) ? String.valueOf(true) : String.valueOf(false);
            cachePair.setCacheFileName(url);
        }

        OnlineSongCacheManager.getInstance().insertCacheFileInfo(cachePair);
    }

    private boolean hasEnoughPlayTime() {
        // After release, emptyCallback reports -1, so this returns false.
        return playbackCallback != null && playbackCallback.getPosition() >= 29000L;
    }

    /**
     * 描述: 创建 缓存文件 对应的 RandomAccessFile
     */
    private boolean initRandomAccessFiles() {
        AppLogger.info("DownloadTask", "initRandomAccessFiles");
        // Opens both files for writing. If either open fails, both handles are closed, -10004 is
        // reported, and false tells the caller to stop.
        try {
            songFileAccess = new RandomAccessFile(tempSongFile, "rw");
            tempFileAccess = new RandomAccessFile(cacheFile, "rw");
        } catch (Exception e) {
            AppLogger.error("DownloadTask", "initRandomAccessFiles fail.");
            closeRandomFiles();
            notifyError(-10004);
            return false;
        }

        try {
            // Both handles seek to toPlayFileLength, so new bytes follow what the song file
            // already holds. This offset is zero for a fresh download and the resume or pre-cache
            // length otherwise.
            songFileAccess.seek(toPlayFileLength);
            tempFileAccess.seek(toPlayFileLength);
        } catch (IOException e) {
            AppLogger.infoWithThrowable("DownloadTask", "RandomAccessFile seek IOException :", e);
            closeRandomFiles();
            notifyError(-10004);
            return false;
        }

        return true;
    }

    private boolean fillEmptyData() {
        AppLogger.info("DownloadTask", "fillEmptyData");
        RandomAccessFile tmp = null;
        try {
            // Any earlier song file is deleted and recreated at getFileLength bytes.
            FileUtils.deleteFile(tempSongFile); // 删除上次的，重新下载
            long len = getFileLength();
            // Only lengths from 1 up to 2^31 - 1 are allowed, because the counters are ints. A
            // zero or unparsable preview size fails here without an error callback.
            if (len > 0 && len < (1L << 31)) {
                tmp = new RandomAccessFile(tempSongFile, "rw");
                tmp.setLength(len);
                fileInited = true;
            } else {
                AppLogger.warn("DownloadTask", "Invalid length, mFileSize:" + fileSizeStr + ", mTotalLen:" + totalLength);
                return false;
            }
        } catch (IOException e) {
            // An I/O failure is reported as -10005 with the cache-error tip.
            AppLogger.error("DownloadTask", "outstream FileNotFoundException :");
            notifyStreamError();
            return false;
        } finally {
            IoUtils.closeQuietly(tmp);
        }
        return true;
    }

    private long getFileLength() {
        // For a preview, fileSizeStr is parsed as the size, with 0 when it cannot be parsed.
        return isFullSong() ? totalLength : NumberUtils.parseLong(fileSizeStr, 0L);
    }

    private void notifyStreamError() {
        if (playbackCallback != null) {
            playbackCallback.onError(-10005, PlayServiceHelper.getStringProvider().getCacheErrorTipId(), false, quality, isAudition);
        }
    }

    private boolean tryFindCacheFile() {
        AppLogger.info("DownloadTask", "tryFindCacheFile ");
        // Runs only for a named song that is not being resumed, and only when a callback is
        // present.
        if (!TextUtils.isEmpty(songId) && !downloadFromBreakPoint) {
            File existCache = SongCacheUtils.findCacheFile(songBean, quality, true);
            if (FileUtils.isValidFile(existCache)) {
                if (playbackCallback != null) {
                    // Setting both counters to the cache size makes isDownloadComplete true before
                    // play starts.
                    totalLength = (int) existCache.length();
                    downloadedLength = totalLength;
                    playbackCallback.onTotalLength(totalLength);
                    playbackCallback.onFilePathReady(FileUtils.getCanonicalPath(existCache), false);
                    setDownloadPercent(100.0f);
                    // Plays the cache file directly. Passing false records startPlayLength as 0.
                    boolean playSuccess = playDownloadedSong(false);
                    AppLogger.debug("DownloadTask", "playSuccess = " + playSuccess);
                    if (playSuccess) {
                        // A successful start marks the task as cache-played, reads the format from
                        // the cache record, and offers the file to the download store. The true
                        // result makes runDownload skip the download.
                        cacheType = 2;
                        OnlineSongCachePair mediaFile = OnlineSongCacheManager.getInstance().getCachePair(songId, quality, "song_normal");
                        if (mediaFile != null) {
                            audioFormat = mediaFile.getType();
                            if (SongUtils.isFtdMp3Url(mediaFile.getUrl())) {
                                isPlayShitting = true;
                            }

                            AppLogger.info("DownloadTask", "cache type: " + audioFormat + " mIsPlayShittingUrl: " + isPlayShitting);
                        }
                        cacheFile = existCache;
                        saveCacheToDownload();
                        return true;
                    } else if (!isCancelled()) {
                        // A failed start turns the task into a local-song read of the same file,
                        // which is why runDownload checks isLocalSong again afterwards.
                        setLocalFile(existCache, 0.0f);
                    }
                }
            }
        }
        return false;
    }

    private void initTempFile() {
        AppLogger.info("DownloadTask", "initTempFile");

        // Creates the cache directories if they are missing, before any path is built from them.
        if (!OnlineSongCacheManager.getInstance().isCacheDirsExist()) {
            AppLogger.info("DownloadTask", "create cache path ");
            OnlineSongCacheManager.getInstance().initCachePath();
        }

        // 创建歌曲文件
        String tempSongPath = PathUtils.getFilesFilePath(cacheFileName);
        AppLogger.debug("DownloadTask", "mTempSongPath = " + tempSongPath);
        tempSongFile = new File(tempSongPath);

        if (canSaveCache()) {
            String cacheDir = OnlineSongCacheManager.getInstance().getCachePath(isListenType);
            // The name joins portal id, song id, totalLength and quality. A different size or
            // quality therefore gives a different file.
            String tempFilePath = cacheDir + File.separator + PortalUtils.getPortalId() + "_" + songId + "_" + totalLength + "_" + quality;
            AppLogger.debug("DownloadTask", "init File tempFilePath = " + tempFilePath);
            cacheFile = new File(tempFilePath);
        } else {
            // When the file may not be cached, a scratch file next to the song file is used
            // instead.
            cacheFile = new File(tempSongPath + "er");
        }

        // A fresh download discards any leftover cache file. A resumed one keeps it, because
        // moveData still reads its bytes.
        if (!downloadFromBreakPoint) {
            FileUtils.deleteFile(cacheFile);
        }

        // With no song id on a fresh download, both files are deleted.
        if (!downloadFromBreakPoint && TextUtils.isEmpty(songId)) {
            AppLogger.info("DownloadTask", " initTempFile err ,delete file ");
            FileUtils.deleteFile(tempSongFile);
            FileUtils.deleteFile(cacheFile);
        }
        // A resumed song file already has its full size, so moveData may run at once. Otherwise it
        // waits for fillEmptyData.
        fileInited = downloadFromBreakPoint;
    }

    private boolean canSaveCache() {
        // Any one check is enough to refuse: a local source, free-limited play, an isFtdMp3Url
        // link for a VIP user or bought song, or the radio rule. The last condition below also
        // refuses an empty id, a preview, a pre-Marshmallow decrypt case, or a promotion end time.
        if (isLocalStream || isLocalSong) {
            return false;
        }

        if (songBean.isFreeLimitedPlay()) {
            AppLogger.warn("DownloadTask", "freeLimitedPlay not support cache");
            return false;
        }

        boolean isFtdLink = SongUtils.isFtdMp3Url(streamPath);
        if (isFtdLink && (PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip) || SongUtils.isBoughtSong(songBean))) {
            AppLogger.warn("DownloadTask", "canSaveCache, ErrCache");
            return false;
        }
        if (!PlayServiceHelper.getPlayBackBusiness().canSaveCacheForRadio(songBean)) {
            return false;
        }
        boolean canCache;
        if (!TextUtils.isEmpty(songId) && isFullSong() && !needDecrypt() && !hasPromotionEnd()) {
            canCache = true;
        } else {
            canCache = false;
        }
        return canCache;
    }

    /**
     * 歌曲带有 promotionEndTime 时不能缓存
     *
     * @return true或者false
     */
    private boolean hasPromotionEnd() {
        // A non-empty promotion end time is enough to block caching.
        return songBean != null && songBean.getProgramExInfo() != null
                && !TextUtils.isEmpty(songBean.getProgramExInfo().getPromotionEndTime());
    }

    private void setFullProgressIfNotListen() {
        // A task with the listen flag off reports 100 % right away after a cache hit.
        if (!isListenType) {
            setDownloadPercent(100.0f);
        }
    }

    private void updatePlayProgress() {
        if (null != playbackCallback) {
            // Previews use the parsed fileSizeStr instead of totalLength.
            long fileSize = getFileLength();
            // Returns early on a zero size, so no division by zero happens and no playable length
            // is sent.
            if (fileSize == 0) {
                return;
            }
            // For example, 3145728 of 6291456 bytes gives 50.0. At or past the size the value is
            // clamped to 100.
            if (downloadedLength < fileSize) {
                float percent = 100.0f * ((float) downloadedLength / fileSize);
                setDownloadPercent(percent);
            } else {
                setDownloadPercent(100.0f);
            }

            // The playable length is toPlayFileLength, not downloadedLength, so staged bytes count
            // only after moveData copies them.
            playbackCallback.onPlayableLength(toPlayFileLength, !isFullSong());
        }
    }

    private void setDownloadPercent(float percent) {
        // Stored before the callback so that maybeStartPlay can copy it into playPercent.
        downloadPercent = percent;
        if (playbackCallback != null) {
            playbackCallback.onProgress(percent);
        }
    }

    private void notifyError(int errCode) {
        // Uses -1 as the tip id and the audition flag for the last argument.
        notifyErrorWithCode(errCode, -1, isAudition);
    }

    /**
     * 任务已取消时不再通知错误
     */
    private void notifyErrorWithCode(int errCode, int errSubCode, boolean isTopBox) {
        // Returns first, so a cancelled task sends no errors.
        if (isCancelled()) {
            return;
        }
        // Only a partial download, neither empty nor complete, is marked as an error state.
        inErrorState = downloadedLength > 0 && downloadedLength < totalLength;
        if (playbackCallback != null) {
            playbackCallback.onError(errCode, errSubCode, downloadFromBreakPoint, quality, isTopBox);
        }
    }

    private void reportConnectError(int errcode, String errMsg) {
        AppLogger.info("DownloadTask", "reoportConnect errcode: " + errcode);
        reportOM102(errcode, null, "download", errMsg);
    }

    private void reportSleepTime(long sleepTime) {
        // Reports how many milliseconds the wait strategy held the read loop, keyed by the hash of
        // the current submit. Nothing is sent when no submit exists, as for local reads.
        Submit<ResponseBody> reportCall = urlConnector.getCurrentSubmit();
        if (null != reportCall) {
            try {
                Map map = new HashMap<>();

                if (null != songBean) {
                    SafeConcurrentHashMap<String, String> infos = songBean.getReportBean().getInfos();
                    if (!ArrayUtils.isEmpty(infos)) {
                        // Copying the song's report infos can hit a concurrent change. That case
                        // is caught below, and the whole report is then dropped.
                        map.putAll(infos);
                    }
                    map.put("contentinfo", DownloadKeys.join(songBean.getAlbumID(), songBean.getArtistCode()));
                    map.put("songinfo", DownloadKeys.join(songBean.getContentID(), songBean.getTitle(), songBean.getSubTitle()));
                    map.put("logoType", SongUtils.getLogoType(songBean));
                }
                map.put("quality", String.valueOf(quality));
                map.put("isPreUrl", String.valueOf(!isFullSong()));
                map.put("sleepTime", String.valueOf(sleepTime));
                map.put("playSource", getPlaySource());
                OmReporter.report(reportCall.hashCode(), map);
            } catch (ConcurrentModificationException e) {
                AppLogger.error("DownloadTask", "reportOMCall ConcurrentModificationException");
            }
        }
    }

    private void writeChunk(DataWriter processor, int len, boolean updateProgress) throws IOException, COMException {
        // In staging mode (updateProgress true) the chunk goes only to the cache file, and
        // toPlayFileLength waits for moveData. Otherwise both files are written, and the song-file
        // length grows by what the writer produced.
        int realLen = processor.writeChunk(readBuffer, len, tempFileAccess, updateProgress ? null : songFileAccess);
        if (!updateProgress) {
            toPlayFileLength += realLen;
        }
    }

    private void writeTail(DataWriter processor, boolean updateProgress) throws IOException, COMException {
        // Writes whatever the writer still buffers, using the same two modes as writeChunk.
        int realLen = processor.writeAll(tempFileAccess, updateProgress ? null : songFileAccess);
        if (!updateProgress) {
            toPlayFileLength += realLen;
        }
    }

    private void finishDownload(PlaySniffer playSniffer, DataWriter processor) {
        // Called from writeDownloadData's finally. It stops the move timer first; moveData is
        // synchronized, so a timer run already in progress finishes before the full copy below
        // starts.
        if (progressTimer != null) {
            progressTimer.cancel();
        }

        // Copies every remaining staged byte, so that progress and the cache record see the final
        // song file.
        moveData(true);
        updatePlayProgress();

        // A writer that ended closed has its cache file discarded through removeTempFile, which
        // deletes it only when the listen flag is off. Otherwise the file is recorded.
        if (processor.isClosed()) {
            AppLogger.info("DownloadTask", "Using compat mode, not save cache, remove cached file!");
            removeTempFile();
        } else {
            dealCacheFile();
        }

        if (playSniffer != null) {
            playSniffer.release();
        }

        IoUtils.closeQuietly(urlConnector);
    }

    private void maybeStartPlay(PlaySniffer playSniffer, boolean isPreFile) {
        // Allows at most one pending start. A success also cancels the sniffer, because it is no
        // longer needed.
        if (playScheduled) {
            return;
        }

        if (playSucceeded) {
            if (playSniffer != null) {
                playSniffer.cancel();
            }
            return;
        }

        if (null != mainHandler && (shouldStartPlay() || shouldPlayDownloaded())) {
            playScheduled = true;
            // playPercent snapshots the progress at the moment play is scheduled.
            playPercent = downloadPercent;
            mainHandler.post(() -> onPlayableReady(isPreFile));
        } else if (downloadedLength > bufferedSizeKb * 1024 && playSniffer != null) {
            playSniffer.start();
        }
    }

    private void setLocalFile(File existCache, float percent) {
        // Switches the task to reading a local file. downloadedLength restarts at zero because
        // download reads the file again from its start.
        isLocalSong = true;
        streamPath = FileUtils.getCanonicalPath(existCache);
        downloadedLength = 0;
        setDownloadPercent(percent);
    }

    private void writeDownloadData(InputStream in, boolean isFtp, boolean isPreFile) {
        AppLogger.info("DownloadTask", "writeDownloadData mDownloadedLen:" + downloadedLength + " hasUserPreCache: " + isPreFile + " mTotalLen: " + totalLength);
        // The song-file offset resumes at what was already received. For a pre-cache start both
        // values equal the pre-cache length.
        toPlayFileLength = downloadedLength;

        // With a pre-cache start, the handles are already open from writePreCacheFile and are
        // positioned after its bytes.
        if (!isPreFile) {
            if (!initRandomAccessFiles()) {
                return;
            }
        }

        // The threshold is computed here because totalLength and audioFormat are final only now.
        calcPlayThreshold();
        boolean isEncrypt = isEncrypt();
        // Chunks are staged through the cache file only for unencrypted data off the flagged
        // platforms, and only once play has succeeded.
        boolean needTransfer = (!isEncrypt && !isMTKPlatform);
        AppLogger.info("DownloadTask", " encrypt: " + isEncrypt + " needTransFile: " + needTransfer);
        PlaySniffer playSniffer = null;
        if (!playSucceeded) {
            playSniffer = new PlaySniffer(this, getCacheSource(isEncrypt));
        }

        DataWriter processor;
        boolean isLocalEncrypt = (isLocalSong && isAesEncrypted());
        if (isLocalEncrypt) {
            processor = ProcessorFactory.createProcessor(3, localPath, encryptKey);
        } else {
            int decryptMode = getDecryptMode(isEncrypt);
            processor = ProcessorFactory.createProcessor(decryptMode, localPath, encryptKey);
        }
        long waitDuration = 0;
        progressTimer = new Timer();
        Timer checkWaitMgr = new Timer();
        try {
            int readLen;
            int annexLength = 0;
            // The wait strategy applies only to network sources that the helper enables for this
            // song and playlist.
            boolean isSongSupportWaitCache = (!isLocalStream && playCache.isCacheStrategyEnabled(songBean, playListId));
            boolean needTransToTemp = false;
            boolean waitCheckScheduled = false;
            AppLogger.info("DownloadTask", " isSongSupportWaitCache: " + isSongSupportWaitCache);
            // Ends on end of stream or cancellation. The cancel check follows a read, so a chunk
            // read after cancel is dropped unwritten.
            while ((readLen = in.read(readBuffer)) > 0 && !isCancelled()) {
                if (isSongSupportWaitCache) {
                    // 定时刷新播放时长和播放位置，供等待缓存时使用
                    if (!waitCheckScheduled) {
                        // Runs every 500 ms. The duration is fetched until it is positive, and the
                        // position is fetched every time.
                        checkWaitMgr.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (playbackCallback != null) {
                                    if (totalDuration <= 0) {
                                        totalDuration = playbackCallback.getDuration();
                                    }
                                    playPosition = playbackCallback.getPosition();
                                }
                            }
                        }, 0L, 500L);
                        waitCheckScheduled = true;
                    }

                    long startWaitTime = SystemClock.elapsedRealtime();
                    // May block this thread until enough of the file is ahead of the play
                    // position. The time spent blocked is summed into waitDuration for
                    // reportSleepTime.
                    playCache.waitForCache(totalDuration, positionSupplier, getTotalLength(), downloadedLength);
                    waitDuration += SystemClock.elapsedRealtime() - startWaitTime;
                }

                // Counted before the write. If the write throws, encrypted data rolls the count
                // back to toPlayFileLength in the catch.
                downloadedLength += readLen;
                checkPlayable();
                // Re-evaluated for each chunk, so staging begins with the first chunk after play
                // succeeds.
                needTransToTemp = playSucceeded && needTransfer;

                writeChunk(processor, readLen, needTransToTemp);

                // annexLength only marks that the one-second move timer was scheduled, so it is
                // scheduled once.
                if (needTransToTemp && annexLength == 0) {
                    // 每秒检查一次是否需要把临时文件转存到歌曲文件
                    progressTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            moveFileIfNeed();
                        }
                    }, 0L, 1000L);
                    annexLength = 1;
                }

                updatePlayProgress();
                maybeStartPlay(playSniffer, false);
            }

            //真正写入临时数据
            writeTail(processor, needTransToTemp);
            // After the tail is written, progress is updated and the wait time and a zero-code
            // result are reported.
            updatePlayProgress();
            reportSleepTime(waitDuration);
            reportDownloadResult(null);
        } catch (IOException | COMException | IllegalStateException ignored) {
            // For encrypted data, bytes not written to the song file are not counted as
            // downloaded.
            if (isEncrypt) {
                downloadedLength = toPlayFileLength;
            }
            handleWriteError(ignored);
            reportSleepTime(waitDuration);
            reportDownloadResult(ignored);
        } catch (RuntimeException | Error e) {
            // Any other runtime error or Error still reports timing and a zero-code result and
            // then propagates. The finally block still finishes the download, but the play check
            // and file closing after it are skipped.
            reportSleepTime(waitDuration);
            reportDownloadResult(null);
            throw e;
        } finally {
            // Whatever the outcome, the end time is recorded and staged bytes are flushed before
            // the play check.
            downloadSuccessTime = SystemClock.elapsedRealtime();
            finishDownload(playSniffer, processor);
            checkWaitMgr.cancel();
        }
        // A completed download that never started play is played here. Only after that are the
        // write handles closed.
        checkPlayAfterDownload(isFtp);
        closeRandomFiles();
    }

    private void reportDownloadResult(Exception e) {
        // Local reads, local streams and cancelled tasks send no download result.
        if (isLocalSong || isLocalStream || isCancelled()) {
            return;
        }
        if (e != null) {
            AppLogger.info("DownloadTask", "exception reportOM102");
            // CHECKSTYLE:OFF: MagicNumber
            reportOM102(-16800098, e.getMessage(), "downloadResult", "C");
            // CHECKSTYLE:ON: MagicNumber
        } else {
            AppLogger.info("DownloadTask", "success no exception reportOM102");
            reportOM102(0, null, "downloadResult", "C");
        }
    }

    private void download(boolean isFtp, boolean isPreFile) {
        AppLogger.info("DownloadTask", "download");
        BufferedInputStream inputStream = null;
        InputStream fs = null;
        try {
            // Requires free space of twice totalLength. This uses the length known so far, because
            // a local file's size is read only below.
            if (!MusicStorageUtils.hasEnoughSpace(totalLength * 2L, true)) {
                AppLogger.error("DownloadTask", "No space left, could not play online music!");
                notifyStreamError();
                return;
            }
            try {
                if (isLocalSong) {
                    // A content uri is sized through a file descriptor and then opened as a
                    // stream. If no descriptor is returned, the previous totalLength is kept.
                    if (SongUtils.isContentUri(streamPath)) {
                        SafeContentResolver resolver = new SafeContentResolver(AppContextHolder.getContext(), "DownloadTask");
                        ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(Uri.parse(streamPath), "r");
                        totalLength = parcelFileDescriptor == null ? totalLength : (int) parcelFileDescriptor.getStatSize();
                        IoUtils.closeQuietly(parcelFileDescriptor);
                        fs = resolver.openInputStream(Uri.parse(streamPath));
                        AppLogger.info("DownloadTask", " download from content,mTotalLen:  " + totalLength);
                    } else {
                        //原文件不作任何加工
                        File f = new File(streamPath);
                        // A plain path is sized from the File and read as is.
                        totalLength = (int) f.length();
                        fs = new FileInputStream(streamPath);
                    }
                    if (null != fs) {
                        inputStream = new BufferedInputStream(fs);
                    } else {
                        AppLogger.warn("DownloadTask", "error inputStream");
                        notifyError(-10003);
                        return;
                    }
                } else {
                    if (isLocalStream) {
                        inputStream = this.localStream;
                    } else {
                        // When the task has neither a local song nor a local stream, nothing is
                        // opened here, so the null check below reports -10003.
                        AppLogger.info("DownloadTask", " net cache has dealed");
                    }
                }
            } catch (Exception e) {
                AppLogger.infoWithThrowable("DownloadTask", "is getInputStream IOException :", e);
            }

            if (inputStream == null) {
                notifyError(-10003);
                return;
            }

            // A cancel that arrived while opening stops before any files are touched.
            if (isCancelled()) {
                return;
            }

            prepareBuffers();
            if (!isPreFile) {
                initTempFile();
            }

            AppLogger.debug("DownloadTask", "mDownloadFromBreakPoint: " + downloadFromBreakPoint + ", hasUsePreCache: " + isPreFile);

            // Because of short-circuit evaluation, fillEmptyData, which recreates the song file,
            // runs only for a fresh download with no pre-cache.
            if (downloadFromBreakPoint || isPreFile || fillEmptyData()) {
                if (null != playbackCallback) {
                    playbackCallback.onFilePathReady(FileUtils.getCanonicalPath(tempSongFile), !isFullSong());
                }
                writeDownloadData(inputStream, isFtp, isPreFile);
            }
        } finally {
            // The buffered stream and the raw stream are both closed. For a local stream, this
            // closes the session's stream as well.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(fs);
        }
    }

    /**
     * 描 述: 检查是否需要加密
     */
    private boolean isSpecialDrm(String drm) {
        // Needs Marshmallow or later, drm "11" and a full song, all three together.
        return SdkVersion.isMarshmallowOrLater && "11".equals(drm) && isFullSong();
    }

    private boolean canMoveToDownload() {
        String stream = VividPlayUtils.getSongDownloadStream(songBean, quality);
        boolean ret = false;
        // A bought song played from an isFtdMp3Url link is never moved.
        if (SongUtils.isFtdMp3Url(streamPath) && SongUtils.isBoughtSong(songBean)) {
            AppLogger.info("DownloadTask", "isCanMoveToDownLoad is buy song and Audition cache return");
            return false;
        }
        // No download stream value means no move.
        if (StringUtils.isEmptyChars(stream)) {
            AppLogger.warn("DownloadTask", " song download stream is null");
            return false;
        } else {
            AppLogger.warn("DownloadTask", " song has download stream ");
        }
        // "3" needs a VIP account and "1" or "2" a login. In both cases the business flag then
        // decides. "0", "6" and unknown values never move.
        switch (stream) {
            case "3":
                boolean isVip = PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip);
                if (isVip) {
                    ret = PlayServiceHelper.getPlayBackBusiness().getLibPaySongData();
                }
                AppLogger.info("DownloadTask", "song need vip,isUerVip: " + isVip + " isCanMoveToDownLoad: " + ret);
                break;
            case "1":
            case "2":
                boolean isLogin = PlayServiceHelper.applyOnAccountServiceBoolean(AccountService::hasLogin);
                if (isLogin) {
                    ret = PlayServiceHelper.getPlayBackBusiness().getListenSaveFreeSongData();
                }
                AppLogger.info("DownloadTask", "song need login,isUerLogin: " + isLogin + " isCanMoveToDownLoad: " + ret);
                break;
            case "0":
            case "6":
                AppLogger.warn("DownloadTask", " forbidden song ");
                break;
            default:
                break;
        }
        return ret;
    }

    private void moveFileIfNeed() {
        // Runs on the progress timer thread once a second while staging is on.
        if (isCancelled()) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // Waits at least 50 ms after a play start. It then copies when the song-file lead is
        // short, or when the last copy is more than 2000 ms old.
        if (now - lastPlayTime > 50) {
            AppLogger.debug("DownloadTask", "moveFileIfNeed");
            if (!isPlayBufferEnough() || now - lastMoveTime > 2000) {
                moveData(false);
            }
        }
    }

    /**
     * 描 述: 播放位置之后已转存的数据是否足够
     *
     * @return 是否足够
     */
    private boolean isPlayBufferEnough() {
        if (playbackCallback != null) {
            // The duration is fetched until it exceeds 1000 ms. Below that, the method reports
            // enough, so only the 2000 ms rule triggers copies.
            if (songDuration <= 1000) {
                this.songDuration = playbackCallback.getDuration();
            }

            if (songDuration >= 1000) {
                // Bytes per millisecond; for example, 6000000 bytes over 240000 ms gives 25.
                float kbs = (float) totalLength / songDuration;

                // Below 0.01 the lead estimate would be huge, so it simply reports enough.
                if (kbs < 0.01) {
                    return true;
                }
                // Example: toPlayFileLength 3000000 maps to 120000 ms. At position 100000 the lead
                // is 20000 ms, which is more than 163840 / 25 = 6553 ms, so the buffer is enough.
                long position = playbackCallback.getPosition();
                // 已下载的文件相对开始的位置
                long pParam = (long) (toPlayFileLength / kbs);
                AppLogger.debug("DownloadTask", "during :" + songDuration + ", pos:" + position + ", canPlayPos :" + pParam);
                //正在播的位置与已分析出的位置的时间差大于待转储的时长,
                return pParam - position > transThreshold / kbs;
            }
        }

        return true;
    }

    private long getPlayPosition() {
        // Reads the volatile copy filled by the wait-strategy timer, which is 0 until that timer
        // has run.
        return this.playPosition;
    }

    private void reportOM102(int errCode, String errMsg, String type, String errStage) {
        // Nothing is sent for pre-play, local-stream or one-shot tasks.
        if (prePlay) {
            AppLogger.info("DownloadTask", "reportOM102, prePlay,not report");
            return;
        }
        AppLogger.info("DownloadTask", "reportOM102");
        if (isLocalStream || isOneShot) {
            AppLogger.warn("DownloadTask", "local stream or oneshot not report");
            return;
        }

        // Once play has succeeded, only downloadResult reports may still carry an error code.
        if (errCode != 0 && playSucceeded && !StringUtils.equalsSafe(type, "downloadResult")) {
            AppLogger.warn("DownloadTask", "playing,not need report");
            return;
        }
        String createTime;
        // Getting the playlist creation time may throw anything. The catch falls back to the
        // stored name-value entry.
        try {
            createTime = PlayServiceHelper.getPlayServiceInter().getPlaylistCreateTime();
        } catch (Throwable e) {
            AppLogger.error("DownloadTask", " MediaPlaybackServiceImpl init err");
            createTime = NameValueManager.getValue("playlistCreateTime");
        }
        PlayReportBean playReportBean = new PlayReportBean();
        playReportBean.setSong(songBean);
        playReportBean.setReportType(type);
        playReportBean.setQuality(quality);
        playReportBean.setStartTime(connectStartTime);
        playReportBean.setTotalLength(totalLength);
        playReportBean.setErrorCode(errCode);

        // Only downloadResult reports carry the message, the play outcome and the downloaded byte
        // count.
        if (StringUtils.equalsSafe(type, "downloadResult")) {
            playReportBean.setErrorMessage(errMsg);
            playReportBean.setPlaySucceeded(playSucceeded);
            playReportBean.setDownloadedLength(downloadedLength);
        }
        playReportBean.setErrorStage(errStage);

        playReportBean.setLocalPlay(false);
        playReportBean.setPreview(!isFullSong()); // 是否试听
        playReportBean.setPlaylistCreateTime(createTime);
        playReportBean.setAudition(isAuditionSong());

        playReportBean.setNextSongFlag((PlaybackController.getPendingNextCount() > 0) ? 1 : 0);

        playReportBean.setNetworkInfo(getNetworkInfo());
        playReportBean.setPlaySource(getPlaySource());
        PlayBackReportHelper.fillHeadSetInfoOffline(playReportBean);
        // The bean is filled here and handed to ReportExecutor for upload.
        ReportExecutor.execute(() -> sendDownloadReport(playReportBean));
    }

    private static void sendDownloadReport(PlayReportBean playReportBean) {
        PlayBackReportHelper.uploadOffLineReport(playReportBean);
    }

    private static void sendPlayReport(PlayResultBean reportBean) {
        PlayBackReportHelper.reportPlayResult(reportBean);
    }

    private void handleWriteError(Exception e) {
        // A CannotPlayException is a deliberate stop and does not set the error state; any other
        // write error does.
        inErrorState = !(e instanceof CannotPlayException);
        AppLogger.infoWithThrowable("DownloadTask", "randomAccessFile  write IOException :", e);
        if (playbackCallback != null) {
            // Reports -10006, with the breakpoint flag true whenever some bytes had arrived.
            playbackCallback.onError(-10006
                    , -1, downloadedLength > 0, quality, isAudition);
        }
    }

    private void connect(boolean isTopBox, boolean isPreFile) {
        AppLogger.info("DownloadTask", "connect");
        // The start time is used by both reports and by getCacheTime.
        connectStartTime = SystemClock.elapsedRealtime();
        // The request starts at toPlayFileLength, which after a pre-cache copy or a resume is the
        // number of bytes already held. The rest of the download runs inside onFinished.
        this.urlConnector.openStream(streamPath, headers, toPlayFileLength, totalLength, new DownloadCallback() {
            @Override
            public boolean isCancelled() {
                return DownloadTask.this.isCancelled();
            }

            @Override
            public void onStateChanged(int errCode) {
                // A state error is reported to the callback, and the stream's host is removed from
                // the CDN list.
                DownloadTask.this.notifyError(errCode);
                String host = Uri.parse(streamPath).getHost();
                UrlCDNHelper.getInstance().removeCdn(host);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                DownloadTask.this.reportConnectError(errCode, errMsg);
            }

            @Override
            public void onFinished(CacheUrlStream inputStream, int size, String audioFormat) {
                // A resumed download keeps its known length; only a fresh one takes the size
                // reported by the server.
                if (!downloadFromBreakPoint) {
                    totalLength = size;
                }
                // One-shot tasks refuse files over 100 MB (104857600 bytes) with -10003.
                if (isOneShot && totalLength > 100 * 1024 * 1024) {
                    AppLogger.error("DownloadTask", "Too big file mTotalLen:" + totalLength);
                    DownloadTask.this.notifyError(-10003);
                    return;
                }
                DownloadTask.this.audioFormat = audioFormat;
                AppLogger.info("DownloadTask", "the length :" + totalLength + ", type:" + DownloadTask.this.audioFormat);

                if (!MusicStorageUtils.hasEnoughSpace(totalLength * 2L, true)) {
                    AppLogger.error("DownloadTask", "No space left, could not play online music!");
                    notifyStreamError();
                    return;
                }

                // Same setup as in download. For a pre-cache start only prepareBuffers runs, so
                // the files written by writePreCacheFile are kept.
                prepareBuffers();
                if (!isPreFile) {
                    initTempFile();
                }

                if (downloadFromBreakPoint || isPreFile || fillEmptyData()) {
                    if (null != playbackCallback) {
                        playbackCallback.onFilePathReady(FileUtils.getCanonicalPath(tempSongFile), !isFullSong());
                    }

                    writeDownloadData(inputStream, isTopBox, isPreFile);
                }
            }
        });
    }

    private boolean prepareParams(String[] params) {
        String bufferedLen = FeatureSwitches.getConfig("operation_playback_sniff_buffered_length");
        // Unparsable config gives 16, and the result is then clamped to the range 16 to 1024. For
        // example, 2000 becomes 1024 and 8 becomes 16.
        bufferedSizeKb = NumberUtils.parseInt(bufferedLen, 16);
        bufferedSizeKb = Math.min(Math.max(bufferedSizeKb, 16), 1024);
        // A null array or a null first element reports -10001, and the task ends without calling
        // onTaskFinished.
        if (params != null && params[0] != null) {
            streamPath = isLocalSong ? params[0] : UrlUtils.encodeSpaces(params[0]);
            // A preset length means resuming, except for local streams, whose length comes from
            // the session.
            downloadFromBreakPoint = !isLocalStream && totalLength > 0;
            return true;
        } else {
            notifyError(-10001);
            return false;
        }
    }

    private int getDecryptMode(boolean isEncrypt) {
        // Mode 1 is the default, 2 is used for encrypted streams, and 3 when needDecrypt holds.
        int decryptMode = 1;
        if (isEncrypt) {
            decryptMode = 2;
        } else if (needDecrypt()) {
            decryptMode = 3;
        }
        return decryptMode;
    }

    private Object getCacheSource(boolean isEncrypt) {
        String cacheFilePath = FileUtils.getCanonicalPath(tempSongFile);
        Object cacheSource = cacheFilePath;
        // For encrypted data the callback wraps the path into its own data source. If that throws
        // an IOException, the plain path is used.
        if (isEncrypt) {
            try {
                cacheSource = playbackCallback.getDataSource(cacheFilePath);
            } catch (IOException e) {
                AppLogger.infoWithThrowable("DownloadTask", "DownloadTask", e);
            }
        }
        return cacheSource;
    }

    private void checkPlayAfterDownload(boolean isFtp) {
        // Covers a download that finished with no start ever scheduled or succeeding. It tries
        // once at 100 %.
        if (isDownloadComplete() && canAutoPlay()) {
            if (!isCancelled()) {
                playPercent = 100.0f;
                AppLogger.debug("DownloadTask", "downloaded but not play, play here");
                playSucceeded = playDownloadedSong(true);

                if (!playSucceeded) {
                    // A failed final start is reported as -16800076 on both report channels, and
                    // then -10003 goes to the callback.
                    reportOM102(-16800076, null, "startplay", "C");
                    reportPlayResult(-16800076, "", "C", "startPlay");
                    AppLogger.error("DownloadTask", "All song downloaded, but still can not play!!!");
                    if (null != playbackCallback) {
                        playbackCallback.onError(-10003, -1, false, quality, isFtp);
                    }
                }
            }
        }
    }

    private boolean playDownloadedSong(boolean isDownloadedSuccess) {
        AppLogger.debug("DownloadTask", "playDownloadedSong mDownloadedLen:" + downloadedLength + "isDownload:" + isDownloadedSuccess);

        // startPlayLength records how much was present when play began, and is 0 when playing a
        // found cache file.
        if (isDownloadedSuccess) {
            startPlayLength = downloadedLength;
            downloadSuccessTime = SystemClock.elapsedRealtime();
        } else {
            startPlayLength = 0;
        }

        boolean result = false;
        if (null != playbackCallback) {
            // Previews pass isNeedWaitBuffer true, and the last argument carries the current
            // completeness.
            result = playbackCallback.startPlay(isAudition, isDownloadedSuccess, !this.isFullSong(), isDownloadComplete());
        }
        AppLogger.debug("DownloadTask", "result: " + result);
        return result;
    }

    private void onPlayableReady(boolean isPreFile) {
        // Runs on the main handler.
        playSucceeded = playDownloadedSong(true);
        // playScheduled is cleared only after the attempt, so no second start is posted while this
        // one runs.
        playScheduled = false;
        AppLogger.info("DownloadTask", "mDownloadedLen:" + downloadedLength + ", played:" + playSucceeded + " isPreDownload: " + isPreFile);

        if (playSucceeded) {
            lastPlayTime = lastMoveTime = SystemClock.elapsedRealtime();
            reportOM102(0, null, "downloadcanplay", "C");
        } else {
            // A failed start raises the threshold, so the next attempt waits for more data; for
            // example, 163840 becomes 491520.
            playThreshold += 320 * 1024; // 播放失败时，缓冲更多
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // The whole task runs in runDownload on the AsyncTask worker thread.
        return runDownload(params);
    }

    public String getPlaySource() {
        String type;
        // The result is "preview" for a non-full song, "shiting" for an isFtdMp3Url source, and
        // "totalSong" otherwise.
        if (isFullSong()) {
            type = isPlayShitting ? "shiting" : "totalSong";
        } else {
            //预览
            type = "preview";
        }
        AppLogger.info("DownloadTask", "getPlaySource: " + type);
        return type;
    }

    public float getPlayPercent() {
        return playPercent;
    }

    /**
     * 描 述: 跑异步任务来进行下载，params[0] 为播放地址
     *
     * @param params
     * @return
     */
    protected Void runDownload(String... params) {
        // prepareParams must succeed first, because every later step needs streamPath.
        if (!prepareParams(params)) {
            return null;
        }

        AppLogger.info("DownloadTask", " task start ,isLocalSong: " + isLocalSong + " isLocalStream: " + isLocalStream);
        if (SongUtils.isFtdMp3Url(streamPath)) {
            isPlayShitting = true;
        }

        // Remote sources try a found cache file first, then pre-cache, then the network. Local
        // songs and streams go straight to download.
        if (!isLocalSong && !isLocalStream) {
            boolean isTopBox = isAudition;
            // A cache hit plays the file and returns early, skipping onTaskFinished.
            if (tryFindCacheFile()) {
                setFullProgressIfNotListen();
                return null;
            }

            // Checked again because tryFindCacheFile may have turned the task into a local read of
            // a found cache file.
            if (!isLocalSong) {
                AppLogger.info("DownloadTask", "new file!!!");
                //找是不是预缓存文件
                checkCopyPreFile();
                boolean usePreCache = false;
                // Pre-cache bytes are written into fresh files first. usePreCache stays false if
                // that fails, so connect rebuilds the files.
                if (hasPreCache) {
                    initTempFile();
                    connectStartTime = SystemClock.elapsedRealtime();
                    if ((downloadFromBreakPoint || fillEmptyData()) && null != playbackCallback) {
                        playbackCallback.onFilePathReady(FileUtils.getCanonicalPath(tempSongFile), !isFullSong());
                        writePreCacheFile();
                        if (hasPreCache) {
                            cacheType = 1;
                            usePreCache = true;
                        }
                    }
                }
                // Blocks while the connector downloads, then closes any handles that were left
                // open.
                connect(isTopBox, usePreCache);
                closeRandomFiles();
            } else {
                download(isTopBox, false);
            }
        } else {
            download(isAudition, false);
        }
        if (playbackCallback != null) {
            // Reached on every path past prepareParams except a cache hit.
            playbackCallback.onTaskFinished(!isFullSong(), isDownloadComplete(), isAudition, playSucceeded);
        }
        // Closes the connector, even for local reads that never used it.
        IoUtils.closeQuietly(urlConnector);
        AppLogger.info("DownloadTask", "task done!!! ,mDownloadedLen: " + downloadedLength + " mTotalLen:" + totalLength);
        return null;
    }

    public void reportPlayResult(int errCode, String cacheSulition, String errSource, String errId) {
        if (prePlay) {
            AppLogger.info("DownloadTask", "reportPlayResult, prePlay,not report");
            return;
        }
        // Errors are dropped in pre-play, once play has succeeded, and for a complete download
        // unless errId is "startPlay".
        if (errCode != 0 && playSucceeded) {
            AppLogger.warn("DownloadTask", "reportPlayResult, err when already played");
            return;
        }
        //下载完成的，只报播放时的失败类型
        if (errCode != 0 && downloadedLength > 0 && isDownloadComplete() && !"startPlay".equals(errId)) {
            AppLogger.warn("DownloadTask", "reportPlayResult ,isDownloadComplete ,only report startPlay");
            return;
        }
        AppLogger.info("DownloadTask", "reportPlayResult ,errCode: " + errCode + " cachePlayType: " + cacheSulition + " errStage: " + errId);
        PlayResultBean playResultBean = new PlayResultBean();

        // The report time is elapsed-realtime, the same clock as the connect and success times.
        playResultBean.setReportTime(SystemClock.elapsedRealtime());
        playResultBean.setSong(songBean);
        playResultBean.setQuality(quality);
        playResultBean.setNetworkInfo(getNetworkInfo());
        playResultBean.setCacheSolution(cacheSulition);
        playResultBean.setPlaySource(getPlaySource());

        playResultBean.setErrorSource(errSource);
        playResultBean.setCdnTrack(getCdnTrack());
        playResultBean.setErrorCode(errCode);
        playResultBean.setErrorStage(errId);
        playResultBean.setUrl(streamPath);

        playResultBean.setStartDownloadTime(connectStartTime);
        playResultBean.setStartPlayLength(startPlayLength);
        playResultBean.setConnectTime(connectStartTime);
        playResultBean.setWiredBluetoothConnected(PlayServiceHelper.applyOnIHeadSetBluetoothApiBoolean(IHeadSetBluetoothApi::getIsWiredBluetoothConnect));

        playResultBean.setDownloadSuccessTime(downloadSuccessTime);
        AppLogger.debug("DownloadTask", "mDownloadedLen:" + downloadedLength + " playTime" + lastPlayTime + " startDownloadTime" + connectStartTime + " downloadSuccessTime" + downloadSuccessTime
                + " startPlayDownloadedLen" + startPlayLength);
        // The bean is filled on the calling thread and uploaded through ReportExecutor.
        ReportExecutor.execute(() -> sendPlayReport(playResultBean));
    }

    public void setMediaDataSource(SeekableDataSource unlocker) {
        if (playCache != null) {
            // The helper uses this data source when it checks whether waiting can end.
            playCache.setWaitingChecker(unlocker);
        }
    }

    public void setInErrorState(boolean inErrorState) {
        AppLogger.info("DownloadTask", " setmInErrorState: " + inErrorState);
        this.inErrorState = inErrorState;
    }

    public boolean isInErrorState() {
        AppLogger.info("DownloadTask", " isInErrorState: " + inErrorState);
        return inErrorState;
    }

    /**
     * 描 述： 把缓存文件中的数据转存到歌曲文件
     *
     * @return 是否转存成功
     */
    public synchronized boolean moveData(boolean shouldCopyAll) {
        // Synchronized, because the timer thread and finishDownload both call it.
        boolean cancelled = isCancelled();
        AppLogger.info("DownloadTask", "moveData mTotalLen :" + totalLength + ", toPlayFileLength:" + toPlayFileLength +
                " mDownloadedLen: " + downloadedLength + " isFileInited: " + fileInited + " isCanceled: " + cancelled);
        // The move time is refreshed even when the call returns false right after.
        lastMoveTime = SystemClock.elapsedRealtime();
        // Refuses after cancel, when the song file is already at full size, or before the song
        // file exists at its final length.
        if (cancelled || toPlayFileLength >= totalLength || !fileInited) {
            return false;
        }
        // Nothing new is staged when the song file already holds everything received.
        if (toPlayFileLength >= downloadedLength) {
            return false;
        }

        RandomAccessFile songFile = null;
        RandomAccessFile cacheFile = null;
        try {
            AppLogger.debug("DownloadTask", "the origin toPlayFileLength :" + toPlayFileLength);
            // Fresh handles are opened here so that the download thread's write positions stay
            // untouched.
            songFile = new RandomAccessFile(tempSongFile, "rw");
            cacheFile = new RandomAccessFile(this.cacheFile, "rw");
            songFile.seek(toPlayFileLength);
            cacheFile.seek(toPlayFileLength);

            int count = 0;
            // A partial copy stops after at least twice transThreshold; for example, 163840 gives
            // 327680 bytes, possibly overshooting by less than one buffer. A full copy reads to
            // the end of the cache file.
            int needCopy = transThreshold * 2;
            int readLen;
            while ((readLen = cacheFile.read(transBuffer)) != -1) {
                songFile.write(transBuffer, 0, readLen);
                count += readLen;

                if (!shouldCopyAll && count >= needCopy) {
                    break;
                }
            }

            AppLogger.debug("DownloadTask", "the count :" + count);
            AppLogger.debug("DownloadTask", "the downloaded :" + downloadedLength);
            // The offset advances only by what was actually copied. An I/O failure leaves it
            // unchanged and returns false.
            toPlayFileLength += count;
            AppLogger.debug("DownloadTask", "the end toPlayFileLength :" + toPlayFileLength);
            return true;
        } catch (FileNotFoundException e) {
            AppLogger.error("DownloadTask", "moveData FileNotFoundException");
            return false;
        } catch (IOException e) {
            AppLogger.error("DownloadTask", "moveData IOException");
            return false;
        } finally {
            IoUtils.closeQuietly(songFile);
            IoUtils.closeQuietly(cacheFile);
        }
    }

    public long getStartPlayLength() {
        return startPlayLength;
    }

    public void setPrePlay(boolean prePlay) {
        AppLogger.info("DownloadTask", "setPrePlay isPrePlay: " + this.prePlay + " prePlay: " + prePlay);
        this.prePlay = prePlay;
    }

    public void release() {
        AppLogger.info("DownloadTask", "release");
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // Later callbacks from the download or timer threads go to the no-op callback. The task
        // itself is not cancelled here.
        playbackCallback = emptyCallback; // 回调将不再生效
        IoUtils.closeQuietly(urlConnector);
    }

    public int getToPlayFileLength() {
        return toPlayFileLength;
    }

    public void addToRecentPlay() {
        // The lock makes the check and the save atomic, so the record is written once.
        synchronized (this) {
            AppLogger.info("DownloadTask", "addToRecentPlayIfNeed :" + addedToRecent + "," + isListenType);
            if (!addedToRecent && isListenType && hasEnoughPlayTime()) {
                addedToRecent = true;
                PlayServiceHelper.getPlayBackBusiness().saveRecentlyPlayRecord(songBean, "3");
            }
        }
    }

    /**
     * 描 述: 是否下载完成
     *
     * @return
     */
    public boolean isDownloadComplete() {
        // Zero of zero also counts as complete, before any length is known.
        return downloadedLength >= totalLength;
    }

    public boolean isLocalOrStream() {
        return isLocalStream || isLocalSong;
    }

    public void removeTempFile() {
        AppLogger.info("DownloadTask", "cancel:" + isCancelled() + "," + isListenType);
        // Deletes the cache file only when the listen flag is off.
        if (!isListenType) {
            FileUtils.deleteFile(this.cacheFile);
        }
    }

    public boolean isFullSong() {
        // A non-empty fileSizeStr means a preview.
        return TextUtils.isEmpty(fileSizeStr);
    }

    public void saveCacheToDownload() {
        AppLogger.info("DownloadTask", "saveCacheToDownload");
        // Acts at most once per task. The flag is set only when the move actually happens.
        if (movedToDownload) {
            AppLogger.info("DownloadTask", "current song has already moved");
            return;
        }

        if (!isFullSong()) {
            AppLogger.warn("DownloadTask", "saveCacheToDownload,preview url not save ");
            return;
        }
        boolean isRunningPlayList = PlayServiceHelper.getISongApi().isRunningPlayList(playListId);
        AppLogger.info("DownloadTask", "isRunningPlayList: " + isRunningPlayList + " mIsListenType: " + isListenType);
        // Skips the playlist that is currently running, tasks with the listen flag off, and tasks
        // that never got a cache file.
        if (isRunningPlayList || !isListenType || cacheFile == null) {
            AppLogger.info("DownloadTask", "not supprt running music or tempFile is null");
            return;
        }

        long currentPlayPostion = 0;
        if (playbackCallback != null) {
            currentPlayPostion = playbackCallback.getPosition();
        }
        AppLogger.info("DownloadTask", " curPlayPostion: " + currentPlayPostion);
        // Needs a complete download and at least 14 s of play position. Otherwise the move is left
        // for a later call.
        if (!isDownloadComplete() || currentPlayPostion < 14000) {
            AppLogger.info("DownloadTask", " not cache complete,try later");
            return;
        }

        // The content must be music, the user logged in, and the feature switch on.
        boolean isCanMoveSong = SongUtils.isMusicContentType((ItemBean) songBean);
        boolean isSupportArea = PlayBusinessHelper.getInstance().isLoggedIn() && FeatureSwitches.isFeatureOn();
        AppLogger.info("DownloadTask", " saveCacheToDownload,isCanMoveSong: " + isCanMoveSong + " isSupportArea: " + isSupportArea);
        if (!isCanMoveSong || !isSupportArea) {
            AppLogger.info("DownloadTask", "song not support move");
            return;
        }
        boolean canMoveToDownload = canMoveToDownload();
        if (canMoveToDownload) {
            AppLogger.info("DownloadTask", " move to download");
            movedToDownload = true;
            String key = Base64Utils.encode(encryptKey, 0);
            EncryptType type = EncryptType.Plain;
            String codec = audioFormat;
            boolean isEncrypt = StringUtils.equalsSafe("AES/OFB", songBean.getEncryptType()) || "2".equals(copyrightType) || isEncrypt();
            if (isEncrypt) {
                type = EncryptType.HW;
                AppLogger.info("DownloadTask", " move to download encrypt song");
            }
            String filePath;

            // A local song hands over the found cache file. If no valid cache file exists, nothing
            // is moved and movedToDownload stays true.
            if (isLocalSong) {
                File orignPath = SongCacheUtils.findCacheFile(songBean, quality, true);
                if (FileUtils.isValidFile(orignPath)) {
                    AppLogger.info("DownloadTask", "saveCacheToDownload,get path from local cache");
                    filePath = orignPath.getPath();
                } else {
                    AppLogger.warn("DownloadTask", "saveCacheToDownload,local song file error");
                    return;
                }
            } else {
                filePath = cacheFile.getPath();
            }
            PlayServiceHelper.getPlayBackBusiness().transferMediaCache(songBean, copyrightType, localPath, key, type, quality, filePath, codec);
        } else {
            AppLogger.info("DownloadTask", " not move to download ");
        }

    }

    public void cancelCacheSleep() {
        AppLogger.info("DownloadTask", " cancelCacheSleep");
        if (playCache == null) {
            AppLogger.warn("DownloadTask", "mPlayCacheHelper is null");
            return;
        }
        // Releases a read loop blocked in waitForCache.
        playCache.cancelWait();
    }

    public void deleteCache() {
        // Deletes both local files and schedules removal of the pre-download entry for this song
        // and quality.
        FileUtils.deleteFile(cacheFile);
        FileUtils.deleteFile(tempSongFile);
        PreDownLoadDbManager.getInstance().deleteCacheAsync(songId, quality);
    }

    @Override
    public boolean canPlay() {
        // Always false once play has succeeded.
        if (playSucceeded) {
            return false;
        }
        // With sound effects on, the result is true past 160 KB. Otherwise it is true only while
        // downloadedLength is still below playThreshold.
        if (SoundEffectHelper.isEffectOn()) {
            return downloadedLength > 160 * 1024;
        } else {
            return downloadedLength < playThreshold;
        }
    }

    @Override
    public void play() {
        // CHECKSTYLE:OFF: MagicNumber
        int curPlayQuality = ListenQualityController.getInstance().getCurPlayQuality();
        AppLogger.info("DownloadTask", "curPlayQuality:" + curPlayQuality);
        // A local song at quality 3 with a threshold under 2 MB waits for min(total, 2 MB).
        if (isLocalSong && curPlayQuality == 3 && playThreshold < 2 * 1024 * 1024) {
            playThreshold = totalLength >= 2 * 1024 * 1024 ? 2 * 1024 * 1024 : totalLength;
        } else {
            // Otherwise the threshold drops to one byte below downloadedLength, so the next chunk
            // makes shouldStartPlay true.
            playThreshold = downloadedLength - 1;
        }
        // CHECKSTYLE:ON: MagicNumber
    }

    public int getTotalLength() {
        return totalLength;
    }

    public long getConnectStartTime() {
        return connectStartTime;
    }

    public long getDownloadSuccessTime() {
        return downloadSuccessTime;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public boolean isAuditionSong() {
        return isAudition;
    }

    public boolean isDownloadFromBreakPoint() {
        return downloadFromBreakPoint;
    }

    public boolean isAesEncrypted() {
        return StringUtils.equalsSafe("1", copyrightType) || isEncrypt();
    }

    public String getFilePath() {
        AppLogger.debug("DownloadTask", "getmFilePath :" + tempSongFile);
        return FileUtils.getCanonicalPath(tempSongFile);
    }

    public String getNetworkInfo() {
        return this.urlConnector.getDlFrom();
    }

    public String getCdnTrack() {
        String cdnTrack = this.urlConnector.getConnStats();
        AppLogger.debug("DownloadTask", "getCDNTrack: " + cdnTrack);
        return cdnTrack;
    }

    public int getCacheType() {
        return cacheType;
    }

    // ---- state as the task manager asks for it

    public boolean isDownloading() {
        // Running and not cancelled.
        return getStatus() == Status.RUNNING && !isCancelled();
    }

    public float getProgress() {
        // For example, 1572864 of 6291456 bytes gives 25.0. An unknown length gives 0.
        return totalLength > 0 ? downloadedLength * 100.0F / totalLength : 0.0F;
    }

    /**
     * Whether what was downloaded is kept as the song's cache.
     */
    public void setCacheFlag(boolean keep) {
        // Changes the cache directory, auto play, progress handling and cache-file removal. It is
        // best set before execute.
        this.isListenType = keep;
    }

    public boolean isPrepared() {
        return fileInited;
    }

    public boolean isPaused() {
        // isDownloading already requires RUNNING and not cancelled. So this is true only for a
        // running, cancelled task that still has a start pending.
        return getStatus() == Status.RUNNING && playScheduled && !isDownloading();
    }

    public boolean isIdle() {
        // Pending and finished tasks both count as idle.
        return getStatus() != Status.RUNNING;
    }

    public String getTaskUrl() {
        return streamPath;
    }

    public String getCacheKey() {
        return cacheFileName;
    }

    public int getCacheState() {
        // 2 means complete, 1 partial and 0 nothing received. A zero total reads as 2.
        return isDownloadComplete() ? 2 : (downloadedLength > 0 ? 1 : 0);
    }

    public int getCachePosition() {
        return toPlayFileLength;
    }

    public long getFileSize() {
        return totalLength;
    }

    public long getDownloadedBytes() {
        return downloadedLength;
    }

    public long getCacheDuration() {
        // Multiplied as a long before dividing; for example, 240000 ms with half the bytes
        // received gives 120000.
        return totalLength > 0 ? songDuration * downloadedLength / totalLength : 0L;
    }

    public long getCacheTime() {
        // Returns 0 until the end time is later than the connect time.
        return downloadSuccessTime > connectStartTime ? downloadSuccessTime - connectStartTime : 0L;
    }

    public void flushCache() {
        // A partial copy, limited to twice transThreshold.
        moveData(false);
    }

    public String getTaskStatus() {
        // For example, "RUNNING/cancelled/error".
        return getStatus().name() + (isCancelled() ? "/cancelled" : "") + (inErrorState ? "/error" : "");
    }

    public int getCachePlayType() {
        return cacheType;
    }

    /**
     * Wakes the task when it waits for the player.
     */
    public void notifyTask() {
        // Same effect as cancelCacheSleep, but without the null check.
        playCache.cancelWait();
    }

    /**
     * An IOException subclass, so the read loop's IOException catch handles it. handleWriteError
     * tells it apart so the error state is not set.
     */
    private static class CannotPlayException extends IOException {
        private static final long serialVersionUID = -7921900739870528538L;

        CannotPlayException(String msg) {
            super(msg);
        }
    }
}
