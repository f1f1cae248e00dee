/*
 * Mirrors the player's state onto a list of CatalogItem rows by calling each row's show methods.
 * It tracks songIndex, the row holding the now-playing song, and playlistIndex, the online catalog
 * row matching the current playlist. Construction registers it with the media controller for
 * queue, song and play-state callbacks. Each callback path recomputes the indexes, resets rows
 * that lost their role to state 0, and then applies buffering, playing or paused to the current
 * rows. setItems merges or replaces rows and resyncs the same way. clear unregisters the callback
 * and drops the listener, but leaves the rows in place.
 */
package unnamed;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayStateController implements PlayListController, PlayStateListener
{
    /**
     * mediaController
     */
    protected IMediaController mediaController;

    /**
     * Receives the new song and its row index. It may be null, and clear sets it to null.
     */
    private SongChangeListener listener;
    /**
     * This list must stay mutable, because mergeItems clears it and appends to it, including a
     * list supplied through setCatalogItems.
     */
    private List<CatalogItem> catalogItems = new ArrayList<>();
    /**
     * -1 means no row. updatePlayState ignores indexes out of range, so -1 is always a no-op.
     */
    private int songIndex = -1;
    private int playlistIndex = -1;

    public PlayStateController()
    {
        // IPlayServiceHelper must already provide a controller here. The subscription made on the
        // next line lasts until clear is called.
        mediaController = IPlayServiceHelper.inst().getMediaControl();
        mediaController.registerCallback(this);
    }

    /**
     * publish single catalog type
     *
     * @param catalogType single catalog type
     */
    protected void onCatalogTypeSync(String catalogType)
    {
        // Receives every catalog type other than "6". The base version only logs, and subclasses
        // may override it.
        AppLogger.warn("PlayStateController", "syncSameCatalogPlayState, catalogType = " + catalogType);
    }

    /**
     * Retrieves the first position of an Object in the List
     *
     * @param catalogId the catalog id
     * @param catalogType the catalog type
     * @return the index of an object in a list , or -1 if not found
     */
    private int findCatalogIndex(String catalogId, String catalogType)
    {
        // Returns only the first matching row, so later rows for the same catalog are never
        // tracked by index.
        for (int i = 0; i < catalogItems.size(); i++)
        {
            if (matchesCatalog(ArrayUtils.getItem(catalogItems, i), catalogId, catalogType))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * update play status
     *
     * @param index item index
     * @param playState play state
     */
    private void updatePlayState(int index, int playState)
    {
        if (!isValidIndex(index))
        {
            return;
        }
        applyPlayState(catalogItems.get(index), playState);
    }

    // playState：0 重置，1 缓冲，2 播放，3 暂停
    private void applyPlayState(CatalogItem target, int playState)
    {
        if (target == null)
        {
            return;
        }

        // Both flags are read once, before the switch, and decide the reset case.
        boolean isOnlineCatalog = target.isOnlineCatalog();
        boolean isNotCompleted = !target.isCompleted();

        switch (playState)
        {
            // A reset on an offline row or a completed row shows stopped and passes 4 to sibling
            // rows. An online row that is not completed falls through to the paused case, so it
            // shows paused instead of stopped.
            case 0:
                // 当前是完整播放则显示为STOPPED
                if (!isOnlineCatalog || !isNotCompleted)
                {
                    target.showStopped();
                    syncSameCatalogPlayState(target, 4);
                    return;
                }
                // fall through
            case 3:
                target.showPaused();
                syncSameCatalogPlayState(target, 3);
                break;
            // Buffering is not passed on to other rows of the same catalog.
            case 1:
                target.showBuffering();
                break;
            case 2:
                target.showPlaying();
                syncSameCatalogPlayState(target, 2);
                break;
            default:
                break;
        }
    }

    private boolean isValidIndex(int index)
    {
        return index >= 0 && index < catalogItems.size();
    }

    private boolean isNowPlayingItem(CatalogItem item)
    {
        // Used only for the ids -1999, -2000 and -2001. For -1999 the song's singer is compared
        // with the item title, for -2000 the album ids are compared, and for -2001 the item's file
        // URL is compared with PathUtils.getParentPath of the song's file URL.
        SongBean nowPlaying = mediaController.getNowPlayingSong();
        if (StringUtils.equalsSafe(item.getCatalogId(), String.valueOf(-1999L)))
        {
            String singer = null != nowPlaying ? nowPlaying.getSinger() : null;
            return StringUtils.equalsNonEmpty(singer, item.getItem().getTitle());
        }

        if (StringUtils.equalsSafe(item.getCatalogId(), String.valueOf(-2000L)))
        {
            String albumId = null != nowPlaying ? nowPlaying.getAlbumID() : null;
            return StringUtils.equalsNonEmpty(albumId, item.getItem().getAlbumID());
        }

        if (StringUtils.equalsSafe(item.getCatalogId(), String.valueOf(-2001L)))
        {
            String parentPath = PathUtils.getParentPath(null != nowPlaying ? nowPlaying.getFilesUrl() : null);
            return StringUtils.equalsNonEmpty(parentPath, item.getItem().getFilesUrl());
        }
        return false;
    }

    private boolean matchesCatalog(CatalogItem item, String catalogId, String catalogType)
    {
        // Only online catalog rows can match a playlist; local rows are matched by matchesSong
        // instead.
        if (item == null || !item.isOnlineCatalog() ||
            StringUtils.isEmptyChars(catalogId) || StringUtils.isEmptyChars(catalogType))
        {
            return false;
        }

        String itemCatalogId = item.getCatalogId();
        String itemCatalogType = item.getCatalogType();
        boolean isCatalogId = StringUtils.equalsNonEmpty(catalogId, itemCatalogId);
        boolean isCatalogType = StringUtils.equalsNonEmpty(catalogType, itemCatalogType);
        // For the special ids, equal id and type are not enough: the row must also pass
        // isNowPlayingItem.
        if (isSpecialCatalog(itemCatalogId))
        {
            if (isCatalogId && isCatalogType)
            {
                return isNowPlayingItem(item);
            }
            else
            {
                return false;
            }
        }
        else
        {
            return isCatalogId && isCatalogType;
        }
    }

    /**
     * Compare two items to see if they are the same file
     *
     * @param oneItem one of the two items being compared
     * @param otherItem other songs in the comparison
     * @return true Two songs are the same file false Two songs are not the same file
     */
    public static boolean isSameFile(ItemBean oneItem, ItemBean otherItem)
    {
        if (oneItem == null || otherItem == null)
        {
            return false;
        }
        return StringUtils.equalsNonEmpty(oneItem.getFilesUrl(), otherItem.getFilesUrl());
    }

    /**
     * Determine if it is the currently playing song
     *
     * @param mediaController Play the controller
     * @param item Current objects
     * @param song Currently playing song
     * @return true Is the current song false Is not the current song
     */
    public static boolean isCurrentSong(IMediaController mediaController, CatalogItem item, SongBean song)
    {
        // Online rows never count as the current song here, because matchesCatalog handles them.
        if (mediaController == null || song == null || item == null || item.isOnlineCatalog())
        {
            return false;
        }

        boolean isPlayMusic = item.isSongOnly();
        String mediaCatalogId = mediaController.getOnlineCurrentPlaylistId();
        String mediaCatalogType = mediaController.getOnlinePlaylistType();
        String itemCatalogId = item.getCatalogId();
        String itemCatalogType = item.getCatalogType();

        boolean isCatalogId = StringUtils.eitherEmptyOrEqual(mediaCatalogId, itemCatalogId);
        boolean isCatalogType = StringUtils.eitherEmptyOrEqual(mediaCatalogType, itemCatalogType);

        boolean isSameSong;
        ItemBean bean = item.getItem();
        // Local songs are matched by file URL through isSameFile; all others are matched by
        // content id.
        if (bean != null && bean.isLocalSong())
        {
            isSameSong = isSameFile(bean, song);
        }
        else
        {
            String contentIdTemp = item.getContentId();
            isSameSong = StringUtils.equalsNonEmpty(song.getContentID(), contentIdTemp);
        }

        // Song-only rows match on the song alone. Other rows must also pass the id and type checks
        // against the controller's current playlist.
        if (isPlayMusic)
        {
            return isSameSong;
        }
        else
        {
            return isSameSong && isCatalogId && isCatalogType;
        }
    }

    private void syncStateFromPlayer()
    {
        // 播放器的状态
        boolean isPlaying = mediaController.isPlaying();
        boolean isBuffering = mediaController.isBuffering();

        // 当前播放的位置
        int songIndexTmp = findSongIndex(mediaController.getNowPlayingSong());
        // 当前播放的栏目
        int playlistIndexTmp = findCatalogIndex(mediaController.getOnlineCurrentPlaylistId(),
            mediaController.getOnlinePlaylistType());
        // 只有存在播放时，才需要同步状态
        boolean isNeedSyncState = songIndexTmp != -1 || playlistIndexTmp != -1 || isPlaying || isBuffering;
        // This runs only before a replace. Passing false, false applies paused (3) to the stored
        // songIndex and playlistIndex, the rows about to be cleared. The temporary indexes only
        // decide whether to do it.
        if (isNeedSyncState)
        {
            applyPlayerState(false, false);
        }
    }

    /**
     * synchronous music play&#x2F;pause&#x2F;stop chapter
     *
     * @param mediaContent music content
     * @param playState music play state: 2 playing, 3 paused, 4 stopped
     */
    private void syncSameCatalogPlayState(CatalogItem mediaContent, int playState)
    {
        if (mediaContent == null)
        {
            AppLogger.warn("PlayStateController", "syncSameCatalogPlayState, mediaContent is null.");
            return;
        }

        String catalogType = mediaContent.getCatalogType();
        // Only type "6" rows are synced to their siblings. Every other type goes to
        // onCatalogTypeSync, and the method returns.
        if (!StringUtils.equalsSafe("6", catalogType))
        {
            onCatalogTypeSync(catalogType);
            return;
        }

        String selectedId = mediaContent.getCatalogId();
        if (ArrayUtils.isEmpty(catalogItems))
        {
            return;
        }

        // Every row with the same catalog id gets the state, including the source row itself.
        for (CatalogItem item : catalogItems)
        {
            if (!StringUtils.equalsSafe(selectedId, item.getCatalogId()))
            {
                continue;
            }

            // Callers in this class pass only 2, 3 or 4.
            switch (playState)
            {
                case 3:
                    item.showPaused();
                    break;
                case 4:
                    item.showStopped();
                    break;
                case 2:
                    item.showPlaying();
                    break;
                default:
                    AppLogger.warn("PlayStateController", "syncSameCatalogPlayState, playState = " + playState);
                    break;
            }
        }
    }

    private boolean isSpecialCatalog(String catalogId)
    {
        return StringUtils.equalsNonEmpty(catalogId, String.valueOf(-1999L))
            || StringUtils.equalsNonEmpty(catalogId, String.valueOf(-2000L))
            || StringUtils.equalsNonEmpty(catalogId, String.valueOf(-2001L));
    }

    /**
     * Retrieves the first position of an Object in the List
     *
     * @param song the song info
     * @return the index of an object in a list , or -1 if not found
     */
    private int findSongIndex(SongBean song)
    {
        if (song == null)
        {
            return -1;
        }

        for (int i = 0; i < catalogItems.size(); i++)
        {
            if (matchesSong(ArrayUtils.getItem(catalogItems, i), song))
            {
                return i;
            }
        }
        return -1;
    }

    public void setCatalogItems(List<CatalogItem> tmpItems)
    {
        // Replaces the list reference without resetting the indexes or repainting; the next
        // callback or merge recomputes them.
        catalogItems = tmpItems;
    }

    /**
     * set list of catalogItem
     *
     * @param mergerList catalogItem list
     * @param merge add mode: true append / false replace
     */
    @Override
    public void setItems(List<? extends CatalogItem> mergerList, boolean merge)
    {
        setItemsAndSync(mergerList, merge, false);
    }

    public void setItemsAndSync(List<? extends CatalogItem> mergerList, boolean merge, boolean isNeedSyncFromPlayer)
    {
        mergeItems(mergerList, merge, isNeedSyncFromPlayer);
    }

    @Override
    public void clear()
    {
        // Rows keep whatever state they last showed.
        mediaController.unregisterCallback(this);
        listener = null;
    }

    /**
     * Playlist changes
     *
     * @param poster source structure data
     */
    @Override
    public void onQueueChanged(PlayInfoBean poster)
    {
        handleQueueChanged(poster);
    }

    /**
     * Song change callback
     *
     * @param bean source structure data
     */
    @Override
    public void onSongChanged(SongBean bean)
    {
        handleSongChanged(bean);
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying, boolean isBuffering)
    {
        applyPlayerState(isPlaying, isBuffering);
    }

    /**
     * Does the song compare
     *
     * @param item current objects
     * @param song current song
     * @return true Is the current song false Is not the current song
     */
    protected boolean matchesSong(CatalogItem item, SongBean song)
    {
        return isCurrentSong(mediaController, item, song);
    }

    protected void handleQueueChanged(PlayInfoBean poster)
    {
        boolean isPlaying = mediaController.isPlaying();
        boolean isBuffering = mediaController.isBuffering();
        boolean hasSongs = (poster != null) && !ArrayUtils.isEmpty(poster.getSongs());
        // A queue change while the player is idle and the queue has songs is ignored. A null or
        // empty queue, or an active player, triggers a repaint from the now-playing song.
        if (!isPlaying && !isBuffering && hasSongs)
        {
            AppLogger.debug("PlayStateController", "onQueueChanged,not playing & not buffering");
            return;
        }
        handleSongChanged(mediaController.getNowPlayingSong());
    }

    protected void handleSongChanged(SongBean bean)
    {
        try
        {
            // The new indexes are computed first. Old rows are reset to 0 only if they lost their
            // role, so a row that stays current is not reset before being reapplied.
            int tmpSongIndex = findSongIndex(bean);
            int tmpPlaylistIndex = findCatalogIndex(mediaController.getOnlineCurrentPlaylistId(),
                mediaController.getOnlinePlaylistType());

            // update songIndex && playlistIndex playStatus
            if (songIndex != tmpSongIndex)
            {
                updatePlayState(songIndex, 0);
            }
            if (playlistIndex != tmpPlaylistIndex)
            {
                updatePlayState(playlistIndex, 0);
            }

            boolean isPlaying = mediaController.isPlaying();
            boolean isBuffering = mediaController.isBuffering();

            // The listener is told only when the song row actually moves; the comparison uses the
            // old songIndex before it is overwritten.
            if (listener != null && songIndex != tmpSongIndex)
            {
                listener.onSongChanged(bean, tmpSongIndex);
            }
            songIndex = tmpSongIndex;
            playlistIndex = tmpPlaylistIndex;
            applyPlayerState(isPlaying, isBuffering);
        }
        catch (Exception exception)
        {
            // Exceptions from the rows or the controller are logged and not rethrown.
            AppLogger.errorWithThrowable("PlayStateController", "PlayStateController", exception);
        }
    }

    protected void mergeItems(List<? extends CatalogItem> musicList, boolean append, boolean isNeedSyncFromPlayer)
    {
        // A null or empty input changes nothing, even in replace mode, so an empty list cannot
        // clear the rows.
        if (ArrayUtils.isEmpty(musicList))
        {
            return;
        }

        if (!append)
        {
            // 清空需要同步播放器的状态
            if (isNeedSyncFromPlayer)
            {
                // This must run before the clear so that the paused state lands on the rows being
                // removed.
                syncStateFromPlayer();
            }
            catalogItems.clear();
            songIndex = -1;
            playlistIndex = -1;
        }
        catalogItems.addAll(musicList);

        // In append mode, oldSongIndex still names the same row. In replace mode it is -1, so the
        // reset below does nothing.
        int oldSongIndex = songIndex;
        SongBean nowPlayingSong = mediaController.getNowPlayingSong();
        songIndex = findSongIndex(nowPlayingSong);
        // Unlike handleSongChanged, this tells the listener on every merge, even when the index is
        // unchanged; the song may be null and the index -1.
        if (listener != null)
        {
            listener.onSongChanged(nowPlayingSong, songIndex);
        }
        if (songIndex != oldSongIndex)
        {
            // update playStatus with oldSongIndex.
            updatePlayState(oldSongIndex, 0);
        }
        playlistIndex = findCatalogIndex(mediaController.getOnlineCurrentPlaylistId(),
            mediaController.getOnlinePlaylistType());
        applyPlayerState(mediaController.isPlaying(), mediaController.isBuffering());
    }

    protected void applyPlayerState(boolean isPlaying, boolean isBuffering)
    {
        AppLogger.debug("PlayStateController",
            "refreshStatus:isPlaying" + isPlaying + "isBuffering" + isBuffering);

        int playState;
        // Buffering takes priority. With isBuffering true the state is 1 regardless of isPlaying;
        // otherwise isPlaying true gives 2 and false gives 3.
        if (isBuffering)
        {
            playState = 1;
            // Both tracked rows get the same state; if songIndex and playlistIndex name the same
            // row, it is applied twice.
            updatePlayState(songIndex, playState);
            updatePlayState(playlistIndex, playState);
            return;
        }
        playState = isPlaying ? 2 : 3;
        updatePlayState(songIndex, playState);
        updatePlayState(playlistIndex, playState);
    }
}
