/*
 * Declares one callback that supplies the song currently playing.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;

/**
 * 获取当前播放歌曲
 */
public interface CurPlaySongProvider {
    SongBean getCurPlaySong();
}
