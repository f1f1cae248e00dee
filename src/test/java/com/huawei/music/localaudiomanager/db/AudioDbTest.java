/*
 * Exercises AudioDb directly, without a sync. Each test builds AudioInfo entities from one-row
 * MatrixCursors shaped like media store rows, stores them with insertOrReplaceAudios, and reads
 * them back through the visible, playable, by-path and by-ids queries. setUp gives the app
 * external storage and read permission and empties the audio table, because the helper's singleton
 * database outlives a single test. The backing files are real non-empty files in a temporary
 * folder, since the visible list is checked against the disk.
 */
package com.huawei.music.localaudiomanager.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.MatrixCursor;

import com.android.mediacenter.data.bean.SongBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppContextHolder;

/**
 * Songs stored through the audio DAO in audioinfo.db come back as SongBeans, and the DAO's where
 * conditions select the right rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDbTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The values in scanned follow this same column order; a column added here needs a value at
     * the same position there.
     */
    private static final String[] MEDIA_COLUMNS = {"_id", "title", "artist", "_display_name", "album", "artist_id",
        "album_id", "_size", "duration", "date_added", "date_modified", "_data", "track"};

    /**
     * Raised for each scanned row, so rows get rising date_added values in the order they are
     * built; JUnit makes a new test instance per test, so each test starts again from 0.
     */
    private int dateAdded;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // A phone has external storage; the read-storage check looks at it.
        ShadowEnvironment.addExternalDir(folder.getRoot().getPath());
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // The database helper is a process-wide singleton: start every test from an empty table.
        AudioDbHelper.getInstance().getSession().getAudioDao().deleteAll();
    }

    /** A non-empty file; empty files count as missing. */
    private File audioFile(String name) throws IOException {
        File file = folder.newFile(name);
        // Three bytes are enough to make the file non-empty.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }

    /** One media store row, read as the library sync reads it. */
    private AudioInfo scanned(long id, String title, int durationMs, File file) {
        MatrixCursor cursor = new MatrixCursor(MEDIA_COLUMNS);
        // For id 7 this gives artist "Artist 7", album "Album 7", artist_id 17, album_id 27, size
        // 4000 and track 3. The pre-increment makes date_added and date_modified the same new
        // value.
        cursor.addRow(new Object[] {id, title, "Artist " + id, title + ".mp3", "Album " + id, 10 + id, 20 + id, 4000,
            durationMs, ++dateAdded, dateAdded, file.getPath(), 3});
        try {
            cursor.moveToFirst();
            // The cursor is closed in finally once the entity is built, and also when the
            // constructor throws.
            return new AudioInfo(cursor, false, true);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void storedSongIsReadBackAsSongBean() throws IOException {
        File file = audioFile("one.mp3");
        AudioDb.getInstance().insertOrReplaceAudios(Arrays.asList(scanned(7L, "One", 180000, file)));

        List<AudioInfo> audios = AudioDb.getInstance().getVisibleAudios();
        assertEquals(1, audios.size());
        SongBean song = audios.get(0).toSongBean();
        // The numeric id 7 comes back as the string "7", the artist as singer and the file path as
        // files URL.
        assertEquals("7", song.getId());
        assertEquals("One", song.getTitle());
        assertEquals("Artist 7", song.getSinger());
        assertEquals("Album 7", song.getAlbum());
        assertEquals(file.getPath(), song.getFilesUrl());
        assertEquals(180000, song.getDuration());
        assertTrue(song.isLocalSong());
        // The folder name is the name of the file's parent, here the temporary root folder.
        assertEquals(folder.getRoot().getName(), audios.get(0).getFolderName());
    }

    @Test
    public void playableAudiosSkipHiddenAndShortSongs() throws IOException {
        List<AudioInfo> audios = new ArrayList<>();
        // Durations are 120 s, 30 s, 0 (unknown) and, for the hidden song below, 120 s.
        audios.add(scanned(1L, "Long", 120000, audioFile("long.mp3")));
        audios.add(scanned(2L, "Short", 30000, audioFile("short.mp3")));
        audios.add(scanned(3L, "Unknown length", 0, audioFile("zero.mp3")));
        AudioInfo hidden = scanned(4L, "Hidden", 120000, audioFile("hidden.mp3"));
        // The flag is set on the entity before it is stored, so the hidden state goes into the
        // row.
        hidden.setHidden(true);
        audios.add(hidden);
        AudioDb.getInstance().insertOrReplaceAudios(audios);

        List<AudioInfo> playable = AudioDb.getInstance().getPlayableAudios(false);
        List<Long> ids = new ArrayList<>();
        for (AudioInfo audio : playable) {
            ids.add(audio.getId());
        }
        // Minimum duration is 60 s by default; 0 means unknown and stays; ordered by date added.
        assertEquals(Arrays.asList(1L, 3L), ids);
    }

    @Test
    public void rowsAreFoundByPathAndByIds() throws IOException {
        File a = audioFile("a.mp3");
        File b = audioFile("b.mp3");
        AudioDb.getInstance().insertOrReplaceAudios(
            Arrays.asList(scanned(11L, "A", 90000, a), scanned(12L, "B", 90000, b)));

        // The lookup matches the exact stored path; a path that was never stored gives null.
        assertEquals(12L, AudioDb.getInstance().getAudioByFileUrl(b.getPath()).getId());
        assertNull(AudioDb.getInstance().getAudioByFileUrl(folder.getRoot() + "/missing.mp3"));
        assertEquals(1, AudioDb.getInstance().getAudiosByIds(Arrays.asList(11L), false).size());

        // refresh reads the stored row back into the same entity.
        AudioInfo stored = AudioDb.getInstance().getAudioByFileUrl(a.getPath());
        // The title is changed in SQL around the DAO, so the stored entity keeps title A until
        // refresh reloads it from the row.
        AudioDbHelper.getInstance().getSession().getDatabase()
            .execSQL("UPDATE audio_info SET title = ? WHERE audio_id = ?", new Object[] {"A2", 11L});
        AudioDbHelper.getInstance().getSession().getAudioDao().refresh(stored);
        assertEquals("A2", stored.getTitle());

        // Deleting b makes its row stale without touching the table; the visible list leaves it
        // out, so only one of the two rows is returned.
        b.delete();
        // A row whose file is gone is dropped from the visible list.
        assertEquals(1, AudioDb.getInstance().getVisibleAudios().size());
    }
}
