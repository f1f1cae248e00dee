package com.huawei.music.playback;

import com.android.mediacenter.data.bean.SongBean;

import java.util.List;

import unnamed.SongCallback;

/**
 * 智能推荐
 *
 */
public abstract class IAIRecommendPlayApi {

    /**
     * 获取推荐歌单的roaster
     */
    public abstract void addPlay(String defaultRoaster, String roaster, String mode, String from);

    /**
     * 获取是否为智能推荐ai
     *
     * @return bool
     */
    public abstract boolean isAISong(SongBean item);

    /**
     * 是否为禁用智能推荐的播放模式
     *
     * @return bool
     */
    public abstract boolean isAIForbidMode(int repeatMOde, SongBean curPlayingBean);

    /**
     * 获取下一首智能推荐歌曲 songBean
     */
    public abstract void dealGetNextAiSongs(SongCallback<SongBean> callback, boolean isDialog);

    /**
     * 保存非智能推荐的query歌曲
     */
    public abstract void saveQuerySongIds();

    /**
     * 获取非智能推荐的query歌曲列表
     */
    public abstract void getQuerySongId();

    /**
     * 清空非智能推荐的query歌曲列表
     */
    public abstract void clearQueryBean();

    /**
     * 设置上次请求是否成功
     */
    public abstract void setLastSecondReqSuc(boolean isLastReqSuc);

    /**
     * 设置智能推荐toast的id
     */
    public abstract void setShowAiToastId(String toastId);

    /**
     * 重置智能操作bean
     */
    public abstract void reSetOperationBean();

    /**
     * 是否全部是AISONG
     */
    public abstract boolean isListAllAiSong(List<SongBean> songBeanList);

}
