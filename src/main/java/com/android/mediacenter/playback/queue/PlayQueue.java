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

    int getQueueLength();

    /**
     * Whether the queue is an online play list.
     */
    boolean isOnlinePlaylist();

    /**
     * Whether there is a song to move on to (auto: at the end of the current one).
     */
    boolean canPlayNext(boolean auto);

    /**
     * Whether the queue is shown in its own order (order play mode).
     */
    boolean isQueryOrder();
}
