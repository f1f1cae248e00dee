package com.huawei.music.localaudiomanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.local.library.setting.filter.MusicFilterViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DeleteResult;
import unnamed.HideLocalSongsAction;
import unnamed.FolderInfo;

@RunWith(RobolectricTestRunner.class)
public class LocalLibraryEditTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Gives the titles as a sorted list, so a check does not depend on the library's order; the
     * tests only test membership, and an empty song list gives an empty list.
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
    public void hidingAFolderHidesItsSongs() throws Exception {
        // mediaDir must run before the fixture is built, because the fixture's constructor reads
        // the music.media.dir property to add the external storage folder; the other way round it
        // would use an earlier test's folder or none.
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        // Two subfolders give two folders, so getFolders has one to keep and one to hide.
        AudioFiles.wav(new File(dir, "Podcasts"), "Episode", 90);
        AudioFiles.wav(new File(dir, "Albums"), "Song", 90);
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();

        List<FolderInfo> folders = fixture.library.getFolders(false).blockingGet();
        for (FolderInfo folder : folders) {
            // Podcasts gets false and every other folder true; after operateFolders the test
            // expects Song from Albums to be shown and Episode from Podcasts not.
            folder.setSpecial(!"Podcasts".equals(folder.getName()));
        }
        // blockingGet waits until the change is stored, so the list read below already reflects
        // it.
        fixture.library.operateFolders(folders).blockingGet();

        List<String> shown = titles(fixture.library.getDisplayableAudiosSync());
        assertTrue(shown.contains("Song"));
        assertFalse(shown.contains("Episode"));
    }

    @Test
    public void deletingASongRemovesFileAndEntry() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        File doomed = AudioFiles.wav(dir, "Doomed", 90);
        AudioFiles.wav(dir, "Kept", 90);
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();
        List<SongBean> toDelete = new ArrayList<>();
        for (SongBean song : fixture.library.getDisplayableAudiosSync()) {
            if ("Doomed".equals(song.getTitle())) {
                toDelete.add(song);
            }
        }

        // Only Doomed is passed, so exactly one deletion is expected, and the file must be gone
        // from disk as well as from the list.
        DeleteResult result = fixture.library.deleteAudios(toDelete).blockingGet();

        assertEquals(1, result.getDeletedCount());
        assertFalse(doomed.exists());
        List<String> shown = titles(fixture.library.getDisplayableAudiosSync());
        assertTrue(shown.contains("Kept"));
        assertFalse(shown.contains("Doomed"));
    }

    @Test
    public void hidingSelectedSongsTakesThemOutOfTheList() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        AudioFiles.wav(dir, "Hidden", 90);
        AudioFiles.wav(dir, "Shown", 90);
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();
        List<SongBean> selected = new ArrayList<>();
        for (SongBean song : fixture.library.getDisplayableAudiosSync()) {
            if ("Hidden".equals(song.getTitle())) {
                selected.add(song);
            }
        }

        // the all-songs multi-select "hide" action
        new HideLocalSongsAction(selected).onSelected();
        // Waiting for a broadcast beyond the current count makes the list below be read only after
        // the hide has been applied; waitForUpdate fails the test if none arrives within about
        // five seconds.
        fixture.waitForUpdate(fixture.updates.size());

        List<String> shown = titles(fixture.library.getDisplayableAudiosSync());
        assertTrue(shown.contains("Shown"));
        assertFalse(shown.contains("Hidden"));

        // the filter settings screen's "show hidden songs"
        new MusicFilterViewModel().displayHiddenAudios();
        // The same wait as above, this time for the broadcast that follows showing hidden songs
        // again.
        fixture.waitForUpdate(fixture.updates.size());
        assertTrue(titles(fixture.library.getDisplayableAudiosSync()).contains("Hidden"));
    }
}
