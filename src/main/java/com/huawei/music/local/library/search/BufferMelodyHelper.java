/*
 * Drives the playing-position indicator in a list of local songs, and starts playback when a row
 * is chosen. It registers itself with the media controller as a PlayStateListener, and each
 * play-state, queue or song change calls updateMelody. updateMelody compares the controller's
 * current playlist id with the id given at construction, then finds the playing song among the
 * items set by setDataSource. It reports the state and row to the PlayingPositionListener, or
 * hides the indicator. register and unregister should be paired so the controller stops calling
 * back once the list is gone.
 */
package com.huawei.music.local.library.search;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.local.library.ui.adapter.PlayingPositionListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlayStateListener;

/**
 * 动效刷新封装类.
 */
public final class BufferMelodyHelper implements PlayStateListener {
    private static final String TAG = "BufferMelodyHelper";

    /**
     * Source of the current playlist id, play state and playback commands; when null, updateMelody
     * and playOneSong do nothing.
     */
    private IMediaController controller;

    private PlayingPositionListener adapter;

    /**
     * Rows shown by the list; updateMelody searches them for the playing song.
     */
    private List<ItemBean> items = null;

    /**
     * Row whose indicator was last shown, or -1 when none is shown; it lets the next update pause
     * that row before a new one is marked.
     */
    private int currentIndex = -1;

    /**
     * Playlist id this list stands for; it is compared with the controller's current id and passed
     * into every PlayInfoBean built here.
     */
    private long playlistId;

    BufferMelodyHelper(IMediaController controller, long playlistId) {
        this.controller = controller;
        this.playlistId = playlistId;
    }

    /**
     * Linear scan returning the first index whose item is a local song with the same content id as
     * the playing song, or -1 when nothing matches.
     */
    private int findSongIndex(List<ItemBean> songs, SongBean playingSong) {
        for (int i = 0; i < songs.size(); i++) {
            ItemBean song = items.get(i);
            String songId = song.getContentID();
            if (song.isLocalSong()
                    && StringUtils.equalsSafe(songId, playingSong.getContentID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Wraps one item in a single-song PlayInfoBean starting at index 0, carrying its title and big
     * image URL as cover data.
     */
    private PlayInfoBean buildPlayInfo(ItemBean song) {
        List<SongBean> songs = new ArrayList<SongBean>();
        songs.add(new SongBean(song));
        PlayInfoBean playInfo = new PlayInfoBean(playlistId, songs, 0);
        playInfo.setIsStartPlayActivityWhenPlayTheSameSong(true);
        playInfo.setCoverName(song.getTitle());
        playInfo.setCoverUrl(song.getBigImageURL());
        return playInfo;
    }

    /**
     * Sends state 0 at position 0 to clear the indicator and forgets the last shown row.
     */
    private void hideMelody(PlayingPositionListener listener) {
        listener.onPlayingPositionChanged(0, 0);
        currentIndex = -1;
    }

    /**
     * Early returns keep the order of checks: missing controller or adapter, a different playlist,
     * no playing song, no items, and a song not in the list. Only the first two return without
     * touching the indicator; the others hide it.
     */
    private void updateMelody() {
        if (controller == null) {
            AppLogger.debug(TAG, "showBufferMelody: mController is null.");
            return;
        }

        if (adapter == null) {
            AppLogger.debug(TAG, "showBufferMelody: mAdapter is null.");
            return;
        }
        long playingId = controller.getCurrentPlaylistId();
        AppLogger.debug(TAG, StringUtils
                .formatString("showBufferMelody: [playing'%d' vs '%d']", playingId, playlistId));
        if (playingId != playlistId) {
            AppLogger.info(TAG, "showBufferMelody: playlistId changed, hide melody.");
            hideMelody(adapter);
            return;
        }
        // 3: 暂停状态，2: 播放状态
        if (currentIndex != -1) {
            AppLogger.debug(TAG, "showBufferMelody: playlistId unchanged, pause first.");
            adapter.onPlayingPositionChanged(3, currentIndex);
        }
        SongBean playingItem = IPlayServiceHelper.inst().getMediaControl().getSongInfo();
        if (playingItem == null) {
            AppLogger.debug(TAG, "showBufferMelody: no playing song, hide melody.");
            hideMelody(adapter);
            return;
        }
        if (ArrayUtils.isEmpty(items)) {
            AppLogger.debug(TAG, "showBufferMelody: no items, hide melody.");
            hideMelody(adapter);
            return;
        }
        int index = findSongIndex(items, playingItem);
        if (index == -1) {
            AppLogger.debug(TAG, "showBufferMelody: playing song not in the items, hide melody.");
            hideMelody(adapter);
            return;
        }
        // Example: controller playing and the song found at row 4 gives (2, 4); if paused, it
        // gives (3, 4).
        adapter.onPlayingPositionChanged(controller.isPlaying() ? 2 : 3, index);
        currentIndex = index;
        AppLogger.debug(TAG, "showBufferMelody: playing song found, index is " + index);
    }

    /**
     * 注册监听.
     */
    public void register() {
        if (controller != null) {
            controller.registerCallback(BufferMelodyHelper.this);
        }
    }

    /**
     * 播放选择的歌曲.
     *
     * @param position 歌曲下标
     * @param isPlay   是否是播放
     */
    public void playOneSong(int position, boolean isPlay) {
        // Out-of-range positions and null rows are ignored; a valid row replaces the queue with
        // just that song.
        if (ArrayUtils.isValidIndex(items, position)) {
            ItemBean song = items.get(position);
            if (song == null) {
                AppLogger.info(TAG, "playOneSong: song is null.");
                return;
            }
            if (controller != null) {
                PlayInfoBean playInfo = buildPlayInfo(song);
                controller.playAll(playInfo);
            }
        }
    }

    @Override
    public void onPlayStateChange(boolean isPlaying, boolean isPlayEmpty) {
        AppLogger.debug(TAG, "onPlayStateChange.");
        updateMelody();
    }

    @Override
    public void onQueueChanged(PlayInfoBean playInfo) {
        AppLogger.debug(TAG, "onQueueChanged.");
        updateMelody();
    }

    @Override
    public void onSongChange(SongBean newSong) {
        AppLogger.debug(TAG, "onSongChange.");
        updateMelody();
    }

    /**
     * 设置adapter.
     *
     * @param adapter adapter
     */
    public void setAdapter(PlayingPositionListener adapter) {
        this.adapter = adapter;
    }


    /**
     * 设置数据源.
     *
     * @param items 要显示的数据
     */
    public void setDataSource(List<ItemBean> items) {
        AppLogger.info(TAG, "setDataSource: check melody.");
        // Replacing the data reruns the check so the indicator matches the new rows without
        // waiting for a playback event.
        this.items = items;
        updateMelody();
    }

    /**
     * 注销监听.
     */
    public void unregister() {
        if (controller != null) {
            controller.unregisterCallback(BufferMelodyHelper.this);
        }
    }
}
