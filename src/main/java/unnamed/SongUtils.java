/*
 * Static helpers that answer questions about songs held as ItemBean or SongBean objects. They
 * choose quality entries and read their streaming, download and DRM fields. They classify where a
 * song is played from, whether it is encrypted, bought or restricted, and whether a seek can be
 * served from the buffer. They also add and strip a URL marker and read a file type from HTTP
 * response headers. The only shared state is a name table filled once in the static block and then
 * only read. Most methods return false, an empty string or 0 for a null song instead of throwing.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.mediacenter.core.download.EncryptType;
import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.android.mediacenter.data.serverbean.ProgramExInfo;
import com.android.mediacenter.data.serverbean.QualityInfo;
import com.huawei.music.common.core.function.MessageSupplier;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.playback.IAccountApi;
import com.huawei.music.playback.impl.PlayBusinessHelper;
import com.huawei.music.service.PlayServiceHelper;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

/**
 * Song utils.
 *
 */
public final class SongUtils {
    private static final String TAG = "SongUtils";

    /**
     * Names keyed by the codes getSourceTypeIndex returns (0, 1, 2, 4, 5); key 3 has no entry, and
     * getSourceTypeIndex never returns 3.
     */
    private static final SparseArray<String> QUALITY_TYPE_NAMES = new SparseArray<>(5);

    static {
        QUALITY_TYPE_NAMES.put(0, "LOCAL");
        QUALITY_TYPE_NAMES.put(1, "ONLINE");
        QUALITY_TYPE_NAMES.put(2, "DOWNLOADED");
        QUALITY_TYPE_NAMES.put(4, "UNKNOWN");
        QUALITY_TYPE_NAMES.put(5, "LOCAL_TO_ONLINE");
    }

    /**
     * Find lowest Quality.
     *
     * @param qualityInfos qualityInfos
     * @return QualityInfo
     */
    public static QualityInfo findLowestQuality(List<QualityInfo> qualityInfos) {
        // A null or empty list gives null.
        if (ArrayUtils.isEmpty(qualityInfos)) {
            return null;
        }
        QualityInfo lowest = null;
        // Only levels below 99 can win, and an unparsable quality counts as 0. Strict less-than
        // keeps the earliest of equal levels, so qualities "3", "1", "2" give the "1" entry.
        int downloadLevel = 99;
        try {
            for (QualityInfo qualityInfo : qualityInfos) {
                int qualityLevel = NumberUtils.parseInt(qualityInfo.getQuality(), 0);
                if (qualityLevel < downloadLevel) {
                    downloadLevel = qualityLevel;
                    lowest = qualityInfo;
                }
            }
        } catch (ConcurrentModificationException cme) {
            // If the list changes during iteration, the first element is returned instead of a
            // partial minimum.
            lowest = ArrayUtils.getItem(qualityInfos, 0);
        }
        return lowest;
    }

    /**
     * findQuality By name.
     *
     * @param qualityInfos qualityInfos
     * @param name         name
     * @return QualityInfo
     */
    public static QualityInfo findQualityByName(List<QualityInfo> qualityInfos, String name) {
        if (ArrayUtils.isEmpty(qualityInfos)) {
            return null;
        }
        // The first non-null entry whose quality equals name is returned; null entries are
        // skipped.
        for (QualityInfo qualityInfo : qualityInfos) {
            if (qualityInfo == null) {
                continue;
            }
            if (StringUtils.equalsSafe(qualityInfo.getQuality(), name)) {
                return qualityInfo;
            }
        }
        return null;
    }

    private static Boolean isSongBought(String songId, String albumId, IAccountApi accountApi) {
        return accountApi.isBuyedSong(songId, albumId);
    }

    public static String getStreamingUrl(ItemBean itemBean, int quality) {
        if (itemBean == null) {
            return "";
        }
        // Quality 13 (see isVividQualityType) is looked up through the vivid quality info; any
        // other number becomes a string key, so 3 searches for "3".
        QualityInfo qualityInfo = 13 == quality
            ? itemBean.getVividQualityInfo(quality)
            : itemBean.getSongExInfo().findQualityInfo(String.valueOf(quality));
        // An empty string, not null, tells callers there is no entry.
        if (qualityInfo == null) {
            AppLogger.info(TAG, " song not has qualityInfo");
            return "";
        }
        return qualityInfo.getStreaming();
    }

    public static String getStreamingUrlByQuality(ItemBean itemBean, String quality) {
        // The quality string is used as the key directly. A null item, an empty quality or a
        // missing entry all give an empty string.
        if (itemBean != null && !StringUtils.isEmptyChars(quality)) {
            QualityInfo qualityInfo = itemBean.getSongExInfo().findQualityInfo(quality);
            if (qualityInfo != null) {
                AppLogger.info(TAG, " song  has qualityInfo");
                return qualityInfo.getStreaming();
            }
        }
        return "";
    }

    /**
     * Get the file type from the response headers, first from the file name in Content-Disposition,
     * then from content-type and the total length in Content-Range.
     *
     * @param headers response headers
     * @return file type, or empty string
     */
    public static String getFileTypeFromHeaders(Map<String, List<String>> headers) {
        if (headers != null) {
            try {
                String disposition = HeaderUtils.getHeader(headers, "Content-Disposition");
                if (!TextUtils.isEmpty(disposition)) {
                    // For example, "attachment; filename=\"song.flac\"" splits into two parts. The
                    // second contains "filename" and a dot, and everything after its last dot,
                    // with quotes and ")" removed, gives "flac".
                    String[] parts = disposition.split(";");
                    for (String part : parts) {
                        String trimmedPart = StringUtils.trim(part);
                        // Only parts that contain both "filename" and a dot are used; the first
                        // one that yields a non-empty extension wins.
                        if (trimmedPart.contains("filename") && trimmedPart.contains(".")) {
                            String fileType = StringUtils.chain(trimmedPart)
                                .substring(trimmedPart.lastIndexOf(".") + 1)
                                .replace("\"", "")
                                .replace(")", "")
                                .get();
                            if (!TextUtils.isEmpty(fileType)) {
                                return fileType;
                            }
                        }
                    }
                }
                // This is reached only when no filename extension was found; the content-type is
                // then required and the length is optional.
                String contentType = HeaderUtils.getHeader(headers, "content-type");
                if (!TextUtils.isEmpty(contentType)) {
                    String contentRange = HeaderUtils.getHeader(headers, "Content-Range");
                    long contentLength = 0L;
                    // "bytes 0-1023/5000" gives 5000; a missing, slash-less or unparsable header
                    // leaves the length at 0.
                    if (!StringUtils.isEmptyChars(contentRange) && contentRange.contains("/")) {
                        // total length follows the last "/"
                        contentLength = NumberUtils.parseLong(
                            StringUtils.substringFrom(contentRange, contentRange.lastIndexOf("/") + 1), 0L);
                    }
                    AppLogger.info(TAG,
                        "responseBodyResponse: contentType=" + contentType + "; contentLength=" + contentLength);
                    return ContentTypeUtils.getFileType(contentType, contentLength);
                }
            } catch (Throwable e) {
                AppLogger.infoWithThrowable(TAG, "typeFromContentType err", e);
            }
        }
        return "";
    }

    /**
     * The checks run in order and the first match decides: full buffer, zero duration, invalid
     * range or an offline-playable song with nothing buffered all return true. Otherwise the
     * buffered percentage must pass the seek target plus a margin that depends on direction.
     */
    public static boolean canSeekToPosition(
            SongBean songBean, long seekPos, long duration, float currentBufferPercent, boolean isSeekForward) {
        AppLogger.info(TAG, "isPosCanSeekPlay seekPos: " + seekPos
            + " currentBufferPercent: " + currentBufferPercent
            + " duration: " + duration);
        if (currentBufferPercent >= 100) {
            return true;
        }
        // With zero duration no percentage can be computed, so the seek is allowed.
        if (duration == 0) {
            return true;
        }
        // && binds tighter than ||. When the range is invalid (seek position of 0 or less, null
        // song or duration of 0 or less), true is returned before songBean is touched, so songBean
        // is non-null on the right-hand side.
        if (!isValidSeekRange(songBean, seekPos, duration)
            || songBean.canPlayWithoutNet() && currentBufferPercent == 0) {
            return true;
        }
        AppLogger.info(TAG, "isPosCanSeekPlay not canPlayWithoutNet");

        // A forward seek needs 6000 ms past the target buffered. For a 200000 ms song seeking to
        // 50000 ms, (56000 * 100) / 200000 = 28, so more than 28 percent must be buffered.
        if (isSeekForward) {
            AppLogger.info(TAG, "isBufferMore");
            return duration == 0
                    ? false
                    : currentBufferPercent > (seekPos + 6000L) * 100.0F / duration;
        }
        // Other seeks need a 2000 ms margin; the same example needs more than (52000 * 100) /
        // 200000 = 26 percent.
        AppLogger.info(TAG, "not buffer more");
        // 非特殊情况全部按非buffer more
        return duration == 0
                ? false
                : currentBufferPercent > (seekPos + 2000L) * 100.0F / duration;
    }

    private static boolean isValidSeekRange(SongBean songBean, long seekPos, long duration) {
        // All three conditions must hold for the range to count as valid.
        return seekPos > 0 && songBean != null && duration > 0;
    }

    /**
     * isPlayableOnlineSong.
     *
     * @param songBean songBean.
     * @return boolean
     */
    public static boolean isPlayableOnlineSong(SongBean songBean) {
        if (songBean == null) {
            return false;
        }

        // Both must hold: the lowest-quality entry has streaming "3", and the song is neither
        // local nor downloaded (source type 1).
        return hasStreamingType3(songBean) && getSourceType(songBean) == 1;
    }

    /**
     * 获取下载地址
     * @param item mediaItem
     * @param quality 音质
     * @return 下载地址
     */
    public static String getDownloadUrl(ItemBean item, int quality) {
        if (item == null) {
            return "";
        }

        // The entry is chosen as in getStreamingUrl, but its download field is returned.
        QualityInfo qualityInfo = 13 == quality
            ? item.getVividQualityInfo(quality)
            : item.getSongExInfo().findQualityInfo(String.valueOf(quality));
        if (qualityInfo == null) {
            AppLogger.info(TAG, " song not has qualityInfo");
            return "";
        }

        return qualityInfo.getDownload();
    }

    public static String getDownloadUrlByQuality(ItemBean item, String quality) {
        // A null item or an empty quality gives an empty string before any lookup.
        if (item == null || StringUtils.isEmptyChars(quality)) {
            return "";
        }
        QualityInfo qualityInfo = item.getSongExInfo().findQualityInfo(quality);

        if (qualityInfo == null) {
            return "";
        }

        AppLogger.info(TAG, " song not has qualityInfo");
        return qualityInfo.getDownload();
    }

    /**
     * Append ftd url suffix.
     *
     * @param streamingUrl original url
     * @return url with the ftd suffix, or empty string for a null url
     */
    public static String appendFtdSuffix(String streamingUrl) {
        // A null URL gives an empty string. The appended suffix contains the marker that
        // isFtdMp3Url looks for, and removeFtdSuffix strips it again.
        return streamingUrl != null
            ? streamingUrl + "?MP3-64K-FTD-P-ADD-BY-APP"
            : "";
    }

    public static boolean isFtdMp3Url(String url) {
        // The marker may appear anywhere in the URL, not only as the suffix added by
        // appendFtdSuffix.
        return !TextUtils.isEmpty(url) && url.contains("MP3-64K-FTD-P");
    }

    /**
     * Remove ftd suffix from url.
     *
     * @param originUrl origin url
     * @return original request url
     */
    public static String removeFtdSuffix(String originUrl) {
        // 25 is the length of "?MP3-64K-FTD-P-ADD-BY-APP", so "a.mp3?MP3-64K-FTD-P-ADD-BY-APP"
        // becomes "a.mp3". A URL that does not end with exactly this suffix, or a null one, is
        // returned unchanged.
        return originUrl != null && originUrl.endsWith("?MP3-64K-FTD-P-ADD-BY-APP")
            ? StringUtils.substringRange(originUrl, 0, originUrl.length() - 25)
            : originUrl;
    }

    public static boolean isContentUri(String uri) {
        // A null string gives false through the safe prefix check.
        return StringUtils.startsWithSafe(uri, "content://");
    }

    public static boolean isDownloadTypeThree(ItemBean songBean, String quality) {
        // songBean is dereferenced without a check, so callers must pass a non-null item;
        // isVipDownloadEncrypted checks this first.
        QualityInfo qualityInfo = findQualityByName(songBean.getSongExInfo().getFileInfos(), quality);
        return qualityInfo != null
            && StringUtils.equalsSafe(qualityInfo.getDownload(), "3");
    }

    /**
     * 获取歌曲来源类型。
     *
     * @param songBean songBean
     * @return 歌曲来源类型。（本地、在线、已下载、未知）
     */
    public static int getSourceType(ItemBean songBean) {
        // Codes are 4 for null, 0 for local, 2 for downloaded and 1 otherwise. Local is tested
        // first, so a song flagged both local and downloaded gives 0. Unlike getSourceTypeIndex,
        // this never returns 5.
        if (songBean == null) {
            return 4;
        }

        if (songBean.isLocalSong()) {
            return 0;
        } else if (songBean.isDownLoad()) {
            return 2;
        } else {
            return 1;
        }
    }

    public static String getSourceTypeName(SongBean songBean) {
        // SparseArray.get returns null for an absent key, but every code getSourceTypeIndex
        // returns has an entry.
        return QUALITY_TYPE_NAMES.get(getSourceTypeIndex(songBean));
    }

    public static boolean isFeatureEnabled() {
        // Always true; hasPlayableUrl checks it as its gate.
        return true;
    }

    public static boolean isVividQualityType(int currentQuality) {
        return currentQuality == 13;
    }

    public static boolean isMusicContentType(ItemBean songBean) {
        if (songBean == null) {
            return false;
        }
        // Only content types 1, 104, 72 and 76 count; radio content (type 19) is excluded.
        int contentType = songBean.getContentType();
        return contentType == 1
            || contentType == 104
            || contentType == 72
            || contentType == 76;
    }

    /**
     * Whether the song is a downloaded AT2.0 encrypted qy2 file.
     */
    public static boolean isDownloadedAt2Song(ItemBean songBean) {
        if (songBean == null) {
            return false;
        }

        // Source type 2 and the AT2_0 encrypt type are both required, and the file suffix must
        // also be ".qy2".
        boolean isEncrypt = getSourceType(songBean) == 2
            && EncryptType.AT2_0.equals(songBean.getDownloadedEncryptType());

        AppLogger.info(TAG, "isDownloadEncryptSong:   isEncrypt=" + isEncrypt);

        boolean isMathedSuffix = ".qy2".equals(FileUtils.getFileSuffix(songBean.getFilesUrl()));
        if(isEncrypt && isMathedSuffix) {
            return true;
        }
        return false;
    }

    public static boolean isDownloadedUniversalEncrypted(ItemBean songBean) {
        if (songBean == null) {
            return false;
        }

        boolean isEncrypt = getSourceType(songBean) == 2
            && EncryptType.HW.equals(songBean.getDownloadedEncryptType());

        AppLogger.info(TAG, "isDownloadEncryptSong:   isUniversalEncrypt=" + isEncrypt);

        // Here the second condition is being logged in with content type 1, not a file suffix; it
        // is combined with the HW encrypt type on a downloaded song.
        boolean isVip = PlayBusinessHelper.getInstance().isLoggedIn()
            && StringUtils.equalsNonEmpty(String.valueOf(songBean.getContentType()), "1");
        boolean isMathedSuffix = isVip;
        if(isEncrypt && isMathedSuffix) {
            return true;
        }
        return false;
    }

    /**
     * 通用加密包含AT2.0.
     *
     * @param songBean songBean
     * @return boolean boolean
     */
    public static boolean isAnyEncryptedDownload(ItemBean songBean) {
        // True when either the AT2.0 check or the HW universal check passes.
        return isDownloadedAt2Song(songBean) || isDownloadedUniversalEncrypted(songBean);
    }

    /**
     * check is a vip-encrypted download ,default check.
     */
    public static boolean isVipDownloadEncryptedDefault(ItemBean songBean) {
        // Uses only the stored encrypted state, without the DRM check.
        return SongUtils.isVipDownloadEncrypted(songBean, false);
    }

    /**
     * Whether the downloaded quality is a vip download and is encrypted.
     */
    public static boolean isVipDownloadEncrypted(ItemBean songBean, boolean qyCheck) {
        if (songBean == null) {
            return false;
        }

        // A VIP download means the downloaded quality's download field is "3"; by default an
        // encrypted state of "1" marks the file as encrypted.
        boolean vipDownload = isDownloadTypeThree(songBean, songBean.getDownloadedQuality());
        boolean isEncrypt = "1".equals(songBean.getEncryptedState());
        // With qyCheck and an entry for the downloaded quality, DRM "11" or "12" replaces the
        // stored encrypted state; without an entry the stored state is kept.
        if (qyCheck) {
            QualityInfo downloadQuality = songBean.getSongExInfo().getQualityInfo(songBean.getDownloadedQuality());
            if (downloadQuality != null) {
                String drm = downloadQuality.getDrm();
                AppLogger.info(TAG, "playDownloadNeedVip drm: " + drm + " old encrypt: "
                    + isEncrypt + " vipDownload: " + vipDownload);
                isEncrypt = "11".equals(drm)
                    || "12".equals(drm);
            }
        }
        return vipDownload && isEncrypt;
    }

    /**
     * Whether the song is has streaming url of type three.
     *
     * @param songBean song bean.
     * @return boolean value
     */
    public static boolean hasStreamingType3(ItemBean songBean) {
        if (songBean == null) {
            return false;
        }

        // Only the lowest-quality entry is checked, so a higher quality with streaming "3" does
        // not count.
        QualityInfo qualityInfo = findLowestQuality(songBean.getSongExInfo().getFileInfos());
        if (qualityInfo == null) {
            return false;
        }
        return StringUtils.equalsSafe(qualityInfo.getStreaming(), "3");
    }

    public static boolean isQualityFour(SongBean songBean) {
        return songBean != null && "4".equals(songBean.getQuality());
    }

    public static boolean isContentType72(SongBean songBean) {
        // isMusicContentType already returns false for null, so getContentType is called only on a
        // non-null song.
        return isMusicContentType(songBean) && 72
            == songBean.getContentType();
    }

    public static boolean isContentType76(SongBean songBean) {
        return isMusicContentType(songBean) && 76 == songBean.getContentType();
    }

    public static boolean isBigDownloadAtSong(SongBean songBean) {
        if (Build.VERSION.SDK_INT < 100) {
            return false;
        }
        // All three must hold: music on portal 8, a downloaded song, and a file larger than 100 *
        // 1024 * 1024 bytes.
        boolean isBigDownLoadATSong = isPortalEightMusic(songBean)
            && songBean.isDownLoad()
            && FileUtils.getFileSize(songBean.getFilesUrl()) > (long) (100 * 1024 * 1024);
        AppLogger.info(TAG, "isBigDownLoadATSong: " + isBigDownLoadATSong);
        return isBigDownLoadATSong;
    }

    public static String getLogoType(SongBean songBean) {
        String logoType = "";
        // Radio reads the logo type from the program info, music reads it from the song info, and
        // any other content type keeps the empty string.
        if (isRadioContent(songBean)) {
            ProgramExInfo programExInfo = songBean.getProgramExInfo();
            if (programExInfo != null) {
                logoType = programExInfo.getLogoType();
            }
        } else if (isMusicContentType(songBean)) {
            logoType = songBean.getSongExInfo().getLogoType();
        }
        AppLogger.info(TAG, "getLogoType: " + logoType);
        return logoType;
    }

    public static boolean isBoughtSong(SongBean songBean) {
        if (songBean == null) {
            return false;
        }
        // The IDs are read before the lambda, which then only captures them; radio content uses
        // the bean's own bought flag instead of the account API.
        String id = songBean.getId();
        String albumId = songBean.getAlbumID();
        return isRadioContent(songBean)
                ? songBean.hadBought()
                : PlayServiceHelper.applyOnIAccountApiBoolean(
                        accountApi -> SongUtils.isSongBought(id, albumId, accountApi));
    }

    public static boolean isPortalSevenOrNineRadio(SongBean songBean) {
        if (songBean == null) {
            return false;
        }
        int portal = songBean.getPortal();
        // Radio content on portal 7 or 9 only.
        return isRadioContent(songBean) && (7 == portal || 9 == portal);
    }

    public static boolean isPortalSevenRadio(SongBean songBean) {
        return isRadioContent(songBean) && songBean.getPortal() == 7;
    }

    public static boolean isPortalEightMusic(SongBean songBean) {
        return isMusicContentType(songBean) && songBean.getPortal() == 8;
    }

    public static boolean isPayThreeRestricted(SongBean songBean, int quality) {
        if (songBean == null) {
            return false;
        }
        // For quality 13 a non-empty vivid sample URL counts as having a fragment; other qualities
        // use the play fragment flag. The song is restricted when it is pay-three and has no
        // fragment.
        boolean hasFragment = isVividQualityType(quality)
            ? !StringUtils.isEmptyChars(songBean.getSongExInfo().getVividSampleUrl())
            : songBean.getPlayFragmentFlag();
        return songBean.isPayThree() && !hasFragment;
    }

    public static boolean checkPreDecodeSupport(SongBean songBean) {
        if (songBean == null) {
            return false;
        }
        MessageSupplier sourceMsg;
        // Only local and local-to-online songs can pass; true is returned only when not logged in
        // and the sound-effect switch is on.
        if (songBean.isLocalSong() || songBean.isLocalToOnline()) {
            if (PlayBusinessHelper.getInstance().isLoggedIn()) {
                sourceMsg = () -> "#shouldPreDecode() now is cn";
            } else {
                boolean supportEffect = FeatureSwitches.isSoundEffectOutsideCnOn();
                if (supportEffect) {
                    return true;
                } else {
                    sourceMsg = () -> "#shouldPreDecode() switch is not open";
                }
            }
        } else {
            sourceMsg = () -> "#shouldPreDecode() is not local song";
        }
        // The message lambdas are evaluated by the logger, so each message is built only when it
        // is actually logged.
        AppLogger.logLazy(TAG, sourceMsg);
        return false;
    }

    public static boolean isUnsupportedCodeType(SongBean songBean) {
        // Radio content never counts as unsupported, whatever its code-type flag says.
        return songBean != null && !isRadioContent(songBean) && !songBean.isSupportSongCodeType();
    }

    public static boolean isSpecialSongType(SongBean songBean) {
        if (songBean == null) {
            return false;
        }
        ContentSimpleInfo simpleInfo = songBean.getContentSimpleInfo();
        if (simpleInfo == null) {
            return false;
        }
        // A present simple info is assumed to carry a song info object.
        int songType = simpleInfo.getSongExInfo().getSongType();
        // Song types 1 to 4 count as special; any other value does not.
        return songType == 4
            || songType == 3
            || songType == 2
            || songType == 1;
    }

    public static boolean isSpecialSongOrQuality4(SongBean songBean) {
        return isSpecialSongType(songBean) || isQualityFour(songBean);
    }

    public static boolean isRadioBookNeedPay(SongBean songBean) {
        // Needs radio content that is online, not bought and has a free field of "0".
        boolean needPay = isRadioContent(songBean) && isRadioNotBoughtFree(songBean);
        AppLogger.info(TAG, "isRadioBookNeedPay:  " + needPay);
        return needPay;
    }

    public static boolean isLocalOrCachedSong(SongBean songBean) {
        if (songBean == null) {
            return false;
        }
        // Local or cached songs always pass. A downloaded song passes only if it is not a
        // QY-encrypted file held by a non-VIP user.
        return songBean.isLocalSong() || songBean.isHasCache() || (songBean.isDownLoad() && !isNonVipQyEncrypted(songBean));
    }

    public static boolean hasPlayableUrl(SongBean songBean) {
        // Either the online URL carries the marker, or a cache exists and its URL carries the
        // marker.
        return songBean != null
            && isFeatureEnabled()
            && (isFtdMp3Url(songBean.getOnlineUrl())
                || songBean.isHasCache() && isFtdMp3Url(songBean.getCacheUrl()));
    }

    public static long getPlayableDurationMs(SongBean songBean) {
        if (songBean == null) {
            return 0;
        }
        if (!hasPlayableUrl(songBean)) {
            return 0;
        }
        List<QualityInfo> qualityInfos = songBean.getSongExInfo().getFileInfos();
        if (ArrayUtils.isEmpty(qualityInfos)) {
            return 0;
        }
        // The first entry is used, not the lowest quality; its duration is read as seconds and
        // returned in milliseconds, so "240" gives 240000, and an unparsable value gives 0.
        QualityInfo qualityInfo = qualityInfos.get(0);
        return qualityInfo != null ? NumberUtils.parseLong(qualityInfo.getDuration(), 0L) * 1000 : 0;
    }

    public static long getSongDuration(SongBean songBean) {
        if (songBean == null) {
            return 0;
        }
        // A radio duration is returned as stored, without the conversion to milliseconds that file
        // durations get.
        if (isRadioContent(songBean)) {
            ProgramExInfo programExInfo = songBean.getProgramExInfo();
            return programExInfo != null ? programExInfo.getDuration() : 0;
        } else {
            return getSongDurationFromFiles(songBean);
        }
    }

    public static boolean isRadioContent(ItemBean songBean) {
        return songBean != null
            && songBean.getContentType() == 19;
    }

    /**
     * is default portal(0) music.
     *
     * @param songBean songBean.
     */
    public static boolean isDefaultPortalMusic(SongBean songBean) {
        return isMusicContentType(songBean)
            && songBean.getPortal() == 0;
    }

    /**
     * Same as getSourceType, except that a downloaded local-to-online song gives 5; this is used
     * to index QUALITY_TYPE_NAMES.
     */
    private static int getSourceTypeIndex(SongBean songBean) {
        if (songBean == null) {
            return 4;
        }

        if (songBean.isLocalSong()) {
            return 0;
        } else if (songBean.isDownLoad()) {
            if (songBean.isLocalToOnline()) {
                return 5;
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    private static boolean isRadioNotBoughtFree(SongBean songBean) {
        if (songBean == null) {
            return false;
        }

        ProgramExInfo programExInfo = songBean.getProgramExInfo();
        if (programExInfo == null) {
            return false;
        }

        // A bought field of "1" ends the check with false.
        boolean isNotBought = !"1".equals(programExInfo.getBought());
        if (!isNotBought) {
            return false;
        }

        // Also requires radio content, an online song and a free field of "0".
        return isRadioContent(songBean)
            && songBean.isOnlineSong()
            && "0".equals(programExInfo.getFree());
    }

    private static long getSongDurationFromFiles(SongBean songBean) {
        if (songBean == null) {
            return 0;
        }
        List<QualityInfo> qualityInfos = songBean.getSongExInfo().getFileInfos();
        if (ArrayUtils.isEmpty(qualityInfos)) {
            return 0;
        }
        QualityInfo qualityInfo = qualityInfos.get(0);
        return qualityInfo != null
                ? NumberUtils.parseLong(qualityInfo.getDuration(), 0L) * 1000
                : 0;
    }

    public static boolean isDrmAtQuality(SongBean songBean, int quality) {
        AppLogger.info(TAG, " isSongDrmAT quality: " + quality);
        if (songBean == null) {
            AppLogger.info(TAG, " songBean is null");
            return false;
        }
        QualityInfo qualityInfo = songBean.getQualityInfo(quality);
        if (qualityInfo == null) {
            AppLogger.info(TAG, " qualityInfo is null");
            return false;
        }
        // Only DRM "12" counts here, while isVipDownloadEncrypted with qyCheck also accepts "11".
        return "12".equals(qualityInfo.getDrm());
    }

    public static boolean isPortalEnabled(SongBean songBean) {
        // -1 marks a null song; it also covers a song whose portal is itself -1, and both fall
        // back to the login state. Any other portal is enabled unless it is 0.
        int originalPortal = songBean != null ? songBean.getPortal() : -1;
        if (originalPortal != -1) {
            return originalPortal != 0;
        }
        return PlayBusinessHelper.getInstance().isLoggedIn();
    }

    /**
     * For not-vip user.
     */
    private static boolean isNonVipQyEncrypted(SongBean songBean) {
        if (songBean == null) {
            return false;
        }

        // VIP status comes from the account API. A non-VIP user is blocked by either a ".qy2" file
        // or a VIP download that is marked encrypted.
        boolean isNotVip = !PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip);
        return isNotVip && (".qy2".equals(FileUtils.getFileSuffix(songBean.getFilesUrl()))
            || isVipDownloadEncryptedDefault(songBean));
    }

    /**
     * get song download stream
     *
     * @param itemBean itemBean
     * @param currentQuality quality
     * @return download stream, "1" when missing
     */
    public static String getDownloadStream(SongBean itemBean, int currentQuality) {
        // A null song, a missing entry or an empty download field all give "1".
        AppLogger.info(TAG, "getSongDownLoadStream ,quality: " + currentQuality);
        if (itemBean == null) {
            AppLogger.info(TAG, " song is null ");
            return "1";
        }

        QualityInfo qualityInfo = itemBean.getQualityInfo(currentQuality);
        if (qualityInfo == null) {
            AppLogger.info(TAG, " qualityInfo is null");
            return "1";
        }

        String downloadStream = qualityInfo.getDownload();
        if (StringUtils.isEmptyChars(downloadStream)) {
            AppLogger.info(TAG, " download is null ");
            return "1";
        }
        AppLogger.info(TAG, " download stream: " + downloadStream);
        return downloadStream;
    }

    public static String getReportLogoType(ItemBean item) {
        if (item == null) {
            return "";
        }
        // A non-empty "logoType" report value wins; otherwise the outer song code type is
        // returned.
        String logoType = item.getReportBean().getReportValue("logoType");
        if (StringUtils.isEmptyChars(logoType)) {
            return item.getSongExInfo().getOuterSongCodetype();
        }
        return logoType;
    }

    /**
     * Online songs without a local file or cache are handed to the engine as a URL (native data
     * source); local, downloaded and cached songs are read from their file.
     */
    public static boolean isNativePlaySong(SongBean songBean) {
        // All three local-source flags must be false and the online URL non-empty.
        return songBean != null && !songBean.isLocalSong() && !songBean.isDownLoad() && !songBean.isHasCache()
                && !StringUtils.isEmptyChars(songBean.getOnlineUrl());
    }

    /**
     * 1 when the song is played from its online URL (not from a file), else 0.
     */
    public static int getUrlType(ItemBean songBean) {
        // null or an ItemBean that is not a SongBean gives 0.
        return songBean instanceof SongBean && isNativePlaySong((SongBean) songBean) ? 1 : 0;
    }

    /**
     * How the song is played: 0 local, 1 online, 2 downloaded (as getSourceType).
     */
    public static int getPlayType(SongBean songBean) {
        // Returns the same codes as getSourceType: 4, 0, 2 or 1.
        return getSourceType(songBean);
    }

    public static int parsePlayType(String playType) {
        // A null or unparsable string gives -1.
        return NumberUtils.parseInt(playType, -1);
    }

    public static boolean isFreeSong(SongBean songBean) {
        // Local songs are treated as free whatever their limited-free flag says.
        return songBean != null && (songBean.isLocalSong() || songBean.isFreeLimited());
    }

    /**
     * A song that cannot be shown or played: none, or one with neither a file nor a name.
     */
    public static boolean isInvalidSong(SongBean songBean) {
        // Requires both the file URL and the song name to be empty; either one alone keeps the
        // song valid.
        return songBean == null
                || (StringUtils.isEmptyChars(songBean.getFilesUrl()) && StringUtils.isEmptyChars(songBean.getSongName()));
    }

    /**
     * Radio programs show no artist.
     */
    public static boolean isHideArtist(ItemBean songBean) {
        return isRadioContent(songBean);
    }

    /**
     * Whether the url is an audition (trial) url rather than the whole song's.
     */
    public static boolean isAuditionUrl(String url) {
        // Either substring anywhere in a non-empty URL is enough.
        return !StringUtils.isEmptyChars(url) && (url.contains("audition") || url.contains("/preview/"));
    }

    /**
     * Copyright types "1" (trial) and "0" (free) carry their own key with the file.
     */
    public static boolean isTrialOrFreeType(String copyrightType) {
        // Any other value, including null, gives false.
        return "1".equals(copyrightType) || "0".equals(copyrightType);
    }
}
