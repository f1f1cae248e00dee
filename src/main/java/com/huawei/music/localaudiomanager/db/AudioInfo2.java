package com.huawei.music.localaudiomanager.db;

/**
 * Only the hidden flag and quality can be changed through this interface.
 */
public interface AudioInfo2 {

    String getPath();

    /**
     * @return 本地音频库ID
     */
    long getId();

    /**
     * @return true：表示音频存在
     * false：表示音频不存在（比如：文件移动）
     */


    boolean isPlayable();

    String getFolderPath();

    Integer getQuality();

    void setHidden(boolean hidden);

    void setQuality(Integer qualityLevel);
}
