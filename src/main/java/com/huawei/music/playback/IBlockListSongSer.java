package com.huawei.music.playback;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;

import java.util.List;

/**
 * 黑名单更新处理
 *
 */
public interface IBlockListSongSer {
    /**
     * 黑名单监听
     *
     * @return SafeMutableLiveData
     */
    SafeMutableLiveDataBoolean getIsBlockChanged();

    /**
     * 歌曲过滤
     *
     * @param oriBeanList oriBeanList
     * @return List
     */
    List<SongBean> filterBlockSongs(List<SongBean> oriBeanList);

    /**
     * 播放限制
     *
     * @param playInfo playInfo
     * @return boolean
     */
    boolean filterBlock(PlayInfoBean playInfo);

    /**
     * 多条判断歌曲是否属于黑名单对应的歌曲
     *
     * @param songBeans songBeans
     * @param isAddition 是否为添加数据场景
     * @return boolean
     */
    boolean isMultiNotInBlocklist(List<SongBean> songBeans, boolean isAddition);

    /**
     * 单条判断歌曲是否属于黑名单对应的歌曲
     *
     * @param songBean songBean
     * @return boolean
     */
    boolean isSongBeanInBlock(SongBean songBean);

    /**
     * 播放黑名单弹框
     *
     * @param func func
     */
    void tryShowBlackDialog(String func, SongBean songBean);
}
