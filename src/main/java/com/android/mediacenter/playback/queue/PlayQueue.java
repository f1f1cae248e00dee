package com.android.mediacenter.playback.queue;

import com.android.mediacenter.data.bean.SongBean;

import java.util.Collection;
import java.util.List;

/**
 * The play queue of the playback service as its helpers edit it.
 */
public interface PlayQueue {
    List<SongBean> getSongList();

    SongBean getCurrentInfo();

    int getQueuePosition();

    String getPlaylistOnlineType();

    String getRadioStartPosition();

    void replaceSong(SongBean oldSong, SongBean newSong, boolean discard);

    void removeSongs(Collection<SongBean> songs, boolean autoCreateLocalPlaylist);
}
