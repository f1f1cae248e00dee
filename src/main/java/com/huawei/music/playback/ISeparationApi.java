package com.huawei.music.playback;

import com.android.mediacenter.data.bean.SongBean;

/**
 * 分轨的路由
 */
public interface ISeparationApi {
    /**
     * 分轨下载类型
     */
    String SEPARATION_VOCALS_FILE_TYPE = "3";

    /**
     * 伴奏下载类型
     */
    String SEPARATION_ACCOMPANIMENT_FILE_TYPE = "4";

    /**
     * 分轨开关是否打开
     *
     * @return 分轨开关是否打开
     */
    boolean isSeparationSwitchOpen();

    /**
     * 判断歌曲是否可以分轨
     *
     * @return 歌曲是否支持分轨
     */
    boolean isSongSupportSeparation(SongBean songBean);

    /**
     * 判断是否支持缓存分轨
     *
     * @return 是否支持缓存分轨
     */
    boolean isSupportCacheSeparation(SongBean songBean);

    /**
     * 判断能否进入分轨模式
     *
     * @param songBean 当前播放歌曲
     * @param qualityType 音质类型
     * @return 是否能进入分轨模式
     */
    boolean isListeningAndStoring(SongBean songBean, int qualityType);

    /**
     * 判断支持分轨的歌曲，是否在分轨开关打开状态
     *
     * @return 分轨歌曲是否可以播放
     */
    boolean isSeparationSongAndSwitchOpen(SongBean songBean);

    /**
     * 获取当前播放位置
     *
     * @return 当前播放位置
     */
    int getSeparationPosition();
}
