package com.huawei.music.local.library.viewmodel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.LocalFolderMvvmItemBinding;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.localaudiomanager.LibraryFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PlaylistParams;
import unnamed.SafeLiveDataHolder;
import unnamed.SongDetailViewModel;
import unnamed.SongItemViewModel;

/**
 * The all-songs tab and the folders tab, through their view models, on songs synced from the
 * media folder.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalLibraryListsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        AudioFiles.wav(new File(dir, "Rock"), "Thunder", 90);
        AudioFiles.wav(new File(dir, "Rock"), "Storm", 90);
        AudioFiles.wav(new File(dir, "Jazz"), "Blue Note", 90);
        new LibraryFixture().sync();
    }

    private static List<SafeLiveDataHolder> waitForItems(List<SafeLiveDataHolder> items, int count)
            throws InterruptedException {
        for (int i = 0; i < 200 && items.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return items;
    }

    @Test
    public void allSongsTabListsTheSongs() throws Exception {
        LocalAllSongsMvvmViewModel model = new LocalAllSongsMvvmViewModel();
        Bundle params = new Bundle();
        params.putLong("play_list_id", -999L);
        model.start(new PlaylistParams(params));

        List<String> titles = new ArrayList<>();
        for (SafeLiveDataHolder item : waitForItems(model.getViewData().getDataList(), 3)) {
            titles.add(((SongItemViewModel) item).getItem().getTitle());
        }
        assertTrue(titles.toString(), titles.containsAll(List.of("Thunder", "Storm", "Blue Note")));
    }

    @Test
    public void foldersTabGroupsSongsByFolder() throws Exception {
        LocalFolderViewModel model = new LocalFolderViewModel();
        model.loadData();

        List<String> folders = new ArrayList<>();
        for (SafeLiveDataHolder item : waitForItems(((LocalBaseViewData) model.getViewData()).getDataList(), 2)) {
            SongDetailViewModel folder = (SongDetailViewModel) item;
            // the folder row binds the ids the catalog fragment passes and shows the folder's name
            LocalFolderMvvmItemBinding row = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.local_folder_mvvm_item, null, false);
            assertTrue(row.setVariable(LocalBindingConstants.item, folder) && row.setVariable(LocalBindingConstants.itemListener, null)
                && row.setVariable(LocalBindingConstants.showDivider, true));
            row.executePendingBindings();
            folders.add(row.title.getText() + ":" + folder.getItems().size());
        }
        assertTrue(folders.toString(), folders.containsAll(List.of("Rock:2", "Jazz:1")));
    }

    @Test
    public void folderDetailListsTheFoldersSongs() throws Exception {
        LocalFolderDetailViewModel model = new LocalFolderDetailViewModel();
        Bundle params = new Bundle();
        params.putLong("play_list_id", -2001L);
        params.putString("filePath", new File(System.getProperty("music.media.dir"), "Rock").getPath());
        model.start(new PlaylistParams(params));

        List<String> titles = new ArrayList<>();
        for (SafeLiveDataHolder item : waitForItems(model.getViewData().getDataList(), 2)) {
            titles.add(((SongItemViewModel) item).getItem().getTitle());
        }
        assertTrue(titles.toString(), titles.containsAll(List.of("Thunder", "Storm")) && !titles.contains("Blue Note"));
    }
}
