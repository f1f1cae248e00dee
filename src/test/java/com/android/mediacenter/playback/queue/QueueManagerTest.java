/*
 * Exercises QueueManager's position moves per play mode and its list edits on a four-song queue
 * (ids 0 to 3) that is rebuilt before each test. An anonymous subclass supplies the empty item,
 * and the callback counts onChangeSong calls, so tests can tell an edit that keeps the current
 * song from one that asks for a change. The tests call moveNext(true, false) for a song that
 * finished and moveNext(false, true) for a user skip; the order and repeat-one tests show that
 * these two behave differently.
 */
package com.android.mediacenter.playback.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.android.mediacenter.data.bean.SongBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The queue's moves per play mode (0 order, 1 shuffle, 2 repeat all, 3 repeat one) and its edits.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueManagerTest {
    /**
     * Recreated in setUp, so no test sees another test's position, mode or edits.
     */
    private QueueManager<SongBean> queue;

    /**
     * The four songs handed to the queue; tests compare the queue's results against these entries.
     */
    private final List<SongBean> songs = new ArrayList<>();

    /**
     * Stays 0 when an edit keeps the current song playing, and goes up once per requested song
     * change.
     */
    private int changeSongCalls;

    /**
     * A second call with the same i gives a new object with the same id and path, which the
     * removal and play-next tests use as a copy of a queued song.
     */
    private static SongBean song(int i) {
        SongBean song = new SongBean();
        song.setId(String.valueOf(i));
        song.setFilesUrl("/music/song" + i + ".mp3");
        return song;
    }

    @Before
    public void setUp() {
        queue = new QueueManager<SongBean>() {
            @Override
            protected SongBean createEmptyItem() {
                return new SongBean();
            }
        };
        queue.setCallback(new QueueManager.Callback() {
            @Override
            public void onQueueChanged() {
            }

            @Override
            public void onChangeSong(boolean autoPlay, boolean findNextIfFailed) {
                changeSongCalls++;
            }
        });
        for (int i = 0; i < 4; i++) {
            songs.add(song(i));
        }
        // Loads songs 0 to 3 with song 0 current.
        queue.setPlaylist(songs, 0, 1L, "all", "", null, null);
    }

    @Test
    public void orderModeStopsAfterLastSongButUserNextWraps() {
        queue.setPlayMode(0);
        queue.moveTo(3);
        // In order mode, completion at the last index (3) returns false and the position stays at
        // 3; the user skip on the next line wraps to 0.
        assertFalse(queue.moveNext(true, false));
        assertEquals(3, queue.getQueuePosition());
        assertTrue(queue.moveNext(false, true));
        assertEquals(0, queue.getQueuePosition());
    }

    @Test
    public void repeatAllWrapsAndPreviousWrapsToLast() {
        queue.setPlayMode(2);
        queue.moveTo(3);
        assertTrue(queue.moveNext(true, false));
        assertEquals(0, queue.getQueuePosition());
        // In repeat-all mode, going back from index 0 wraps to the last index, 3.
        assertTrue(queue.movePrev(true));
        assertEquals(3, queue.getQueuePosition());
    }

    @Test
    public void repeatOneReplaysOnCompletionButUserNextMovesOn() {
        queue.setPlayMode(3);
        queue.moveTo(1);
        // In repeat-one mode, completion stays on index 1 and peekNextSong still names song 1;
        // only the user skip moves on to 2.
        assertTrue(queue.moveNext(true, false));
        assertEquals(1, queue.getQueuePosition());
        assertEquals(songs.get(1), queue.peekNextSong());
        assertTrue(queue.moveNext(false, true));
        assertEquals(2, queue.getQueuePosition());
    }

    /**
     * Each of 10 shuffle steps must leave the current position and land on the song peekNextSong
     * announced, so visited ends up holding 11 positions. Three movePrev calls must then return to
     * visited[9], visited[8] and visited[7], in that order.
     */
    @Test
    public void shuffleNeverRepeatsCurrentAndPreviousRetracesHistory() {
        queue.setPlayMode(1);
        List<Integer> visited = new ArrayList<>();
        visited.add(queue.getQueuePosition());
        for (int i = 0; i < 10; i++) {
            int before = queue.getQueuePosition();
            SongBean announced = queue.peekNextSong();
            assertTrue(queue.moveNext(true, false));
            assertNotEquals(before, queue.getQueuePosition());
            assertEquals(announced, queue.getPlayingSong());
            visited.add(queue.getQueuePosition());
        }
        for (int i = visited.size() - 2; i >= visited.size() - 4; i--) {
            assertTrue(queue.movePrev(true));
            assertEquals((int) visited.get(i), queue.getQueuePosition());
        }
    }

    @Test
    public void removingSongsBeforeCurrentKeepsTheCurrentSong() {
        queue.moveTo(2);
        // With song 2 current, removing the songs at indexes 0 and 1 shifts it to index 0. It is
        // the same song, so no change is requested.
        queue.removeSongs(Arrays.asList(songs.get(0), songs.get(1)), false);
        assertEquals(0, queue.getQueuePosition());
        assertEquals(songs.get(2), queue.getPlayingSong());
        assertEquals(0, changeSongCalls);
    }

    @Test
    public void removingTheCurrentSongMovesToTheNextOneAndAsksForASongChange() {
        queue.moveTo(1);
        // another copy of the same song (same id and file) is removed
        queue.removeSongs(Collections.singletonList(song(1)), false);
        // The removed current song's place is taken by old index 2, so the position stays 1 and
        // exactly one change is requested.
        assertEquals(1, queue.getQueuePosition());
        assertEquals(songs.get(2), queue.getPlayingSong());
        assertEquals(1, changeSongCalls);
    }

    @Test
    public void removingTheLastSongsEmptiesTheQueue() {
        queue.removeSongs(new ArrayList<>(songs), false);
        // Removing all four songs leaves position -1 and the queue reported invalid and empty.
        assertEquals(-1, queue.getQueuePosition());
        assertTrue(queue.isInvalid());
        assertEquals(0, queue.getQueueLength());
    }

    @Test
    public void addedSongsPlayNextOrGoToTheEnd() {
        queue.moveTo(1);
        SongBean next = song(10);
        SongBean last = song(11);
        // false places the song right after the current one, and true appends it, giving 0, 1, 10,
        // 2, 3, 11: six songs, with song 1 still current.
        queue.addSongs(Collections.singletonList(next), false);
        queue.addSongs(Collections.singletonList(last), true);
        assertEquals(songs.get(1), queue.getPlayingSong());
        assertEquals(next, queue.peekNextSong());
        List<SongBean> all = new ArrayList<>(queue.getSongs(false));
        assertEquals(last, all.get(all.size() - 1));
        assertEquals(6, all.size());
    }

    @Test
    public void playingNextCopiesOfQueuedSongsLeavesEachOnceAfterTheCurrentOne() {
        queue.moveTo(1);
        // other objects for queued songs (same id and file), the current one among them
        queue.addSongs(Arrays.asList(song(3), song(1), song(0)), false);
        List<String> ids = new ArrayList<>();
        for (SongBean song : queue.getSongs(false)) {
            ids.add(song.getId());
        }
        // From 0, 1, 2, 3 with song 1 current, play-next of copies 3, 1 and 0 leaves each id once,
        // ordered 1, 3, 0, 2.
        assertEquals(Arrays.asList("1", "3", "0", "2"), ids);
        assertEquals(songs.get(1), queue.getPlayingSong());
    }

    @Test
    public void shufflePreviousAfterPlayNextGoesBackToTheSongPlayedBefore() {
        queue.setPlayMode(1);
        queue.moveTo(3);
        // Shuffle history is now 0, 3, 1.
        queue.moveTo(1);
        // lands right after the current song, so the songs after it move down one place
        queue.addSongs(Collections.singletonList(song(10)), false);
        assertTrue(queue.movePrev(true));
        assertEquals(songs.get(3), queue.getPlayingSong());
        // Song 10 went in after index 1, so songs 2 and 3 moved to indexes 3 and 4; going back
        // must still reach song 3 and then song 0, not the songs now at their old indexes.
        assertTrue(queue.movePrev(true));
        assertEquals(songs.get(0), queue.getPlayingSong());
    }

    @Test
    public void moveToRejectsPositionsOutsideTheQueue() {
        // Both -1 and 4 (the queue length) are rejected, and the position stays at 0.
        assertFalse(queue.moveTo(-1));
        assertFalse(queue.moveTo(4));
        assertEquals(0, queue.getQueuePosition());
    }
}
