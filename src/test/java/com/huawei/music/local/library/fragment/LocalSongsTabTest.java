package com.huawei.music.local.library.fragment;

import static com.huawei.music.local.library.fragment.LibraryScreen.await;
import static com.huawei.music.local.library.fragment.LibraryScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.base.activity.MiniPlayerActivity;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.LayoutLocalAllSongsMvvmBinding;
import com.huawei.music.local.main.MainActivity;
import com.huawei.music.localaudiomanager.AudioFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.List;

/**
 * The main screen's Songs tab: the synced songs are listed in a usable screen, the online
 * tips follow their seven-day check and close, Play all plays the songs from the first row, and the
 * rescan entry under the list scans the storage; the list then shows the new song once, as
 * "Play all (5)" tells. Scrolled to its end on a short screen, the list shows its rescan entry above the mini
 * player. With nothing queued, the mini player's play button plays the synced songs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LocalSongsTabTest extends SongsTabScreen {
    @Test
    public void playAllThenRescanUnderTheList() throws Exception {
        assertTrue(shown().toString(), shown().containsAll(List.of("Thunder", "Storm", "Blue Note", "Night")));
        LibraryScreen.assertUsable(activity.findViewById(R.id.container_head), tab);
        // the online tips show when none were closed in the last seven days, and their close button hides them
        View close = tab.findViewById(R.id.image_delete);
        assertTrue(close.isShown());
        tap(close);
        await(() -> !close.isShown());
        // a start within the seven days keeps them hidden
        View again = LibraryScreen.fragmentView(Robolectric.buildActivity(MainActivity.class).setup().get(),
            LocalAllSongsMvvmFragment.class);
        await(() -> LibraryScreen.texts(again).contains("Play all (4)"));
        assertFalse(again.findViewById(R.id.image_delete).isShown());

        String first = LibraryScreen.texts(rows().get(0).getRoot()).get(0);
        tap(tab.findViewById(R.id.play_all_layout));
        await(() -> PlaybackController.getQueueLength() == 4 && PlaybackController.isPlaying());
        assertEquals(first, PlaybackController.getNowPlayingSong().getTitle());

        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("music", dir, "Music", Process.myUserHandle(),
            Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).setFsUuid(null).build());
        AudioFiles.wav(new File(dir, "Jazz"), "Dawn", 90);
        tap(tab.findViewById(R.id.footer_btn_start_scan));
        Intent rescan = shadowOf(activity).getNextStartedActivity();
        MiniPlayerActivity scan = Robolectric.buildActivity(MiniPlayerActivity.class, rescan).setup().get();
        tap(scan.findViewById(R.id.btn_start_scan));
        await(() -> shown().contains("Play all (5)"));
        assertEquals(5, rows().size());
        assertTrue(shown().contains("Dawn"));
    }

    @Test
    public void miniPlayerPlayWithAnEmptyQueuePlaysTheSongs() throws Exception {
        tap(activity.findViewById(R.id.mp_butn_container));
        await(() -> PlaybackController.getQueueLength() == 4 && PlaybackController.isPlaying());
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void scrolledToTheEndTheRescanEntryLiesAboveTheMiniPlayer() throws Exception {
        RecyclerView list = ((LayoutLocalAllSongsMvvmBinding) DataBindingUtil.getBinding(tab)).recyclerView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> !list.canScrollVertically(1) && tab.findViewById(R.id.footer_btn_start_scan) != null);
        View entry = tab.findViewById(R.id.footer_btn_start_scan);
        Rect footer = new Rect();
        Rect mini = new Rect();
        assertTrue(entry.getGlobalVisibleRect(footer) && footer.height() == entry.getHeight());
        assertTrue(activity.findViewById(R.id.miniplayer).getGlobalVisibleRect(mini));
        assertTrue(footer + " under the mini player " + mini, footer.bottom <= mini.top);
    }
}
