/*
 * Holds the song title and artist strings that the title layout binds to, and reloads them from
 * the playback service when asked. updateSongInfo reads the track name and the now-playing song's
 * singer. A blank or unknown artist becomes the localized unknown-artist label. Each non-empty
 * value is pushed into its own LiveData, and empty values are dropped so the text already on
 * screen stays.
 */
package com.huawei.music.ui.player.main.mvvm.child.title;

import android.text.TextUtils;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.playback.R;

import unnamed.MusicStringUtils;
import unnamed.BundleConsumer;

/**
 * 歌曲标题信息实现类
 */
public class SongTitleViewModel extends AbsBaseViewModel<SongTitleViewModel.SongTitleViewData, BundleConsumer> {
    private static final String TAG = "SongTitleCnBaseViewModel";

    @Override
    protected void reload() {
    }

    protected SongTitleViewData newViewData() {
        return new SongTitleViewData();
    }

    @Override
    protected SongTitleViewData createViewData() {
        return newViewData();
    }

    /**
     * Title first, then artist. Each setter skips empty input on its own, so one field can change
     * while the other keeps its old value.
     */
    public void updateSongInfo() {
        setSongName(getNormalTrackName());
        setSingerName(resolveSingerName());
    }

    private void setSingerName(String singerName) {
        if (StringUtils.isEmptyChars(singerName)) {
            AppLogger.info(TAG, "singerName is empty");
            return;
        }
        getViewData().getSingerName().dispatchSafeValue(singerName);
    }

    private void setSongName(String songName) {
        AppLogger.info(TAG, "setSongName");
        if (StringUtils.isEmptyChars(songName)) {
            AppLogger.info(TAG, "songName is empty");
            return;
        }
        getViewData().getSongName().dispatchSafeValue(songName);
    }

    /**
     * The title comes from the media control's track name, not from the SongBean used for the
     * artist.
     */
    private String getNormalTrackName() {
        AppLogger.info(TAG, "normal music");
        return IPlayServiceHelper.inst().getMediaControl().getTrackName();
    }

    /**
     * 默认返回歌手名称，若有歌手名显示歌手，无歌手显示未知歌手
     *
     * @return 歌手信息
     */
    private String resolveSingerName() {
        SongBean songBean = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
        // A missing song becomes an empty string, so it falls into the unknown-artist branch
        // below. Only a real artist name is trimmed.
        String singerName = songBean != null ? songBean.getSinger() : "";
        // 歌手名为空或未知则显示"未知艺术家"
        return MusicStringUtils.isUnknownArtist(singerName) || TextUtils.isEmpty(singerName)
                ? ResUtils.getStringSafe(R.string.unknown_artist_name)
                : singerName.trim();
    }

    /**
     * Two LiveData strings bound by the title layout. Its view-state tracker is tagged with the
     * outer class's TAG.
     */
    public static class SongTitleViewData extends AbsBaseViewData {
        // 歌曲名
        private SafeMutableLiveDataString songName = new SafeMutableLiveDataString();

        // 歌手名
        private SafeMutableLiveDataString singerName = new SafeMutableLiveDataString();

        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker(TAG);
        }

        public SafeMutableLiveDataString getSongName() {
            return songName;
        }

        public SafeMutableLiveDataString getSingerName() {
            return singerName;
        }
    }
}
