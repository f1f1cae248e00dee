/*
 * Keeps the play queue's song beans in step with local downloads, on-disk caches and server
 * responses, and answers playability and sound-effect questions for the playback service. A single
 * shared instance holds one PlayQueue reference that addDownloadObserver sets. The download
 * observer and the mix-play listener both read that reference, replacing or removing queued songs
 * as events arrive. resetCacheStateWithQuality is the main path: it checks for a downloaded copy
 * first, then separation, render or plain online caches, and writes the chosen paths, encryption
 * fields and cache flags onto the SongBean. The other public methods copy server audition data
 * onto songs or combine account, feature and effect checks into yes/no answers.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.android.mediacenter.core.download.DownloadTaskEvent;
import com.android.mediacenter.core.download.DownloadTaskInfo;
import com.android.mediacenter.core.download.EncryptType;
import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.framework.core.report.ReportBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.android.mediacenter.data.serverbean.FragmentInfo;
import com.android.mediacenter.data.serverbean.QualityInfo;
import com.android.mediacenter.data.serverbean.RenderFileInfo;
import com.android.mediacenter.data.serverbean.SeparationFileInfo;
import com.android.mediacenter.data.serverbean.SongInfo;
import com.android.mediacenter.musicbase.server.bean.resp.QueryAuditionFilesResp;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.queue.PlayQueue;
import com.huawei.hwvplayer.media.MediaSupport;
import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.encrypt.KeyStoreManager;
import com.huawei.music.common.encrypt.StreamKeys;
import com.huawei.music.common.lifecycle.safedata.SafeLiveData;
import com.huawei.music.common.system.os.OSTypeUtils;
import com.huawei.music.playback.IAccountApi;
import com.huawei.music.playback.IDownloadApi;
import com.huawei.music.playback.IGetLyricAndPic;
import com.huawei.music.playback.IMvMixPlayApi;
import com.huawei.music.playback.IRenderApi;
import com.huawei.music.playback.ISeparationApi;
import com.huawei.music.playback.db.OnlineSongCacheManager;
import com.huawei.music.playback.db.OnlineSongCachePair;
import com.huawei.music.playback.impl.PlayBusinessHelper;
import com.huawei.music.service.PlayServiceHelper;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffectHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 播放辅助类
 *
 */
public class PlayDataHelper {
    private static final String TAG = "MusicPlay&PlayDataHelper";
    /**
     * Created eagerly, so getInstance never returns null and every caller shares the same
     * playQueue and download observer.
     */
    private static final PlayDataHelper INSTANCE = new PlayDataHelper();
    /**
     * Kept as one field so the exact same observer reference can be registered with observeForever
     * and later removed from the download task LiveData.
     */
    private final Observer<? super DownloadTaskEvent> downloadObserver =
            new Observer<DownloadTaskEvent>() {

                // Reacts only to FINISHED events. It builds a SongBean from the finished task's
                // item and swaps it into the queue for each queued song with the same content ID
                // that is not yet marked downloaded, carrying over per-play data that the download
                // record does not hold.
                public void handleDownloadEvent(DownloadTaskEvent downloadTaskEvent) {
                    Logger.info(TAG, "DownloadEventsChange: receive download event!");
                    if (downloadTaskEvent == null) {
                        Logger.info(TAG, "mDownLoadDisposable: receive a null download event!");
                        return;
                    }

                    // Progress, pause and other event types leave the queue untouched.
                    if (DownloadTaskEvent.Type.FINISHED != downloadTaskEvent.getEventType()) {
                        Logger.info(TAG, "mDownLoadDisposable: download event type is "
                                + downloadTaskEvent.getEventType());
                        return;
                    }

                    // playQueue stays null until addDownloadObserver has run, so events that
                    // arrive before then are dropped.
                    if (playQueue == null || downloadTaskEvent.getTaskInfo() == null) {
                        Logger.warn(TAG, " do not need upData");
                        return;
                    }

                    SongBean downLoadSong = new SongBean(downloadTaskEvent.getTaskInfo().getItem());
                    Logger.debug(TAG, " mDownLoadDisposable ,downLoadSong: " +
                            downLoadSong);
                    // Songs already marked downloaded are skipped, so a repeated FINISHED event
                    // for the same content does not replace them again.
                    for (SongBean curSong : playQueue.getSongList()) {
                        if (StringUtils
                                .equalsSafe(downLoadSong.getContentID(), curSong.getContentID())
                                && !curSong.isDownLoad()) {
                            Logger.debug(TAG, " upData song");
                            // Report context, render and separation file info, key material,
                            // extended info and DRM value are taken from the queued song, because
                            // the bean rebuilt from the download item lacks them.
                            downLoadSong.getReportBean().with(curSong.getReportBean());
                            downLoadSong.setRenderFileInfo(
                                    curSong.getRenderFileInfo());
                            downLoadSong.setSeparationFileInfos(curSong.getSeparationFileInfos());
                            downLoadSong.setEncryptIv(curSong.getEncryptIv());
                            downLoadSong.setSecretKey(curSong.getSecretKey());
                            downLoadSong.setSongExInfo(curSong.getSongExInfo());
                            downLoadSong.setPlayDrm(curSong.getPlayDrm());
                            // The replacement goes through the queue so the queue's own
                            // bookkeeping follows; true is passed as the third argument for every
                            // replacement here.
                            playQueue.replaceSong(curSong, downLoadSong, true);
                        }
                    }
                }

                @Override
                public void onChanged(DownloadTaskEvent downloadTaskEvent) {
                    handleDownloadEvent(downloadTaskEvent);
                }
            };
    /**
     * Set by addDownloadObserver and read by both observers and most helpers; many methods check
     * it for null before use.
     */
    private PlayQueue playQueue;

    private PlayDataHelper() {
        super();
    }

    /**
     * Looks up a downloaded record matching the content ID, the song's current playing local path
     * and a quality passed as its decimal string; for example, quality 2 is sent as "2".
     */
    private static DownloadTaskInfo queryDownloadedItemByQuality(String contentId, SongBean songBean,
            int quality, IDownloadApi iDownloadApi) {
        return iDownloadApi.getDownloadedItemBeanByIdFileUrlAndQualitySync(contentId,
                songBean.getPlayingLocalPath(), quality + "");
    }

    /**
     * The same lookup without the quality filter, used as a fallback when the quality-specific
     * lookup returns null.
     */
    private static DownloadTaskInfo queryDownloadedItem(String contentId, SongBean songBean,
            IDownloadApi iDownloadApi) {
        return iDownloadApi.getDownloadedItemBeanByIdAndFileUrlSync(contentId,
                songBean.getPlayingLocalPath());
    }

    public static PlayDataHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Thin static adapters to the service APIs, so callers can pass them as lambdas to
     * PlayServiceHelper's applyOn helpers, which supply the API instance.
     */
    private static Boolean isNoCopyMvPlay(SongBean songBean, IMvMixPlayApi iMvMixPlayApi) {
        return iMvMixPlayApi.isNoCopyMvPlaySong(songBean);
    }

    private static Boolean isSupportCacheRender(SongBean songBean, IRenderApi iRenderApi) {
        return iRenderApi.isSupportCacheRender(songBean);
    }

    private static Boolean isSupportCacheSeparation(SongBean songBean,
            ISeparationApi iSeparationApi) {
        return iSeparationApi.isSupportCacheSeparation(songBean);
    }

    private static Boolean isBuyedSong(String contentId, String albumId, IAccountApi iAccountApi) {
        return iAccountApi.isBuyedSong(contentId, albumId);
    }

    private void resetRenderCacheFileState(RenderFileEntry renderFileEntry, SongBean songBean) {
        if (renderFileEntry != null) {
            File file = renderFileEntry.getFile();
            if (FileUtils.isValidFile(file)) {
                Logger.info(TAG, "resetRenderCacheFileState set has cache");
                songBean.setHasCache(true);
                SongInfoBean songInfo = renderFileEntry.getSongInfo();
                RenderFileInfo mRenderFileInfo = songBean.getRenderFileInfo();
                if (songInfo != null) {
                    // An existing render file info is kept and only its encryption fields are
                    // overwritten below; a new one takes its type, URL, instruments and channel
                    // from the cached song info.
                    if (mRenderFileInfo == null) {
                        mRenderFileInfo = new RenderFileInfo();
                        mRenderFileInfo.setFileType(renderFileEntry.getFileType());
                        String album = songInfo.getAlbum();
                        // A blank cached URL is only logged; the info is still built with it.
                        if (StringUtils.isBlank(album)) {
                            Logger.info(TAG, "resetRenderCacheFileState cache url empty");
                        }
                        mRenderFileInfo.setFileURL(album);
                        mRenderFileInfo.setInstruments(songInfo.getTags());
                        mRenderFileInfo.setChannel(songInfo.getSubtitle());
                        songBean.setRenderFileInfo(mRenderFileInfo);
                    }
                    mRenderFileInfo.setEncryptType(songInfo.getLyricUrl());
                    mRenderFileInfo.setIv(songInfo.getImageUrl());
                    mRenderFileInfo.setSecretKey(songInfo.getFileUrl());
                    mRenderFileInfo.setCopyrightType(songInfo.getSongUrl());
                    songBean.setVisitControl(songInfo.getCoverUrl());
                    songBean.setCacheUrl(songInfo.getAlbum());

                    // A cache that records pieces is usable only when the piece count equals the
                    // stored type value. For example, 3 positions with type 2 deletes the file and
                    // clears hasCache, while 0 positions skips the check entirely.
                    int size = ArrayUtils.size(songInfo.getPositions());
                    if (size > 0 && songInfo.getType() != size) {
                        Logger.info(TAG, "render resetCacheState, cache is pieces with no online url");
                        FileUtils.deleteFile(file);
                        songBean.setHasCache(false);
                    }

                    Logger.debug(TAG, " setStreamIv= " + mRenderFileInfo.getIv()
                            + " mEncryptType: " + mRenderFileInfo.getEncryptType());
                    // Returning here skips the reset below. When the file is valid but song info
                    // is null, control falls through, and the hasCache flag set to true above is
                    // cleared again.
                    return;
                }
            }
        }
        songBean.setHasCache(false);
        songBean.setCacheUrl("");
    }

    /**
     * Applies one separation cache entry and is called once per entry found. When the song already
     * holds two or more separation infos, the entry's file type selects which one ("10" or "11")
     * gets its key fields updated. Otherwise a new info is built from the entry and stored on the
     * song.
     */
    private void resetSeparationCacheFileState(SeparationCacheEntry separationCacheEntry,
            SongBean songBean) {
        // Unlike the render variant, the entry itself is not null-checked; the caller passes
        // elements of a list it has already checked is non-empty.
        File file = separationCacheEntry.getFile();
        if (FileUtils.isValidFile(file)) {
            Logger.info(TAG, "resetSeparationCacheFileState set has cache");
            songBean.setHasCache(true);
            SongInfoBean songInfo = separationCacheEntry.getSongInfo();
            SeparationFileInfo separationFileInfo = null;
            if (songInfo != null) {
                if (!ArrayUtils.isEmpty(songBean.getSeparationFileInfos()) && ArrayUtils
                        .size(songBean.getSeparationFileInfos()) >= 2) {
                    String fileType = separationCacheEntry.getFileType();
                    // Each known type is compared with bothEmptyOrEqual. Any other file type
                    // leaves separationFileInfo null, so no key fields are updated for that entry.
                    if (StringUtils.bothEmptyOrEqual("10", fileType)) {
                        separationFileInfo =
                                songBean.getSeparationFileInfo("10");
                    } else if (StringUtils.bothEmptyOrEqual("11", fileType)) {
                        separationFileInfo =
                                songBean.getSeparationFileInfo("11");
                    }
                } else {
                    Logger.info(TAG, "songBean  separation file is null");
                    // With fewer than two infos on the song, the entry produces a fresh info
                    // carrying its own file type and the cached URL.
                    separationFileInfo = new SeparationFileInfo();
                    separationFileInfo.setFileType(separationCacheEntry.getFileType());
                    separationFileInfo.setFileURL(songInfo.getAlbum());
                }
                if (separationFileInfo != null) {
                    separationFileInfo.setEncryptType(songInfo.getLyricUrl());
                    separationFileInfo.setIv(songInfo.getImageUrl());
                    separationFileInfo.setSecretKey(songInfo.getFileUrl());
                    separationFileInfo.setCopyrightType(songInfo.getSongUrl());
                }
                // This is the same size test as above, so the info is stored on the song only on
                // the path that created it.
                if (ArrayUtils.isEmpty(songBean.getSeparationFileInfos()) || ArrayUtils
                        .size(songBean.getSeparationFileInfos()) < 2) {
                    songBean.setSeparationFileInfo(separationFileInfo);
                }
                songBean.setVisitControl(songInfo.getCoverUrl());
                songBean.setCacheUrl(songInfo.getAlbum());

                // This is the same piece-count check as for render caches: for example, 2
                // positions with type 2 keeps the file, while 2 positions with type 1 deletes it
                // and clears hasCache.
                int size = ArrayUtils.size(songInfo.getPositions());
                if (size > 0 && songInfo.getType() != size) {
                    Logger.info(TAG, " resetCacheState, cache is pieces with no online url");
                    FileUtils.deleteFile(file);
                    songBean.setHasCache(false);
                }
            }
            if (separationFileInfo != null) {
                Logger.debug(TAG, " setStreamIv= " + separationFileInfo.getIv()
                        + " mEncryptType: " + separationFileInfo.getEncryptType());
            }
        } else {
            // No valid file, so the song is marked uncached with an empty cache URL.
            songBean.setHasCache(false);
            songBean.setCacheUrl("");
        }
    }

    private void removeDownloadObserver(IDownloadApi iDownloadApi) {
        iDownloadApi.getDownloadTaskLiveData().removeObserver(downloadObserver);
    }

    /**
     * Runs whenever the mix-play support LiveData changes. A null value or a missing queue does
     * nothing. Otherwise, each queued song that the MV mix-play API reports as no-copy MV play is
     * collected, and all of them are removed in one call.
     */
    private void onMixPlaySupportChanged(Boolean isSupportMixPlay) {
        Logger.info(TAG, "isSupportMixPlayLiveData onChanged : " + isSupportMixPlay);
        if (isSupportMixPlay == null || playQueue == null) {
            return;
        }

        // A true value only adds a log line; the removal pass below runs for both true and false.
        if (isSupportMixPlay) {
            Logger.info(TAG, "isSupportMixPlayLiveData not off ");
        }
        // Matching songs are collected first and removed afterwards, so the queue's list is not
        // modified while it is being iterated.
        List<SongBean> removeList = new ArrayList<>();
        List<SongBean> allSong = playQueue.getSongList();
        for (SongBean song : allSong) {
            boolean isMixPlayEnable = PlayServiceHelper.applyOnIMvMixPlayApiBoolean(
                    iMvMixPlayApi -> isNoCopyMvPlay(song, iMvMixPlayApi));
            if (isMixPlayEnable) {
                removeList.add(song);
            }
        }

        int size = ArrayUtils.size(removeList);
        Logger.info(TAG, "isSupportMixPlayLiveData onChanged," + "remove size: " + size);
        if (size > 0) {
            playQueue.removeSongs(removeList, false);
        }
    }

    /**
     * Asks the account API whether the content or its album has been bought; used by the
     * unplayable-song and VIP CP checks.
     */
    private boolean isBuyed(String contentId, String albumId) {
        return PlayServiceHelper
                .applyOnIAccountApiBoolean(iAccountApi -> isBuyedSong(contentId, albumId, iAccountApi));
    }

    private static Boolean isNeedMvPlay(SongBean songBean, IMvMixPlayApi iMvMixPlayApi) {
        return iMvMixPlayApi.isNeedMvPlay(songBean);
    }

    /**
     * Registration and removal use the same downloadObserver field. observeForever keeps the
     * observer attached, with no lifecycle owner, until detachDownloadObserver removes it.
     */
    private void registerDownloadObserver(IDownloadApi iDownloadApi) {
        iDownloadApi.getDownloadTaskLiveData().observeForever(downloadObserver);
    }

    /**
     * Effects are refused during hi-fi playback, for songs that SongUtils treats as special or
     * quality 4, and for large local FLAC files.
     */
    private boolean isEffectAllowed(SongBean bean, boolean isLargeFileFlac) {
        if (PlayServiceHelper.getPlayBackBusiness().isHifi()) {
            return false;
        }
        return !SongUtils.isSpecialSongOrQuality4(bean) && !isLargeFileFlac;
    }

    /**
     * Switching download quality always reports no usable downloaded file; otherwise the song must
     * be flagged downloaded and its files URL must exist on disk.
     */
    private boolean isDownloadedFileExists(SongBean songBean, boolean isSwitchDownLoadQuality) {
        if (isSwitchDownLoadQuality) {
            return false;
        }
        return songBean.isDownLoad() && FileUtils.isFileExist(songBean.getFilesUrl());
    }

    /**
     * Acts only when the new bean equals the old one. It copies the online-play flag, download
     * state, encryption state and files URL from the old bean. When the two big-picture URLs are
     * not equal non-empty strings and a loader is given, it takes the old picture and asks the
     * loader to load the image.
     */
    public void syncSongInfo(SongBean oldSongBean, SongBean songBean,
            IGetLyricAndPic iGetLyricAndPic) {
        if (songBean == null || !songBean.equals(oldSongBean)) {
            return;
        }
        String bigPic = oldSongBean.getBigPic();
        String bigPic2 = songBean.getBigPic();

        songBean.setOutOnlinePlay(oldSongBean.isOutOnlinePlay());
        songBean.setDownLoad(oldSongBean.getDownLoad());
        songBean.setEncryptedState(oldSongBean.getEncryptedState());
        songBean.setFilesUrl(oldSongBean.getFilesUrl());
        if (iGetLyricAndPic != null && !StringUtils.equalsNonEmpty(bigPic, bigPic2)) {
            songBean.setBigPic(bigPic);
            iGetLyricAndPic.loadImage(songBean, true);
        }
    }

    /**
     * Overwrites the description only with a non-empty server value, so an empty response keeps
     * the existing text.
     */
    public void updateDescription(SongBean song, SongInfo songInfo) {
        if (songInfo != null && song != null) {
            String description = songInfo.getDescription();
            if (!StringUtils.isEmptyChars(description)) {
                song.setDescription(description);
            }
        }
    }

    public void applySecretKey(SongBean song, QueryAuditionFilesResp queryAuditionFilesResp) {
        if (song == null) {
            if (playQueue == null) {
                Logger.warn(TAG, "getSecretKey,err date");
                return;
            }
            Logger.info(TAG, "getSecretKey,songBean empty ,reset");
            song = playQueue.getCurrentInfo();
        }
        if (isTrialOrFreeType(song.getCopyrightType())) {
            Logger.info(TAG, " getSecretKey from result");

            String decryptString = KeyStoreManager.getInstance()
                    .decryptString(queryAuditionFilesResp.getSecretKey());
            song.setSecretKey(decryptString);
            // An empty IV in the response leaves the song's existing IV in place.
            if (!TextUtils.isEmpty(queryAuditionFilesResp.getIv())) {
                song.setEncryptIv(queryAuditionFilesResp.getIv());
            }
        } else {
            Logger.info(TAG, " getSecretKey from local");
            song.setSecretKey(Base64Utils
                    .encode(StreamKeys.getStreamKey().getKey(), 0));
        }
    }

    public void applyAuditionInfo(SongBean songBean, QueryAuditionFilesResp fileResp,
            String onlineUrl) {
        if (songBean == null || fileResp == null) {
            return;
        }
        songBean.setSongType(fileResp.getType());
        SongInfo songInfo = fileResp.getSongInfo();
        // A missing song info gives visit control "0", the same value resetSongState writes.
        songBean.setVisitControl(songInfo == null ? "0" : songInfo.getVisitControl());
        songBean.setCopyrightType(fileResp.getCopyrightType());
        songBean.setIsGetPlayAddress(true);
        String auditionBegin = fileResp.getAuditionBegin();
        String auditionEnd = fileResp.getAuditionEnd();
        String auditionTime = fileResp.getAuditionTime();
        FragmentInfo fragmentInfo = songBean.getSongExInfo().getFragmentInfo();
        Logger.debug(TAG, "query url onSuccess,set fragment Info " + "auditionBegin:"
                + auditionBegin + "auditionEnd:" + auditionEnd + "auditionTime:"
                + auditionTime + "fragmentInfo:" + fragmentInfo.toString());
        // Fragment bounds are updated only when begin, end and time are all non-empty, so a
        // partial set never mixes with old values.
        if (!StringUtils.isEmptyChars(auditionBegin) && !StringUtils.isEmptyChars(auditionEnd)
                && !StringUtils.isEmptyChars(auditionTime)) {
            fragmentInfo.setAuditionBegin(auditionBegin);
            fragmentInfo.setAuditionEnd(auditionEnd);
            fragmentInfo.setAuditionTime(auditionTime);
        }
        // Response type "2" marks the song as playing a fragment that has a sample and drops any
        // free-limited token.
        if ("2".equals(fileResp.getType())) {
            songBean.getSongExInfo().setPlayFragmentFlag("1");
            songBean.getSongExInfo().setHasSample("1");
            songBean.getSongExInfo().clearFreeLimitedToken();
            Logger.info(TAG, "setSongTypeFlag, Playing song fragment.");
        }
        // Free-limited play is switched on only for type "1", a non-VIP account and a song flagged
        // free-limited. Any other combination turns it off, so the flag never carries over from an
        // earlier response.
        if ("1".equals(fileResp.getType()) && !PlayServiceHelper
                .applyOnIAccountApiBoolean(IAccountApi::isVip) && songBean.isFreeLimited()) {
            songBean.setFreeLimitedPlay(true);
            Logger.info(TAG, "current playing song is FreeLimitedPlay");
        } else {
            songBean.setFreeLimitedPlay(false);
        }
        if (songInfo != null) {
            // getLyricAddress(false) and getLyricAddress(true) give the two lyric addresses; each
            // is stored only when non-empty.
            String lyricAddress = songInfo.getLyricAddress(false);
            if (!StringUtils.isEmptyChars(lyricAddress)) {
                songBean.getSongExInfo().setLyricAddres(lyricAddress);
            }
            String lyricHmrcAddress = songInfo.getLyricAddress(true);
            if (!StringUtils.isEmptyChars(lyricHmrcAddress)) {
                songBean.getSongExInfo().setLyricHmrcAddress(lyricHmrcAddress);
            }
        }

        String[] bakFileURls = fileResp.getBakFileURls();
        if (!ArrayUtils.isEmpty(bakFileURls)) {
            songBean.setBakFileUrls(bakFileURls);
        }
        songBean.setOnlineUrl(onlineUrl);
        songBean.setSeparationOnLineUrl(onlineUrl);
        // playQueue is used here without a null check, so this method expects addDownloadObserver
        // to have set the queue.
        songBean.setCatalogType(playQueue.getPlaylistOnlineType());
        // When SongUtils reports URL type 1, the online URL also becomes the files URL.
        if (SongUtils.getUrlType((ItemBean) songBean) == 1) {
            songBean.setFilesUrl(onlineUrl);
        }
    }

    /**
     * Takes the current quality from the listen-quality controller; the logic itself lives in
     * resetCacheStateWithQuality.
     */
    public void resetCacheState(final SongBean songBean, boolean isSwitchDownloadquality,
            final boolean isChangeQuality) {
        int curPlayQuality = ListenQualityController.getInstance()
                .getCurPlayQuality();
        resetCacheStateWithQuality(songBean, isSwitchDownloadquality, isChangeQuality,
                curPlayQuality);
    }

    public void resetCacheStateWithQuality(final SongBean songBean,
            boolean isSwitchDownloadquality, final boolean isChangeQuality,
            int curPlayQuality) {
        if (songBean == null) {
            Logger.warn(TAG, "songBean is null");
            return;
        }
        // Cleared up front so a stale cache URL from an earlier call never survives any of the
        // early returns below.
        songBean.setCacheUrl(null);
        Logger.info(TAG, "resetCacheState curQuality: " + curPlayQuality
                + " fromChangeQuality: " + isSwitchDownloadquality);
        final String contentID = songBean.getContentID();
        if (StringUtils.isEmptyChars(contentID)) {
            Logger.info(TAG, "contentID is empty");
            return;
        }
        Logger.debug(TAG, "resetCacheState localPath: " + songBean.getPlayingLocalPath());
        // Encryption data is cleared before any source is chosen; each later branch writes back
        // only what its own source provides.
        songBean.clearEncryptMsg();
        // Recommend type 3 plays straight from the files URL as a downloaded file, skipping all
        // download and cache lookups.
        if (songBean.getSongRecommendType() == 3) {
            songBean.setPlayingDownloaded(true);
            songBean.setPlayingLocalPath(songBean.getFilesUrl());
            return;
        }
        if (songBean.isLocalSong()) {
            int portal = songBean.getPortal();
            // For a logged-in user, a local song whose portal PortalUtils does not support falls
            // back to portal 0; no cache fields are touched for local songs.
            if (PlayBusinessHelper.getInstance().isLoggedIn() && !PortalUtils
                    .isPortalSupported(portal)) {
                Logger.info(TAG, "unSupport portal ,reset: " + portal);
                songBean.setPortal(0);
            }
            Logger.info(TAG, "resetCacheState local song");
            return;
        }
        // From here on the song is online. It starts uncached and takes its DRM value from the
        // quality info when one exists for this quality.
        songBean.setHasCache(false);
        QualityInfo qualityInfo = VividPlayUtils.getQualityInfoForType(songBean, curPlayQuality);
        if (qualityInfo != null) {
            songBean.setPlayDrm(qualityInfo.getDrm());
        }

        Logger.info(TAG, "resetCacheState getPlayDrm: " + songBean.getPlayDrm());
        DownloadTaskInfo downloadTaskInfo;
        // In CN base service mode, downloads are never consulted, so only the cache checks below
        // decide the source.
        if (PlayServiceHelper.getPlayBackBusiness().isCnBaseService()) {
            Logger.info(TAG, "resetCacheState,isCnBaseService not getDownLoad");
            downloadTaskInfo = null;
        } else {
            boolean hasTempDownloadItemBean = false;
            // A download bean already attached to the song is reused only when its id equals the
            // current playing local path; otherwise the download service is queried.
            downloadTaskInfo = songBean.getDownloadItemBean();
            if (downloadTaskInfo != null) {

                String downBeanFileUrl =
                        downloadTaskInfo.getId();
                Logger.debug(TAG, "resetCacheState downBeanFileUrl: " + downBeanFileUrl);
                Logger.debug(TAG, "resetCacheState getPlayingLocalPath: "
                        + songBean.getPlayingLocalPath());
                if (StringUtils.equalsSafe(downBeanFileUrl,
                        songBean.getPlayingLocalPath())) {
                    hasTempDownloadItemBean = true;
                }
            }

            Logger.info(TAG, "resetCacheState,hasTempDownloadItemBean: " + hasTempDownloadItemBean);
            if (!hasTempDownloadItemBean) {
                // The quality-filtered query runs first, then the unfiltered query if it finds
                // nothing.
                downloadTaskInfo = PlayServiceHelper.applyOnIDownloadApiR(
                        iDownloadApi -> queryDownloadedItemByQuality(contentID, songBean,
                                curPlayQuality, iDownloadApi));
            }
            if (downloadTaskInfo == null) {
                Logger.info(TAG, "resetCacheState,getDownloadedItemBeanByIdAndFileUrlSync ");
                downloadTaskInfo = PlayServiceHelper.applyOnIDownloadApiR(
                        iDownloadApi -> queryDownloadedItem(contentID, songBean,
                                iDownloadApi));
            }
        }
        // No downloaded record: the song is marked not downloaded (value 1) and its files URL is
        // cleared before the caches are checked.
        if (downloadTaskInfo == null) {
            songBean.setPlayingDownloaded(false);
            songBean.setDownLoad(1);
            songBean.setFilesUrl("");
        } else {
            // A record exists, so the song is marked downloaded (value 2) whatever the record's
            // quality.
            songBean.setDownLoad(2);
            String qualityValue = downloadTaskInfo.getUrl();
            // The record's URL field holds the downloaded quality, and a non-numeric value becomes
            // -1, which never equals a real quality. For example, url "2" with current quality 2
            // and no quality change uses the download directly, while "abc" falls through to the
            // cache checks.
            int downloadQuality = NumberUtils.parseInt(qualityValue, -1);
            Logger.info(TAG, "resetCacheState downloadQuality: " + downloadQuality);
            // With a different quality or a quality change, the download's keys are not used. The
            // playing-downloaded flag then depends only on the stored file existing, and the cache
            // checks below still run.
            if (downloadQuality != curPlayQuality || isChangeQuality) {
                songBean.setPlayingDownloaded(isDownloadedFileExists(songBean,
                        isSwitchDownloadquality));
            } else {
                songBean.setPlayingDownloaded(true);
                boolean isEncrypt = downloadTaskInfo.isEncrypted();
                songBean.setLocalToOnline(isEncrypt);
                songBean.setEncryptedState(downloadTaskInfo.getItem().getEncryptedState());
                songBean.setEncryptType(String.valueOf(downloadTaskInfo.getEncryptType()));
                songBean.setEncryptIv((String) downloadTaskInfo.getExtras().get("key_iv"));
                songBean.setDownloadedEncryptType(downloadTaskInfo.getEncryptType());
                songBean.setVisitControl(
                        (String) downloadTaskInfo.getExtras().get("key_visitControl"));
                songBean.setCopyrightType(
                        (String) downloadTaskInfo.getExtras().get("key_copyRightType"));
                songBean.setSecretKey((String) downloadTaskInfo.getExtras().get("key_key"));
                String filesUrl = songBean.getFilesUrl();
                songBean.setPlayingLocalPath(downloadTaskInfo.getItem().getFilesUrl());
                // The files URL is replaced only when it is empty or points into the online cache
                // directory, so a different existing path is kept.
                if (TextUtils.isEmpty(filesUrl) || filesUrl
                        .startsWith(OnlineSongCacheManager.getInstance().getCachePath(true))) {
                    Logger.info(TAG, "empty fileUrl or is cache path,set download path");
                    songBean.setFilesUrl(downloadTaskInfo.getItem().getFilesUrl());
                }
                // AT2_0 maps to "12", HW maps to "11", and every other encrypt type maps to "00".
                songBean.setPlayDrm(
                        downloadTaskInfo.getEncryptType() == EncryptType.AT2_0 ? "12"
                                : downloadTaskInfo.getEncryptType() == EncryptType.HW
                                        ? "11" : "00");
                Logger.info(TAG, "resetCacheState isLocalToOnline: " + isEncrypt + " playDrm: "
                        + songBean.getPlayDrm());
                Logger.debug(TAG, "set local mEncryptType=" + songBean.getEncryptType()
                        + ", mIv:" + songBean.getEncryptIv() + ", mCopyrightType:" + songBean
                        .getCopyrightType());
                return;
            }
        }

        // Free-limited songs never play from cache: the cached copy for this content and quality
        // is deleted.
        if (songBean.isFreeLimited()) {
            Logger.info(TAG, "freeLimited song do not read cache");
            OnlineSongCacheManager.getInstance().deleteCache(songBean.getContentID(), curPlayQuality);
            songBean.setHasCache(false);
            songBean.setCacheUrl("");
            return;
        }

        // Vivid qualities skip both the separation and render caches and go straight to the plain
        // cache file.
        boolean isVividQuality = VividPlayUtils.isVividQuality(curPlayQuality);
        boolean supportCacheSeparation =
                !isVividQuality && PlayServiceHelper.applyOnISeparationApiBoolean(
                        iSeparationApi -> isSupportCacheSeparation(songBean, iSeparationApi));
        if (supportCacheSeparation) {
            Logger.info(TAG, "separation set has cache");
            // Separation needs at least two cache files, and a single file is deleted as
            // incomplete. For example, one entry found means it is removed and hasCache stays
            // false, while two entries are each applied in turn.
            List<SeparationCacheEntry> cacheList = SongCacheUtils
                    .findFiles(songBean, curPlayQuality, false);
            if (ArrayUtils.isEmpty(cacheList)) {
                songBean.setHasCache(false);
                return;
            } else if (ArrayUtils.size(cacheList) < 2) {
                for (SeparationCacheEntry entry : cacheList) {
                    FileUtils.deleteFile(entry.getFile());
                    songBean.setHasCache(false);
                }
                return;
            } else {
                for (SeparationCacheEntry entry : cacheList) {
                    resetSeparationCacheFileState(entry, songBean);
                }
                return;
            }
        } else if (!isVividQuality && PlayServiceHelper.applyOnIRenderApiBoolean(
                iRenderApi -> isSupportCacheRender(songBean, iRenderApi))) {
            Logger.info(TAG, "render set has cache");
            // findRenderFile may return null, which resetRenderCacheFileState treats as no cache.
            RenderFileEntry renderFileEntry = SongCacheUtils
                    .findRenderFile(songBean, curPlayQuality, false);
            resetRenderCacheFileState(renderFileEntry, songBean);
            return;
        } else {
            File file = SongCacheUtils
                    .findCacheFile(songBean, curPlayQuality, false);
            if (FileUtils.isValidFile(file)) {
                Logger.info(TAG, "set has cache");
                songBean.setHasCache(true);
                // The cache record is looked up under "song_normal" for this content and quality.
                // Without a record the file still counts as cached, but no key fields are set.
                OnlineSongCachePair cacheRecord = OnlineSongCacheManager.getInstance()
                        .getCachePair(contentID, curPlayQuality, "song_normal");
                if (cacheRecord != null) {
                    // A bought song whose cache came from an audition URL must not replay the
                    // audition, so the file is deleted.
                    if (SongUtils.isBoughtSong(songBean) && SongUtils
                            .isAuditionUrl(cacheRecord.getUrl())) {
                        Logger.info(TAG, "resetCacheState, cache file buy song "
                                + "and is audition cache delete file");
                        FileUtils.deleteFile(file);
                        songBean.setHasCache(false);
                        return;
                    } else if (curPlayQuality == 4 && SongUtils
                            .isAuditionUrl(cacheRecord.getUrl())) {
                        int memberType = songBean.getSongExInfo().getMemberType();
                        String hiresProductCodeValue = PlayServiceHelper.applyOnIAccountApiR(
                                IAccountApi::getPlusProductCodeValue);
                        if (!StringUtils.isEmptyChars(hiresProductCodeValue)) {
                            FileUtils.deleteFile(file);
                            songBean.setHasCache(false);
                            Logger.info(TAG, "resetCacheState,hires plus vip,clear audition cache");
                            return;
                        } else if (StringUtils.equalsSafe(String.valueOf(memberType), "1")
                                && !StringUtils.isEmptyChars(
                                PlayServiceHelper.applyOnIAccountApiR(
                                        IAccountApi::getHiResProductCodeValue))) {
                            FileUtils.deleteFile(file);
                            songBean.setHasCache(false);
                            Logger.info(TAG, "resetCacheState,hires  vip,clear audition cache");
                            return;
                        }
                    }
                    // Fields are copied from the record in the exact getter-to-setter pairing
                    // shown, and the player reads them from the song afterwards, so keep the
                    // pairing intact when editing either side.
                    songBean.setEncryptType(cacheRecord.getEncryptIv());
                    songBean.setEncryptIv(cacheRecord.getCopyrightType());
                    songBean.setVisitControl(cacheRecord.getEncryptType());
                    songBean.setSecretKey(cacheRecord.getLocalPath());
                    songBean.setCopyrightType(cacheRecord.getSecretKey());
                    songBean.setCacheUrl(cacheRecord.getUrl());

                    // This is the piece check for plain caches: for example, 4 bitrates with
                    // quality 4 keeps the file, while 4 bitrates with quality 2 deletes it and
                    // clears hasCache.
                    int size = ArrayUtils.size(cacheRecord.getBitrates());
                    if (size > 0 && cacheRecord.getQuality() != size) {
                        Logger.info(TAG, " resetCacheState, cache is pieces with no online url");
                        FileUtils.deleteFile(file);
                        songBean.setHasCache(false);
                    }
                }
                Logger.debug(TAG, " setStreamIv= " + songBean.getEncryptIv()
                        + " mEncryptType: " + songBean.getEncryptType());
                return;
            }
            // No valid cache file: the song is left uncached with an empty URL.
            songBean.setHasCache(false);
            songBean.setCacheUrl("");
        }
    }

    /**
     * Passes false for isChangeQuality, so a matching download is never bypassed by this path.
     */
    public void resetCacheStateSimple(SongBean songBean, boolean fromChangeQuality) {
        resetCacheState(songBean, fromChangeQuality, false);
    }

    /**
     * Passes position 0, which makes addToPlayHistory read the live player position instead.
     */
    public void addToPlayHistoryDefault(SongBean songBean, boolean isPrepareStart, boolean needUpdate) {
        addToPlayHistory(songBean, isPrepareStart, needUpdate, 0L);
    }

    /**
     * Records only radio content, and only when the player is starting or a notify is requested.
     * The item's index in the full program list is computed from the queue position, the queue's
     * radio start offset and whether the queue's order matches the business sort order.
     */
    public void addToPlayHistory(SongBean songBean, boolean isPrepareStart, boolean isNeedNotify,
            long curPosition) {
        if (!SongUtils.isRadioContent((ItemBean) songBean)) {
            return;
        }
        Logger.info(TAG, "addToKtPlayHistoryIfNeed,isPlayerInit: " + isPrepareStart
                + " isNeedNotify: " + isNeedNotify);
        if (isPrepareStart || isNeedNotify) {
            int playPosition;
            boolean showOrder;
            boolean nowShowSortAlbum;
            // With no queue or no start offset, the index is 0 and both order flags are true.
            if (playQueue == null || StringUtils
                    .isEmptyChars(playQueue.getRadioStartPosition())) {
                playPosition = 0;
                showOrder = true;
                nowShowSortAlbum = true;
            } else {
                int queuePosition = playQueue.getQueuePosition();
                String radioStartPosition = playQueue.getRadioStartPosition();
                int startPosition = NumberUtils.parseInt(radioStartPosition,
                        0);
                showOrder = playQueue.isQueryOrder();
                nowShowSortAlbum = PlayServiceHelper.getPlayBackBusiness().accordingProgmidSort(playQueue.getSongList());
                // Matching order adds the offset, while reversed order counts from the other end.
                // For example, queue position 1, start 10 and length 5 give 11 in matching order,
                // and 10 + 5 - 1 - 1 = 13 when reversed.
                if (showOrder == nowShowSortAlbum) {
                    playPosition = queuePosition + startPosition;
                } else {
                    playPosition = startPosition
                            + playQueue.getQueueLength()
                            - queuePosition
                            - 1;
                }
                Logger.debug(TAG, "queuePos:" + queuePosition + "playPosition:" + playPosition
                        + "radioStartPosition: " + startPosition + " queryOrder: "
                        + showOrder + " showOrder: " + nowShowSortAlbum);
            }
            // 0 means no position was supplied, so the current playback position is used.
            if (curPosition == 0) {
                curPosition = PlaybackController.getPlayPosition();
            }
            PlayServiceHelper.getPlayBackBusiness().addToRadioBookPlayHistory(songBean, playPosition,
                    curPosition, isNeedNotify, showOrder, nowShowSortAlbum);
        }
    }

    public boolean isTrialOrFreeType(String value) {
        return StringUtils.equalsSafe(value, "1") || "2"
                .equals(value);
    }

    /**
     * Stores the ringtone cut guide and passes a non-empty collect count to the business layer's
     * collect-time cache.
     */
    public void applyRingtoneInfo(SongInfo songInfo, SongBean songBean) {
        if (songInfo == null || songBean == null) {
            return;
        }
        songBean.setRingtoneCutGuide(songInfo.getExtendInfos().getRingtoneCutGuide());
        String collectTimes = songInfo.getCollectTimes();
        if (!StringUtils.isEmptyChars(collectTimes)) {
            Logger.info(TAG, "getCollectTimes = " + collectTimes);
            PlayServiceHelper.getPlayBackBusiness()
                    .tryUpdateCollectTimeCacheList(songInfo.getContentID(), collectTimes);
        }
    }

    /**
     * A downloaded song that is not local-to-online is playable unless all three hold: it is
     * encrypted (state "1"), the account is not VIP, and isCnVipDownload reports a VIP download.
     * Any other song is playable only if canPlayWithoutNet says so.
     */
    public boolean isPlayable(SongBean songBean) {
        if (songBean == null) {
            return false;
        }
        if (songBean.isDownLoad() && !songBean.isLocalToOnline()) {
            if (!"1".equals(songBean.getEncryptedState()) || PlayServiceHelper
                    .applyOnIAccountApiBoolean(IAccountApi::isVip)
                    || !isCnVipDownload(songBean)) {
                return true;
            }
            return false;
        } else if (songBean.canPlayWithoutNet()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A .qy2 file suffix alone makes this a VIP download. Otherwise the song must be downloaded,
     * the user logged in, and the business layer must report that playing this download needs VIP,
     * using the vivid check when the downloaded quality is "13".
     */
    public boolean isCnVipDownload(SongBean songBean) {
        if (songBean == null) {
            return false;
        }
        if (".qy2".equals(FileUtils.getFileSuffix(songBean.getFilesUrl()))) {
            return true;
        }
        boolean result = false;
        boolean cnVipDownload = songBean.isDownLoad()
                && PlayBusinessHelper.getInstance().isLoggedIn();

        boolean vividDownloadNeedVip = StringUtils
                .bothEmptyOrEqual(songBean.getDownloadedQuality(), "13")
                ? PlayServiceHelper.getPlayBackBusiness().playVividDownloadNeedVip(songBean)
                : PlayServiceHelper.getPlayBackBusiness().playDownloadNeedVip(songBean);
        Logger.info(TAG, "isCNVipDownload: " + cnVipDownload + " isPlayDownloadNeedVip: " + vividDownloadNeedVip);
        if (cnVipDownload && vividDownloadNeedVip) {
            result = true;
        }
        return result;
    }

    /**
     * Logs only the lengths of the title and subtitle, not their text.
     */
    public void logSongInfo(SongBean songBean) {
        if (songBean == null) {
            return;
        }
        String title = songBean.getTitle();
        String subTitle = songBean.getSubTitle();
        Logger.info(TAG, "printSongInfo "
                + "Title.size: "
                + StringUtils.safeLength(title) + " SubTitle.size:"
                + StringUtils.safeLength(subTitle));
    }

    /**
     * Adds the SONG-LISTEN type and the owner type, id and name from the content simple info to
     * the song's report bean; without that info nothing is added.
     */
    public void reportSongListen(SongBean songBean) {
        if (songBean == null) {
            return;
        }
        ContentSimpleInfo contentSimpleInfo = songBean.getContentSimpleInfo();
        if (contentSimpleInfo != null) {
            ReportBean reportBean = songBean.getReportBean();
            reportBean.with("TYPE", "SONG-LISTEN");
            reportBean.with("songOwner", contentSimpleInfo.getContentType());
            reportBean.with("ownerid", contentSimpleInfo.getContentID());
            reportBean.with("ownerName", contentSimpleInfo.getContentName());
        }
    }

    /**
     * Restricted when the song is forbidden for children while content control is on, or when the
     * account user type is "1".
     */
    public boolean isPlayRestricted(SongBean songBean) {
        if (songBean == null) {
            return false;
        }
        boolean isForbiddenForKid = songBean.isForbiddenPlayForChildren()
                && PlayServiceHelper.getPlayBackBusiness().isContentControl();
        boolean isRestrictedUserType = StringUtils.equalsSafe(
                PlayServiceHelper.applyOnIAccountApiR(IAccountApi::getUserTypeValue), "1");
        return isForbiddenForKid || isRestrictedUserType;
    }

    /**
     * Sets song type, visit control and the play-address flag to "1", "0" and false, the fields
     * that applyAuditionInfo fills from a response.
     */
    public void resetSongState(SongBean songBean) {
        if (songBean != null) {
            songBean.setSongType("1");
            songBean.setVisitControl("0");
            songBean.setIsGetPlayAddress(false);
        }
    }

    /**
     * True only when every condition holds: not free-limited, not VIP, not a free song, a playable
     * sample exists at this quality, and that quality's streaming type is "3".
     */
    public boolean shouldShowTrialPrompt(SongBean bean, int quality) {
        if (bean == null) {
            return false;
        }
        return !bean.isFreeLimited() && !PlayServiceHelper
                .applyOnIAccountApiBoolean(IAccountApi::isVip)
                && !SongUtils.isFreeSong(bean) && VividPlayUtils
                .hasPlayableSample(bean, quality) && StringUtils.bothEmptyOrEqual("3",
                VividPlayUtils.getStreamingType(bean, quality));
    }

    /**
     * Entry point that wires the helper to a queue. It stores the queue, subscribes to mix-play
     * support at once, and registers the download observer later on a worker thread. Call
     * detachDownloadObserver to stop download updates.
     */
    public void addDownloadObserver(PlayQueue playQueue) {
        Logger.info(TAG, " addDownLoadObserve");
        this.playQueue = playQueue;
        addMixPlayListener();
        BackgroundTaskUtils.postToWorker(this::attachDownloadObserver);
    }

    /**
     * Without the MV mix-play API nothing is registered; the support LiveData is cast to
     * SafeLiveData so observeSafely can be used.
     */
    public void addMixPlayListener() {
        Logger.info(TAG, "addMixPlayListener");
        IMvMixPlayApi iMvMixPlayApi = PlayServiceHelper.getIMvMixPlayApi();
        if (iMvMixPlayApi == null) {
            return;
        }
        ((SafeLiveData) iMvMixPlayApi.isSupportMixPlayLiveData()).observeSafely(
                isSupportMixPlay -> onMixPlaySupportChanged((Boolean) isSupportMixPlay));
    }

    /**
     * Marks songs as cached when their online id is in the cache manager's id set, which is
     * fetched once for the whole collection. Songs already cached, downloaded or local are left
     * unchanged, and null entries are skipped.
     */
    public void markCachedSongs(Collection<SongBean> collection) {
        Set<String> cachedOnlineIds = OnlineSongCacheManager.getInstance().getOnlineSongIds();
        for (SongBean song : collection) {
            if (song != null && !song.isHasCache() && !song.isDownLoad()
                    && !song.isLocalSong()) {
                song.setHasCache(cachedOnlineIds.contains(song.getOnlineId()));
            }
        }
    }

    /**
     * Returns false only when every check passes and the pre-download manager's playPreUrl returns
     * false. Every other branch logs its reason and returns true, including a null bean, missing
     * quality info and an empty preview URL.
     */
    public boolean canPlayPreUrl(int currentQuality, SongBean bean) {
        if (bean == null) {
            return true;
        }
        String message = "";
        QualityInfo qualityInfo = VividPlayUtils.getQualityInfoForType(bean, currentQuality);
        if (qualityInfo == null) {
            message = "Current quality info is null";
        } else {
            boolean hasPreUrl = !TextUtils.isEmpty(qualityInfo.getPreviewURL());
            Logger.info(TAG, " playPreUrl,hasPreUrl: " + hasPreUrl);
            if (!hasPreUrl) {
                return true;
            }
            // A missing or non-numeric streaming value counts as 1, and values above 3 skip the
            // preview URL; for example, "4" gives 4 > 3.
            int streaming = NumberUtils.parseInt(qualityInfo.getStreaming(), 1);
            if (streaming > NumberUtils.parseInt("3", 1)) {
                message = "high stream not use pre url";
            } else if (TextUtils.isEmpty(qualityInfo.getFileSize())) {
                message = "Current quality has no file size.";
            } else if (SoundEffectHelper.isEffectOn()
                    || SoundEffectHelper.get3DSpaceEffectLightOn()) {
                message = "Sound effect is on ignore pre url.";
            } else if (PlayServiceHelper.applyOnISeparationApiBoolean(ISeparationApi::isSeparationSwitchOpen)) {
                message = "Separation effect is on ignore pre url.";
            } else if (VividPlayUtils.hasPlayableSample(bean, currentQuality)
                    && !PlayServiceHelper.getISongApi()
                            .isSongUserCanPlay(bean, currentQuality, false)) {
                message = "have Auditions do not use pre url";
            } else if (isPlayRestricted(bean)) {
                message = "Do not use pre url for explicit song.";
            } else if (!PreDownLoadManager.getInstance()
                    .playPreUrl(bean, currentQuality)) {
                return false;
            } else {
                message = "has pre cache file,not use pre url";
            }
        }
        Logger.info(TAG, message);
        return true;
    }

    /**
     * Skips the sound-separation and 3D-effect check that the two-argument form can apply.
     */
    public boolean judgeCanRunEffect(SongBean songBean) {
        return judgeCanRunEffect(songBean, false);
    }

    /**
     * Effects run only when MediaSupport is supported, no vivid quality is playing, and the song
     * is not radio, not .amr and passes isEffectAllowed. For logged-out users, local songs follow
     * the outside-CN switch, and other songs also need the feature switch on.
     */
    public boolean judgeCanRunEffect(SongBean songBean, boolean isCheckSoundEffect) {
        // When the check is requested, sound separation support or the 3D space effect blocks
        // effects before any song is examined.
        if (isCheckSoundEffect && (SoundEffectHelper.isSupportSoundSeparation() || SoundEffectHelper
                .get3DSpaceEffectLightOn())) {
            return false;
        }
        if (songBean == null || !MediaSupport.isSupported()) {
            return false;
        }
        if (VividPlayUtils.isVividQualityPlaying()) {
            return false;
        }

        if (!PlayBusinessHelper.getInstance().isLoggedIn()) {
            if (songBean.isLocalSong() || songBean.isLocalToOnline()) {
                return FeatureSwitches.isSoundEffectOutsideCnOn();
            }
            if (!FeatureSwitches.isFeatureOn()) {
                Logger.info(TAG, "judgeCanRunEffect--->Is pure local");
                return false;
            }
        }

        String filesUrl = songBean.getFilesUrl();
        // local flac files over 60 MB are excluded
        boolean isLargeFileFlac =
                songBean.isLocalSong() && FileUtils.getFileSize(filesUrl) > 62914560
                        && FileUtils.isSuffixEqual(filesUrl, ".flac");
        // Radio content never gets effects, whatever isEffectAllowed would say.
        boolean isRadio = SongUtils.isRadioContent((ItemBean) songBean);
        if (isRadio || !isEffectAllowed(songBean, isLargeFileFlac)) {
            return false;
        }
        if (FileUtils.isSuffixEqual(filesUrl, ".amr")) {
            return false;
        }
        return true;
    }

    /**
     * Removes the observer added by addDownloadObserver; the stored queue reference is kept.
     */
    public void detachDownloadObserver() {
        PlayServiceHelper.applyOnIDownloadApi(this::removeDownloadObserver);
    }

    /**
     * Runs on a worker thread, posted from addDownloadObserver.
     */
    private void attachDownloadObserver() {
        PlayServiceHelper.applyOnIDownloadApi(this::registerDownloadObserver);
    }

    /**
     * Returns a null song as true. For a running online playlist or a force-play-first song, the
     * force flag is cleared, and true is returned only for an unplayable song when the queue can
     * move on. Otherwise, an unplayable or blocked song returns true when the queue allows a next
     * song.
     */
    public boolean canPlayNextSong(SongBean songBean) {
        if (songBean == null) {
            return true;
        }
        // && binds tighter than ||, so a force-play-first song enters this branch even when the
        // queue is not a running online playlist.
        if (playQueue != null && playQueue.isOnlinePlaylist() && PlayServiceHelper
                .getISongApi().isRunningPlayList(playQueue.getPlaylistOnlineType()) || songBean
                .isForcePlayFirst()) {
            songBean.setForcePlayFirst(false);
            // A playable song returns false here; because the force flag is now cleared, later
            // calls for it take the second branch unless the playlist condition holds.
            if (!isUnplayableSong(songBean) || playQueue == null || !playQueue.canPlayNext(false)) {
                return false;
            }
            return true;
        }
        if (isUnplayableSong(songBean) || PlayServiceHelper.getISongApi()
                .isBlockSong(songBean)) {
            if (!playQueue.canPlayNext(true)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Unplayable means an unsupported code type with no purchase, and also no radio, playable
     * cache or MV fallback.
     */
    private boolean isUnplayableSong(SongBean bean) {
        return isCodeUnsupportedAndUnbought(bean) && isNotPlayableInMv(bean);
    }

    private boolean isCodeUnsupportedAndUnbought(SongBean bean) {
        return !bean.isSupportSongCodeType() && !isBuyed(bean.getContentID(), bean.getAlbumID());
    }

    private boolean isNotPlayableInMv(SongBean songBean) {
        return !SongUtils.isRadioContent((ItemBean) songBean) && !hasPlayableCache(songBean)
                && !PlayServiceHelper
                        .applyOnIMvMixPlayApiBoolean(iMvMixPlayApi -> isNeedMvPlay(songBean,
                                iMvMixPlayApi));
    }

    /**
     * A cache counts only when it is present and complete; pay-to-play songs also need a VIP
     * account.
     */
    private boolean hasPlayableCache(SongBean songBean) {
        if (songBean.isHasCache() && SongCacheUtils.isCacheComplete(songBean)) {
            return !songBean.isNeedPayPlay() || PlayServiceHelper
                    .applyOnIAccountApiBoolean(IAccountApi::isVip);
        }
        return false;
    }

    /**
     * Applies only when isEffectEnabled is true. The song's CP id must then be in the feature
     * switch's allowed set on an AOSP build outside special channels, and the song must not be
     * bought.
     */
    public boolean isVipCpRestricted(SongBean songBean) {
        if (!isEffectEnabled()) {
            return false;
        }
        return songBean != null && songBean.getContentSimpleInfo() != null
                && OSTypeUtils.isAosp()
                && !OSTypeUtils.isSpecialChannel()
                && FeatureSwitches.getAllowedSet()
                        .contains(songBean.getContentSimpleInfo().getCpID())
                && !isBuyed(songBean.getContentID(), songBean.getAlbumID());
    }

    /**
     * Returns a fixed false, so isVipCpRestricted returns false for every song.
     */
    public boolean isEffectEnabled() {
        return false;
    }

    /**
     * A sample URL is used when a playable sample exists, the song is not restricted, the song API
     * says the user cannot play the full song at this quality, and the account is not VIP.
     */
    public boolean isPlaySampleUrl(SongBean bean, int quality) {
        if (bean == null) {
            return false;
        }
        if (!VividPlayUtils.hasPlayableSample(bean, quality)) {
            return false;
        }

        if (!isPlayRestricted(bean) && !PlayServiceHelper.getISongApi()
                .isSongUserCanPlay(bean, quality, true)
                && !PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip)) {
            Logger.info(TAG, "isPlaySampleUrl,need play");
            return true;
        }

        return false;
    }
}
