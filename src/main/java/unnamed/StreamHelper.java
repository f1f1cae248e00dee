/*
 * Builds the decryption parameters for playing a song at a given quality and updates the song's
 * download and cache flags along the way. Null and local songs get a StreamInfo holding only its
 * default values; others start with the shared stream key and a fresh iv. A downloaded copy is
 * looked up first by id and quality, then by id alone; when one is found, its stored extras
 * replace those defaults and its file path is used. Otherwise the song is marked as not downloaded
 * and a cache file for the quality is checked, with its cache record supplying the values.
 */
package unnamed;

import android.text.TextUtils;

import com.android.mediacenter.core.download.DownloadTaskInfo;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.encrypt.StreamKeys;
import com.huawei.music.playback.IDownloadApi;
import com.huawei.music.playback.db.OnlineSongCacheManager;
import com.huawei.music.playback.db.OnlineSongCachePair;
import com.huawei.music.service.PlayServiceHelper;

import java.io.File;

/**
 * 赋值给StreamInfo
 *
 */
public class StreamHelper {

    /**
     * Eagerly created single instance; the class holds no state of its own.
     */
    private static final StreamHelper instance = new StreamHelper();

    private StreamHelper() {
    }

    public static StreamHelper getInstance() {
        return instance;
    }

    private static DownloadTaskInfo findDownloadedById(String contentId, IDownloadApi iDownloadApi) {
        return iDownloadApi.getDownloadedItemBeanByIdSync(contentId);
    }

    private static DownloadTaskInfo findDownloadedByIdAndQuality(String contentId, int quality,
            IDownloadApi iDownloadApi) {
        // Quality is passed as its decimal text, e.g. 2 becomes "2".
        return iDownloadApi.getDownloadedItemBeanByIdSync(contentId, quality + "");
    }

    public StreamInfo getSongStream(SongBean songBean, int quality) {
        AppLogger.info("StreamHelper", "getSongStream quality：" + quality);
        StreamInfo mStreamInfo = new StreamInfo();
        if (songBean == null) {
            return mStreamInfo;
        }

        if (songBean.isLocalSong()) {
            AppLogger.info("StreamHelper", "getSongStream local song");
            return mStreamInfo;
        }

        // Each call draws a new iv, while the key comes from the shared stream key.
        String encodeSecretKey = Base64Utils.encode(StreamKeys.getStreamKey().getKey(), 0);
        mStreamInfo.setSecretKey(encodeSecretKey);
        String ivStr = Base64Utils.encode(StreamKeys.generateIv(), 0);
        mStreamInfo.setIv(ivStr);


        String contentId = songBean.getContentID();
        DownloadTaskInfo downloadItemBean = PlayServiceHelper
                .applyOnIDownloadApiR(api -> findDownloadedByIdAndQuality(contentId, quality, api));
        // Falls back to any downloaded quality of the same content when the requested one is
        // missing.
        if (downloadItemBean == null) {
            downloadItemBean = PlayServiceHelper
                    .applyOnIDownloadApiR(api -> findDownloadedById(contentId, api));
        }
        if (downloadItemBean != null) {
            songBean
                    .setDownLoad(2);
            AppLogger.info("StreamHelper", "getSongStream downloadQualuity: " +
                    NumberUtils.parseInt(downloadItemBean.getUrl(), -1));
            songBean.setPlayingDownloaded(true);
            songBean.setEncryptedState(downloadItemBean.getItem().getEncryptedState());
            mStreamInfo.setVisitControl(String.valueOf(downloadItemBean.getEncryptType()));
            // The extras values are cast to String, so each must be a String or absent.
            mStreamInfo.setIv((String) downloadItemBean.getExtras().get("key_iv"));
            mStreamInfo.setEncryptType((String) downloadItemBean.getExtras().get("key_visitControl"));
            mStreamInfo.setCopyRightType((String) downloadItemBean.getExtras().get("key_copyRightType"));
            mStreamInfo.setSecretKey((String) downloadItemBean.getExtras().get("key_key"));

            // Read before updating, so the check below sees the song's previous file URL; the
            // playing path always switches to the download, but filesUrl changes only when it was
            // empty or pointed into the online cache.
            String fileUrl = songBean.getFilesUrl();
            songBean.setPlayingLocalPath(downloadItemBean.getItem().getFilesUrl());
            if (TextUtils.isEmpty(fileUrl) || fileUrl
                    .startsWith(OnlineSongCacheManager.getInstance().getCachePath(true))) {
                AppLogger.info("StreamHelper",
                        "getSongStream,empty fileUrl or is cache path,set download path");
                songBean.setFilesUrl(downloadItemBean.getItem().getFilesUrl());
            }
            AppLogger.debug("StreamHelper",
                    "getSongStream,set local encryptType=" + mStreamInfo.getVisitControl() + ", iv:"
                            + mStreamInfo.getIv() + ", copyrightType:" + mStreamInfo
                            .getCopyRightType());
        } else {
            songBean.setPlayingDownloaded(false);
            songBean.setDownLoad(1);

            // filesUrl is cleared whenever no download exists, even if a cache file is then found.
            songBean.setFilesUrl("");
            File file = SongCacheUtils.findCacheFile(songBean, quality,false);
            // hasCache ends true only when the cache file exists and is not dropped by the bitrate
            // check below.
            if (file != null && file.exists()) {
                AppLogger.info("StreamHelper", "getSongStream set has cache");
                songBean.setHasCache(true);

                OnlineSongCachePair onlineSongCachePair = OnlineSongCacheManager.getInstance()
                        .getCachePair(contentId, quality, "song_normal");
                if (onlineSongCachePair != null) {
                    mStreamInfo.setVisitControl(onlineSongCachePair.getEncryptIv());
                    mStreamInfo.setIv(onlineSongCachePair.getCopyrightType());
                    mStreamInfo.setEncryptType(onlineSongCachePair.getEncryptType());
                    mStreamInfo.setSecretKey(onlineSongCachePair.getLocalPath());
                    mStreamInfo.setCopyRightType(onlineSongCachePair.getSecretKey());

                    // A cache whose bitrate list is non-empty and whose quality differs from that
                    // list's length is deleted and no longer counted, e.g. three bitrates with
                    // quality 2; with no cache record the file is kept.
                    int outSize = ArrayUtils.size(onlineSongCachePair.getBitrates());
                    if (outSize > 0 && onlineSongCachePair.getQuality() != outSize) {
                        AppLogger.info("StreamHelper", " getSongStream, cache is pieces with no online url");
                        FileUtils.deleteFile(file);
                        songBean.setHasCache(false);
                    }
                }
                AppLogger.debug("StreamHelper",
                        "getSongStream, setStreamIv= " + mStreamInfo.getIv() + " encryptType: "
                                + mStreamInfo.getVisitControl());
            } else {
                songBean.setHasCache(false);
            }
        }
        return mStreamInfo;
    }
}
