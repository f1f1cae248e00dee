/*
 * Base class for Songs tab tests. Before each test it makes a media folder in a fresh temporary
 * folder, starts the main activity over it through LibraryScreen and keeps the all-songs
 * fragment's view. The three helpers read that one stored view, so subclasses see the tab as it is
 * when they call them.
 */
package com.huawei.music.local.library.fragment;

import static com.huawei.music.local.library.fragment.LibraryScreen.await;

import android.view.View;

import com.huawei.music.local.library.databinding.ItemLocalAllSongsMvvmBinding;
import com.huawei.music.local.main.MainActivity;
import com.huawei.music.localaudiomanager.AudioFiles;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.List;

/**
 * Test support: the main screen's Songs tab showing four songs synced from the media folder
 * (Rock: Thunder, Storm; Jazz: Blue Note, Night).
 */
abstract class SongsTabScreen {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File dir;

    MainActivity activity;

    View tab;

    @Before
    public void showSongsTab() throws Exception {
        dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        activity = LibraryScreen.startMainWithTwoFolders(dir);
        tab = LibraryScreen.fragmentView(activity, LocalAllSongsMvvmFragment.class);
        // Waiting for the play-all count of 4 means all four songs are listed before any test
        // reads rows.
        await(() -> shown().contains("Play all (4)"));
    }

    List<String> shown() {
        return LibraryScreen.texts(tab);
    }

    List<ItemLocalAllSongsMvvmBinding> rows() {
        return LibraryScreen.rows(tab, ItemLocalAllSongsMvvmBinding.class);
    }

    ItemLocalAllSongsMvvmBinding row(String title) {
        return LibraryScreen.row(rows(), title);
    }
}
