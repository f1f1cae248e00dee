/*
 * Answers whether playback is active and the given song has a local lyric. The song is fixed at
 * construction, while the playing state is read each time apply runs.
 */
package com.huawei.music.ui.player.mini;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.function.ResultSupplier;

import unnamed.LyricUtils;

/**
 * 检查是否正在播放且有歌词
 *
 */
public class PlayingSongCheck implements ResultSupplier {
    private SongBean song;

    public PlayingSongCheck(SongBean song) {
        this.song = song;
    }
    @Override
    public Object apply() {
        return isSongPlaying();
    }

    public Boolean isSongPlaying() {
        return IPlayServiceHelper.inst().getMediaControl().isPlaying() && LyricUtils.hasLocalLyric(song);
    }
}
