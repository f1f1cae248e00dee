package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.android.mediacenter.core.playback.DataWriter;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.localmusic.PreparePlayerManager;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.music.common.core.exception.COMException;
import com.huawei.music.common.core.function.Provider;
import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.encrypt.StreamKeys;
import com.huawei.music.common.system.UrlUtils;
import com.huawei.music.framework.base.common.LazyHolder;
import com.huawei.music.playback.IAccountApi;
import com.huawei.music.playback.db.OnlineSongCacheManager;
import com.huawei.music.playback.db.OnlineSongCachePair;
import com.huawei.music.playback.db.PreDownLoadPair;
import com.huawei.music.service.PlayServiceHelper;
import com.ultimate.cache.CacheManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * params[0] is the download URL and params[1] the cache type, which is also used as a database key
 * and a file-name part; the PlaySniffer.Listener methods read and lower downloadLimit.
 */
public class PreDownloadTask extends AsyncTask<String, Void, Void> implements PlaySniffer.Listener {
    /**
     * Reported through onError when writing or flushing the temp file throws; the other failures
     * use the literal codes -10001 to -10005.
     */
    private static final int ERROR_WRITE_LOCAL = -10006;
    /**
     * A partial copy is saved only once more than 307200 bytes (300 × 1024) have been downloaded.
     */
    private static final int FILE_MIN_SIZE = 307200;

    /**
     * One client is shared by every task and built on first use; if building throws, the error is
     * logged and null is returned, and openConnection then makes no attempt.
     */
    private static final LazyHolder<HttpClient> httpClientHolder = new LazyHolder<>(new Provider() {
        public HttpClient createClient() {
            HttpClient client;
            try {
                client = NetworkUtil.newBuilder().build();
            } catch (Throwable th) {
                Logger.errorWithThrowable("PreDownloadTask", "init NetworkUtil err", th);
                client = null;
            }
            return client;
        }

        @Override
        public Object apply() {
            return createClient();
        }
    });
    /**
     * Callback that ignores every event, reports -1 for duration and position, refuses startPlay
     * and returns the given value from getDataSource.
     */
    private static final CacheCallback emptyListener = new CacheCallback() {
        @Override
        public long getDuration() {
            return -1;
        }

        @Override
        public void onPlayableLength(int playableLength, boolean isPreFile) {
        }

        @Override
        public void onFilePathReady(String exchangeUrl, boolean isSaved) {
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onTotalLength(int length) {
        }

        @Override
        public void onError(int state, int typeException, boolean downloadedAny, int quality, boolean isVip128) {
        }

        @Override
        public boolean startPlay(boolean status, boolean canpay, boolean played, boolean wlanPriority) {
            return false;
        }

        @Override
        public void onTaskFinished(boolean error, boolean finish, boolean issaved, boolean trans) {
        }

        @Override
        public long getPosition() {
            return -1;
        }

        @Override
        public Object getDataSource(String value) {
            return value;
        }
    };
    /**
     * May be null; each use copies it to a local and checks it before calling.
     */
    private CacheCallback callback;
    private String contentId;

    private String contentType;
    private String copyrightType;
    /**
     * Volatile so that a limit lowered by play() is seen by canPlay() callers on other threads.
     */
    private volatile int downloadLimit;
    /**
     * Bytes read from the network so far; compared with totalLen for completion and with the
     * pre-save threshold.
     */
    private int downloadedLen;
    /**
     * Write position in the temp file; starts at downloadedLen, grows by what the processor
     * flushes, and is reported as the playable length.
     */
    private int fileOffset;
    /**
     * Makes trySavePiece run at most once per pass of the write loop.
     */
    private volatile boolean hasSavedPre;
    /**
     * Comes from the session data; a new one is generated when the song is encrypted and none was
     * supplied.
     */
    private byte[] iv;
    private final boolean needTrans;
    private String previewUrl;
    private final int quality;
    private RandomAccessFile randomAccessFile;
    private volatile Response<ResponseBody> response;
    private final String secretKey;
    /**
     * Set once a pre-cache row or a full cache copy is recorded; startPreparePlayer only acts when
     * it is true.
     */
    private volatile boolean saved;
    private Submit<ResponseBody> submit;
    private File tempFile;
    private final SongBean song;
    /**
     * Content-Length of the response cast to int; set in checkResponse and used in file names, the
     * space check and progress.
     */
    private int totalLen = 0;
    private byte[] buffer = null;

    /**
     * Quality is passed through ListenQualityController.correctQuality; contentId stays "" when
     * the session has no song, which turns off both the cache lookup and the full-file save.
     */
    public PreDownloadTask(CacheCallback callback, PlaySession item) {
        int sourceType = item.getSourceType();
        SongBean song = item.getSong();
        this.contentId = "";
        Logger.info("PreDownloadTask", "init DownloadTask quality: " + sourceType);
        this.callback = callback;
        this.song = song;
        this.quality = ListenQualityController.getInstance().correctQuality(sourceType);
        this.iv = ArrayUtils.copyOf(item.getData());
        this.copyrightType = item.getUrl();
        this.secretKey = item.getLocalPath();
        if (song != null) {
            this.contentId = song.getContentID();
        }
        this.needTrans = item.isCacheEnabled();
    }

    @Override
    public boolean canPlay() {
        // True only when no transfer is needed and the downloaded length is still below the limit.
        return !this.needTrans && this.downloadedLen < this.downloadLimit;
    }

    @Override
    public void play() {
        // Sets the limit one below the current length, so canPlay returns false right after this
        // call.
        this.downloadLimit = this.downloadedLen - 1;
    }

    private int resolveType(boolean isEncrypted) {
        if (isEncrypted) {
            return 2;
        }
        return isCopyrightRestricted() ? 3 : 1;
    }

    @Override
    protected Void doInBackground(String[] params) {
        return doDownload(params);
    }

    /**
     * Steps that fail have already reported through deleteAndReportError; onTaskFinished is only
     * sent after startDownload has run, with the completion flag worked out from the downloaded
     * and total lengths.
     */
    protected Void doDownload(String[] params) {
        if (!setPreviewUrl(params)) {
            return null;
        }
        String cacheType = params[1];
        // No network request is made when the database holds a pair for this song, quality and
        // type whose file is still on disk.
        if (isAlreadyCached(cacheType)) {
            return null;
        }
        Logger.info("PreDownloadTask", "new file!!!");
        // The response is closed here because no body stream will be read from it.
        if (!checkResponse()) {
            Logger.warn("PreDownloadTask", "Close response and not download.");
            IoUtils.closeQuietly(this.response);
            return null;
        }
        startDownload(cacheType);
        CacheCallback callback = this.callback;
        if (callback != null) {
            callback.onTaskFinished(false, isDownloadComplete(), false, this.needTrans);
        }
        IoUtils.closeQuietly(this.response);
        Logger.info("PreDownloadTask", "task done!!!,type: " + cacheType);
        // Runs after the response is closed and only does anything if a save took place.
        startPreparePlayer();
        return null;
    }

    /**
     * An empty contentId always means not cached; an empty cacheType uses the plain lookup, and
     * any other type uses the lookup that also matches the type.
     */
    private boolean isAlreadyCached(String cacheType) {
        PreDownLoadPair cachePair;
        if (TextUtils.isEmpty(this.contentId)) {
            return false;
        }
        if (StringUtils.isEmptyChars(cacheType)) {
            cachePair = PreDownLoadDbManager.getInstance().getCachePair(this.song, this.quality, this.iv, this.secretKey);
        } else {
            cachePair = PreDownLoadDbManager.getInstance().getCachePairByType(this.song, this.quality, cacheType, this.iv, this.secretKey);
        }
        return cachePair != null && FileUtils.isFileExist(cachePair.getFilePath());
    }

    private boolean setPreviewUrl(String[] params) {
        // A null array or a null URL is reported as -10001 before any connection is tried.
        if (params == null || params[0] == null) {
            deleteAndReportError(-10001);
            return false;
        }
        this.previewUrl = UrlUtils.encodeSpaces(params[0]);
        return true;
    }

    /**
     * Reports -10002 for a missing response or body, the HTTP code (or -2) for an unsuccessful
     * reply and -10003 for a negative length such as an unknown Content-Length of -1; cancellation
     * returns false without a report.
     */
    private boolean checkResponse() {
        openConnection();
        if (this.response == null) {
            deleteAndReportError(-10002);
            return false;
        } else if (isCancelled()) {
            return false;
        } else {
            ResponseBody body = this.response.getBody();
            if (body == null) {
                deleteAndReportError(-10002);
                return false;
            }
            int responseCode = this.response.getCode();
            if (!this.response.isSuccessful()) {
                // When ErrorCodeUtils reads the error body as a success response, -2 is reported
                // in place of the HTTP code.
                if (ErrorCodeUtils.isSuccessResponse(body.getInputStream())) {
                    responseCode = -2;
                }
                Logger.error("PreDownloadTask", "the respondCode is " + responseCode);
                deleteAndReportError(responseCode);
                return false;
            }
            this.totalLen = (int) body.getContentLength();
            this.contentType = SongUtils.getFileTypeFromHeaders(this.response.getHeaders());
            Logger.info("PreDownloadTask", "the length :" + this.totalLen + ", type:" + this.contentType);
            if (this.totalLen < 0) {
                deleteAndReportError(-10003);
                return false;
            }
            // Equal to !isCancelled(), so a cancel that came while the headers were read still
            // stops the download.
            return true ^ isCancelled();
        }
    }

    /**
     * Makes at most two attempts and stops early once a response exists, the client is null or the
     * task is cancelled; exceptions are logged and the next attempt runs. The Submit is kept so
     * the write loop can cancel the transfer.
     */
    private void openConnection() {
        Logger.debug("PreDownloadTask", "openConn,mPreDownloadUrl: " + this.previewUrl);
        int i = 0;
        while (httpClientHolder.get() != null && this.response == null && i < 2 && !isCancelled()) {
            try {
                Logger.info("PreDownloadTask", "openConn tryTime:" + i);
                // The FTD suffix is removed only from the requested URL; previewUrl keeps it for
                // the audition and VIP checks made later.
                Request request = httpClientHolder.get().newRequest().url(SongUtils.removeFtdSuffix(this.previewUrl)).build();
                this.submit = httpClientHolder.get().newSubmit(request);
                this.response = PlayBackOmDataReportUtils.executeWithReport(this.submit);
            } catch (IOException | RuntimeException e) {
                Logger.errorWithThrowable("PreDownloadTask", "openConn err", e);
            }
            i++;
        }
    }

    /**
     * Removes any partial temp file, then reports the code with a listen type of -1.
     */
    private void deleteAndReportError(int errorType) {
        FileUtils.deleteFile(this.tempFile);
        notifyState(errorType, -1);
    }

    private void notifyState(int errorType, int listenTpye) {
        // A cancelled task reports no errors through this path.
        if (isCancelled()) {
            return;
        }
        CacheCallback callback = this.callback;
        if (callback != null) {
            callback.onError(errorType, listenTpye, false, this.quality, false);
        }
    }

    /**
     * With a totalLen of 0 this is true before any byte is read.
     */
    private boolean isDownloadComplete() {
        return this.downloadedLen >= this.totalLen;
    }

    /**
     * The free-space check asks for twice the content length, room for the temp file and a second
     * copy; the product is computed as a long, so 1,200,000,000 × 2 = 2,400,000,000 does not
     * overflow an int.
     */
    private void startDownload(String cacheType) {
        BufferedInputStream dataStream = null;
        try {
            if (!MusicStorageUtils.hasEnoughSpace(this.totalLen * 2L, true)) {
                Logger.error("PreDownloadTask", "No space left, could not play online music!");
                notifyNoSpace();
                return;
            }
            try {
                ResponseBody body = this.response.getBody();
                if (body != null) {
                    dataStream = new BufferedInputStream(body.getInputStream());
                }
            } catch (Exception e) {
                Logger.errorWithThrowable("PreDownloadTask", "is getInputStream IOException :", e);
            }
            // A missing stream is reported as -10003, while a cancelled task stops here without a
            // report.
            if (dataStream == null) {
                deleteAndReportError(-10003);
            } else if (isCancelled()) {
            } else {
                initFile(cacheType);
                writeDownloadData(dataStream, cacheType);
            }
        } finally {
            IoUtils.closeQuietly(this.response);
            IoUtils.closeQuietly(dataStream);
        }
    }

    /**
     * The buffer and the total-length callback come before the file name, which needs totalLen
     * from checkResponse and creates the cache directory if needed.
     */
    private void initFile(String cacheType) {
        Logger.debug("PreDownloadTask", "initFile type" + cacheType);
        prepareBuffer();
        if (!PreDownLoadDbManager.getInstance().cacheDirExists()) {
            Logger.warn("PreDownloadTask", "create cache path ");
            PreDownLoadDbManager.getInstance().initCachePath();
        }
        // For portal id "P", contentId "123", totalLen 5000 and quality 2, an empty type gives
        // pre_P123_5000_2 and type "5" gives pre_5_P123_5000_2.
        String filename = StringUtils.isEmptyChars(cacheType) ? PreDownLoadDbManager.getInstance().getCacheDir() + File.separator + "pre_" + PortalUtils.getPortalId() + this.contentId + "_" + this.totalLen + "_" + this.quality : PreDownLoadDbManager.getInstance().getCacheDir() + File.separator + "pre_" + cacheType + "_" + PortalUtils.getPortalId() + this.contentId + "_" + this.totalLen + "_" + this.quality;
        this.tempFile = new File(filename);
    }

    /**
     * Sends onTotalLength before any data is written; the 16384-byte buffer made here is replaced
     * by a 2048-byte one in writeDownloadData.
     */
    private void prepareBuffer() {
        this.buffer = new byte[16384];
        Logger.info("PreDownloadTask", "writeDownloadData transThreshold :" + 0);
        CacheCallback callback = this.callback;
        if (callback != null) {
            callback.onTotalLength(this.totalLen);
        }
    }

    /**
     * Streams the body into the temp file through the processor, saves one partial copy when the
     * threshold is crossed, flushes the processor at the end and then lets finishCache copy a
     * complete file; the file is closed after everything else, even on error.
     */
    private void writeDownloadData(InputStream dataStream, String cacheType) {
        int bufferSize;
        Logger.debug("PreDownloadTask", "write download data mDownloadedLen:" + this.downloadedLen);
        // Whether the whole file should be kept is decided from totalLen alone, before any byte is
        // written.
        boolean isCacheAll = PreDownLoadManager.getInstance().canPreCache(this.totalLen);
        // A fresh IV is made only for whole-file caching of an encrypted song that came with no
        // IV.
        if (isCacheAll && isEncrypted() && ArrayUtils.isEmpty(this.iv)) {
            Logger.info("PreDownloadTask", " writeDownloadData ,get iv from local");
            this.iv = StreamKeys.generateIv();
        }
        Logger.debug("PreDownloadTask", " mCopyrightType: " + this.copyrightType);
        // Writing resumes at the current downloaded length, so the file position and the byte
        // count start out equal.
        this.fileOffset = this.downloadedLen;
        if (!openRandomAccessFile()) {
            return;
        }
        this.hasSavedPre = false;
        // Encryption needs both the DRM conditions and an IV; without an IV the processor is
        // chosen as if the song were plain.
        boolean encrypt = isEncrypted() && !ArrayUtils.isEmpty(this.iv);
        Logger.info("PreDownloadTask", " encrypt: " + encrypt + " needTransFile: " + (!encrypt));
        this.buffer = new byte[2048];
        DataWriter processor = ProcessorFactory.createProcessor(resolveType(encrypt), this.secretKey, this.iv);
        try {
            try {
                Logger.debug("PreDownloadTask", " mTempFile path:  " + FileUtils.getCanonicalPath(this.tempFile));
                // The threshold starts at the manager's limit, is 1048576 for quality 3 and above,
                // is replaced by the render pre-cache size for type "5", and is finally capped:
                // with totalLen 1,000,000 and a limit of 2,000,000 it becomes 800,000.
                bufferSize = PreDownLoadManager.getInstance().getFileSizeLimit();
                if (this.quality >= 3) {
                    bufferSize = 1048576;
                }
                if (StringUtils.equalsSafe("5", cacheType)) {
                    bufferSize = PreDownLoadManager.getInstance().getRenderPrecacheSize();
                }
                if (bufferSize >= this.totalLen) {
                    bufferSize = (int) (this.totalLen * 0.8d);
                }
                Logger.info("PreDownloadTask", "isCacheAll: " + isCacheAll + " preSize: " + bufferSize);
                while (true) {
                    int read = dataStream.read(this.buffer);
                    // Ends on end of stream, on a zero-length read, or once the task is cancelled,
                    // including the cancel issued below.
                    if (read <= 0 || isCancelled()) {
                        break;
                    }
                    this.downloadedLen += read;
                    processor.writeChunk(this.buffer, read, this.randomAccessFile, null);
                    updateProgress();
                    // Both checks run on every chunk past the threshold, but the partial copy is
                    // saved only on the first of them.
                    if (this.downloadedLen >= bufferSize) {
                        if (!this.hasSavedPre) {
                            trySavePiece(isCacheAll, processor, cacheType);
                            this.hasSavedPre = true;
                        }
                        // Without whole-file caching the network call and the task are cancelled,
                        // and the next isCancelled check ends the loop.
                        if (!isCacheAll) {
                            if (this.submit != null) {
                                this.submit.cancel();
                            }
                            // the next loop check sees the cancellation and stops reading
                            cancel(true);
                            Logger.info("PreDownloadTask", " cache enough,cancel ,mDownloadedLen: " + this.downloadedLen);
                        }
                    }
                }
                // Writes whatever the processor still holds; updateProgress then reports the final
                // file offset.
                finishWrite(processor);
                updateProgress();
            } catch (IOException | COMException | IllegalStateException e) {
                // On a failure while encrypting, the byte count falls back to the bytes already in
                // the file, so the reported length matches what was written.
                if (encrypt) {
                    this.downloadedLen = this.fileOffset;
                }
                onWriteError(e);
            }
        } finally {
            // Runs after success, error or cancel, so a complete file is still copied even when a
            // later step threw.
            finishCache(processor, cacheType);
            IoUtils.closeQuietly(dataStream);
        }
        closeFile();
    }

    private void onWriteError(Exception e) {
        Logger.errorWithThrowable("PreDownloadTask", "randomAccessFile  write IOException :", e);
        CacheCallback callback = this.callback;
        if (callback != null) {
            callback.onError(ERROR_WRITE_LOCAL, -1, this.downloadedLen > 0, this.quality, false);
        }
    }

    /**
     * Adds the flushed byte count to fileOffset so the playable length includes the processor's
     * final output.
     */
    private void finishWrite(DataWriter processor) throws IOException, COMException {
        int addSize = processor.writeAll(this.randomAccessFile, null);
        this.fileOffset += addSize;
    }

    private void closeFile() {
        IoUtils.closeQuietly(this.randomAccessFile);
        this.randomAccessFile = null;
    }

    /**
     * A closed processor blocks any save; otherwise a complete download is copied into the cache.
     */
    private void finishCache(DataWriter processor, String type) {
        updateProgress();
        if (processor.isClosed()) {
            Logger.warn("PreDownloadTask", "Cannot save any file in compat mode!");
        } else {
            dealCacheFile(type);
        }
    }

    /**
     * Sends a percentage and the playable length: 256000 of 1024000 bytes gives 25.0, and any
     * count at or above the total gives 100; a total of 0 returns early, so nothing is divided by
     * zero.
     */
    private void updateProgress() {
        if (this.callback != null) {
            float progress = 100.0f;
            long total = getTotalLen();
            if (total == 0) {
                return;
            }
            CacheCallback callback = this.callback;
            int i = this.downloadedLen;
            if (i < total) {
                progress = (i / ((float) total)) * 100.0f;
            }
            callback.onProgress(progress);
            this.callback.onPlayableLength(this.fileOffset, false);
        }
    }

    private long getTotalLen() {
        return this.totalLen;
    }

    /**
     * Only a complete download with a contentId is copied; the temp file is deleted after the copy
     * attempt whatever its result.
     */
    private void dealCacheFile(String visitControl) {
        Logger.info("PreDownloadTask", "dealCacheFile,quality: " + this.quality + " mDownloadedLen: " + this.downloadedLen);
        if (!TextUtils.isEmpty(this.contentId)) {
            if (!isDownloadComplete()) {
                return;
            }
            Logger.info("PreDownloadTask", "download complete ,save all");
            saveSongToCache(visitControl);
            FileUtils.deleteFile(this.tempFile);
            return;
        }
        Logger.info("PreDownloadTask", " dealCacheFile id is null");
    }

    /**
     * Below 307200 bytes nothing is saved. An unencrypted song, or one without an IV, has its temp
     * file recorded directly; otherwise the temp file is run through processor type 3 into a
     * "preAll_" file, which is recorded with no IV, and the temp file is deleted unless the whole
     * file is being kept.
     */
    private void trySavePiece(boolean isCacheAll, DataWriter processor, String type) {
        Logger.info("PreDownloadTask", "trySavePiece,mHasSavePre: " + this.hasSavedPre + " isCacheAll: " + isCacheAll + " type:" + type);
        if (processor.isClosed()) {
            Logger.warn("PreDownloadTask", "Cannot save any file in compat mode!");
            return;
        }
        if ((!this.hasSavedPre || isCacheAll) && this.downloadedLen > FILE_MIN_SIZE) {
            FileInputStream fileInputStream = null;
            RandomAccessFile destRandomAccessFile = null;
            try {
                Logger.info("PreDownloadTask", "not download complete,try save file");
                if (!isEncrypted() || ArrayUtils.isEmpty(this.iv)) {
                    Logger.info("PreDownloadTask", "save with kms");
                    savePreCache(false, FileUtils.getCanonicalPath(this.tempFile), this.iv, processor, type);
                    return;
                }
                Logger.info("PreDownloadTask", "save with local iv");
                DataWriter localIvProcessor = ProcessorFactory.createProcessor(3, this.secretKey, this.iv);
                // Unlike the pre_ name, the type goes at the end: portal "P", contentId "123",
                // totalLen 5000, quality 2 and type "5" give preAll_P123_5000_2_5.
                String filename = StringUtils.isEmptyChars(type) ? PreDownLoadDbManager.getInstance().getCacheDir() + File.separator + "preAll_" + PortalUtils.getPortalId() + this.contentId + "_" + this.totalLen + "_" + this.quality : PreDownLoadDbManager.getInstance().getCacheDir() + File.separator + "preAll_" + PortalUtils.getPortalId() + this.contentId + "_" + this.totalLen + "_" + this.quality + "_" + type;
                File destFile = new File(filename);
                destRandomAccessFile = new RandomAccessFile(destFile, "rw");
                fileInputStream = new FileInputStream(this.tempFile);
                byte[] chunk = new byte[2048];
                while (true) {
                    int read = fileInputStream.read(chunk);
                    if (read <= 0) {
                        break;
                    }
                    localIvProcessor.writeChunk(chunk, read, destRandomAccessFile, null);
                }
                savePreCache(false, FileUtils.getCanonicalPath(destFile), null, processor, type);
                if (!isCacheAll) {
                    FileUtils.deleteFile(this.tempFile);
                }
            } catch (Exception e) {
                // Any failure while copying or recording is only logged; the streams are closed in
                // the finally block.
                Logger.error("PreDownloadTask", " dealCacheFile save pre err");
            } finally {
                IoUtils.closeQuietly(fileInputStream);
                IoUtils.closeQuietly(destRandomAccessFile);
            }
        }
    }

    /**
     * Returns at once when isCacheAll is true; the callers here pass false. The row is written
     * with status 0 and visit control "0" when there is no song, and saved is then set.
     */
    private void savePreCache(boolean isCacheAll, String in, byte[] iv, DataWriter processor, String visitControl) {
        if (isCacheAll) {
            Logger.warn("PreDownloadTask", " savePreCache,cache all not cache pre");
            return;
        }
        String preVisitControl = "0";
        if (processor.isClosed()) {
            Logger.warn("PreDownloadTask", "Cannot save any file in compat mode!");
            return;
        }
        if (this.song != null) {
            preVisitControl = this.song.getVisitControl();
        }
        String playListID = String.valueOf(PlaybackController.getPlayListId());
        SongMetadata preCacheInfo = new SongMetadata();
        preCacheInfo.setSecretKey(this.secretKey);
        preCacheInfo.setQuality(this.quality);
        preCacheInfo.setCacheType(visitControl);
        preCacheInfo.setFilePath(in);
        // The IV is written as Base64 only when the iv argument is non-empty, so the preAll_ path,
        // which passes null, stores none.
        if (!ArrayUtils.isEmpty(iv)) {
            preCacheInfo.setEncryptIv(Base64Utils.encode(this.iv, 0));
        }
        preCacheInfo.setDownloadedLen(this.downloadedLen);
        preCacheInfo.setTotalLen(this.totalLen);
        Logger.info("PreDownloadTask", "savePreCache mTotalLen: " + this.totalLen + " mDownloadedLen: " + this.downloadedLen + " mQuality: " + this.quality);
        preCacheInfo.setPlayListId(playListID);
        preCacheInfo.setContentType(this.contentType);
        preCacheInfo.setContentId(this.contentId);
        preCacheInfo.setUrl(this.previewUrl);
        preCacheInfo.setVisitControl(preVisitControl);
        preCacheInfo.setStatus(0);
        PreDownLoadDbManager.getInstance().insertCacheInfo(preCacheInfo);
        this.saved = true;
    }

    /**
     * Without a song the DRM value is "00", so the song counts as unencrypted.
     */
    private boolean isEncrypted() {
        String drm = "00";
        if (this.song != null) {
            drm = this.song.getPlayDrm();
        }
        Logger.info("PreDownloadTask", "isEncrypt mCopyrightType:" + this.copyrightType + " drm: " + drm);
        return SdkVersion.isMarshmallowOrLater && "11".equals(drm) && !StringUtils.equalsSafe("1", this.copyrightType);
    }

    private boolean isCopyrightRestricted() {
        return !SdkVersion.isMarshmallowOrLater && StringUtils.equalsSafe("1", this.copyrightType);
    }

    private void startPreparePlayer() {
        if (this.saved && this.song != null) {
            if (PreparePlayerManager.getInstance().isPreparePending()) {
                Logger.info("PreDownloadTask", " startPreparePlayer");
                this.song.setCopyrightType(this.copyrightType);
                if (isEncrypted() && ArrayUtils.isEmpty(this.iv)) {
                    Logger.info("PreDownloadTask", " startPreparePlayer ,get iv from local");
                    this.iv = StreamKeys.generateIv();
                }
                this.song.setEncryptIv(Base64Utils.encode(this.iv, 0));
                this.song.setSecretKey(this.secretKey);
                PreparePlayerManager.getInstance().preparePlayer(this.song, this.quality);
            }
        }
    }

    /**
     * Copies the finished temp file into the online song cache and records it. Stops if saving is
     * not allowed or the copy fails. The file name adds the visit control at the end when it is
     * not empty.
     */
    private void saveSongToCache(String visitControl) {
        Logger.info("PreDownloadTask", "saveSongToCache");
        if (!canSaveCache()) {
            Logger.warn("PreDownloadTask", " cache can not save");
            return;
        }
        String songVisitControl = "0";
        if (this.song != null) {
            songVisitControl = this.song.getVisitControl();
        }
        String playListID = String.valueOf(PlaybackController.getPlayListId());
        // For portal "P", contentId "123", totalLen 5000 and quality 2, an empty visit control
        // gives P_123_5000_2 in the online cache directory.
        String filePath = StringUtils.isEmptyChars(visitControl) ? OnlineSongCacheManager.getInstance().getCachePath(true) + File.separator + PortalUtils.getPortalId() + "_" + this.contentId + "_" + this.totalLen + "_" + this.quality : OnlineSongCacheManager.getInstance().getCachePath(true) + File.separator + PortalUtils.getPortalId() + "_" + this.contentId + "_" + this.totalLen + "_" + this.quality + "_" + visitControl;
        File destFile = new File(filePath);
        if (!FileUtils.copyFile(this.tempFile, destFile)) {
            Logger.warn("PreDownloadTask", "saveSongToCache,copy fail");
            return;
        }
        OnlineSongCachePair cachePair = new OnlineSongCachePair();
        cachePair.setPlayListId(playListID);
        cachePair.setOnlineId(this.contentId);
        cachePair.setListenCount(ListenQualityController.getInstance().correctQuality(this.quality));
        cachePair.setUrl(this.previewUrl);
        cachePair.setFilePath(filePath);
        cachePair.setVisitControl(visitControl);
        cachePair.setType(this.contentType);
        cachePair.setEncryptType(songVisitControl);
        cachePair.setEncryptIv(isEncrypted() ? "AES/OFB" : "ENC_PLAIN");
        cachePair.setCopyrightType(Base64.encodeToString(this.iv, 0));
        cachePair.setSecretKey(this.copyrightType);
        cachePair.setLocalPath(this.secretKey);
        // For DRM at this quality, CacheManager is asked to make a ".qy2" file from the copy, and
        // no cache pair is inserted in this branch.
        if (SongUtils.isDrmAtQuality(this.song, this.quality)) {
            Logger.info("PreDownloadTask", "isSongDrmAT,mQuality: " + this.quality);
            String path = destFile.getPath();
            String drmPath = path + ".qy2";
            CacheManager.getInstance().createFileWithoutCheckPermission(NumberUtils.parseLong(this.song.getOnlineId(), 0L), null, path, drmPath, new CacheManager.CreateFileCallback() {
            });
        } else {
            Logger.info("PreDownloadTask", " normal cache");
            cachePair.setListenCount(this.quality);
            String isAudition;
            // A song with a playable URL, or an FTD MP3 preview URL, is flagged as an audition.
            if (SongUtils.hasPlayableUrl(this.song) || SongUtils.isFtdMp3Url(this.previewUrl)) {
                Logger.info("PreDownloadTask", "saveSongToCache,isAuditionUrl");
                isAudition = String.valueOf(true);
            } else {
                isAudition = String.valueOf(false);
            }
            cachePair.setAudition(isAudition);
            OnlineSongCacheManager.getInstance().insertCacheFileInfo(cachePair);
        }
        // Set in both branches once the copy has succeeded.
        this.saved = true;
    }

    private boolean canSaveCache() {
        boolean isFtdMp3 = SongUtils.isFtdMp3Url(this.previewUrl);
        if (isFtdMp3 && PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip)) {
            Logger.warn("PreDownloadTask", "canSaveCache, ErrCache");
            return false;
        }
        return !TextUtils.isEmpty(this.contentId) && !isCopyrightRestricted();
    }

    /**
     * Opens the temp file for read and write and moves to fileOffset; if either the open or the
     * seek fails, the file is closed and -10004 is reported.
     */
    private boolean openRandomAccessFile() {
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(this.tempFile, "rw");
            this.randomAccessFile = randomAccessFile;
            try {
                randomAccessFile.seek(this.fileOffset);
                return true;
            } catch (IOException e) {
                Logger.errorWithThrowable("PreDownloadTask", "RandomAccessFile seek IOException :", e);
                closeFile();
                deleteAndReportError(-10004);
                return false;
            }
        } catch (FileNotFoundException e) {
            Logger.error("PreDownloadTask", "initRandomAccessFiles fail.");
            closeFile();
            deleteAndReportError(-10004);
            return false;
        }
    }

    /**
     * Passes the no-space string id as the listen type; unlike notifyState, this report is also
     * sent when the task has been cancelled.
     */
    private void notifyNoSpace() {
        CacheCallback callback = this.callback;
        if (callback != null) {
            callback.onError(-10005, PlayServiceHelper.getStringProvider().getNoSpaceStringId(), false, this.quality, false);
        }
    }
}
