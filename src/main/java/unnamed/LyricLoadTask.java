/*
 * Tracks one lyric request at a time for a single song. load records the song as pending,
 * registers the caller's listener and a cancel flag under the song's content id, marks the task as
 * loading (1) and asks the LocalLyricLogic loader for lyrics. The loader answers through the
 * nested LoadCallback, which locks the task and either forwards the result or drops it, depending
 * on whether it belongs to the pending song; it then removes the listener and cancel entries. A
 * failure is not reported the first time it arrives; only a failure seen while the retry counter
 * is 1 reaches the listener and marks the task failed. release detaches the callback from the
 * loader.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.HashMap;

public class LyricLoadTask
{
    private SongBean song;

    private final LocalLyricLogic lyricLoader = new LocalLyricLogic(false);

    /**
     * There is one callback per task, and it holds a back reference so results can reach this
     * task's maps and counters.
     */
    private final LoadCallback loadCallback = new LoadCallback(this);

    /**
     * 监听器的列表 Key是歌曲的主键， value是歌词回调
     */
    private final HashMap<String, LyricListener> listeners = new HashMap<>();

    /**
     * The loader reports its lyric results to this task's callback.
     */
    public LyricLoadTask() {
        // Registering in the constructor means results can arrive as soon as load requests lyrics;
        // release undoes this registration.
        lyricLoader.setLyricCallback(loadCallback);
    }

    /**
     * 歌词是否被取消 Key是歌曲的主键，value是歌词是否被取消
     */
    private final HashMap<String, Boolean> cancelledSongs = new HashMap<>();

    /**
     * Counts failed results for the pending song. load resets it to 0, and so does every result
     * that gets reported.
     */
    private int retryCount = 0;

    /**
     * 歌词获取状态：0 初始，1 获取中，2 失败，3 完成
     */
    private int state = 0;

    /**
     * This is a static class with an explicit back reference. It synchronizes on the task object,
     * which is the same monitor used by the task's synchronized methods, so result handling never
     * interleaves with load or cancel.
     */
    private static class LoadCallback implements LyricCallback
    {
        private final LyricLoadTask manager;

        /**
         * A task has only one pending song. A new load overwrites it, so later results for the
         * earlier song take the different-song branch below.
         */
        private SongBean pendingSong;

        private LoadCallback(LyricLoadTask manager)
        {
            this.manager = manager;
        }

        private void setPendingSong(SongBean pendingSong)
        {
            this.pendingSong = pendingSong;
        }


        @Override
        public void onLyricResult(boolean isSuccess, LyricParser lyric, SongBean song)
        {
            if (manager == null)
            {
                AppLogger.warn("LyricLoadTask", "onGettedLyric...the manager is null");
                return;
            }

            synchronized (manager)
            {
                // pendingSong is set to null once a result has been reported, so any result that
                // arrives afterwards is dropped here.
                if (song == null || pendingSong == null)
                {
                    AppLogger.info("LyricLoadTask", "onGettedLyric...no song");
                    return;
                }

                // 取消返回的歌词
                boolean isCancel = Boolean.TRUE.equals(manager.cancelledSongs.get(song.getContentID()));
                // The cancel flag is true only when cancel was called for this id while its entry
                // existed. It is read before the song check so that both branches pass it on.
                AppLogger.info("LyricLoadTask", "onGettedLyric...success:" + isSuccess + "cancel:" + isCancel);

                // 歌曲不相同时，丢弃返回的歌词结果
                if (!StringUtils.equalsNonEmpty(pendingSong.getContentID(), song.getContentID()))
                {
                    // Example: B is pending and a result for A arrives. A's listener, if it is
                    // still registered, gets isSuccess false, and A's entries are removed. B stays
                    // pending and the retry counter is untouched.
                    AppLogger.info("LyricLoadTask", "onGettedLyric...different song");

                    String songId = song.getContentID();
                    // An empty id cannot be looked up in the maps, so nothing is reported.
                    if (StringUtils.isEmptyChars(songId))
                    {
                        return;
                    }

                    // 继续监听当前歌词
                    LyricListener listener = manager.getListeners().get(songId);
                    if (listener != null)
                    {
                        listener.onLyric(false, lyric, song, isCancel);
                    }

                    // 移除以前歌曲监听
                    manager.removeListener(song.getContentID());
                    return;
                }

                // 歌词获取失败时重试一次
                AppLogger.info("LyricLoadTask", "start:" + manager.getRetryCount());
                LyricListener listener = manager.getListeners().get(song.getContentID());
                if (isSuccess)
                {
                    // 设置状态为结束状态
                    if (listener != null)
                    {
                        listener.onLyric(isSuccess, lyric, song, isCancel);
                    }
                    manager.setStateDone();
                }
                else
                {
                    // Trace: the first failure sees 0, increments the counter to 1 and returns
                    // with the listener still registered. A second failure for the same pending
                    // song sees 1, reports the failure and sets state 2.
                    if (manager.getRetryCount() == 1)
                    {
                        // 设置状态为失败状态
                        if (listener != null)
                        {
                            listener.onLyric(isSuccess, lyric, song, isCancel);
                        }
                        manager.setStateFailed();
                    }
                    else
                    {
                        // 重试
                        manager.incrementRetryCount();
                        // Returning here skips the cleanup below, so pendingSong, the listener and
                        // the cancel flag all stay in place for the next result.
                        return;
                    }
                }

                // 移除歌词监听器
                manager.removeListener(song.getContentID());
                // Clearing pendingSong makes any later result hit the null check above.
                manager.resetRetryCount();
                pendingSong = null;
            }
        }
    }

    /**
     * 添加歌词请求监听器
     *
     * @param songId 歌曲的主键
     * @param lyricReq 歌词请求监听器
     */
    private void addListener(String songId, LyricListener lyricReq)
    {
        // A second load for the same id replaces the earlier listener and clears any cancel flag
        // set for it.
        listeners.put(songId, lyricReq);
        cancelledSongs.put(songId, false);
    }

    /**
     * 移除歌词监听器
     *
     * @param songId 歌曲的主键
     */
    private void removeListener(String songId)
    {
        listeners.remove(songId);
        cancelledSongs.remove(songId);
    }

    private void setStateLoading()
    {
        state = 1;
    }

    private void setStateDone()
    {
        state = 3;
    }

    private void setStateFailed()
    {
        state = 2;
    }

    private int getRetryCount()
    {
        return retryCount;
    }

    private void incrementRetryCount()
    {
        retryCount++;
    }

    private void resetRetryCount()
    {
        retryCount = 0;
    }

    public void release()
    {
        lyricLoader.removeLyricCallback(loadCallback);
    }

    /**
     * 启动歌词获取
     *
     * @param pendingSong 播放的歌曲
     * @param listener 歌曲请求监听器
     */
    public synchronized void load(SongBean pendingSong, LyricListener listener)
    {
        AppLogger.info("LyricLoadTask", "load...");

        this.song = pendingSong;

        addListener(pendingSong.getContentID(), listener);
        loadCallback.setPendingSong(this.song);

        setStateLoading();
        lyricLoader.requestLyric(pendingSong);
        // The reset comes after the request. Because load holds the task lock, a result delivered
        // on another thread waits until this line has run.
        retryCount = 0;
    }

    /**
     * 取消歌词请求
     *
     * @param songId 取消歌词请求的主键
     */
    public synchronized void cancel(String songId)
    {
        AppLogger.info("LyricLoadTask", "cancel...");

        if (StringUtils.isEmptyChars(songId))
        {
            AppLogger.warn("LyricLoadTask", "cancel...the songId is null");
            return;
        }

        // Only ids with a registered listener can be flagged. Unknown ids are ignored, so calling
        // cancel before load has no effect.
        if (cancelledSongs.containsKey(songId))
        {
            AppLogger.info("LyricLoadTask", "cancel...add");
            cancelledSongs.put(songId, true);
        }
    }

    public synchronized int getState()
    {
        return state;
    }

    public synchronized SongBean getSong()
    {
        return song;
    }

    /**
     * This returns the live map itself; LoadCallback reads it while holding the task lock.
     */
    public HashMap<String, LyricListener> getListeners()
    {
        return listeners;
    }
}
