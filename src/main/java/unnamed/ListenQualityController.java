/*
 * Holds the process-wide current listening quality and decides its value from the song, the saved
 * quality setting, downloads, cache and network state. The stored value always passes through
 * correctQuality, so callers only see 0 to 4 or 13, the vivid level. resetQualityForPlayList picks
 * an initial quality before playback. refreshPlayQuality and downgradeQuality lower it afterwards.
 * changeQuality asks a SongCallback to switch to a new quality and may first show a network
 * reminder. The download lookups write the chosen download task and local path back into the
 * SongBean, so these calls have side effects on the song as well as returning a quality.
 */
package unnamed;

import android.text.TextUtils;

import com.android.mediacenter.core.download.DownloadTaskInfo;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.NamePair;
import com.android.mediacenter.data.serverbean.SongInfo;
import com.android.mediacenter.musicbase.server.bean.resp.QueryAuditionFilesResp;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.playback.IDownloadApi;
import com.huawei.music.playback.IMvMixPlayApi;
import com.huawei.music.playback.ISongApi;
import com.huawei.music.playback.IVividApi;
import com.huawei.music.playback.db.OnlineSongCacheManager;
import com.huawei.music.service.PlayServiceHelper;

import java.util.List;
import java.util.Locale;

/**
 * Eager singleton, so every caller reads and writes the same curPlayQuality through getInstance.
 */
public class ListenQualityController {
    private static final String TAG = "ListenQualityController";

    private static final ListenQualityController INSTANCE = new ListenQualityController();

    // 有效音质为 0-4 以及 13(vivid)
    private int curPlayQuality;

    private ListenQualityController() {

    }

    public static ListenQualityController getInstance() {
        return INSTANCE;
    }

    /**
     * Valid levels pass through unchanged. Bitrate-like values are mapped to a level, for example
     * 320 gives 2 and 1000 gives 3. Any other value, such as -1 or 999, falls back to 1.
     */
    public int correctQuality(int quality) {
        if (isValidQuality(quality)) {
            return quality;
        } else {
            // 非法音质按码率映射为音质等级
            AppLogger.info(TAG, "songBean is oversea ,quality err ,change quality");
            switch (quality) {
                case 48:
                    return 0;
                case 128:
                    return 1;
                case 320:
                    return 2;
                case 1000:
                    return 3;
                default:
                    return 1;
            }
        }
    }

    /**
     * Accepts 0 to 4 and 13; 5 to 12 are rejected and get remapped by correctQuality.
     */
    private boolean isValidQuality(int quality) {
        return (quality >= 0 && quality <= 4) || quality == 13;
    }

    public void resetQualityForPlayList(SongBean songBean, boolean isOnlinePlay, String playListName,
            boolean needCheckDownload) {
        AppLogger.info(TAG, "resetListenQuality needCheckDownload:" + needCheckDownload);
        // The running-playlist check comes first, because offline cache quality and
        // user-playability clamping only apply to that list.
        if (PlayServiceHelper.getISongApi().isRunningPlayList(playListName)) {
            AppLogger.info(TAG, "RUNNING_PLAYLIST");
            if (isRunningPlayListOffline(playListName)) {
                AppLogger.info(TAG, "resetCNQuality isPlayRunningCacheWithNonet");
                // Offline running playlists prefer the quality their cached file was stored at. An
                // empty answer falls back to the normal reset.
                String queryString = PlayServiceHelper.getPlayBackBusiness().getRunningCacheQuality(songBean);
                if (!TextUtils.isEmpty(queryString)) {
                    // An unparsable cache quality keeps the current quality instead of resetting
                    // it.
                    int quality = NumberUtils.parseInt(queryString, getCurPlayQuality());
                    setCurPlayQuality(quality);
                } else {
                    resetListenQuality(songBean, isOnlinePlay, needCheckDownload);
                }
            } else {
                resetListenQuality(songBean, isOnlinePlay, needCheckDownload);
                // Online, the quality chosen by the reset is lowered to one the user may play, for
                // example when the setting is higher than the user's rights allow.
                int quality = getCurPlayQuality();
                if (!PlayServiceHelper.getISongApi().isSongUserCanPlay(songBean, quality)) {
                    quality = PlayServiceHelper.getISongApi().findCurUserCanPlayQuality(songBean, quality);
                    setCurPlayQuality(quality);
                }
            }
        } else {
            resetListenQuality(songBean, isOnlinePlay, needCheckDownload);
        }
    }

    /**
     * Picks the initial quality in priority order: vivid or the saved setting, then the fixed
     * level 4, then a local song's preliminary value, then a downloaded file's quality, then the
     * online or cache rules. A null song leaves the current quality untouched.
     */
    private void resetListenQuality(SongBean songBean, boolean isOnlinePlay, boolean needCheckDownload) {
        AppLogger.info(TAG, " resetListenQuality ...isOnlinePlay: " + isOnlinePlay + ", needCheckDownload:"
            + needCheckDownload);
        if (songBean == null) {
            AppLogger.warn(TAG, "not reset");
            return;
        }
        // Vivid (13) is chosen only when the song supports it and no forced change is pending;
        // otherwise the saved playing quality setting is used.
        setCurPlayQuality(AudioQualityUtils.isVividSupported(songBean) && !songBean.isForceChangeQuality() ?
            13 : PlayServiceHelper.getPlayBackBusiness().getPlayingQualityType());
        // The force flag is cleared here so it only affects one reset.
        songBean.setForceChangeQuality(false);
        // Songs for which isQualityFour holds are pinned to level 4, and the download and online
        // checks are skipped.
        if (SongUtils.isQualityFour(songBean)) {
            AppLogger.info(TAG, "resetListenQuality hiFi ");
            setCurPlayQuality(4);
            return;
        }

        // Local songs keep the preliminary value set above.
        if (songBean.isLocalSong()) {
            AppLogger.warn(TAG, "local song ,not reset ");
            return;
        }

        // Download quality is consulted only for offline playback when the caller asks for it. A
        // result of -1 means no usable download, and the online rules decide instead.
        if (!isOnlinePlay && needCheckDownload) {
            int quality = getDownloadQuality(songBean);
            if (quality != -1) {
                AppLogger.info(TAG, "play download song ");

                setCurPlayQuality(quality);
                AppLogger.info(TAG, " resetListenQuality end  ");
                return;
            }
        }

        setOnlineQuality(songBean);

        AppLogger.info(TAG, " resetListenQuality end  ");
    }

    private static Boolean isNeedMvPlay(SongBean songBean, IMvMixPlayApi iMvMixPlayApi) {
        return iMvMixPlayApi.isNeedMvPlay(songBean);
    }

    /**
     * True only for the running playlist while the network is disconnected.
     */
    private boolean isRunningPlayListOffline(String playListName) {
        return PlayServiceHelper.getISongApi().isRunningPlayList(playListName) && !NetworkStartup.isNetworkConn();
    }

    /**
     * 有网且歌曲支持码率类型时按用户可播放音质设置，否则使用缓存的最大音质
     */
    private void setOnlineQuality(SongBean songBean) {
        // Without network, or when the song does not support code types, the quality comes from
        // the cache: a cache file at the current quality keeps it as is.
        if (!songBean.isSupportSongCodeType() || !NetworkStartup.isNetworkConn()) {
            String sCId = songBean.getContentID();
            if (SongCacheUtils.findCacheFile(songBean, getCurPlayQuality(), false) != null) {
                return;
            }
            // A vivid selection on a vivid-capable song is kept even without a matching cache
            // file; otherwise the largest cached quality for the content id is used, normalised by
            // the setter.
            if (getCurPlayQuality() != 13 || !AudioQualityUtils.isVividSupported(songBean)) {
                AppLogger.info(TAG, "has cache ,set max cache quality  ");
                int quality = OnlineSongCacheManager.getInstance().getSongCacheMaxQuality(sCId);
                setCurPlayQuality(quality);
            }
            else {
                AppLogger.warn(TAG, "setOnlineQuality vivid not change quality");
            }
            return;
        }

        AppLogger.info(TAG, "net conn  set settings  ");
        // Online, a vivid choice on a supported song is left alone.
        if (getCurPlayQuality() == 13
            && AudioQualityUtils.isVividSupported(songBean)) {
            AppLogger.warn(TAG, "setOnlineQuality vivid not change quality");
            return;
        }
        ISongApi songBusiness = PlayServiceHelper.getISongApi();
        if (songBusiness == null) {
            return;
        }
        // The user-playable quality is derived from the saved setting, not from the current value,
        // so an earlier cache-based choice is replaced.
        int quality = songBusiness.findCurUserCanPlayQuality(songBean,
                PlayServiceHelper.getPlayBackBusiness().getPlayingQualityType());

        setCurPlayQuality(quality);

    }

    /**
     * Returns the quality of a downloaded copy, or -1. Lookups go in order: the playing file path,
     * then the downloads listed for the content id, then a single download by content id. Each hit
     * writes the chosen task and/or its local path into the song.
     */
    private int getDownloadQuality(SongBean songBean) {
        if (songBean == null) {
            return -1;
        }

        int downloadQuality = -1;
        // Vivid downloads count only when vivid is enabled and the CN base service is not in use.
        boolean vividEnable = AudioQualityUtils.isVividEnabled()
            && !PlayServiceHelper.getPlayBackBusiness().isCnBaseService();
        AppLogger.info(TAG, "getDownloadQuality vividEnable: " + vividEnable);
        int pathQuality = getDownloadQualityByPath(songBean, vividEnable);
        if (pathQuality != -1) {
            AppLogger.info(TAG, "Got quality from path downloadBeanQua :" + pathQuality);
            return pathQuality;
        }
        boolean settingAudioVividPlayState = PlayServiceHelper
                .applyOnIVividApiBoolean(IVividApi::getSettingAudioVividPlayState);

        List<DownloadTaskInfo> downLoadList = PlayServiceHelper.applyOnIDownloadApiR(iDownloadApi ->
                getDownloadedItemList(songBean, vividEnable, iDownloadApi));

        AppLogger.info(TAG, "getDownloadQuality "
                + " settingAudioVividPlayState: " + settingAudioVividPlayState
                + " downLoadList: " + ArrayUtils.size(downLoadList));
        // Each task's url field is parsed as a quality number, with -1 when it cannot be parsed.
        if (ArrayUtils.size(downLoadList) == 1) {
            DownloadTaskInfo downloadTaskInfo = ArrayUtils.getItem(downLoadList, 0);
            if (downloadTaskInfo != null) {
                // With exactly one download it is taken as is, even when it is vivid.
                downloadQuality = NumberUtils.parseInt(downloadTaskInfo.getUrl(), -1);
                AppLogger.info(TAG, "Got quality from download only one download file"
                        + ",downloadBeanQua: " + downloadQuality);
                songBean.setDownloadItemBean(downloadTaskInfo);
                songBean.setPlayingLocalPath(downloadTaskInfo.getId());
            }

        } else if (ArrayUtils.size(downLoadList) > 1) {
            // With several downloads and the vivid play setting off, the first non-vivid entry
            // wins. If every entry is vivid, the result stays -1 and the id fallback below runs.
            if (!settingAudioVividPlayState) {
                for (DownloadTaskInfo downloadTaskInfo : downLoadList) {
                    // An entry counts as vivid when its url field matches the string of 13.
                    boolean isDownVivid = StringUtils.bothEmptyOrEqual(String.valueOf(13),
                        downloadTaskInfo.getUrl());
                    if (!isDownVivid) {
                        downloadQuality = NumberUtils.parseInt(downloadTaskInfo.getUrl(), -1);
                        AppLogger.info(TAG, "switch off Got quality from download not vivid"
                            + ",downloadBeanQua: " + downloadQuality);
                        songBean.setDownloadItemBean(downloadTaskInfo);
                        songBean.setPlayingLocalPath(downloadTaskInfo.getId());
                        break;
                    }
                }
            }
            else {
                downloadQuality = getDownloadQualityFromList(songBean, downLoadList, vividEnable);
            }
        }

        AppLogger.info(TAG, "downloadBeanQua :" + downloadQuality);

        // Fallback to the single download for the content id; a vivid file is rejected when vivid
        // is disabled.
        if (downloadQuality == -1) {
            DownloadTaskInfo downloadItemBean = PlayServiceHelper
                    .applyOnIDownloadApiR(iDownloadApi -> getDownloadedItemById(songBean, iDownloadApi));
            if (downloadItemBean != null) {
                downloadQuality = NumberUtils.parseInt(downloadItemBean.getUrl(), -1);
                if (downloadQuality == 13 && !vividEnable) {
                    AppLogger.info(TAG, "vivid quality not support");
                    downloadQuality = -1;
                } else {
                    songBean.setPlayingLocalPath(downloadItemBean.getId());
                }
                AppLogger.info(TAG, "Got quality from download id :" + downloadQuality);
            }
        }
        AppLogger.debug(TAG, "getDownloadQuality fileUrl : " + songBean.getFilesUrl());
        return downloadQuality;
    }

    /**
     * Both reminder outcomes switch the same way: online (true) and without another reminder
     * (true).
     */
    private static void allowPlayOnThisTime(SongCallback songCallback, int quality) {
        AppLogger.info(TAG, "netWorkRemind onThisTimeAllowed");
        songCallback.switchQuality(quality, true, true);
    }

    private static void continuePlayOnQuality(SongCallback songCallback, int quality) {
        AppLogger.info(TAG, "netWorkRemind onContinue");
        songCallback.switchQuality(quality, true, true);
    }

    /**
     * Only runs when the song prefers its file URL and has a non-empty playing path. The path is
     * matched first against download tasks and then against local audio; a vivid result is turned
     * into -1 when vivid is disabled.
     */
    private int getDownloadQualityByPath(SongBean songBean, boolean vividEnable) {
        if (songBean == null) {
            return -1;
        }
        int downloadQuality = -1;
        DownloadTaskInfo downloadItemBean = null;
        SongBean localSongBean = null;
        String path = songBean.getPlayingLocalPath();
        boolean playDownLoadPath =
            songBean.isPreferPlayFileUrl() && !TextUtils.isEmpty(path);
        AppLogger.debug(TAG, "getDownloadQualityByPath playDownLoadPath: " + playDownLoadPath + " path: " + path);
        if (playDownLoadPath) {
            downloadItemBean = PlayServiceHelper
                    .applyOnIDownloadApiR(iDownloadApi -> getDownloadedItemByPath(path, iDownloadApi));
            if (downloadItemBean != null) {
                downloadQuality = NumberUtils.parseInt(downloadItemBean.getUrl(), -1);
                // The matched task is attached to the song only when its quality is accepted.
                if (!(downloadQuality == 13 && !vividEnable)) {
                    AppLogger.info(TAG, "getDownloadQualityByPath setDownloadItemBean");
                    songBean.setDownloadItemBean(downloadItemBean);
                } else {
                    AppLogger.info(TAG, "vivid quality downloadItemBean not support");
                    downloadQuality = -1;
                }
            } else {
                AppLogger.info(TAG, "getDownloadQualityByPath localSongBean");
                // Used when no download task owns the path; the quality comes from the local
                // song's downloaded-quality string.
                localSongBean = PlayServiceHelper.getPlayBackBusiness().getAudioByFileUrl(path);
                if (localSongBean != null) {
                    downloadQuality = NumberUtils.parseInt(localSongBean.getDownloadedQuality(),
                        -1);
                    if (downloadQuality == 13 && !vividEnable) {
                        AppLogger.info(TAG, "vivid quality localSongBean not support");
                        downloadQuality = -1;
                    }

                }
            }
        }
        AppLogger.info(TAG, "getDownloadQualityByPath  , downloadItemBean == null " + (downloadItemBean == null)
                + " , localSongBean == null " + (localSongBean == null)
                + " isPreferPlayFileUrl: " + songBean.isPreferPlayFileUrl()
                + " playDownLoadPath: " + playDownLoadPath);
        return downloadQuality;
    }

    /**
     * Used when the vivid play setting is on. With vivid disabled it returns the first non-vivid
     * entry; with vivid enabled it returns only the first vivid entry. For example, entries of
     * levels 2 and 3 with vivid enabled give -1.
     */
    private int getDownloadQualityFromList(SongBean songBean, List<DownloadTaskInfo> downLoadList,
        boolean vividEnable) {
        if (!(songBean == null || ArrayUtils.isEmpty(downLoadList))) {
            for (DownloadTaskInfo itemBean : downLoadList) {
                boolean isDownVivid = StringUtils.bothEmptyOrEqual(String.valueOf(13),
                    itemBean.getUrl());
                // Returning inside the loop means the first matching entry is used, and its id
                // becomes the playing local path.
                if (!vividEnable) {
                    if (!isDownVivid) {
                        int downloadQuality = NumberUtils.parseInt(itemBean.getUrl(), -1);
                        AppLogger.info(TAG, "switch on,Got quality from download not vivid"
                                + ",downloadBeanQua: " + downloadQuality);
                        songBean.setPlayingLocalPath(itemBean.getId());
                        songBean.setDownloadItemBean(itemBean);
                        return downloadQuality;
                    }
                } else if (isDownVivid) {
                    int downloadQuality = NumberUtils.parseInt(itemBean.getUrl(), -1);
                    AppLogger.info(TAG, "switch on, Got quality from download  vivid"
                            + ",downloadBeanQua: " + downloadQuality);
                    songBean.setDownloadItemBean(itemBean);
                    songBean.setPlayingLocalPath(itemBean.getId());

                    return downloadQuality;
                }
            }
        }
        // Also reached for a null song or an empty list.
        return -1;
    }

    private static List getDownloadedItemList(SongBean songBean, boolean vividEnable, IDownloadApi iDownloadApi) {
        return iDownloadApi.getDownloadedItemBeanListByIdSync(songBean.getContentID(), vividEnable);
    }

    private static DownloadTaskInfo getDownloadedItemById(SongBean songBean, IDownloadApi iDownloadApi) {
        return iDownloadApi.getDownloadedItemBeanByIdSync(songBean.getContentID());
    }

    private static DownloadTaskInfo getDownloadedItemByQuality(SongBean songBean, int quality,
        IDownloadApi iDownloadApi) {
        return iDownloadApi.getDownloadedItemBeanByIdSync(songBean.getContentID(), String.valueOf(quality));
    }

    private static DownloadTaskInfo getDownloadedItemByPath(String path, IDownloadApi iDownloadApi) {
        return iDownloadApi.getSingleDownloadedItemByFileUrl(path);
    }

    private static void onNetworkRemindCancel() {
        AppLogger.info(TAG, "netWorkRemind onCancel");
    }

    /**
     * 刷新歌曲详情
     *
     * @param songInfo 服务器返回的歌曲信息
     * @param songBean 本地缓存的歌曲实体
     */
    public void refreshSongDetail(SongInfo songInfo, SongBean songBean) {
        AppLogger.info(TAG, "refreshSongDetail");
        if (songInfo == null || songBean == null) {
            AppLogger.warn(TAG, "no data");
            return;
        }
        // Quality is copied as is, while album and artist are updated only when the server sent
        // them, so existing values survive missing fields.
        songBean.setQuality(songInfo.getQuality());
        if (!StringUtils.isEmptyChars(songInfo.getAlbumID())) {
            songBean.setAlbumID(songInfo.getAlbumID());
            songBean.setShowAlbumView(true);
        }
        if (!ArrayUtils.isEmpty(songInfo.getArtistID())) {
            List<String> ids = songInfo.getArtistID();
            if (!ArrayUtils.isEmpty(ids)) {
                // Only the first artist id is kept.
                songBean.setArtistCode(ids.get(0));
                songBean.setShowArtistView(true);
            }
        }

        // Each pair's name is parsed as a byte count (0 if unparsable) and formatted. Codes 0 to 3
        // fill the matching size fields, and other codes are ignored. One exception stops the
        // remaining pairs, but the sizes already set are kept.
        if (songInfo.getQualityNamePairs() != null) {
            try {
                for (NamePair qualityNamePair : songInfo.getQualityNamePairs()) {
                    String formatSize = PlayServiceHelper.getStringProvider()
                        .formatFileSize(NumberUtils.parseLong(qualityNamePair.getName(), 0L));
                    String code = qualityNamePair.getCode();
                    if (String.valueOf(0).equals(code)) {
                        songBean.setSmqSize(formatSize);
                    } else if (String.valueOf(1).equals(code)) {
                        songBean.setStqSize(formatSize);
                    } else if (String.valueOf(2).equals(code)) {
                        songBean.setHqSize(formatSize);
                    } else if (String.valueOf(3).equals(code)) {
                        songBean.setSqSize(formatSize);
                    }
                }
            } catch (Exception e) {
                AppLogger.error(TAG, "formatSongSize Exception");
            }

        }
    }

    /**
     * 根据试听信息刷新播放音质
     *
     * @param audition 试听信息的网络结构体
     */
    public void refreshPlayQuality(QueryAuditionFilesResp audition) {
        // The audition response must not be null, since it is dereferenced without a check.
        if (!StringUtils.isEmptyChars(audition.getPlayQuality())) {
            String quality = audition.getPlayQuality();

            AppLogger.info(TAG, "refresh song playquality,result.quality:" + quality);

            // 当前音质高于歌曲可播放的音质时，降为歌曲可播放的音质
            if (getCurPlayQuality() > NumberUtils.parseInt(quality, 1)) {
                AppLogger.info(TAG, "The song is no higher quality media files");
                // The quality only ever goes down here. For example, current 3 with a reported "2"
                // becomes 2, while current 1 stays 1. A vivid 13 is lowered to any reported
                // regular level, and an unparsable value counts as 1.
                setCurPlayQuality(NumberUtils.parseInt(quality, 1));
            }
        }
    }

    /**
     * 变更歌曲质量
     *
     * @param callback 歌曲回调
     * @param songBean 歌曲
     * @param qua      质量
     */
    public void changeQuality(SongCallback callback, SongBean songBean, int qua) {
        // Does not store the new quality itself; it only decides how the callback should switch,
        // or does nothing.
        AppLogger.info(TAG, "Deal change quality, to change quality:" + qua);

        if (callback == null || songBean == null) {
            AppLogger.warn(TAG, "service or songbean is null");
            return;
        }

        // A vivid request on an unsupported song is dropped before correctQuality, so it is never
        // remapped to another level.
        if (qua == 13 && !AudioQualityUtils.isVividSupported(songBean)) {
            AppLogger.warn(TAG, "change vivid failed song not support or switch not open");
            return;
        }

        // Bitrate inputs become levels here, for example 128 becomes 1.
        int quality = correctQuality(qua);

        // Asking for the quality already in use does nothing.
        if (quality != getCurPlayQuality()) {
            DownloadTaskInfo downloadItemBean = PlayServiceHelper
                    .applyOnIDownloadApiR(iDownloadApi -> getDownloadedItemByQuality(songBean, quality, iDownloadApi));
            // A download is accepted only if its url field parses to exactly the requested level.
            if ((downloadItemBean != null
                && NumberUtils.parseInt(downloadItemBean.getUrl(), -1) == quality)) {
                AppLogger.info(TAG, "Deal change quality, song has download, just change ");
                songBean.setPlayingLocalPath(downloadItemBean.getId());
                songBean.setDownloadItemBean(downloadItemBean);
                AppLogger.debug(TAG, "Deal change quality path: " + songBean.getPlayingLocalPath());
                // The reminder is suppressed when the song disables it or there is no network,
                // since a local file needs no traffic.
                boolean disableNetRemind = AudioQualityUtils.isDisableNetRemind(songBean)
                    || !NetworkStartup.isNetworkConn();
                callback.switchQuality(quality, false, disableNetRemind);
                return;
            } else {
                AppLogger.info(TAG, "Deal change quality, song not download, try to online play");
                // A cached copy at that quality is switched to online at once, with no network
                // check or reminder.
                if (SongCacheUtils.findCacheFile(songBean, quality, false) != null) {
                    AppLogger.info(TAG, "has cache,change ");
                    callback.switchQuality(quality, true, true);
                    return;
                }
                // Without network and without a cache there is nothing to play, so the user is
                // told and nothing switches.
                if (!NetworkStartup.isNetworkConn()) {
                    PlayServiceHelper.getStringProvider().showNetworkUnavailable();
                    return;
                }
                // On continue or allow, the switch happens later through the reminder; cancel only
                // logs.
                if (callback.isNeedNetworkRemind()) {
                    PlayServiceHelper.getPlayBackBusiness().netWorkRemind(
                        () -> continuePlayOnQuality(callback, quality),
                        () -> allowPlayOnThisTime(callback, quality),
                        ListenQualityController::onNetworkRemindCancel
                    );
                } else {
                    AppLogger.info(TAG, "just change");
                    callback.switchQuality(quality, true, true);
                }
            }
        } else {
            AppLogger.info(TAG, "Quality is not change");
        }
    }

    /**
     * 降低音质
     *
     * @param songBean 歌曲
     * @return 是否降低了音质
     */
    public boolean downgradeQuality(SongBean songBean) {
        if (songBean == null) {
            return false;
        }

        // Songs for which isQualityFour holds, and space songs, are never downgraded.
        if (SongUtils.isQualityFour(songBean)) {
            AppLogger.info(TAG, "downgradeQuality,hires  not down");
            return false;
        }

        if (AudioQualityUtils.isSpaceSong()) {
            AppLogger.info(TAG, "downgradeQuality,space song  not down");
            return false;
        }

        int oldQuality = getCurPlayQuality();
        // Only levels above 1 are lowered. For example, from 3 the user-playable quality for 2 is
        // requested and accepted if the song lists quality info for it and it is below 3. Levels 0
        // and 1 return false.
        if (oldQuality > 1) {
            int quality = PlayServiceHelper.getISongApi()
                    .findCurUserCanPlayQuality(songBean, oldQuality - 1);
            boolean pair = songBean.getSongExInfo().findQualityInfo(String.valueOf(quality)) != null;
            if (pair && quality < oldQuality) {
                setCurPlayQuality(quality);
                return true;
            }
        }

        return false;
    }

    /**
     * 是否该走在线播放
     *
     * @param songBean 歌曲
     * @param executor 播放状态，1 表示在线播放
     * @return true or false
     */
    public boolean isChangeOnlinePlay(SongBean songBean, int executor) {
        if (songBean == null) {
            return false;
        }
        if (songBean.isFreeLimited()) {
            AppLogger.info(TAG, "isChangeOnlinePlay,freeLimited not need");
            return false;
        }
        // Executor 1 marks online playback.
        boolean onlinePlayStatus = executor == 1;
        boolean playFragmentFlag = AudioQualityUtils.isPlayFragment(songBean, getCurPlayQuality());
        boolean songNeedPlayOnline = PlayServiceHelper.getISongApi().isSongUserCanPlay(songBean, getCurPlayQuality());

        // 是否需要MV播放
        boolean isOnIMvMixPlayApi = PlayServiceHelper
                .applyOnIMvMixPlayApiBoolean(iMvMixPlayApi -> isNeedMvPlay(songBean, iMvMixPlayApi));

        // True only when playing online, the song plays as a fragment at the current quality, the
        // user cannot play that quality, and no MV playback is needed; free-limited songs returned
        // false above.
        boolean isSongNeedPlayOnline = onlinePlayStatus
            && playFragmentFlag && !songNeedPlayOnline && !isOnIMvMixPlayApi;
        AppLogger.info(TAG, String.format(Locale.ENGLISH, "isChangeOnlinePlay -- onlinePlayStatus:"
                + "%b; PlayFragmentFlag:%b; !isSongUserCanPlay:%b; !isNeedMvPlay:%b; isSongNeedPlayOnline:%b.",
            onlinePlayStatus, playFragmentFlag, !songNeedPlayOnline, !isOnIMvMixPlayApi,
            isSongNeedPlayOnline));
        return isSongNeedPlayOnline;
    }

    /**
     * 获取音质名称
     *
     * @return 音质名称
     */
    public String getQualityMsg(int quality) {
        return PlayServiceHelper.getPlayBackBusiness().getQualityMsg(quality);
    }

    /**
     * 获取播放音质
     *
     * @return 音质
     */
    public int getCurPlayQuality() {
        // The stored value is normalised again on read.
        return correctQuality(curPlayQuality);
    }

    /**
     * 设置播放音质
     *
     * @param quality 音质
     */
    public void setCurPlayQuality(int quality) {
        AppLogger.info(TAG, "setCurPlayQuality : " + quality);
        // Stores the normalised level, for example 1000 is stored as 3 and 7 as 1.
        this.curPlayQuality = correctQuality(quality);
    }
}
