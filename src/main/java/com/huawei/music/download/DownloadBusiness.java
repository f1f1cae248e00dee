package com.huawei.music.download;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.download.db.DownloadBean;
import com.huawei.music.download.entity.DownloadBase;

import java.util.List;

/**
 * 定义SDK依赖应用层的接口
 * 
 */
public interface DownloadBusiness extends INoProguard
{
    /**
     * 将来源编号转换为来源字符串
     */
    String convertSource(int source);
    
    /**
     * 获取错误码信息
     */
    String getErrMsg(int errorCode);
    
    /**
     * 上行同步匹配在线服务器
     * 
     */
    void syncMatchOnline(List<String> songs);
    
    /**
     * 
     * 创建DriveMission实例
     */
    DownloadBase createDriveMission(DownloadBean info);
    
    /**
     * 老版本downloadBean迁移
     */
    void migrateOldDownloadBeans();
    
    /**
     * 获取audio
     */
    SongBean getAudioByFileUrl(String fileUrl);
    
    /**
     * 删除audio
     */
    boolean deleteAudioByFileUrlWithoutNotify(String fileUrl);
    
    /**
     * 查询本地音频是否购买
     * 
     * @return true 购买，false 未购买
     */
    boolean isSongBuyed(String songType, String songVersion);
    
    /**
     * 查询本地音频是否购买
     * 
     * @param song
     *            歌曲
     * @return true 购买，false 未购买
     */
    boolean isSongBuyed(SongBean song);
}
