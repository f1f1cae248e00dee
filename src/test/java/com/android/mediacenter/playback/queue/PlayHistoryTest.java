/*
 * Checks play-history ordering and de-duplication with a worked case: after adding songs 1, 2 and
 * then 1 again, reading back gives two entries, song 1 then song 2, with name and path intact.
 */
package com.android.mediacenter.playback.queue;

import static org.junit.Assert.assertEquals;

import com.android.mediacenter.data.bean.SongBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Play history: the songs played lately, newest first, each once, read back from the encrypted cache file.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {
    /**
     * Id, name and file path all derive from i, so each number gives one distinct song, and
     * calling it again gives an equal copy.
     */
    private static SongBean song(int i) {
        SongBean song = new SongBean();
        song.setId(String.valueOf(i));
        song.setSongName("Song " + i);
        song.setFilesUrl("/music/song" + i + ".mp3");
        return song;
    }

    @Test
    public void newestFirstAndEachSongOnce() {
        // Starts from an empty history; the count of 2 below depends on this.
        new PlayHistoryManager().clearHistory();
        PlayHistoryManager.addHistory(song(1));
        PlayHistoryManager.addHistory(song(2));
        // Re-adding song 1 must move it to the front, not add a third entry.
        PlayHistoryManager.addHistory(song(1));

        List<SongBean> history = PlayHistoryManager.getHistory();
        assertEquals(2, history.size());
        assertEquals("/music/song1.mp3", history.get(0).getFilesUrl());
        assertEquals("Song 1", history.get(0).getSongName());
        assertEquals("/music/song2.mp3", history.get(1).getFilesUrl());
    }
}
