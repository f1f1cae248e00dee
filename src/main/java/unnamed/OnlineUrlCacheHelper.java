/*
 * Keeps a short-lived in-memory cache of online URL query results for songs and MVs, and
 * pre-fetches the next song's URL so it can be pre-downloaded. tryCacheSongUrl runs a chain of
 * gates, picks the quality to fetch, and checks for existing local files and cache entries. It
 * then sends either an MV detail query or an audition-file query. Successful responses are stored
 * in urlCache, and while the request was fast and the UI still plays the original song they go on
 * to PreDownLoadManager for audio and separation tracks. Lookups evict expired entries as they
 * scan, and requestId keeps at most one audition query from this helper pending.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.KFileInfo;
import com.android.mediacenter.data.serverbean.QualityInfo;
import com.android.mediacenter.data.serverbean.RenderFileInfo;
import com.android.mediacenter.data.serverbean.SeparationFileInfo;
import com.android.mediacenter.localmusic.LocalMusicPlayManager;
import com.android.mediacenter.musicbase.server.bean.req.FileReq;
import com.android.mediacenter.musicbase.server.bean.req.OnlineUrlBean;
import com.android.mediacenter.musicbase.server.bean.resp.QueryAuditionFilesResp;
import com.android.mediacenter.musicbase.server.bean.resp.QuerySongDetailResp;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.encrypt.KeyStoreManager;
import com.huawei.music.common.encrypt.StreamKeys;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.playback.IAccountApi;
import com.huawei.music.playback.IGetLyricAndPic;
import com.huawei.music.playback.IMvMixPlayApi;
import com.huawei.music.playback.IRenderApi;
import com.huawei.music.playback.ISeparationApi;
import com.huawei.music.playback.IVideoPlayerApi;
import com.huawei.music.service.PlayServiceHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnlineUrlCacheHelper {
    private static final int cacheTimeMillis;
    static {
        // Reads the entry lifetime in minutes from remote config. Any value outside 10..60 is
        // replaced by 10.
        int cacheMin = NumberUtils.parseInt(FeatureSwitches.getConfig("pre_cache_url_cache_time_in_minute"), 10);
        if (cacheMin > 60 || cacheMin < 10) {
            cacheMin = 10;
        }
        // Converts minutes to milliseconds, e.g. "30" gives 30 * 60 * 1000 = 1,800,000 and "90" is
        // clamped to 10, giving 600,000. The result stays far below int overflow because the
        // minutes never exceed 60.
        cacheTimeMillis = cacheMin * 60 * 1000;
    }

    /**
     * Eagerly created singleton, so every caller shares the same urlCache and requestId.
     */
    private static final OnlineUrlCacheHelper instance = new OnlineUrlCacheHelper();

    /**
     * Used only by cacheMvUrl to query MV detail.
     */
    private final GetUrlHelper songDetailQuerier = new GetUrlHelper();

    /**
     * Holds both song entries (quality plus audition response) and MV entries (quality 1 plus song
     * detail response). The copy-on-write list lets lookups iterate over a snapshot while
     * core-pool callbacks append. Entries are appended without de-duplication, so several can
     * share an id and quality.
     */
    private final List<OnlineUrlBean> urlCache = new CopyOnWriteArrayList<>();

    /**
     * Id of the latest audition query. tryCacheSongUrlWithQuality cancels it before sending a new
     * one.
     */
    private int requestId;

    private final PlaybackDataSource auditionRequester = PlaybackDataSourceImpl.getInstance();

    private OnlineUrlCacheHelper() {
    }

    public static OnlineUrlCacheHelper getInstance() {
        return instance;
    }

    /**
     * 获取缓存的url
     *
     * @param songBean songBean
     * @param reqQuality reqQuality
     * @return OnlineUrlBean
     */
    public OnlineUrlBean getOnlineUrl(SongBean songBean, int reqQuality) {
        // Only music content is looked up by SongBean, so MV entries are reached only through
        // getOnlineUrlFromCache with isFindMv true.
        if (!SongUtils.isMusicContentType(songBean)) {
            AppLogger.warn("OnlineUrlCacheHelper", " only music cache");
            return null;
        }
        return getOnlineUrl(songBean.getContentID(), reqQuality);
    }

    /**
     * 获取缓存的歌曲url
     *
     * @param contentId contentId
     * @param reqQuality reqQuality
     * @return OnlineUrlBean
     */
    public OnlineUrlBean getOnlineUrl(String contentId, int reqQuality) {
        // Song mode: an entry must match the quality exactly and carry an audition response.
        return getOnlineUrlFromCache(contentId, false, reqQuality);
    }

    /**
     * 从缓存中获取数据
     *
     * @param contentId contentId
     * @param isFindMv isFindMv
     * @param playQuality playQuality
     * @return 返回值
     */
    public OnlineUrlBean getOnlineUrlFromCache(String contentId, boolean isFindMv, int playQuality) {
        AppLogger.info("OnlineUrlCacheHelper", "getOnlineUrlFormCache,isFindMv: " + isFindMv + " quality: " + playQuality);
        // Null or empty ids return at once, without scanning or evicting anything.
        if (StringUtils.isEmptyChars(contentId)) {
            AppLogger.warn("OnlineUrlCacheHelper", "getOnlineUrlFormCache, err contentId");
            return null;
        }
        OnlineUrlBean result = null;
        // Expired entries are collected here and removed in one batch after the scan, instead of
        // changing the list while iterating it.
        List<OnlineUrlBean> outDateBeans = new CopyOnWriteArrayList<>();
        // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not affect
        // expiry.
        long curTime = SystemClock.elapsedRealtime();
        for (OnlineUrlBean onlineUrlBean : urlCache) {
            // An entry matches when its online id equals contentId (non-empty), its age is within
            // cacheTimeMillis, and, unless in MV mode, its quality equals playQuality and it has
            // an audition response. The loop keeps overwriting result, so the last matching entry
            // in insertion order wins.
            if (StringUtils.equalsNonEmpty(onlineUrlBean.getOnlineID(), contentId)
                    && (isFindMv || onlineUrlBean.getQuality() == playQuality)
                    && Math.abs(curTime - onlineUrlBean.getQueryUrlTime()) <= cacheTimeMillis
                    && (isFindMv || null != onlineUrlBean.getAuditionFilesResp())) {
                AppLogger.info("OnlineUrlCacheHelper", "getOnlineUrlFormCache, has can use cache");
                result = onlineUrlBean;
            }
            // 标识数据不可用
            if (Math.abs(curTime - onlineUrlBean.getQueryUrlTime()) > cacheTimeMillis) {
                outDateBeans.add(onlineUrlBean);
            }
        }
        urlCache.removeAll(outDateBeans);
        if (result == null) {
            AppLogger.warn("OnlineUrlCacheHelper", "getOnlineUrlFormCache,cache bean is null");
            return null;
        }
        // MV entries are returned without checking any file URL.
        if (isFindMv) {
            return result;
        }
        QueryAuditionFilesResp resp = result.getAuditionFilesResp();
        // An entry whose response has no usable file URL is evicted, so later lookups do not find
        // it again.
        if (resp == null || StringUtils.isEmptyChars(resp.getFileURL())) {
            AppLogger.warn("OnlineUrlCacheHelper", "getOnlineUrlFormCache,resp is null");
            urlCache.remove(result);
            return null;
        }
        // For VIP accounts an audition (FTD mp3) URL is not served. The entry is evicted and null
        // is returned.
        if (SongUtils.isFtdMp3Url(resp.getFileURL()) && PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip)) {
            urlCache.remove(result);
            AppLogger.warn("OnlineUrlCacheHelper", "getOnlineUrlFormCache,vip not  use  audition url");
            return null;
        }
        return result;
    }

    /**
     * 加入缓存
     *
     * @param songBean songBean
     * @param cachedQuality cachedQuality
     * @param auditionResult auditionResult
     * @param timeConsuming 消耗的时间
     */
    public void addOnlineUrlCache(
            SongBean songBean, int cachedQuality, QueryAuditionFilesResp auditionResult, long timeConsuming) {
        AppLogger.info("OnlineUrlCacheHelper", " addOnlineUrlCache,quality: " + cachedQuality);
        // Non-music songs and null responses are dropped before anything reaches the list.
        if (!SongUtils.isMusicContentType(songBean) || auditionResult == null) {
            AppLogger.warn("OnlineUrlCacheHelper", "addOnlineUrlCache, cur not song or  resp is null");
            return;
        }
        // Stored under the song's online id, the same key that removeSongCache matches on.
        addOnlineUrlCache(songBean.getOnlineId(), cachedQuality, auditionResult, timeConsuming);
    }

    /**
     * 缓存数据
     *
     * @param originSong originSong
     * @param currentSong currentSong
     * @param playQuality playQuality
     * @param iGetLyricAndPic iGetLyricAndPic
     * @param reqInfo reqInfo
     */
    public void tryCacheSongUrl(
            SongBean originSong, SongBean currentSong,  int playQuality, IGetLyricAndPic iGetLyricAndPic, IBasePlayUi reqInfo) {
        // Free-limited songs are never pre-fetched. This check runs before the config switch.
        if (currentSong.isFreeLimited()) {
            return;
        }
        if (!isPreCacheUrlOn()) {
            AppLogger.info("OnlineUrlCacheHelper", " tryCacheSongUrl,config switch is off");
            return;
        }
        // originSong is needed later to compare against the song the UI is playing, so a null one
        // stops here.
        if (originSong == null || !SongUtils.isMusicContentType(currentSong)) {
            AppLogger.warn("OnlineUrlCacheHelper", "tryCacheSongUrl,only  song can get cache");
            return;
        }
        if (!NetworkStartup.isNetworkConnected()) {
            AppLogger.info("OnlineUrlCacheHelper", "tryCacheSongUrl,no net conn");
            return;
        }
        // Local and downloaded songs are skipped. So is a song with an unsupported codec unless MV
        // mix play applies to it. LocalMusicPlayManager is told about the skip with the requested
        // quality, not the resolved one.
        if (currentSong.isLocalSong() || currentSong.isDownLoad() || (!currentSong.isSupportSongCodeType()
                && !PlayServiceHelper.applyOnIMvMixPlayApiBoolean(api -> isMvMixPlayNeeded(currentSong, api)))) {
            AppLogger.warn("OnlineUrlCacheHelper", " tryCacheSongUrl,song not need cache");
            LocalMusicPlayManager.getInstance().onCacheSkipped(currentSong, playQuality);
            return;
        }
        boolean isVividQuality = VividPlayUtils.isVividQuality(playQuality);
        int canUseQuality;
        // Picks the quality to fetch. Special or quality-4 songs are fixed to 4. A vivid request
        // on a song that can play vivid becomes 13. Otherwise the song API decides for the current
        // user.
        if (SongUtils.isSpecialSongOrQuality4(currentSong)) {
            canUseQuality = 4;
        } else if (isVividQuality && VividPlayUtils.canUseVividPlay(currentSong)) {
            canUseQuality = 13;
        } else {
            canUseQuality = PlayServiceHelper.getISongApi().findCurUserCanPlayQuality(currentSong, playQuality);
        }
        AppLogger.info("OnlineUrlCacheHelper", "tryCacheSongUrl,quality: " + playQuality + " canUseQuality:  " + canUseQuality);
        AppLogger.debug("OnlineUrlCacheHelper", "tryCacheSongUrl: " + currentSong.getTitle());
        // Without quality info for the resolved quality there is nothing to fetch.
        QualityInfo qualityInfo = VividPlayUtils.getQualityInfoForType(currentSong, canUseQuality);
        if (qualityInfo == null) {
            AppLogger.warn("OnlineUrlCacheHelper", "tryCacheSongUrl,no qualityinfo");
            return;
        }
        AppLogger.debug("OnlineUrlCacheHelper", "info.getPreviewURL(): " + qualityInfo.getPreviewURL());
        // When the pre-download switch is off and this quality already has a preview URL, nothing
        // is fetched.
        if (!PreDownLoadManager.getInstance().isPreCacheOn() && !StringUtils.isEmptyChars(qualityInfo.getPreviewURL())) {
            AppLogger.warn("OnlineUrlCacheHelper", "tryCacheSongUrl,has preUrl,not get ");
            return;
        }
        // Chooses which on-disk cache counts as present. Vivid quality, or the separation switch
        // closed, leads to the plain or render check. Otherwise the separation check applies.
        if (VividPlayUtils.isVividQuality(canUseQuality) || !PlayServiceHelper.applyOnISeparationApiBoolean(ISeparationApi::isSeparationSwitchOpen)) {
            // Vivid quality, or a song where render is not allowed, is checked as a single plain
            // cache file. Otherwise a render file entry is looked up.
            if (VividPlayUtils.isVividQuality(canUseQuality) || !PlayServiceHelper.applyOnIRenderApiBoolean(api -> isRenderAllowed(currentSong, api))) {
                if (FileUtils.isValidFile(SongCacheUtils.findCacheFile(currentSong, canUseQuality, false))) {
                    AppLogger.info("OnlineUrlCacheHelper", "tryCacheSongUrl, cur song has cache ,not cache");
                    LocalMusicPlayManager.getInstance().onCacheSkipped(currentSong, playQuality);
                    return;
                }
            } else {
                RenderFileEntry cacheFile = SongCacheUtils.findRenderFile(currentSong, canUseQuality, false);
                if (cacheFile != null && FileUtils.isValidFile(cacheFile.getFile())) {
                    AppLogger.info("OnlineUrlCacheHelper", "tryCacheSongUrl, findRenderFile cur song has cache ,not cache");
                    LocalMusicPlayManager.getInstance().onCacheSkipped(currentSong, playQuality);
                    return;
                }
            }
        } else {
            // For separation, the song counts as cached only when exactly two files are found.
            if (ArrayUtils.size(SongCacheUtils.findFiles(currentSong, canUseQuality, false)) == 2) {
                AppLogger.info("OnlineUrlCacheHelper", "tryCacheSongUrl, findSeparationFile cur song has cache ,not cache");
                LocalMusicPlayManager.getInstance().onCacheSkipped(currentSong, playQuality);
                return;
            }
        }
        // An unexpired in-memory entry for the resolved quality already exists, so no query is
        // sent. This lookup also evicts expired entries.
        if (null != getOnlineUrl(currentSong, canUseQuality)) {
            AppLogger.warn("OnlineUrlCacheHelper", " tryCacheSongUrl,song already cache");
            return;
        }
        // Start time taken before the asynchronous call. The callbacks subtract it to get request
        // latency.
        long startTime = SystemClock.elapsedRealtime();
        // MV mix songs fetch MV detail. All others fetch audition files.
        if (PlayServiceHelper.applyOnIMvMixPlayApiBoolean(api -> isMvPlayNeeded(currentSong, api))) {
            cacheMvUrl(originSong, currentSong, reqInfo, startTime);
        } else {
            tryCacheSongUrlWithQuality(originSong, currentSong, playQuality, iGetLyricAndPic, reqInfo, canUseQuality, startTime);
        }
    }

    /**
     * Delegates to the MV mix API. Used for the branch choice in tryCacheSongUrl.
     */
    private static Boolean isMvPlayNeeded(SongBean originSong, IMvMixPlayApi api)
    {
        return api.isNeedMvPlay(originSong);
    }

    /**
     * True when the render API reports the song as renderable with its switch open.
     */
    private static Boolean isRenderAllowed(SongBean currentSong, IRenderApi api)
    {
        return api.isRenderSongAndSwitchOpen(currentSong);
    }

    /**
     * Used by cacheSeparation to decide whether separation tracks are pre-downloaded.
     */
    private static Boolean isSeparationAllowed(SongBean currentSong, ISeparationApi api)
    {
        return api.isSeparationSongAndSwitchOpen(currentSong);
    }

    private void cacheMvUrl(SongBean originSong, SongBean currentCanPlaySong, IBasePlayUi iBasePlayUi,
                            long reqStartTime) {
        AppLogger.info("OnlineUrlCacheHelper", "tryCacheMv");
        // Only the success path caches anything. An error is just logged.
        songDetailQuerier.getMvDetail(currentCanPlaySong, new ResponseCallback<QuerySongDetailResp>() {
            @Override
            public void onSuccess(QuerySongDetailResp result) {
                if (null == result || null == result.getSongInfo()) {
                    AppLogger.warn("OnlineUrlCacheHelper", "tryCacheMv,cache mv err date");
                    return;
                }
                // Latency is measured when the response arrives, before the video URL is resolved.
                long reqEffecTime = SystemClock.elapsedRealtime() - reqStartTime;
                // The MV is cached only if the video player can derive a non-empty URL from the
                // song info.
                String videoUrl = PlayServiceHelper.applyOnIVideoPlayerApiR(api -> getVideoUrlForCache(result, api));
                if (StringUtils.isEmptyChars(videoUrl)) {
                    AppLogger.warn("OnlineUrlCacheHelper", "tryCacheMv,cache mv err url");
                    return;
                }
                AppLogger.info("OnlineUrlCacheHelper", "tryCacheMv ,cache mv url success");
                // The MV entry is stored under the song's content id with quality 1 before the
                // latency and current-song checks. It therefore stays cached even when the video
                // URL is not passed on.
                addMvUrlCache(currentCanPlaySong.getContentID(), result, reqEffecTime);
                // The URL goes to the video player cache only if the request finished within the
                // pre-cache limit and the UI still plays originSong. A null UI counts as changed.
                if (reqEffecTime > PreDownLoadManager.getInstance().getPreCacheLimitTime() || iBasePlayUi == null
                        || !originSong.equals(iBasePlayUi.getCurPlaySong())) {
                    AppLogger.info("OnlineUrlCacheHelper", "tryCacheMv,song change or bad net,not cache song");
                    return;
                }
                String cpID = result.getSongInfo().getCpID();
                AppLogger.info("OnlineUrlCacheHelper", "tryCacheMv,cache mv");
                PlayServiceHelper.applyOnIVideoPlayerApi(api -> cacheVideoUrl(cpID, result, api));
            }
            @Override
            public void onError(int errCode, String errMsg) {
                AppLogger.warn("OnlineUrlCacheHelper", "tryCacheMv error: " + errCode);
            }

            private static void cacheVideoUrl(String cpID, QuerySongDetailResp result, IVideoPlayerApi api)
            {
                // Registers the video URL under the song info's cpID, resolving the URL again
                // through a second video API call.
                api.addCacheUrl(cpID,
                        PlayServiceHelper.applyOnIVideoPlayerApiR(api1 -> getVideoUrl(result, api1)));
            }

            private static String getVideoUrlForCache(QuerySongDetailResp result, IVideoPlayerApi api)
            {
                return api.getVideoUrl(result.getSongInfo());
            }

            private static String getVideoUrl(QuerySongDetailResp result, IVideoPlayerApi api)
            {
                return api.getVideoUrl(result.getSongInfo());
            }
        });
    }

    private void tryCacheSongUrlWithQuality(SongBean originSong, SongBean currentCanPlaySong, int playQuality,
                                            IGetLyricAndPic iGetLyricAndPic, IBasePlayUi iBasePlayUi,
                                            int canPlayQuality, long reqStartTime) {
        // Songs that play a sample URL need no server query. Their preview URL is handed straight
        // to the pre-downloader.
        boolean isPlaySampleUrl = PlayDataHelper.getInstance().isPlaySampleUrl(currentCanPlaySong, canPlayQuality);
        if (isPlaySampleUrl) {
            AppLogger.info("OnlineUrlCacheHelper", "tryCacheSongUrl,cache sampleUrl");
            // Vivid quality takes the vivid sample URL. Other qualities take the sample URL from
            // the song's extra info.
            String previewId = VividPlayUtils.isVividQuality(canPlayQuality)
                    ? VividPlayUtils.getVividSampleUrl(currentCanPlaySong)
                    : currentCanPlaySong.getSongExInfo().getSampleUrl();
            if (!StringUtils.isEmptyChars(previewId)) {
                // The FTD suffix marks the URL as audition content, the same marking that
                // isFtdMp3Url detects for VIP filtering.
                previewId = SongUtils.appendFtdSuffix(previewId);
                if (LocalMusicPlayManager.getInstance().isSetOnlineUrlEnabled()) {
                    currentCanPlaySong.setOnlineUrl(previewId);
                }
                PreDownLoadManager.getInstance().tryCacheSong(currentCanPlaySong, playQuality, previewId, "",
                        currentCanPlaySong.getEncryptIv(), currentCanPlaySong.getCopyrightType(),
                        currentCanPlaySong.getSecretKey());
                return;
            }
        }
        // Cancels the previous pre-cache audition query so only the latest one can complete.
        // requestId is then replaced by the new query's id.
        auditionRequester.cancelRequest(requestId);
        // Queries audition files by play id, with "1" as the second field and the resolved quality
        // as a string.
        FileReq req = new FileReq(currentCanPlaySong.getPlayID(),
                "1", String.valueOf(canPlayQuality), null, null, null);
        requestId = auditionRequester.queryAuditionFiles(req, new ResponseCallback<QueryAuditionFilesResp>() {
            @Override
            public void onSuccess(QueryAuditionFilesResp responseResult) {
                // Response handling moves to the core background pool, so the callback thread does
                // not run the cache, crypto and pre-download work.
                BackgroundTaskUtils.submitToCorePool(
                        () -> handleAuditionResponse(
                                responseResult, currentCanPlaySong, iGetLyricAndPic, canPlayQuality, reqStartTime,
                                iBasePlayUi, originSong
                        )
                );
            }

            @Override
            public void onError(int errCode, String errMsg) {
                AppLogger.warn("OnlineUrlCacheHelper", " tryCacheSongUrl err: " + errCode);
            }

            private void handleAuditionResponse(QueryAuditionFilesResp auditionResult, SongBean currentCanPlaySong,
                IGetLyricAndPic iGetLyricAndPic, int canPlayQuality, long reqStartTime, IBasePlayUi iBasePlayUi,
                SongBean originSong) {
                AppLogger.info("OnlineUrlCacheHelper", "tryCacheSongUrl success");
                // A null response does nothing, not even a lyric fetch.
                if (auditionResult == null) {
                    return;
                }
                // Lyrics are fetched before the quality, URL and VIP checks, so they load even
                // when the audio itself is not cached.
                cacheLyric(auditionResult, currentCanPlaySong, iGetLyricAndPic);
                String url = auditionResult.getFileURL();
                // For vivid qualities the server must return exactly the requested quality as a
                // string. Otherwise the response is dropped entirely.
                if (VividPlayUtils.isVividQuality(canPlayQuality)
                        && !StringUtils.equalsNonEmpty(String.valueOf(canPlayQuality), auditionResult.getPlayQuality())) {
                    AppLogger.error("OnlineUrlCacheHelper", " result quality error,not vivid");
                    return;
                }
                if (PlayServiceHelper.applyOnISeparationApiBoolean(ISeparationApi::isSeparationSwitchOpen)) {
                    // Separation file infos are attached only when the response has K files and
                    // the song has none yet, so existing infos are never overwritten.
                    if (!ArrayUtils.isEmpty(auditionResult.getFileInfos()) && ArrayUtils.isEmpty(currentCanPlaySong.getSeparationFileInfos())) {
                        AppLogger.info("OnlineUrlCacheHelper", "tryCacheSongUrl add Separation");
                        // A fresh IV is generated for each response. It is Base64 encoded and
                        // passed to the conversion together with the song's refresh flag.
                        String secretIv = Base64Utils.encode(StreamKeys.generateIv(), 0);
                        boolean isRefreshIV = SeparationFileUtils.isSeparationIvRefreshNeeded(currentCanPlaySong);
                        List<SeparationFileInfo> fileInfo = SeparationFileUtils.coverKFileToSeparationFiles(auditionResult.getFileInfos(), secretIv, isRefreshIV);
                        if (!ArrayUtils.isEmpty(fileInfo)) {
                            currentCanPlaySong.setSeparationFileInfos(fileInfo);
                        }
                    }
                } else if (PlayServiceHelper.applyOnIRenderApiBoolean(IRenderApi::isRenderSwitchOpen)) {
                    // As with separation, render info is set only when the song has none, and a
                    // null conversion result leaves the song unchanged.
                    if (!ArrayUtils.isEmpty(auditionResult.getFileInfos()) && currentCanPlaySong.getRenderFileInfo() == null) {
                        AppLogger.info("OnlineUrlCacheHelper", "tryCacheSongUrl add Render");
                        String secretIv = Base64Utils.encode(StreamKeys.generateIv(), 0);
                        boolean isRefreshIV = SeparationFileUtils.isRenderIvRefreshNeeded(currentCanPlaySong);
                        RenderFileInfo renderFileInfo =
                            SeparationFileUtils.coverKFileToRenderFile(auditionResult.getFileInfos(), secretIv, isRefreshIV);
                        if (renderFileInfo != null) {
                            currentCanPlaySong.setRenderFileInfo(renderFileInfo);
                        } else {
                            AppLogger.warn("OnlineUrlCacheHelper", "tryCacheSongUrl ,renderFileInfo is null");
                        }
                    } else if (currentCanPlaySong.getRenderFileInfo() != null && StringUtils.isBlank(currentCanPlaySong.getRenderFileInfo().getFileURL())) {
                        AppLogger.warn("OnlineUrlCacheHelper", "tryCacheSongUrl ,renderFileInfo url is null");
                    }
                }
                // An empty URL stops here, after the lyric, separation and render steps have
                // already run.
                if (StringUtils.isEmptyChars(url)) {
                    AppLogger.warn("OnlineUrlCacheHelper", "tryCacheSongUrl ,url is null");
                    return;
                }
                // For VIP accounts an audition URL (FTD mp3 or type "2") is neither cached nor
                // stored on the song.
                if (SongUtils.isFtdMp3Url(url) || StringUtils.equalsSafe(auditionResult.getType(), "2")) {
                    if (PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip)) {
                        AppLogger.warn("OnlineUrlCacheHelper", "tryCacheSongUrl ,vip not cache audition url");
                        return;
                    }
                }
                if (LocalMusicPlayManager.getInstance().isSetOnlineUrlEnabled()) {
                    currentCanPlaySong.setOnlineUrl(url);
                }
                // The entry is added whatever the latency. Only the pre-download below depends on
                // speed and on the song still being current.
                long reqEffecTime = SystemClock.elapsedRealtime() - reqStartTime;
                addOnlineUrlCache(currentCanPlaySong, canPlayQuality, auditionResult, reqEffecTime);
                AppLogger.info("OnlineUrlCacheHelper", "tryCacheSongUrl,timeCost:" + reqEffecTime + " result.getType: " + auditionResult.getType());
                // Pre-download happens only if the request took no longer than the limit and the
                // UI still plays originSong. A null UI stops it.
                if (reqEffecTime > PreDownLoadManager.getInstance().getPreCacheLimitTime() || iBasePlayUi == null
                        || !originSong.equals(iBasePlayUi.getCurPlaySong())) {
                    AppLogger.info("OnlineUrlCacheHelper", "tryCacheSongUrl,song change or bad net,not cache song");
                    return;
                }
                cacheSong(auditionResult, currentCanPlaySong, canPlayQuality);
            }
        });
    }

    /**
     * Pre-downloads the main audio and then its separation tracks, using the audition response.
     */
    private void cacheSong(QueryAuditionFilesResp result, SongBean currentCanPlaySong, int playQuality) {
        String url;
        AppLogger.info("OnlineUrlCacheHelper", "tryCacheSong");
        if (!PreDownLoadManager.getInstance().isPreCacheOn()) {
            AppLogger.warn("OnlineUrlCacheHelper", "tryCacheSong,config is off,not cache");
            return;
        }
        if (result == null || currentCanPlaySong == null) {
            return;
        }
        // Stops when the playback layer says the user should be reminded about network use for
        // this song.
        if (PlayServiceHelper.getPlayBackBusiness().shouldRemindNetWork(currentCanPlaySong)) {
            AppLogger.warn("OnlineUrlCacheHelper", "tryCacheSong,not allow mobile cache");
            return;
        }
        QualityInfo qualityInfo = VividPlayUtils.getQualityInfoForType(currentCanPlaySong, playQuality);
        // The DRM flag of the chosen quality is copied onto the song before download, when that
        // quality info exists.
        if (null != qualityInfo) {
            currentCanPlaySong.setPlayDrm(qualityInfo.getDrm());
        }
        boolean isPayMusic = PlayDataHelper.getInstance().isTrialOrFreeType(result.getCopyrightType());
        String iv = "";
        String mSecretKey;
        if (isPayMusic) {
            AppLogger.info("OnlineUrlCacheHelper", " tryCacheSong,getSecretKety from result");
            mSecretKey = KeyStoreManager.getInstance().decryptString(result.getSecretKey());
            if (!TextUtils.isEmpty(result.getIv())) {
                iv = result.getIv();
                AppLogger.debug("OnlineUrlCacheHelper", "tryCacheSong, iv: " + iv);
            }
        } else {
            AppLogger.info("OnlineUrlCacheHelper", " tryCacheSong,getSecretKety from local");
            mSecretKey = Base64Utils.encode(StreamKeys.getStreamKey().getKey(), 0);
        }
        url = result.getFileURL();
        // Type "2" responses get the FTD suffix so the downloaded file is marked as audition
        // content.
        if (StringUtils.equalsSafe(result.getType(), "2")) {
            AppLogger.info("OnlineUrlCacheHelper", "tryCacheSong,add  audition tag");
            url = SongUtils.appendFtdSuffix(url);
        }
        PreDownLoadManager.getInstance().tryCacheSong(currentCanPlaySong, playQuality, url, "", iv,
                result.getCopyrightType(), mSecretKey);
        // Separation tracks are attempted after the main audio, with the same quality.
        cacheSeparation(result, currentCanPlaySong, playQuality);
    }

    private void cacheLyric(QueryAuditionFilesResp result, SongBean currentCanPlaySong, IGetLyricAndPic iGetLyricAndPic) {
        AppLogger.info("OnlineUrlCacheHelper", "tryCacheLyric");
        // Any missing piece, including the song info inside the response, skips lyrics silently
        // apart from the log.
        if (result == null || currentCanPlaySong == null || result.getSongInfo() == null || iGetLyricAndPic == null) {
            AppLogger.warn("OnlineUrlCacheHelper", "tryCacheLyric,data err");
            return;
        }
        // Both lyric addresses come from the response's song info, one with flag true and one with
        // false. They are written onto the song before getLyric reads it.
        String lyricId = result.getSongInfo().getLyricAddress(true);
        String transLyricId = result.getSongInfo().getLyricAddress(false);
        currentCanPlaySong.getSongExInfo().setLyricAddress(lyricId, transLyricId);
        iGetLyricAndPic.getLyric(currentCanPlaySong);
    }

    /**
     * Used in the skip gate of tryCacheSongUrl for songs whose codec is not supported.
     */
    private static Boolean isMvMixPlayNeeded(SongBean currentCanPlaySong, IMvMixPlayApi api) {
        return api.isNeedMvPlay(currentCanPlaySong);
    }

    private void cacheSeparation(QueryAuditionFilesResp result, SongBean currentCanPlaySong, int playQuality) {
        // Vivid qualities never download separation tracks.
        if (VividPlayUtils.isVividQuality(playQuality)) {
            AppLogger.info("OnlineUrlCacheHelper", "tryCacheSeparation,vivid not cache");
            return;
        }
        KFileInfo accompanimentFileInfo = null;
        KFileInfo vocalsFileInfo = null;
        // Requires both a separation song and an open separation switch.
        if (!PlayServiceHelper.applyOnISeparationApiBoolean(api -> isSeparationAllowed(currentCanPlaySong, api))) {
            return;
        }
        KFileInfo[] fileInfos = result.getFileInfos();
        if (ArrayUtils.isEmpty(fileInfos)) {
            AppLogger.warn("OnlineUrlCacheHelper", "tryCacheSeparation ,no Separation can cache");
            return;
        }
        // File type "11" is taken as accompaniment and "10" as vocals. If a type repeats, the
        // later one wins, and other types are ignored.
        for (KFileInfo kFileInfo : fileInfos) {
            if ("11".equals(kFileInfo.getFileType())) {
                accompanimentFileInfo = kFileInfo;
            } else if ("10".equals(kFileInfo.getFileType())) {
                vocalsFileInfo = kFileInfo;
            }
        }
        // Downloads use the paths already stored on the song, not URLs from the K file infos. A
        // track is fetched only when the song has a path and the response has a matching info.
        String accompanimentFileUrl = currentCanPlaySong.getAccompanimentFilePath();
        String vocalsFileUrl = currentCanPlaySong.getVocalsFilePath();
        if (!StringUtils.isEmptyChars(accompanimentFileUrl) && accompanimentFileInfo != null) {
            AppLogger.info("OnlineUrlCacheHelper", "tryCacheSeparation ,accompanimentFileUrl");
            String iv = "";
            String mSecretKey;
            String copyrightType = accompanimentFileInfo.getCopyrightType();
            if (PlayDataHelper.getInstance().isTrialOrFreeType(copyrightType)) {
                AppLogger.info("OnlineUrlCacheHelper", " tryCacheSeparation ,getSecretKety from result");
                mSecretKey = KeyStoreManager.getInstance().decryptString(accompanimentFileInfo.getSecretKey());
                if (!TextUtils.isEmpty(result.getIv())) {
                    iv = accompanimentFileInfo.getIv();
                }
            } else {
                AppLogger.info("OnlineUrlCacheHelper", " tryCacheSeparation ,getSecretKety from local");
                mSecretKey = Base64Utils.encode(StreamKeys.getStreamKey().getKey(), 0);
            }
            AppLogger.debug("OnlineUrlCacheHelper", "tryCacheSeparation,accompaniment "
                    + " iv: " + iv + " copyrightType: " + copyrightType);
            // Tag "4" is passed for the accompaniment track. The vocals track below uses "3".
            PreDownLoadManager.getInstance().tryCacheSong(currentCanPlaySong, playQuality, accompanimentFileUrl, "4", iv, copyrightType,
                    mSecretKey);
        }
        if (!StringUtils.isEmptyChars(vocalsFileUrl) && vocalsFileInfo != null) {
            AppLogger.info("OnlineUrlCacheHelper", "tryCacheSeparation ,vocalsFileUrl");
            String iv = "";
            String mSecretKey;
            String copyrightType = vocalsFileInfo.getCopyrightType();
            // Same key and IV rule as the accompaniment branch, applied to the vocals file info.
            if (PlayDataHelper.getInstance().isTrialOrFreeType(copyrightType)) {
                AppLogger.info("OnlineUrlCacheHelper", " tryCacheSeparation, vocalsFileUrl getSecretKety from result");
                mSecretKey = KeyStoreManager.getInstance().decryptString(vocalsFileInfo.getSecretKey());
                if (!TextUtils.isEmpty(result.getIv())) {
                    iv = vocalsFileInfo.getIv();
                }
            } else {
                AppLogger.info("OnlineUrlCacheHelper", " tryCacheSeparation,vocalsFileUrl getSecretKety from local");
                mSecretKey = Base64Utils.encode(StreamKeys.getStreamKey().getKey(), 0);
            }
            AppLogger.debug("OnlineUrlCacheHelper", "tryCacheSeparation,vocalsFileUrl "
                    + " iv: " + iv + " copyrightType: " + copyrightType);
            PreDownLoadManager.getInstance().tryCacheSong(currentCanPlaySong, playQuality, vocalsFileUrl, "3", iv, copyrightType,
                    mSecretKey);
        }
    }

    private boolean isPreCacheUrlOn() {
        // A missing setting defaults to "1". Only the exact string "1" enables pre-fetching, so
        // values such as "true" disable it.
        String isPreCacheUrlOn = FeatureSwitches.getConfigOrDefault("pre_cache_url_switch", "1");
        AppLogger.info("OnlineUrlCacheHelper", "isPreCaheUrlOn, value: " + isPreCacheUrlOn);
        return "1".equals(isPreCacheUrlOn);
    }

    /**
     * 加入缓存
     *
     * @param contentId contentId
     * @param cachedQuality cachedQuality
     * @param auditionResult auditionResult
     * @param timeConsuming 消耗的时间
     */
    public void addOnlineUrlCache(String contentId, int cachedQuality, QueryAuditionFilesResp auditionResult, long timeConsuming) {
        AppLogger.info("OnlineUrlCacheHelper", " addOnlineUrlCache timeConsuming:" + timeConsuming);
        // An empty id is ignored. The response may be null here, and such an entry is later
        // skipped by song-mode lookups.
        if (StringUtils.isEmptyChars(contentId)) {
            return;
        }
        // Always appends a new entry, even if one with the same id and quality exists. Lookups
        // then return the last one added.
        OnlineUrlBean bean = new OnlineUrlBean();
        bean.setOnlineID(contentId);
        bean.setAuditionFilesResp(auditionResult);
        bean.setQuality(cachedQuality);
        // The timestamp is taken at insertion, so the lifetime runs from when the result is
        // stored, not from when the request started.
        bean.setQueryUrlTime(SystemClock.elapsedRealtime());
        // Records how long fetching the URL took, separately from the query time used for expiry.
        bean.setPreGetUrlTime(timeConsuming);
        urlCache.add(bean);
    }

    /**
     * mv url 缓存
     *
     * @param mvContentID mvContentID
     * @param result result
     * @param timeConsuming 消耗时间
     */
    public void addMvUrlCache(String mvContentID, QuerySongDetailResp result, long timeConsuming) {
        AppLogger.info("OnlineUrlCacheHelper", " addMvUrlCache");
        // Empty ids and null results are ignored.
        if (StringUtils.isEmptyChars(mvContentID) || result == null) {
            return;
        }
        OnlineUrlBean bean = new OnlineUrlBean();
        bean.setOnlineID(mvContentID);
        // MV entries always get quality 1. MV lookups ignore quality, and song lookups skip these
        // entries because they carry no audition response.
        bean.setQuality(1);
        bean.setSongDetailResp(result);
        bean.setQueryUrlTime(SystemClock.elapsedRealtime());
        bean.setPreGetUrlTime(timeConsuming);
        urlCache.add(bean);
    }

    /**
     * 将结果追加到缓存
     *
     * @param isFindMv isFindMv
     * @param result resp
     * @param currentCanPlaySong song
     * @param playQuality quality
     * @param timeConsuming 消息耗费的时间
     */
    public void cacheSongUrlResult(
            boolean isFindMv, QueryAuditionFilesResp result, SongBean currentCanPlaySong, int playQuality, long timeConsuming) {
        // A null song passes this check. Only free-limited songs are excluded here.
        if (null != currentCanPlaySong && currentCanPlaySong.isFreeLimited()) {
            return;
        }
        // MV results are never stored by this method.
        if (!isFindMv) {
            // For VIP accounts, audition results (type "2" or an FTD mp3 URL) are not cached.
            if (StringUtils.equalsSafe(result.getType(), "2") || SongUtils.isFtdMp3Url(result.getFileURL())) {
                if (PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip)) {
                    AppLogger.warn("OnlineUrlCacheHelper", "Vip got section url! Do not cache!");
                    return;
                }
            }
            AppLogger.info("OnlineUrlCacheHelper", "Cache url");
            // Existing entries for this song and quality are removed first, so after this call
            // exactly one entry remains for that key.
            OnlineUrlCacheHelper.getInstance().removeSongCache(currentCanPlaySong, playQuality);
            // The last argument is the current time minus timeConsuming, and it is stored as the
            // pre-get time of the new entry.
            OnlineUrlCacheHelper.getInstance().addOnlineUrlCache(
                    currentCanPlaySong, playQuality, result, SystemClock.elapsedRealtime() - timeConsuming);
        }
    }

    /**
     * Drops every entry, song and MV alike.
     */
    public void clearCache() {
        AppLogger.info("OnlineUrlCacheHelper", "clearCache");
        urlCache.clear();
    }

    /**
     * 删除缓存
     *
     * @param songBean songBean
     * @param reqQuality reqQuality
     */
    public void removeSongCache(SongBean songBean, int reqQuality) {
        AppLogger.info("OnlineUrlCacheHelper", " removeSongCache quality: " + reqQuality);
        // Null and local songs have no entries to remove.
        if (songBean == null) {
            AppLogger.warn("OnlineUrlCacheHelper", "songBean is null");
            return;
        }
        if (songBean.isLocalSong()) {
            AppLogger.warn("OnlineUrlCacheHelper", "local song not has cache");
            return;
        }
        List<OnlineUrlBean> tmpCache = new CopyOnWriteArrayList<>();
        // Matches on online id and exact quality, whatever the entry's age. Matches are collected
        // first and then removed in one batch.
        for (OnlineUrlBean onlineUrlBean : urlCache) {
            if (StringUtils.equalsNonEmpty(onlineUrlBean.getOnlineID(), songBean.getOnlineId())
                    && reqQuality == onlineUrlBean.getQuality()) {
                tmpCache.add(onlineUrlBean);
            }
        }
        if (!ArrayUtils.isEmpty(tmpCache)) {
            urlCache.removeAll(tmpCache);
        }
    }
}
