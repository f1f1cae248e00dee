/*
 * The inherited setup syncs the Rock and Jazz folders and opens the Folders tab. Robolectric only
 * records a started activity, so the test builds the folder screen from the recorded intent
 * itself. Playback is checked through PlaybackController's static state, which the folder screen
 * and the main screen share.
 */
package com.huawei.music.local.library.fragment;

import static com.huawei.music.local.library.fragment.LibraryScreen.await;
import static com.huawei.music.local.library.fragment.LibraryScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.base.activity.MiniPlayerActivity;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.ItemLocalAllSongsMvvmBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A folder's detail list: a tap on a folder of the Folders tab opens the folder's songs, and their
 * Play all plays just those songs from the first row. Back closes the folder's screen; the main
 * screen's songs still play after it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LocalFolderDetailTest extends FoldersTabScreen {
    @Test
    public void folderOpensItsSongsAndPlaysThemAll() throws Exception {
        tap(row("Jazz").getRoot());
        // Takes, and removes, the intent the Jazz row's tap started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MiniPlayerActivity> screen = Robolectric.buildActivity(MiniPlayerActivity.class, intent);
        MiniPlayerActivity details = screen.setup().get();
        View list = LibraryScreen.fragmentView(details, LocalFolderDetailMvvmFragment.class);
        // The folder's songs load in the background; "Play all (2)" appears once Jazz's two songs,
        // Blue Note and Night, are listed.
        await(() -> LibraryScreen.texts(list).contains("Play all (2)"));
        List<String> shown = LibraryScreen.texts(list);
        // Storm lies in Rock, so its absence shows the list holds only this folder's songs.
        assertTrue(shown.toString(), shown.containsAll(List.of("Blue Note", "Night")) && !shown.contains("Storm"));

        // The first text of the first row is its title, kept to compare with the song that starts
        // playing.
        String first = LibraryScreen.texts(LibraryScreen.rows(list, ItemLocalAllSongsMvvmBinding.class).get(0).getRoot()).get(0);
        tap(list.findViewById(R.id.play_all_layout));
        // A queue of 2 rather than 4 shows Play all queued the folder's songs only.
        await(() -> PlaybackController.getQueueLength() == 2 && PlaybackController.isPlaying());
        assertEquals(first, PlaybackController.getNowPlayingSong().getTitle());

        details.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(details.isFinishing());
        // Back only marks the screen finishing here, so the lifecycle is run to destroy by hand
        // before the main screen is used again.
        screen.pause().stop().destroy();
        tap(LibraryScreen.withText(activity.getWindow().getDecorView(), "Songs"));
        View songs = LibraryScreen.fragmentView(activity, LocalAllSongsMvvmFragment.class);
        // Storm is outside the Jazz queue, so its title playing shows the main screen starts new
        // playback after the folder screen is gone.
        tap(LibraryScreen.row(LibraryScreen.rows(songs, ItemLocalAllSongsMvvmBinding.class), "Storm").getRoot());
        await(() -> PlaybackController.isPlaying() && "Storm".equals(PlaybackController.getTitle()));
    }
}
