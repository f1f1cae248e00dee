package com.huawei.music.local.library.fragment;

import static com.huawei.music.local.library.fragment.LibraryScreen.await;
import static com.huawei.music.local.library.fragment.LibraryScreen.tap;

import android.view.View;

import com.huawei.music.local.library.databinding.LocalFolderMvvmItemBinding;
import com.huawei.music.local.main.MainActivity;
import com.huawei.music.localaudiomanager.AudioFiles;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.List;

/**
 * Test support: the main screen's Folders tab, opened with a tap on its tab title, showing the two
 * folders of the media folder (Rock: Thunder, Storm; Jazz: Blue Note, Night).
 */
abstract class FoldersTabScreen {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File dir;

    MainActivity activity;

    View tab;

    @Before
    public void showFoldersTab() throws Exception {
        dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        activity = LibraryScreen.startMainWithTwoFolders(dir);
        tap(LibraryScreen.withText(activity.getWindow().getDecorView(), "Folders"));
        await(() -> LibraryScreen.shows(activity, LocalFolderMvvmFragment.class));
        tab = LibraryScreen.fragmentView(activity, LocalFolderMvvmFragment.class);
        await(() -> rows().size() == 2);
    }

    List<LocalFolderMvvmItemBinding> rows() {
        return LibraryScreen.rows(tab, LocalFolderMvvmItemBinding.class);
    }

    LocalFolderMvvmItemBinding row(String name) {
        return LibraryScreen.row(rows(), name);
    }
}
