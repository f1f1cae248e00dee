/*
 * Finds locally cached audio for a song. Each finder takes one of two routes. Songs whose
 * isSupportSongCodeType is true are looked up by content ID, code type and encryption through the
 * tryFind methods of OnlineSongCacheManager. Other songs must first pass isNoCopyrightEnabled and
 * then isPlayAllowed before a lookup by content ID alone, and in that route codeType and isEncrypt
 * are ignored. A null result means no file was found or the song was refused.
 */
package unnamed;

import com.huawei.music.common.core.utils.NumberUtils;

import com.android.mediacenter.core.download.EncryptType;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.QualityInfo;
import com.huawei.music.common.core.log.Logger;
import com.huawei.music.playback.IAccountApi;
import com.huawei.music.playback.db.OnlineSongCacheManager;
import com.huawei.music.service.PlayServiceHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SongCacheUtils {
    public static final List<String> supportedCodeTypes = Arrays.asList("3", "4", "5");

    public static RenderFileEntry findRenderFile(SongBean song, int codeType, boolean isEncrypt) {
        if (song == null) {
            return null;
        }
        // noCopyRight contentId
        if (song.isSupportSongCodeType()) {
            return OnlineSongCacheManager.getInstance().tryFindRenderCacheFile(song.getContentID(), codeType, isEncrypt);
        } else {
            Logger.info("SongCacheInnerUtils", "findRenderFile with noCopyRight song");
            // Both gates run in this order, each logging its own reason. Failing either skips the
            // cache lookup.
            if (!isNoCopyrightEnabled(song)) {
                return null;
            }
            Logger.info("SongCacheInnerUtils", "findRenderFile,noCopyRight song can use");

            if (!isPlayAllowed(song)) {
                return null;
            }
            return OnlineSongCacheManager.getInstance().findRenderCacheFile(song.getContentID());
        }
    }

    /**
     * Needs the cache-clear switch. Then a song passes if SongUtils.isPortalEightMusic says so, if
     * its downloaded encryption is anything other than EncryptType.HW, or, for HW songs, if the
     * offline-encrypt switch is on.
     */
    public static boolean isNoCopyrightEnabled(SongBean song) {
        String message;
        if (song == null) {
            message = "isNocopyEnableSong err song ";
        } else if (FeatureSwitches.isCacheClearEnabled()) {
            if (SongUtils.isPortalEightMusic(song)) {
                message = "isNocopyEnableSong AT song ,can use";
                Logger.info("SongCacheInnerUtils", message);
                return true;
            } else if (EncryptType.HW != song.getDownloadedEncryptType()) {
                message = "isNocopyEnableSong, Plain song can use";
                Logger.info("SongCacheInnerUtils", message);
                return true;
            } else if (FeatureSwitches.isOfflineEncryptEnabled()) {
                message = "isNocopyEnableSong,HW song and config enable,can use";
                Logger.info("SongCacheInnerUtils", message);
                return true;
            } else {
                message = "isNocopyEnableSong,HW song config not open";
            }
        } else {
            message = "isNocopyEnableSong  OpenCacheClear not open";
        }
        // Passing branches log and return inside their own branch, so only refusals reach this
        // shared log.
        Logger.info("SongCacheInnerUtils", message);
        return false;
    }

    /**
     * Same gates and routes as findRenderFile, returning separation cache entries instead.
     */
    public static List<SeparationCacheEntry> findFiles(SongBean song, int codeType, boolean isEncrypt) {
        if (song == null) {
            return null;
        }
        // noCopyRight contentId
        if (song.isSupportSongCodeType()) {
            return OnlineSongCacheManager.getInstance().tryFindSeparationCacheFile(song.getContentID(), codeType, isEncrypt);
        } else {
            Logger.info("SongCacheInnerUtils", "findFile with noCopyRight song");
            if (!isNoCopyrightEnabled(song)) {
                return null;
            }

            Logger.info("SongCacheInnerUtils", "findFile,noCopyRight song can use");

            if (!isPlayAllowed(song)) {
                return null;
            }

            return OnlineSongCacheManager.getInstance().findSeparationCacheFiles(song.getContentID());
        }
    }

    private static boolean isPlayAllowed(SongBean song) {
        // Songs that need no payment always pass. Paid-to-play songs need the account API to
        // report VIP.
        return !song.isNeedPayPlay() || PlayServiceHelper.applyOnIAccountApiBoolean(IAccountApi::isVip);
    }

    public static File findCacheFile(SongBean song, int codeType, boolean isEncrypt) {
        if (song == null) {
            return null;
        }
        // Free-limited songs get no cache file on either route.
        if (song.isFreeLimited()) {
            return null;
        }
        // noCopyRight contentId
        if (song.isSupportSongCodeType()) {
            QualityInfo qualityInfo = VividPlayUtils.getQualityInfoForType(song, codeType);
            // The streaming URL of the quality that matches codeType goes to the lookup. With no
            // matching quality, null is passed.
            String fileUrl = qualityInfo != null ? qualityInfo.getStreaming() : null;
            return OnlineSongCacheManager.getInstance().tryFindCacheFile(song.getContentID(), codeType, isEncrypt, fileUrl);
        } else {
            Logger.info("SongCacheInnerUtils", "findFile with noCopyRight song");
            if (!isNoCopyrightEnabled(song)) {
                return null;
            }
            Logger.info("SongCacheInnerUtils", "findFile,noCopyRight song can use");

            if (!isPlayAllowed(song)) {
                return null;
            }

            return OnlineSongCacheManager.getInstance().findCacheFile(song.getContentID());
        }
    }

    /**
     * Whether the song's cache file at its quality is there whole.
     */
    public static boolean isCacheComplete(SongBean song) {
        // The song must be non-null, because getQuality is read before findCacheFile checks for
        // null. The quality string is parsed as the code type, falling back to 0, and an
        // unencrypted file is asked for.
        File file = findCacheFile(song, NumberUtils.parseInt(song.getQuality(), 0), false);
        // A result counts only if it is a regular file of at least one byte.
        return file != null && file.isFile() && file.length() > 0;
    }
}
