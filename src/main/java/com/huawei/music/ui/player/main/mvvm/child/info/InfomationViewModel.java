/*
 * Holds the now-playing song name, album line and file-uri text as live data for the player info
 * view, read from the play service's media control. updateSongInfo is the refresh entry point: it
 * pushes the track name, then the album and uri of the current SongBean. The other public methods
 * are stateless helpers that turn a SongBean into display values: singer name, author list and
 * default icon resources.
 */
package com.huawei.music.ui.player.main.mvvm.child.info;

import android.text.TextUtils;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.AuthorInfo;
import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.android.mediacenter.data.serverbean.SongExInfo;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.playback.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.MusicStringUtils;
import unnamed.MusicFileUris;
import unnamed.BundleConsumer;

public class InfomationViewModel extends AbsBaseViewModel<InfomationViewModel.InfomationData, BundleConsumer> {

    @Override
    protected InfomationData createViewData() {
        return newViewData();
    }

    @Override
    protected void reload() {

    }

    protected InfomationData newViewData() {
        return new InfomationData();
    }

    /**
     * The name comes from getTrackName, while album and uri come from getNowPlayingSong, two
     * separate reads of the media control.
     */
    public void updateSongInfo() {
        setSongName(getNormalTrackName());
        updateNowPlayingInfo();
    }

    private void setSongName(final String title) {
        AppLogger.info("InfomationViewModel", "setSongName");
        // An empty title leaves the previously dispatched name in place rather than clearing it.
        if (StringUtils.isEmptyChars(title)) {
            AppLogger.info("InfomationViewModel", "songName is empty");
            return;
        }
        getViewData().getSongName().dispatchSafeValue(title);
    }

    private String getNormalTrackName() {
        AppLogger.info("InfomationViewModel", "normal music");
        return IPlayServiceHelper.inst().getMediaControl().getTrackName();
    }

    private void updateNowPlayingInfo() {
        SongBean song = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
        // The album line is taken from the song's getAlbum(). A null song or empty album falls
        // back to the unknown-album string.
        String albumName = song != null ? song.getAlbum() : null;
        if (StringUtils.isEmptyChars(albumName)) {
            albumName = ResUtils.getStringSafe(R.string.unknown_album_name);
        }
        // For example, album "Blue" gives ":Blue"; a null song or empty album gives ":" followed
        // by the unknown-album string.
        getViewData().getAlbumName().dispatchSafeValue(":" + albumName);
        // A null song is passed to getFileUri unchanged.
        getViewData().getExtraInfo().dispatchSafeValue(MusicFileUris.getFileUri(song));
    }

    /**
     * A null song yields "". An empty or unknown-artist name yields the unknown-artist string, and
     * any other name is trimmed, so "  Band " becomes "Band".
     */
    public String getSingerName(SongBean song) {
        if (song == null) {
            return "";
        }
        String singerName = song != null ? song.getSinger() : "";
        return MusicStringUtils.isUnknownArtist(singerName) || TextUtils.isEmpty(singerName)
                ? ResUtils.getStringSafe(R.string.unknown_artist_name)
                : singerName.trim();
    }

    public int getDefaultSingerIcon() {
        return R.drawable.ic_default_singer;
    }

    /**
     * Three outcomes: null input returns null; missing content info, extra info or authors returns
     * an empty list; otherwise a new list holding the song's author entries, so callers can change
     * it without touching the song's own list.
     */
    public List<AuthorInfo> getAuthorInfoList(SongBean playingSongInfo) {
        AppLogger.info("InfomationViewModel", "getAuthorInfoList");
        if (null == playingSongInfo) {
            return null;
        }
        ContentSimpleInfo songInfo = playingSongInfo.getContentSimpleInfo();
        List<AuthorInfo> authorList = new ArrayList<>();
        if (songInfo == null) {
            AppLogger.info("InfomationViewModel", "songInfo is null");
            return authorList;
        }
        SongExInfo songExInfo = songInfo.getSongExInfo();
        if (songExInfo == null || ArrayUtils.isEmpty((Collection) songExInfo.getAuthorInfos())) {
            AppLogger.info("InfomationViewModel", "authorList is empty");
            return authorList;
        }
        authorList.addAll(songExInfo.getAuthorInfos());
        return authorList;
    }

    /**
     * Each holder is created once with the view data; the view model dispatches into it and the
     * view observes it.
     */
    public static class InfomationData extends AbsBaseViewData {

        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker("InfomationViewModel");
        }

        private SafeMutableLiveDataString songName = new SafeMutableLiveDataString();
        private SafeMutableLiveDataString artistName = new SafeMutableLiveDataString();
        private SafeMutableLiveDataString albumName = new SafeMutableLiveDataString();
        private SafeMutableLiveDataString extraInfo = new SafeMutableLiveDataString();

        public SafeMutableLiveDataString getSongName() {
            return songName;
        }

        public SafeMutableLiveDataString getAlbumName() {
            return albumName;
        }

        public SafeMutableLiveDataString getExtraInfo() {
            return extraInfo;
        }

        public int getDefaultAlbumIcon() {
            return R.drawable.ic_default_album;
        }
    }
}
