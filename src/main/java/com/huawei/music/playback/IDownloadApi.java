package com.huawei.music.playback;

import androidx.lifecycle.LiveData;

import com.android.mediacenter.core.download.DownloadTaskEvent;
import com.android.mediacenter.core.download.DownloadTaskInfo;
import com.android.mediacenter.data.bean.SongBean;

import java.util.List;

/**
 * IDownloadApi
 *
 */
public interface IDownloadApi {
    /**
     * getDownloadTaskLiveData
     *
     * @return LiveData
     */
    LiveData<DownloadTaskEvent> getDownloadTaskLiveData();

    /**
     * getSingleDownloadedItemByFileUrl
     *
     * @param fileUrl fileUrl
     * @return DownloadTaskInfo
     */
    DownloadTaskInfo getSingleDownloadedItemByFileUrl(String fileUrl);

    /**
     * getDownloadedItemBeanByIdSync
     *
     * @param itemId id
     * @return DownloadTaskInfo
     */
    DownloadTaskInfo getDownloadedItemBeanByIdSync(String itemId);

    /**
     * getDownloadedItemBeanListByIdSync
     *
     * @param itemId itemId
     * @param containInService containInService
     * @return List
     */
    List<DownloadTaskInfo> getDownloadedItemBeanListByIdSync(
            String itemId, boolean containInService);

    /**
     * getDownloadedItemBeanByIdFileUrlAndQualitySync
     *
     * @param itemId id
     * @param fileUrl url
     * @param sourceQuality quality
     * @return DownloadTaskInfo
     */
    DownloadTaskInfo getDownloadedItemBeanByIdFileUrlAndQualitySync(
            String itemId, String fileUrl, String sourceQuality);

    /**
     * getDownloadedItemBeanByIdSync
     *
     * @param songId id
     * @param albumId albumId
     * @return DownloadTaskInfo
     */
    DownloadTaskInfo getDownloadedItemBeanByIdSync(String songId, String albumId);

    /**
     * getDownloadedItemBeanByIdAndFileUrlSync
     *
     * @param songId id
     * @param productCode productCode
     * @return DownloadTaskInfo
     */
    DownloadTaskInfo getDownloadedItemBeanByIdAndFileUrlSync(
            String songId, String productCode);

    /**
     * 获取给定文件url的歌曲,如果指定文件不在缓存中,或者文件尚未被扫描,将返回null
     *
     * @param fileUrl audio file url
     * @return SongBean
     */
    SongBean getAudioByFileUrl(String fileUrl);

    /**
     * 同步获取当前访问控制对应的值
     *
     * @param productCode 产品id
     * @param sourceQuality 音质
     * @return 访问控制
     */
    String syncGetVisitControl(String productCode, String sourceQuality);
}
