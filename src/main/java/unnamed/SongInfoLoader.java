package unnamed;

import android.os.Bundle;

import com.android.mediacenter.data.bean.SongBean;

/**
 * 歌曲信息获取的实现接口
 * 
 */
public interface SongInfoLoader {
    /**
     * 查询歌曲信息
     * 
     * @param songBean 歌曲
     * @param toastError 是否提示错误
     * @param callback 结果回调
     */
    void loadSongInfo(SongBean songBean, boolean toastError,
        ResultCallback<Bundle> callback);
}
