/*
 * Decides whether an online song should be pre-downloaded and starts the download, and reports
 * whether a pre-cached file already exists. A single eagerly built instance reads its limits from
 * feature-switch config when constructed and re-reads it lazily while that read has not succeeded.
 * tryCacheSong filters the song, checks PreDownLoadDbManager for a usable cached file, and
 * otherwise starts a PreDownloadTask in one of three slots chosen by licence, plus a render slot
 * typed "5". Each slot holds at most one task, and starting a new one cancels a running one in the
 * same slot. The tasks get a no-op callback, so the download itself is their only effect.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.localmusic.PreparePlayerManager;
import com.android.mediacenter.musicbase.server.bean.req.OnlineUrlBean;
import com.android.mediacenter.musicbase.server.bean.resp.QueryAuditionFilesResp;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.encrypt.KeyStoreManager;
import com.huawei.music.common.encrypt.StreamKeys;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.playback.IAccountApi;
import com.huawei.music.playback.IRenderApi;
import com.huawei.music.service.PlayServiceHelper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 预下载管理类
 *
 */
public class PreDownLoadManager {

    /**
     * Created when the class loads, so initConfig runs at that moment.
     */
    private static final PreDownLoadManager instance = new PreDownLoadManager();

    /**
     * Byte limit; the default 409600 equals 400 * 1024, the same value initConfig falls back to.
     */
    private int mFileSizeLimit = 409600;

    /**
     * Default used until the operation_playback_render_precache config is parsed.
     */
    private int mRenderPrecacheSize = 2306867;

    /**
     * Default used until the operation_playback_render_start_size config is parsed.
     */
    private int mRenderStartSize = 1258291;

    /**
     * Slot for any licence other than "3" or "4".
     */
    private PreDownloadTask generalTask;

    private PreDownloadTask typeFourTask;

    private PreDownloadTask typeThreeTask;

    /**
     * Slot for render-file downloads, which run with type "5".
     */
    private PreDownloadTask mRenderTask;

    /**
     * True only when the config's switchOn value is exactly "1".
     */
    private boolean preCacheOn;

    /**
     * Set only once a non-empty config has been parsed through to the end; while false, the config
     * getters call initConfig again.
     */
    private boolean mIsInitedConfig;

    /**
     * Timeout in seconds; getPreCacheLimitTime converts it to milliseconds.
     */
    private int mPreCacheTimeout = 3;

    private PreDownLoadManager() {
        initConfig();
    }

    public static PreDownLoadManager getInstance() {
        return instance;
    }

    /**
     * 是否支持渲染
     *
     * @param song song
     * @param api  api
     * @return Boolean
     */
    private static Boolean isRenderSongSwitchOpen(SongBean song, IRenderApi api) {
        // Used inside the lambda that tryCacheSong passes to applyOnIRenderApiBoolean.
        return api.isRenderSongAndSwitchOpen(song);
    }

    /**
     * 取消下载线程
     */
    private void cancelTask(PreDownloadTask task) {
        // Only a RUNNING task is cancelled; a PENDING or FINISHED one is left alone, and the
        // caller then overwrites the slot's field either way.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        try {
            // 预加载配置
            String preCacheConfig = FeatureSwitches.getConfig("operation_playback_predownload_config");
            AppLogger.debug("PreDownLoadManager", "initPreConfig,preCacheConfig: " + preCacheConfig);
            // Empty config leaves every field at its current value and the flag false, so the next
            // getter call retries.
            if (StringUtils.isEmptyChars(preCacheConfig)) {
                AppLogger.warn("PreDownLoadManager", "initPreConfig,empty config");
                mIsInitedConfig = false;
                return;
            }
            JSONObject jsonObject = new JSONObject(preCacheConfig);
            String switchValue = jsonObject.optString("switchOn");
            preCacheOn = "1".equals(switchValue);
            AppLogger.info("PreDownLoadManager", "initPreConfig,swichValue: " + switchValue);
            String configTime = jsonObject.optString("timeout");
            // parseInt is given 3 as its default, matching the field's initial value.
            mPreCacheTimeout =
                    com.huawei.music.common.core.utils.NumberUtils.parseInt(configTime, 3);

            String sizeValue = jsonObject.optString("fileSize");
            int defaultSize = com.huawei.music.common.core.utils.NumberUtils.parseInt(sizeValue, 400);
            int size = 400;
            // Sizes outside 300..1024 (KB) are replaced by 400. For example "512" gives 524288
            // bytes, while "200" gives 400 * 1024 = 409600.
            if (defaultSize >= 300
                    && defaultSize <= 1024) {
                size = defaultSize;
            }
            mFileSizeLimit = size * 1024;
            String configRenderSize = FeatureSwitches.getConfig("operation_playback_render_precache");
            // The render sizes come from their own config keys, not from the JSON object, and are
            // not range-checked.
            mRenderPrecacheSize = com.huawei.music.common.core.utils.NumberUtils.parseInt(configRenderSize, 2306867);
            String renderStartSize = FeatureSwitches.getConfig("operation_playback_render_start_size");
            mRenderStartSize = com.huawei.music.common.core.utils.NumberUtils.parseInt(renderStartSize, 1258291);
            mIsInitedConfig = true;
            AppLogger.info("PreDownLoadManager", "initPreConfig,getPreCacheLimitTime,configTime: " + configTime
                    + " preLimitTime: " + mPreCacheTimeout + " sizeValue: "
                    + sizeValue + " renderSize: " + mRenderPrecacheSize
                    + " startSize:" + mRenderStartSize);
        } catch (Exception e) {
            // An exception before the flag is set leaves it false, so a later getter retries;
            // fields assigned before the failure keep their new values.
            AppLogger.error("PreDownLoadManager", "initPreConfig,get config err");
        }
    }

    /**
     * 尝试缓存歌曲
     *
     * @param song           song
     * @param quality        quality
     * @param url            url
     * @param licence        licence
     * @param ebk            ebk
     * @param copyrightType  copyrightType
     * @param localSecretKey localSecretKey
     */
    public void tryCacheSong(SongBean song, int quality, String url, String licence,
                             String ebk, String copyrightType, String localSecretKey) {
        AppLogger.info("PreDownLoadManager", "tryCacheSong,quality:  " + quality + " type: " + licence);
        // Only music content is cached; other item types return at once.
        if (!SongUtils.isMusicContentType((ItemBean) song)) {
            AppLogger.warn("PreDownLoadManager", "tryCacheSong,only song cache");
            return;
        }
        AppLogger.debug("PreDownLoadManager", "tryCacheSong: " + song.getTitle());
        // Local files and downloaded songs already have a file, so they are skipped.
        if (song.isLocalSong() || song.isDownLoad()) {
            AppLogger.warn("PreDownLoadManager", "tryCacheSong,local or download song not cache");
            return;
        }
        // 试听和已购的歌曲不缓存
        boolean isAuditionSong = SongUtils.isAuditionUrl(url);
        // Audition URLs are skipped only for VIP users or bought songs; other audition URLs still
        // go on to be cached.
        if (isAuditionSong) {
            // VIP或已购不缓存
            if (PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip) || SongUtils.isBoughtSong(song)) {
                AppLogger.warn("PreDownLoadManager", "tryCacheSong,buy and audition song not cache");
                return;
            }
        }
        // ebk is Base64 text of the IV bytes; a null value is decoded as an empty string.
        byte[] ivBytes = Base64Utils.decode(StringUtils.nullToEmpty(ebk), 0);

        com.huawei.music.playback.db.PreDownLoadPair cachePair;
        // An empty licence uses the lookup without a type; otherwise the licence selects the typed
        // entry.
        if (StringUtils.isEmptyChars(licence)) {
            cachePair = PreDownLoadDbManager.getInstance().
                    getCachePair(song, quality, ivBytes, localSecretKey);
        } else {
            cachePair = PreDownLoadDbManager.getInstance().
                    getCachePairByType(song, quality, licence, ivBytes, localSecretKey);
        }

        if (cachePair != null) {
            long fileSize = com.huawei.music.common.core.utils.FileUtils.getFileSize(cachePair.getFilePath());
            // A cache hit counts only if the file size passes isSizeValid; otherwise the method
            // goes on to download again.
            if (PreDownLoadDbManager.getInstance().isSizeValid(fileSize)) {
                AppLogger.warn("PreDownLoadManager", "tryCacheSong,already has cache ");
                if (PreparePlayerManager.getInstance().isPrepareEnabled()) {
                    AppLogger.info("PreDownLoadManager", "tryCacheSong startPreparePlayer");
                    song.setCopyrightType(copyrightType);
                    song.setEncryptIv(ebk);
                    song.setSecretKey(localSecretKey);
                    PreparePlayerManager.getInstance().startPreparePlayer(song, quality);
                }
                return;
            }
        }

        PlaySession session = new PlaySession();
        session.setFilePath("");
        session.setSong(song);
        session.setSourceType(quality);
        session.setData(ivBytes);
        String type;

        type = licence;
        session.setUrl(copyrightType);
        session.setLocalPath(localSecretKey);
        session.setMimeType("");
        session.setCacheEnabled(false);
        session.setOffline(false);
        session.setCompleted(false);
        session.setTag(com.android.mediacenter.playback.controller.PlaybackController.getSessionTag());
        session.setReady(false);
        session.setRetryable(true);

        // The licence string selects the slot; "4" and "3" have their own slots so each can run
        // beside the general one.
        switch (type) {
            case "4":
                cancelTask(typeFourTask);
                typeFourTask = new PreDownloadTask(new EmptyCallback(), session);
                // The URL and licence become the task's execute arguments.
                typeFourTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, licence);
                break;
            case "3":
                cancelTask(typeThreeTask);
                typeThreeTask = new PreDownloadTask(new EmptyCallback(), session);
                typeThreeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, licence);
                break;
            default:
                cancelTask(generalTask);
                generalTask = new PreDownloadTask(new EmptyCallback(), session);
                generalTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, licence);
                break;
        }

        // 是否支持渲染
        if (!SongUtils.isVividQualityType(quality) && PlayServiceHelper.applyOnIRenderApiBoolean(
            api -> isRenderSongSwitchOpen(song, api))
                && song.getRenderFileInfo() != null) {
            // Reached only when the quality is not the vivid type, the render switch is on for
            // this song and render file info exists. Runs after the licence-based task has already
            // started.
            String fileUrl = song.getRenderFileInfo().getFileURL();
            // A blank render URL stops here, but the task started above keeps running.
            if (com.huawei.music.common.core.utils.StringUtils.isBlank(fileUrl)) {
                AppLogger.warn("PreDownLoadManager", "url is null");
                return;
            }
            cancelTask(mRenderTask);
            // The render task shares the session object given to the task started above.
            mRenderTask = new PreDownloadTask(new EmptyCallback(), session);
            mRenderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    fileUrl, "5");
        }
    }

    /**
     * 判断预存储区是否有文件
     *
     * @param song    song
     * @param quality quality
     * @return 是否存在预缓存文件
     */
    public boolean playPreUrl(SongBean song, int quality) {
        // Without a cached online URL response there is nothing to check, so the result is false.
        OnlineUrlBean onlineUrlBean = OnlineUrlCacheHelper.getInstance().getOnlineUrl(song, quality);
        if (onlineUrlBean == null || onlineUrlBean.getAuditionFilesResp() == null) {
            return false;
        }
        AppLogger.info("PreDownLoadManager", " playPreUrl,has cache url");
        QueryAuditionFilesResp fileInfo = onlineUrlBean.getAuditionFilesResp();
        byte[] data = new byte[0];
        String url = "";
        String key = "";
        if (SongUtils.isTrialOrFreeType(fileInfo.getCopyrightType())) {
            AppLogger.info("PreDownLoadManager", " getSecretKey from result");
            key = KeyStoreManager.getInstance().decryptString(fileInfo.getSecretKey());
            if (!TextUtils.isEmpty(fileInfo.getIv())) {
                url = fileInfo.getIv();
            }
        } else {
            // Other types use the local stream key and a newly generated IV, both encoded to
            // Base64 and decoded again below.
            AppLogger.info("PreDownLoadManager", " getSecretKey from local");
            key = Base64Utils.encode(StreamKeys.getStreamKey().getKey(), 0);
            url =
                    Base64Utils.encode(StreamKeys.generateIv(), 0);
        }
        // The local variable url holds IV text at this point; it is decoded back to bytes for the
        // DB lookup.
        data = Base64Utils.decode(url, 0);
        return PreDownLoadDbManager.getInstance().isPreCacheFileExist(song, quality, data, key);
    }

    /**
     * 是否可以预缓存
     *
     * @param fileSize 文件大小
     * @return true:开启
     */
    public boolean canPreCache(int fileSize) {
        // The threshold is the literal 2306867, not mRenderPrecacheSize, so config does not change
        // it. For example 3000000 returns false, while 1000000 returns whatever the network check
        // gives.
        if (!isForceDisabled() && fileSize >= 2306867) {
            return false;
        }

        // 当前是有网环境才进行预下载
        return NetworkStartup.isNetworkConnected();
    }

    /**
     * 预下载时间
     *
     * @return time
     */
    public int getPreCacheLimitTime() {
        if (!mIsInitedConfig) {
            AppLogger.info("PreDownLoadManager", "getPreCacheLimitTime,init...");
            initConfig();
        }
        AppLogger.info("PreDownLoadManager", "getPreCacheLimitTime,mPreCacheTimeOut: " + mPreCacheTimeout);
        // Example: a configured timeout of "5" returns 5000.
        return mPreCacheTimeout * 1000;
    }


    /**
     * 预加载是否开启
     *
     * @return true 开启，false 关闭
     */
    public boolean isPreCacheOn() {
        // Same lazy retry as getPreCacheLimitTime, so preCacheOn stays false while the config is
        // unreadable.
        if (!mIsInitedConfig) {
            AppLogger.info("PreDownLoadManager", "isPreCacheON,init...");
            initConfig();
        }
        AppLogger.info("PreDownLoadManager", "isPreCacheON: " + preCacheOn);
        return preCacheOn;
    }

    /**
     * 为true时预缓存不限制文件大小
     *
     * @return 当前始终为false
     */
    public boolean isForceDisabled() {
        // Returning false keeps the size threshold in canPreCache always in force.
        return false;
    }

    /**
     * Value is in bytes, already multiplied by 1024 in initConfig.
     */
    public int getFileSizeLimit() {
        return mFileSizeLimit;
    }

    /**
     * 获取渲染缓存大小
     *
     * @return 渲染缓存大小
     */
    public int getRenderPrecacheSize() {
        // Value comes from the render precache config, or 2306867 when that config was never
        // parsed.
        return mRenderPrecacheSize;
    }

    public int getRenderStartSize() {
        return mRenderStartSize;
    }

    //取消全部任务
    public void cancelAllTasks(){
        // Unlike cancelTask, this cancels each slot whatever its status, and the fields keep their
        // references.
        if(generalTask != null){
            generalTask.cancel(true);
        }
        if(typeFourTask != null){
            typeFourTask.cancel(true);
        }
        if(typeThreeTask != null){
            typeThreeTask.cancel(true);
        }
        if(mRenderTask != null){
            mRenderTask.cancel(true);
        }
    }
    /**
     * Every callback does nothing: getDataSource returns a new plain Object, startPlay returns
     * false, and position and duration are 0, so progress and errors go unreported.
     */
    private static class EmptyCallback implements CacheCallback {
        @Override
        public void onTaskFinished(boolean paused, boolean finished, boolean canceled, boolean connectClosed) {

        }

        @Override
        public void onProgress(float progress) {

        }

        @Override
        public Object getDataSource(String filePath) throws IOException {
            return new Object();
        }

        @Override
        public void onTotalLength(int netState) {

        }

        @Override
        public boolean startPlay(boolean paused, boolean finished, boolean canceled, boolean connectClosed) {
            return false;
        }

        @Override
        public void onError(int errorCode, int offset, boolean readStream, int totalLength,
            boolean writeFile) {

        }

        @Override
        public void onPlayableLength(int errorCode, boolean diffFile) {

        }

        @Override
        public void onFilePathReady(String downloadPath, boolean isFinish) {

        }

        @Override
        public long getPosition() {
            return 0;
        }

        @Override
        public long getDuration() {
            return 0;
        }
    }
}
