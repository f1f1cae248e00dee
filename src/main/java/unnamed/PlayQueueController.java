/*
 * Wraps the media controller fetched from IPlayServiceHelper to read, trim and play from the play
 * queue, and relays playback events to one PlayQueueCallback. setCallback stores the callback and
 * registers this object with registerWeakCallback on the controller. The three listener methods
 * then read the queue and its current position, and call back only when that position is a valid
 * index. When the controller was null at construction, every method returns early with -1, null or
 * false, or does nothing.
 */
package unnamed;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

//media player controller for the play queue
public final class PlayQueueController implements PlayStateListener {
    private PlayQueueCallback callback;
    /**
     * Fetched once per instance; a controller that becomes available later is not picked up.
     */
    private IMediaController mediaController = IPlayServiceHelper.inst().getMediaControl();
    /**
     * Reused buffer for removeQueueItem; it is cleared on every call, so it holds at most one
     * song.
     */
    private List<SongBean> removeSong = new ArrayList<>();
    /**
     * Song at the position last passed to playFromQueue; it is kept after the call returns.
     */
    private SongBean songBean;

    public PlayQueueController() {
    }

    public int getQueuePosition() {
        if (mediaController == null) {
            return -1;
        }
        return mediaController.getQueuePosition();
    }

    //清空播放列表
    public void clearPlaylist() {
        if (mediaController == null) {
            return;
        }
        mediaController.removePlaylist();
    }

    //获取播放列表
    public List<SongBean> getQueue() {
        if (mediaController == null) {
            return null;
        }

        return mediaController.getQueue();
    }

    //删除播放单项
    public void removeQueueItem(int position) {
        if (mediaController == null) {
            return;
        }

        List<SongBean> songs = mediaController.getQueue();
        removeSong.clear();
        // An invalid position removes nothing; a valid one sends a one-element list to
        // removeItems.
        if (ArrayUtils.isValidIndex((Collection) songs, position)) {
            removeSong.add(songs.get(position));

            mediaController.removeItems(removeSong);
        }
    }

    //播放单项
    public void playFromQueue(final long queueId, final int position, final boolean shuffle) {
        if (mediaController == null) {
            return;
        }

        List<SongBean> songBeans = mediaController.getQueue();

        // Out-of-range positions are ignored before any PlayInfoBean is built.
        if (!ArrayUtils.isValidIndex((Collection) songBeans, position)) {
            return;
        }

        // The bean replays the whole current queue from the chosen position, with
        // setUpdateSameList(false). It carries the controller's online playlist type and ID.
        PlayInfoBean playInfo = new PlayInfoBean();
        playInfo.setForceAddBlockSong(true);
        playInfo.setSongs(songBeans);
        playInfo.setPos(position);
        playInfo.setShuffle(shuffle);
        playInfo.setUpdateSameList(false);
        playInfo.setPlaylistId(queueId);
        playInfo.setOnlineCatlogType(mediaController.getOnlinePlaylistType());
        playInfo.setOnlineCatlogId(mediaController.getOnlineCurrentPlaylistId());
        playInfo.setPlayQueueClick(true);
        // These three values are read from a fresh getMediaControl() call rather than from the
        // cached mediaController field.
        playInfo
                .setRadioStartPosition(
                        IPlayServiceHelper.inst().getMediaControl().getRadioStartPosition());
        playInfo.setNeedPullUpDown(
                IPlayServiceHelper.inst().getMediaControl().isNeedPullUpDown());
        playInfo.setPositive(IPlayServiceHelper.inst().getMediaControl().isPositive());

        playInfo.setPlaylistOnClick(true);

        songBean = ArrayUtils.getItem(songBeans, position);

        // Playback starts only when the song at that position is non-null.
        if (songBean == null) {
            return;
        }

        mediaController.playAll(playInfo);
    }

    //设置播放回调
    public void setCallback(PlayQueueCallback callback) {
        this.callback = callback;

        if (mediaController != null) {
            // Registration happens on every call, while the callback field only holds the most
            // recent callback.
            mediaController.registerWeakCallback(this);
        }
    }

    //播放信息变更
    @Override
    public void onPlayInfoChanged(PlayInfoBean playInfo) {
        if (mediaController == null || callback == null) {
            return;
        }

        // The playInfo argument is not read; the position comes from the controller.
        final List<SongBean> songs = mediaController.getQueue();
        final int position = mediaController.getQueuePosition();

        if (!ArrayUtils.isValidIndex((Collection) songs, position)) {
            return;
        }

        callback.onItemChanged(position);
    }

    //歌曲变化
    @Override
    public void onSongChanged(SongBean song) {
        if (mediaController == null || callback == null) {
            return;
        }

        // Only the null check uses the song; the notification carries the controller's current
        // position.
        if (song == null) {
            return;
        }

        final List<SongBean> songs = mediaController.getQueue();
        final int position = mediaController.getQueuePosition();

        if (!ArrayUtils.isValidIndex((Collection) songs, position)) {
            return;
        }

        callback.onItemChanged(position);
    }

    //播放状态变化
    @Override
    public void onPlayStateChanged(boolean isPrepared, boolean isPlaying) {
        if (mediaController == null || callback == null) {
            return;
        }

        final List<SongBean> songs = mediaController.getQueue();
        final int position = mediaController.getQueuePosition();

        if (!ArrayUtils.isValidIndex((Collection) songs, position)) {
            return;
        }

        // isPlaying takes priority over isPrepared. Example: (isPrepared=true, isPlaying=false)
        // gives onItemPrevious, and (false, false) gives onItemStopped.
        if (isPlaying) {
            callback.onItemPlayed(position);
        } else if (isPrepared) {
            callback.onItemPrevious(position);
        } else {
            callback.onItemStopped(position);
        }
    }

    //正在播放
    public boolean isPlaying() {
        return mediaController != null && mediaController.isPlaying();
    }

    //是否在线准备中
    public boolean isOnlinePreparing() {
        return mediaController != null && mediaController.isOnlinePreperaing();
    }
}
