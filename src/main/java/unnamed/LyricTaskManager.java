/*
 * Keeps a pool of at most three LyricLoadTask objects, routes lyric requests to them, and formats
 * lyric text for display. requestLyric drops a request for a song that some task is already
 * loading. Otherwise it adds a new task while the pool holds fewer than three, or reloads an
 * existing task with the new song. cancelLyric passes the id to every task, and releaseAll
 * detaches all tasks and empties the pool; the pool is only touched while holding this object's
 * lock.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.playback.R;

import java.util.ArrayList;
import java.util.List;

public final class LyricTaskManager implements ILyricTaskManager
{
    /**
     * The pool grows only through requestLyric, and only up to three entries; releaseAll is the
     * only thing that shrinks it.
     */
    private final ArrayList<LyricLoadTask> lyricTasks = new ArrayList<>();

    /**
     * Only the id, name and singer are set, so the loader receives nothing else about the song.
     */
    private SongBean createSong(String songId, String songName, String singer)
    {
        SongBean song = new SongBean();

        song.setContentID(songId);
        song.setSongName(songName);
        song.setSinger(singer);

        return song;
    }

    @Override
    public String buildLyricText(LyricSource lyric)
    {
        if (lyric == null)
        {
            AppLogger.warn("LyricTaskManager", "addLicense...the lyric is null");
            return "";
        }

        StringBuilder text = new StringBuilder();
        // Only LyricTrc content gets the extra header and declaration lines; any other LyricSource
        // is returned as its raw content.
        if (lyric instanceof LyricTrc)
        {
            // Example: an untimed LyricTrc with one declaration yields two tip lines, each
            // starting with "[00:00.00]", then the content, then a newline and the declaration
            // prefixed with "[99:99.99]".
            if (!((LyricTrc)lyric).hasTimestamps())
            {
                // 无时间歌词说明
                text.append("[00:00.00]");
                text.append(ResUtils.getStringSafe(R.string.no_time_lyric_tip));
                text.append("\n");

                // 无时间戳歌词提示
                text.append("[00:00.00]");
                text.append(ResUtils.getStringSafe(R.string.no_time_lyric_line));
                text.append("\n");
            }

            // 普通歌词
            text.append(lyric.getContent());

            // 附加声明
            if (lyric.getDeclarations() != null && lyric.getDeclarations().size() > 0)
            {
                List<String> declares = lyric.getDeclarations();

                int size = declares.size();
                for (int index = 0; index < size; index++)
                {
                    text.append("\n");
                    text.append("[99:99.99]");
                    text.append(declares.get(index));
                }
            }
        }
        else
        {
            AppLogger.info("LyricTaskManager", "addLicense...not LyricTrc");
            text.append(lyric.getContent());
        }
        return text.toString();
    }

    @Override
    public synchronized void releaseAll()
    {
        // Released tasks are dropped from the pool, so later requests build fresh ones.
        for (int index = 0, size = lyricTasks.size(); index < size; index++)
        {
            LyricLoadTask task = lyricTasks.get(index);
            if (task != null)
            {
                task.release();
            }
        }
        lyricTasks.clear();
    }


    @Override
    public void cancelLyric(String songID)
    {
        if (StringUtils.isEmptyChars(songID))
        {
            AppLogger.warn("LyricTaskManager", "cancelLyric...the songId is null");
            return;
        }

        synchronized (this)
        {
            for (int index = 0, size = lyricTasks.size(); index < size; index++)
            {
                // Every task receives the id, and each task ignores it unless it has a listener
                // registered for that id.
                lyricTasks.get(index).cancel(songID);
            }
        }
    }

    @Override
    public void requestLyric(String songID, String name, String singer, LyricListener lyricReq)
    {
        // All three values must be non-empty. Otherwise the request is dropped and the listener is
        // never called.
        if (StringUtils.isEmptyChars(songID)
            || StringUtils.isEmptyChars(name)
            || StringUtils.isEmptyChars(singer))
        {
            AppLogger.warn("LyricTaskManager", "the songId is empty");
            return;
        }

        synchronized (this)
        {
            int size = lyricTasks.size();
            for (int index = 0; index < size; index++)
            {
                // A request for an id that some task is loading (state 1) is dropped without
                // registering the new listener. Once that task reaches done or failed, the id can
                // be requested again.
                LyricLoadTask lyricHandler = lyricTasks.get(index);
                SongBean checkedSong = lyricHandler.getSong();

                // 正在获取该首歌的歌词
                if ((checkedSong != null)
                    && StringUtils.equalsNonEmpty(checkedSong.getContentID(), songID)
                    && (lyricHandler.getState() == 1))
                {
                    AppLogger.warn("LyricTaskManager", "the some song");
                    return;
                }
            }

            SongBean song = createSong(songID, name, singer);
            if (lyricTasks.size() >= 3)
            {
                // 1、查询等待的task
                int minIndex = 0;
                // Picks the last task that is not loading. With states [1, 3, 1], minIndex becomes
                // 1; if every task is loading, it stays 0 and the first task is reloaded.
                for (int index = 0; index < size; index++)
                {
                    LyricLoadTask lyricHandler = lyricTasks.get(index);
                    if (lyricHandler.getState() != 1)
                    {
                        minIndex = index;
                    }
                }

                // 2、重置task
                LyricLoadTask item = ArrayUtils.getItem(lyricTasks, minIndex);
                if (item != null)
                {
                    // load replaces the task's pending song, so any result still due for the old
                    // song takes that task's different-song branch.
                    item.load(song, lyricReq);
                }
            }
            else
            {
                // While the pool holds fewer than three tasks, each new song gets its own task,
                // which registers with its loader in its constructor.
                LyricLoadTask lyricHandler = new LyricLoadTask();
                lyricHandler.load(song, lyricReq);
                lyricTasks.add(lyricHandler);
            }
        }
    }
}
