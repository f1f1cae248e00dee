package unnamed;

import com.android.mediacenter.data.bean.SongBean;

public interface LyricListener
{
    /**
     * 当歌词获取完毕时回调
     *
     * @param isSuccess true：歌词获取成功 false：歌词获取失败
     * @param lyric 返回歌词
     * @param song 原始歌曲
     * @param isCancel 歌词获取是否被取消
     */
    void onLyric(boolean isSuccess, LyricSource lyric, SongBean song, boolean isCancel);
}
