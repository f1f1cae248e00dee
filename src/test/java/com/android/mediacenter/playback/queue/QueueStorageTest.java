/*
 * Checks that PlayQueueManager's songs, position and play mode survive a simulated restart. The
 * first test stages a queue by writing the manager's fields directly, saves it with clean(),
 * resets the fields to empty, and reloads them with init(). The second test writes the storage
 * directly with a position past the end and checks that init brings the position inside the list.
 */
package com.android.mediacenter.playback.queue;

import static org.junit.Assert.assertEquals;

import com.android.mediacenter.data.bean.SongBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue is kept across restarts: what the service saved is what the next process starts with.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueStorageTest {
    /**
     * Ids start at 10 while names and paths start at 0, so no song's id equals its index.
     */
    private static List<SongBean> songs(int count) {
        List<SongBean> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            SongBean song = new SongBean();
            song.setId(String.valueOf(10 + i));
            song.setSongName("Song " + i);
            song.setFilesUrl("/music/song" + i + ".mp3");
            list.add(song);
        }
        return list;
    }

    @Test
    public void savedQueueComesBackAfterRestart() {
        PlayQueueManager queue = PlayQueueManager.getInstance();
        synchronized (queue) {
            queue.songs.clear();
            queue.songs.addAll(songs(3));
            // Stages three songs with the third one current and play mode 3, written under the
            // instance's lock.
            queue.position = 2;
            queue.playMode = 3;
        }
        // the service saves when it stops (clean)
        queue.clean();

        // a new process: the queue in memory is empty until init loads what was saved
        synchronized (queue) {
            queue.songs.clear();
            queue.position = -1;
            queue.playMode = 0;
        }
        // The fields were just reset, so the values asserted below can only come from storage.
        queue.init();

        assertEquals(3, queue.getQueueLength());
        assertEquals(2, queue.getQueuePosition());
        assertEquals(3, queue.getPlayMode());
        // Position 2 is the third song, whose path ends in song2.
        assertEquals("/music/song2.mp3", queue.getCurrentInfo().getFilesUrl());
        assertEquals("Song 0", queue.songs.get(0).getSongName());
    }

    @Test
    public void savedPositionOutsideTheQueueIsBroughtInside() {
        QueueStorage storage = new QueueStorage();
        storage.saveSongs(songs(2));
        // Position 7 with only two songs is out of range; init must bring it to 1, the last index,
        // while play mode 1 is restored unchanged.
        storage.saveState(7, 1);

        PlayQueueManager queue = PlayQueueManager.getInstance();
        synchronized (queue) {
            queue.songs.clear();
            queue.position = -1;
        }
        queue.init();

        assertEquals(2, queue.getQueueLength());
        assertEquals(1, queue.getQueuePosition());
        assertEquals(1, queue.getPlayMode());
    }
}
