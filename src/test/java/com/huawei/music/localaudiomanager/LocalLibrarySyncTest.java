package com.huawei.music.localaudiomanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.local.library.setting.filter.MusicFilterViewModel;
import com.huawei.music.localaudiomanager.db.AudioDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalLibrarySyncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Sorted titles of the songs; the tests check only which titles are present.
     */
    private static List<String> titles(List<SongBean> songs) {
        List<String> titles = new ArrayList<>();
        for (SongBean song : songs) {
            titles.add(song.getTitle());
        }
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void syncStoresTheSongsAndAnnouncesThem() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        AudioFiles.wav(dir, "Morning", 90);
        // The file is named track1 in a Live subfolder while its tag title is Evening, and the
        // check below expects Evening.
        AudioFiles.mp3(new File(dir, "Live"), "track1", "Evening", "Anna Bell", "Live", 75);
        LibraryFixture fixture = new LibraryFixture();

        fixture.sync();

        // The last broadcast is the one from this sync; added and updated are summed so the test
        // holds whichever way the two new rows are reported, and two files give 2.
        Intent update = fixture.updates.get(fixture.updates.size() - 1);
        assertEquals(2, update.getLongArrayExtra("added").length + update.getLongArrayExtra("updated").length);
        assertTrue(titles(fixture.library.getDisplayableAudiosSync()).containsAll(List.of("Evening", "Morning")));
    }

    @Test
    public void aSongWhoseFileIsGoneLeavesTheLibraryOnTheNextSync() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        AudioFiles.wav(dir, "Morning", 90);
        File gone = AudioFiles.wav(dir, "Evening", 90);
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();
        // The file is removed after the first sync, so the library still holds its row when the
        // second sync runs.
        assertTrue(gone.delete());

        fixture.sync();

        // Only Evening's file is gone, so the deleted extra carries one id and one of the two rows
        // is left.
        assertEquals(1, fixture.updates.get(fixture.updates.size() - 1).getLongArrayExtra("deleted").length);
        // the broadcast tells of the deletion: the stored row is gone too
        assertEquals(1, AudioDb.getInstance().getAllAudios().size());
    }

    @Test
    public void minimumDurationFilterHidesShorterSongs() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        AudioFiles.wav(dir, "Long", 40);
        AudioFiles.wav(dir, "Jingle", 10);
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();

        // the filter settings screen's minimum duration, in seconds
        MusicFilterViewModel filter = new MusicFilterViewModel();
        // 5 s is below both the 10 s and the 40 s song, so both are shown.
        filter.setFilterTime(5);
        assertTrue(titles(fixture.library.getDisplayableAudiosSync()).containsAll(List.of("Jingle", "Long")));
        // setFilterTime takes seconds while getFilterTime returns milliseconds, so 30 becomes
        // 30000; Jingle at 10 s falls under it and Long at 40 s stays.
        filter.setFilterTime(30);
        assertEquals(30000, filter.getFilterTime());
        List<String> shown = titles(fixture.library.getDisplayableAudiosSync());
        assertTrue(shown.contains("Long"));
        assertFalse(shown.contains("Jingle"));
    }
}
