/*
 * Decides whether vivid playback, the quality number 13 in isVividQuality, can be used for a song,
 * and switches the playback quality into or out of it. The checks combine a cnBaseService flag
 * read once in the static block, device support and the settings switch from IVividApi, the
 * current play quality from PlaybackController, and the song's vivid file and sample URLs in
 * SongExInfo. openVividPlayFirst and closeVividPlayFirst run in the background through the
 * schedule methods. They look at the current song's downloaded copies and call
 * PlaybackController.changeQuality with the chosen quality. Other helpers resolve the QualityInfo
 * for a quality and read its streaming, download or DRM fields.
 */
package unnamed;

import com.android.mediacenter.core.download.DownloadTaskInfo;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.QualityInfo;
import com.android.mediacenter.data.serverbean.SongExInfo;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.CollectionUtils;
import com.huawei.music.common.core.utils.ParseUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.playback.IAccountApi;
import com.huawei.music.playback.IVividApi;
import com.huawei.music.service.PlayServiceHelper;

import java.util.Collection;
import java.util.List;

public final class VividPlayUtils {
    private static final String TAG = "VividPlayUtils";

    /**
     * Set once at class load by the static block. When true, canUseVividPlay and isVividAllowed
     * always return false.
     */
    private static final boolean cnBaseService;

    /**
     * Picks the quality to leave vivid with: a downloaded copy's non-13 quality if one exists,
     * otherwise the current playing quality type. The choice still goes through
     * findCurUserCanPlayQuality before the change.
     */
    private static void closeVividPlayFirst() {
        Logger.info(TAG, "#closeVividPlayFirst ");
        int quality = -1;
        SongBean songBean = PlaybackController.getCurrentSong();
        if (songBean != null) {
            // Synchronous lookup, reached only through scheduleCloseVividPlayFirst, which runs
            // this method in the background.
            List<DownloadTaskInfo> dataList = PlayServiceHelper.applyOnIDownloadApiR(
                downloadApi -> downloadApi.getDownloadedItemBeanListByIdSync(songBean.getContentID(), true));
            if (!CollectionUtils.isEmpty((Collection<?>) dataList)) {
                if (CollectionUtils.size((Collection<?>) dataList) == 1) {
                    DownloadTaskInfo data = (DownloadTaskInfo) CollectionUtils.getItem(dataList, 0);
                    if (data != null) {
                        // The download item's url field is parsed as a quality number. Non-numeric
                        // text gives -1, and quality 13 is skipped; both trigger the fallback below.
                        int bitrate = ParseUtils.parseInt(data.getUrl(), -1);
                        if (bitrate != 13) {
                            quality = bitrate;
                        }
                    }
                } else {
                    // With several downloads, the last non-13 entry wins, including -1 from an
                    // unparseable url. For example, urls "8" and "13" give 8, while "8", "13" and
                    // "x" give -1 and so the fallback.
                    for (DownloadTaskInfo bean : dataList) {
                        int bitrate = ParseUtils.parseInt(bean.getUrl(), -1);
                        if (bitrate != 13) {
                            quality = bitrate;
                        }
                    }
                }
            }
        }
        // Falls back to the playing quality type when no usable downloaded quality was found, or
        // when a non-VIP user's chosen quality is a VIP-encrypted download.
        if (quality < 0 || (!PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip)
            && isVipEncryptDownload(songBean, String.valueOf(quality)))) {
            quality = PlayServiceHelper.getPlayBackBusiness().getPlayingQualityType();
        }

        Logger.info(TAG, "onCheckedChanged,quality: " + quality);
        PlaybackController.changeQuality(PlayServiceHelper.getISongApi()
            .findCurUserCanPlayQuality(songBean, quality));
    }

    private static void enableHvsPlay(IVividApi vividApi) {
        vividApi.setSupportHvsPlay(true);
    }

    /**
     * True only when the streaming field for quality 13 is "3". getStreamingType also returns "3"
     * when the song has no QualityInfo for 13.
     */
    public static boolean isVividStreamingDenied(SongBean songBean) {
        if (songBean == null) {
            return false;
        }
        return "3".equals(getStreamingType(songBean, 13));
    }

    public static boolean canUseVividPlay(SongBean songBean) {
        // Requires all three: cnBaseService false, a quality-13 entry in the vivid file list, and
        // device support. Unlike isNeedLoadVividQuality, it ignores the settings switch.
        return !cnBaseService && hasVividFileInfo(songBean) && isDeviceSupportVivid();
    }

    public static boolean hasVividFileInfo(SongBean songBean) {
        if (songBean == null) {
            return false;
        }
        List<QualityInfo> vividFileInfos = songBean.getSongExInfo().getVividFileInfos();

        if (CollectionUtils.isEmpty((Collection<?>) vividFileInfos)) {
            return false;
        }
        // hvs文件类型用率为13
        for (QualityInfo vividFileInfo : vividFileInfos) {
            // Qualities are stored as text, so 13 is compared as the string "13".
            if (String.valueOf(13).equals(vividFileInfo.getQuality())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前设备是否支持vivid音效
     *
     */
    public static boolean isDeviceSupportVivid() {
        return PlayServiceHelper.applyOnIVividApiBoolean(IVividApi::isDeviceSupportVivid);
    }

    /**
     * 判断当前音质模式是否为vivid音质
     *
     * @param quality 音质模式
     */
    public static boolean isVividQuality(int quality) {
        return quality == 13;
    }

    /**
     * 判断歌曲是否是vivid音质可用，且音质模式设置在vivid模式（使用-判断vivid文件和开关状态）
     *
     * @param songBean 歌曲实体
     */
    public static boolean isVividUsable(SongBean songBean) {
        // Usable when the song has a vivid file or vivid is already the playing quality, and in
        // addition vivid is allowed and the step service is not active.
        return (hasVividFileInfo(songBean) || isVividQualityPlaying()) && canPlayVividWithoutStep();
    }

    /**
     * 判断当前播放音质模式是vivid且歌曲拥有vivid音质
     *
     * @param songBean 歌曲实体
     */
    public static boolean isPlayingVividQuality(SongBean songBean) {
        if (songBean == null) {
            return false;
        }
        // Both must hold: current play quality 13 with vivid not disabled, and the song reporting
        // a vivid quality.
        return isVividQualityPlaying() && songBean.hasVividQuality();
    }

    public static QualityInfo getQualityInfoForType(SongBean song, int streamingId) {
        // Quality 13 is looked up in the vivid quality list; every other number uses the regular
        // quality list.
        if (isVividQuality(streamingId)) {
            return song.getVividQualityInfo(streamingId);
        } else {
            return song.getQualityInfo(streamingId);
        }
    }

    public static String getStreamingType(SongBean songBean, int quality) {
        // A null song gives "1", and a song without a QualityInfo for the quality gives "3".
        // Otherwise the info's own streaming field is returned.
        if (songBean == null) {
            return "1";
        }
        QualityInfo qualityInfo = getQualityInfoForType(songBean, quality);
        if (qualityInfo == null) {
            return "3";
        }
        return qualityInfo.getStreaming();
    }

    public static boolean canPlayVividSample(SongBean songInfo) {
        if (songInfo == null) {
            return false;
        }
        // The play-fragment flag alone permits a sample. Without it, the device must support vivid
        // and a vivid sample URL must exist.
        if (songInfo.getPlayFragmentFlag()) {
            return true;
        } else {
            return isDeviceSupportVivid() && hasVividSampleUrl(songInfo);
        }
    }

    public static boolean hasVividSampleOrFlag(SongBean songInfo) {
        if (songInfo == null) {
            return false;
        }
        SongExInfo songExInfo = songInfo.getSongExInfo();
        // When a vivid file exists, only the vivid sample URL counts; the fragment flag is
        // consulted only for songs without a vivid file.
        if (hasVividFileInfo(songInfo)) {
            return !StringUtils.isEmpty(songExInfo.getVividSampleUrl());
        } else {
            return songInfo.getPlayFragmentFlag();
        }
    }

    public static String getVividSampleUrl(SongBean bean) {
        if (bean == null) {
            return "";
        }
        return bean.getSongExInfo().getVividSampleUrl();
    }

    public static boolean hasVividSampleUrl(SongBean songInfo) {
        if (!hasVividFileInfo(songInfo)) {
            return false;
        }
        SongExInfo songExInfo = songInfo.getSongExInfo();
        String sampleUrl = songExInfo.getVividSampleUrl();
        return !StringUtils.isEmpty(sampleUrl);
    }

    /**
     * 获取正确的播放地址
     *
     * @param bean    歌曲实体
     * @param quality 音质模式
     */
    public static String getVividPlayUrl(SongBean bean, int quality) {
        // Returns empty text when hasPlayableSample fails. Quality 13 returns the vivid sample URL
        // and other qualities the normal sample URL.
        if (!hasPlayableSample(bean, quality)) {
            return "";
        }
        boolean isVivid = isVividQuality(quality);
        SongExInfo songExInfo = bean.getSongExInfo();
        return isVivid ? songExInfo.getVividSampleUrl() : songExInfo.getSampleUrl();
    }

    /**
     * 判断音质模式播放需要判断的地址是否可用
     *
     * @param quality 音质模式
     */
    public static boolean hasPlayableSample(SongBean bean, int quality) {
        if (bean == null) {
            return false;
        }
        SongExInfo songExInfo = bean.getSongExInfo();

        // For a non-vivid quality, the check is the fragment flag, not whether the normal sample
        // URL is non-empty.
        return isVividQuality(quality)
            ? !StringUtils.isEmpty(songExInfo.getVividSampleUrl())
            : bean.getPlayFragmentFlag();
    }

    /**
     * 判断当前播放音质模式是否是vivid
     */
    public static boolean isVividQualityPlaying() {
        // Vivid counts as playing only when the play quality is 13 and vivid is not disabled in
        // the controller.
        return PlaybackController.getPlayQuality() == 13 && !PlaybackController.isVividDisabled();
    }

    /**
     * 判断当前播放模式是vivid播放（并且拥有vivid文件可播或者vivid试听可播）
     *
     * @param songBean item bean
     */
    public static boolean isVividPlayable(SongBean songBean) {
        return isVividAllowed() && (hasVividFileInfo(songBean) || isVividQualityPlaying());
    }

    private static boolean isVividAllowed() {
        return !cnBaseService && isDeviceSupportVivid();
    }

    private static boolean canPlayVividWithoutStep() {
        return isVividAllowed() && !PlayServiceHelper.getPlayBackBusiness().isStepService();
    }

    /**
     * True only when the business layer marks the download as VIP and the quality's DRM value is
     * "11" or "12". A missing QualityInfo gives false.
     */
    public static boolean isVipEncryptDownload(SongBean bean, String bitRate) {
        if (bean == null) {
            return false;
        }
        boolean isVipDownload = PlayServiceHelper.getPlayBackBusiness().isVipDownload(bean, bitRate);
        QualityInfo qualityInfo = bean.getSongExInfo().getQualityInfo(bitRate);
        boolean isVipEncryptQuality = false;
        if (qualityInfo != null) {
            String drm = qualityInfo.getDrm();
            Logger.info(TAG,
                "isVipEncryptDownload drm: " + drm + " vipDownload: " + isVipDownload + " quality: " + bitRate);
            isVipEncryptQuality = "11".equals(drm) || "12".equals(drm);
        }
        return isVipDownload && isVipEncryptQuality;
    }

    public static boolean isVividPlayEnabledSetting() {
        return PlayServiceHelper.applyOnIVividApiBoolean(IVividApi::getSettingAudioVividPlayState);
    }

    /**
     * Returns "1" when the song, its QualityInfo or the download field is missing.
     */
    public static String getSongDownloadStream(SongBean bean, int quality) {
        String localType = "1";
        Logger.info(TAG, "getSongDownLoadStream ,quality: " + quality);
        if (bean != null) {
            QualityInfo qualityInfo = getQualityInfoForType(bean, quality);
            if (qualityInfo != null) {
                String download = qualityInfo.getDownload();
                if (!StringUtils.isEmpty(download)) {
                    localType = download;
                    Logger.info(TAG, " download stream: " + download);
                } else {
                    Logger.info(TAG, "getSongDownLoadStream download is null ");
                }
            } else {
                Logger.info(TAG, "getSongDownLoadStream qualityInfo is null");
            }
        } else {
            Logger.info(TAG, " song is null ");
        }
        return localType;
    }

    public static void scheduleOpenVividPlayFirst() {
        // Runs openVividPlayFirst in the background; the download lookup inside it is synchronous.
        BackgroundTaskUtils.runInBackground(() -> openVividPlayFirst());
    }

    /**
     * Prefers a downloaded copy's quality: a single download's parsed url whatever its value, or
     * 13 when one of several downloads is 13. For example, one download with url "8" changes the
     * quality to 8.
     */
    private static void openVividPlayFirst() {
        Logger.info(TAG, "#openVividPlayFirst ");
        int quality = 13;
        SongBean songBean = PlaybackController.getCurrentSong();
        int hasUseQuality = -1;
        if (songBean != null) {
            List<DownloadTaskInfo> dataList = PlayServiceHelper.applyOnIDownloadApiR(
                downloadApi -> downloadApi.getDownloadedItemBeanListByIdSync(songBean.getContentID(), true));
            if (CollectionUtils.isEmpty((Collection<?>) dataList)) {
                hasUseQuality = -1;
            } else if (CollectionUtils.size((Collection<?>) dataList) == 1) {
                DownloadTaskInfo data = (DownloadTaskInfo) CollectionUtils.getItem(dataList, 0);
                if (data != null) {
                    hasUseQuality = ParseUtils.parseInt(data.getUrl(), -1);
                }
            } else {
                for (DownloadTaskInfo bean : dataList) {
                    int bitrate = ParseUtils.parseInt(bean.getUrl(), -1);
                    if (bitrate == 13) {
                        hasUseQuality = bitrate;
                    }
                }
            }
        }
        // With no usable download, or a VIP-encrypted one for a non-VIP user, the target falls
        // back to 13.
        if (hasUseQuality < 0 || (!PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip)
            && isVipEncryptDownload(songBean, String.valueOf(hasUseQuality)))) {
            hasUseQuality = quality;
        }

        Logger.info(TAG, "onCheckedChanged,quality: " + hasUseQuality);
        PlaybackController.changeQuality(hasUseQuality);
    }

    public static void scheduleCloseVividPlayFirst() {
        BackgroundTaskUtils.runInBackground(() -> closeVividPlayFirst());
    }

    /**
     * 判断是否需要加载vivid文件信息
     */
    public static boolean isNeedLoadVividQuality(SongBean songBean) {
        // If the settings switch is off, this returns false before any song checks.
        if (!isVividPlayEnabledSetting()) {
            Logger.info(TAG, "isNeedLoadVividQuality() switch not support");
            return false;
        }
        return canUseVividPlay(songBean);
    }

    /**
     * 检查vivid功能是否支持,并自动重新开启功能
     */
    public static void checkVividSupport(SongBean bean) {
        if (bean == null) {
            return;
        }
        // Only when the device check fails and the song is a downloaded file whose files URL ends
        // in ".vivid" is isSupportWithoutVersion tried. On success, HVS play is enabled again.
        boolean isDeviceSupport = PlayServiceHelper.applyOnIVividApiBoolean(IVividApi::isDeviceSupportVivid);
        if (!isDeviceSupport && bean.isDownLoad() && StringUtils.endsWith(bean.getFilesUrl(), ".vivid")) {
            isDeviceSupport = PlayServiceHelper.applyOnIVividApiBoolean(IVividApi::isSupportWithoutVersion);
            Logger.info(TAG, "checkVividSupport reopen switch,isDeviceSupport: " + isDeviceSupport);
            if (isDeviceSupport) {
                PlayServiceHelper.applyOnIVividApi(VividPlayUtils::enableHvsPlay);
            }
        }
    }

    public static boolean isVividSwitchNeeded(SongBean songBean) {
        // Needs a vivid sample URL, canUseVividPlay, and isVividDownloadEligible, which in turn
        // requires streaming type "3" for quality 13, the settings switch on and vivid currently
        // playing.
        return hasVividSampleUrl(songBean) && canUseVividPlay(songBean) && isVividDownloadEligible(songBean);
    }

    private static boolean isVividDownloadEligible(SongBean songBean) {
        return isVividStreamingDenied(songBean) && isVividPlayEnabledSetting() && isVividQualityPlaying();
    }

    static {
        // Runs at class load, so the value stays fixed for the process and later changes in the
        // business layer are not seen.
        cnBaseService = PlayServiceHelper.getPlayBackBusiness().isCnBaseService();
    }
}
