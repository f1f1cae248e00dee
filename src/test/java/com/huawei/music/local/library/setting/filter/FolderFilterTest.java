/*
 * Reaches the folder filter by taps: from settings to the filter item, then to the scan folders
 * item. Each tap's recorded intent is hosted in a MiniPlayerActivity. Three WAVs in Rock and Jazz
 * subfolders are synced first, so the list shows two folder rows, all ticked. Unticking Jazz
 * changes the header count, and the add_playlist action applies the choice. The test waits for the
 * fixture's next update and expects only Rock's songs to stay displayable.
 */
package com.huawei.music.local.library.setting.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.base.activity.MiniPlayerActivity;
import com.huawei.music.local.content.ui.setting.SortedSettingsActivity;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.CommonListitem2textCheckboxDividerBinding;
import com.huawei.music.local.library.databinding.FolderActionbarCustomBinding;
import com.huawei.music.local.library.databinding.FragmentFilterScanFoldersLayoutBinding;
import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.localaudiomanager.LibraryFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Settings → scan filter → folders: the folders are listed with their song counts, and an unticked folder is hidden. */
@RunWith(RobolectricTestRunner.class)
public class FolderFilterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * 20 rounds give 12 s of looper time and 0.5 s of real sleep, letting delayed main-thread
     * posts and worker results land.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    /** Taps the view and opens the screen the tap starts. */
    private static MiniPlayerActivity open(Activity from, int viewId) throws InterruptedException {
        from.findViewById(viewId).performClick();
        // Read from the application, so the intent is found whichever activity started it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MiniPlayerActivity screen = Robolectric.buildActivity(MiniPlayerActivity.class, next).setup().get();
        settle();
        return screen;
    }

    @Test
    public void foldersAreListedWithCountsAndAnUntickedFolderIsHidden() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        AudioFiles.wav(new File(dir, "Rock"), "Thunder", 90);
        AudioFiles.wav(new File(dir, "Rock"), "Storm", 90);
        AudioFiles.wav(new File(dir, "Jazz"), "Blue Note", 90);
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();

        SortedSettingsActivity settings = Robolectric.buildActivity(SortedSettingsActivity.class).setup().get();
        // Lets the settings screen finish building before its item is tapped.
        settle();
        MiniPlayerActivity filter = open(settings, R.id.filterSettingSubItem);
        MiniPlayerActivity folders = open(filter, R.id.scan_folders);

        Fragment fragment = folders.getSupportFragmentManager()
                .findFragmentByTag(FilterScanFolderMvvmFragment.class.getName());
        RecyclerView list = ((FragmentFilterScanFoldersLayoutBinding) DataBindingUtil.getBinding(fragment.getView()))
                .folderList;
        List<String> rows = new ArrayList<>();
        CommonListitem2textCheckboxDividerBinding jazz = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            CommonListitem2textCheckboxDividerBinding row = DataBindingUtil.getBinding(list.getChildAt(i));
            // Built as folder name then count, giving for example Rock 2 songs.
            rows.add(row.subtitleText.getText() + " " + row.titleText.getText());
            // Every folder starts ticked.
            assertTrue(row.checkBox.isChecked());
            if ("Jazz".contentEquals(row.subtitleText.getText())) {
                jazz = row;
            }
        }
        // If no row names Jazz, this assertion fails first, so jazz is never null on the next
        // line.
        assertTrue(rows.toString(), rows.contains("Rock 2 songs") && rows.contains("Jazz 1 song"));

        jazz.getRoot().performClick();
        settle();
        assertFalse(jazz.checkBox.isChecked());
        FolderActionbarCustomBinding head = DataBindingUtil.getBinding(folders.findViewById(R.id.baseHeadLayout));
        // One folder, Rock, is still ticked.
        assertEquals("1 selected", head.titleText.getText().toString());
        // The count is taken before the click, so waitForUpdate waits for an update made after it.
        int before = fixture.updates.size();
        folders.findViewById(R.id.add_playlist).performClick();
        fixture.waitForUpdate(before);

        List<String> shown = new ArrayList<>();
        for (SongBean song : fixture.library.getDisplayableAudiosSync()) {
            shown.add(song.getName());
        }
        // Sorted, so the check does not depend on library order; Blue Note from the unticked Jazz
        // folder is gone.
        assertEquals(List.of("Storm", "Thunder"), shown.stream().sorted().toList());
    }
}
