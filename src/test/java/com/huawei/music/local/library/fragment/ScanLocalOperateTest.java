/*
 * Drives the rescan screen in Robolectric. Each test writes WAV files under a temporary media
 * folder and registers that folder as the phone's storage volume. It then routes from a plain
 * activity to the scan screen and hosts the started intent in a MiniPlayerActivity. The scan tests
 * click the start button, then alternate real sleeps with advancing the main looper's clock until
 * the view model reports completion, and read the stored songs back through LibraryFixture. The
 * last test instead opens the main screen over an empty library and waits for its empty-state
 * texts.
 */
package com.huawei.music.local.library.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.base.activity.MiniPlayerActivity;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.LayoutScanLocalSongsMvvmBinding;
import com.huawei.music.local.library.viewmodel.ScanLocalOperateViewModel;
import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.localaudiomanager.LibraryFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DefaultRoute;
import unnamed.Router;
import unnamed.Routes;

/** The rescan screen, opened the way the all-songs tab opens it, scans the phone's storage volume. */
@RunWith(RobolectricTestRunner.class)
public class ScanLocalOperateTest {
    /**
     * A fresh folder for each test, deleted afterwards, so the songs written by one test never
     * reach another test's scan.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The rescan screen over the phone's storage volume dir, opened by its route as the all-songs tab does. */
    private static MiniPlayerActivity openScanScreen(File dir) {
        // The folder is added to StorageManager as a mounted, primary, emulated volume, so the
        // folder the test filled is the volume the screen scans.
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("music", dir, "Music",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).setFsUuid(null).build());
        // A plain activity set up only to give the router a context to start the scan screen from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultRoute route = Routes.defaultCreator.create();
        route.getCommonParam().setPath("/library/fragment/scan_local_operate");
        // Robolectric records the start instead of launching it, so the next line takes the
        // recorded intent and builds the MiniPlayerActivity that hosts the scan fragment, set up
        // through resume.
        Router.create(route).onContextReady(from);
        return Robolectric.buildActivity(MiniPlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void rescanStoresTheFoldersSongsAndShowsTheResult() throws Exception {
        // The folder returned here is the one the songs are written to and the one the storage
        // volume points at.
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        // Both songs last 90 s, above the 60 s filter, and the second lies in a Jazz subfolder, so
        // the scan must descend into subfolders to store both.
        AudioFiles.wav(dir, "Thunder", 90);
        AudioFiles.wav(new File(dir, "Jazz"), "Blue Note", 90);
        // Created before the screen opens; its library is read after each wait round below.
        LibraryFixture fixture = new LibraryFixture();
        MiniPlayerActivity activity = openScanScreen(dir);

        ScanLocalOperateMvvmFragment fragment = (ScanLocalOperateMvvmFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ScanLocalOperateMvvmFragment.class.getName());
        // The view model whose isScanComplete flag ends the wait.
        ScanLocalOperateViewModel model = new ViewModelProvider(fragment).get(ScanLocalOperateViewModel.class);
        activity.findViewById(R.id.btn_start_scan).performClick();
        // two results of the scan come off the main thread: the songs stored (the library syncs on a worker)
        // and the scan's result, which the fragment's handler hands on to the screen 200 ms later
        List<String> titles = new ArrayList<>();
        // At most 200 rounds of 25 ms of real sleep and 100 ms of looper time, which is about 5 s
        // real and 20 s simulated. titles starts empty, so the loop runs at least once and stops
        // as soon as the scan is complete and both titles are stored.
        for (int i = 0; i < 200 && !(model.isScanComplete() && titles.containsAll(List.of("Thunder", "Blue Note")));
                i++) {
            // The real sleep lets the worker thread make progress, since idleFor only moves the
            // main looper's clock.
            Thread.sleep(25);
            // Runs the main-looper tasks due within the next 100 ms, so the handler's 200 ms delay
            // is covered within two rounds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Refilled each round, so the list holds only the latest read of the library and no
            // duplicates from earlier rounds.
            titles.clear();
            for (SongBean song : fixture.library.getDisplayableAudiosSync()) {
                titles.add(song.getName());
            }
        }
        // The titles themselves are the failure message, so a failing run shows what was stored.
        assertTrue(titles.toString(), titles.containsAll(List.of("Thunder", "Blue Note")));
        assertTrue(model.isScanComplete());
        LayoutScanLocalSongsMvvmBinding binding = DataBindingUtil.getBinding(fragment.getView());
        // Once the result reaches the screen, the title text reads the finished string.
        assertEquals(activity.getString(R.string.scan_music_finished), binding.titleText.getText().toString());
    }

    @Test
    public void rescanWithTheFilterBoxUncheckedStoresShortSongsToo() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        // A 10 s song, under the 60 s limit, so the library can only hold it if the filter is off.
        AudioFiles.wav(dir, "Jingle", 10);
        LibraryFixture fixture = new LibraryFixture();
        MiniPlayerActivity activity = openScanScreen(dir);
        ScanLocalOperateMvvmFragment fragment = (ScanLocalOperateMvvmFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ScanLocalOperateMvvmFragment.class.getName());
        LayoutScanLocalSongsMvvmBinding binding = DataBindingUtil.getBinding(fragment.getView());
        // the box "filter songs shorter than 60 s" is checked; the user unchecks it, then starts the scan
        assertTrue(binding.selectAllCheckBox.isChecked());
        // The click comes before the start button, so the scan starts with the filter box
        // unchecked.
        binding.selectAllCheckBox.performClick();
        activity.findViewById(R.id.btn_start_scan).performClick();
        // Fetched after the clicks; this wait needs only completion, not a title check.
        ScanLocalOperateViewModel model = new ViewModelProvider(fragment).get(ScanLocalOperateViewModel.class);
        for (int i = 0; i < 200 && !model.isScanComplete(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(model.isScanComplete());
        // get(0) relies on Jingle being the only song; an empty library throws
        // IndexOutOfBoundsException here instead of failing the assertion.
        assertEquals("Jingle", fixture.library.getDisplayableAudiosSync().get(0).getName());
    }

    @Test
    public void emptyLibraryShowsNoSongsWithItsScanButton() throws Exception {
        // The folder exists but holds no files.
        AudioFiles.mediaDir(tmp.newFolder("Music"));
        // Syncing the empty folder leaves the library empty before the main screen starts.
        new LibraryFixture().sync();
        View tab = LibraryScreen.fragmentView(LibraryScreen.startMain(), LocalAllSongsMvvmFragment.class);
        // The condition holds only when the tab's texts are exactly these two, in this order.
        LibraryScreen.await(() -> LibraryScreen.texts(tab).equals(List.of("No songs", "Scan for songs")));
    }
}
