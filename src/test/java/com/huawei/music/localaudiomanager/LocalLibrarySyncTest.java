package com.huawei.music.localaudiomanager;

import static org.junit.Assert.assertEquals;

import com.android.mediacenter.data.bean.SongBean;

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
        AudioFiles.mp3(new File(dir, "Live"), "track1", "Evening", "Anna Bell", "Live", 75);
        LibraryFixture fixture = new LibraryFixture();

        fixture.sync();

        assertEquals(2, fixture.updates.get(0).getLongArrayExtra("added").length);
        assertEquals(List.of("Evening", "Morning"), titles(fixture.library.getDisplayableAudiosSync()));
    }

    @Test
    public void minimumDurationFilterHidesShorterSongs() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        AudioFiles.wav(dir, "Long", 40);
        AudioFiles.wav(dir, "Jingle", 10);
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();

        fixture.library.setFilterTime(5);
        assertEquals(List.of("Jingle", "Long"), titles(fixture.library.getDisplayableAudiosSync()));
        fixture.library.setFilterTime(30);
        assertEquals(List.of("Long"), titles(fixture.library.getDisplayableAudiosSync()));
    }
}
