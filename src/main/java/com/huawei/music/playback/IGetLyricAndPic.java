package com.huawei.music.playback;

import com.android.mediacenter.core.content.lyric.SearchDialogFragmentEnumType;
import com.android.mediacenter.data.bean.SongBean;

import java.util.Collection;

/**
 * 下载歌词封面接口
 *
 */
public interface IGetLyricAndPic {
    /**
     * getPicAndLyric
     *
     * @param songBean songBean
     */
    void getPicAndLyric(SongBean songBean);

    /**
     * 播放时下载歌词
     *
     * @param positionMs positionMs
     * @param path       path
     * @param songBean   songBean
     * @return boolean
     */
    boolean downloadLyricIfNeed(long positionMs, String path, SongBean songBean);

    /**
     * loadImage
     *
     * @param songBean songBean
     * @param nowShowAlbum nowShowAlbum
     */
    void loadImage(SongBean songBean, boolean nowShowAlbum);

    /**
     * 当切换歌曲时，获取歌词信息
     *
     * @param songBean song bean
     */
    void getLyric(SongBean songBean);

    /**
     * 更新播放列表，加入当前歌曲是否有歌词和专辑图
     *
     * @param type        type
     * @param isHasLyric  isHasLyric
     * @param songBean    songBean
     * @param newSongBean newSongBean
     * @param songBeans   songBeans
     * @param isApp       isApp
     */
    void updateSongInfo(SearchDialogFragmentEnumType type, boolean isHasLyric,
                               SongBean songBean, SongBean newSongBean, Collection<SongBean> songBeans, boolean isApp);

    /**
     * 有网搜索歌曲的歌词封面
     *
     * @param song song
     */
    void autoGetLyricPicForLocalSong(long delayTime, boolean isSwitch, SongBean song);

    /**
     * 通知没有歌词
     *
     * @param curSong curSong
     */
    void notifyNoLyric(SongBean curSong);

    /**
     * 某首歌是否是正在下载歌词
     *
     * @param mediaId mediaId
     * @return true:正在下载歌词，false:未下载
     */
    boolean isDownloadingLyric(String mediaId);

    /**
     * 是否本地有歌词封面
     *
     * @param songBean songBean
     * @return isHasLyricAndPic
     */
    boolean isHasLyricAndPic(SongBean songBean);
}
