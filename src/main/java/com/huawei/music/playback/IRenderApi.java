package com.huawei.music.playback;

import com.android.mediacenter.data.bean.SongBean;

/**
 * Render capability checks for a song. RENDER_FILE_TYPE is a String, so compare it with equals; it
 * is distinct from the separation types "3" and "4".
 */
public interface IRenderApi {
    /**
     * 渲染下载类型
     */
    String RENDER_FILE_TYPE = "5";

    /**
     * 判断是否支持渲染能力
     *
     * @return 是否支持渲染
     */
    boolean isSupportRender(SongBean mPlayingSong);

    /**
     * 判断是否支持缓存渲染能力
     *
     * @return 是否支持缓存渲染
     */
    boolean isSupportCacheRender(SongBean mPlayingSong);

    /**
     * 判断渲染开关
     *
     * @return 渲染开关是否开启
     */
    boolean isRenderSwitchOpen();

    /**
     * 获取渲染SDK需要的播放参数
     *
     * @return 渲染SDK需要的播放参数
     */
    int[][] getRenderInfo();

    /**
     * 获取渲染SDK支持的穿戴设备型号
     *
     * @return 渲染SDK支持的穿戴设备型号
     */
    float[][] getRenderParam();

    /**
     * 判断歌曲是否可以渲染
     *
     * @return 歌曲是否支持渲染
     */
    boolean isSongSupportRender(SongBean songBean);

    /**
     * 判断支持渲染的歌曲，是否在渲染开关打开状态
     *
     * @return 渲染歌曲是否可以播放
     */
    boolean isRenderSongAndSwitchOpen(SongBean songBean);
}
