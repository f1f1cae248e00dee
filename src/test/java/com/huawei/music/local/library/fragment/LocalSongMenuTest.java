/*
 * Opens the song menu from Night's row and waits for its dialog fragment. It finds the Song info
 * row by its text among the menu list's bound rows, checks the row lies inside the list, then taps
 * it. The started activity's class name must be the song info screen.
 */
package com.huawei.music.local.library.fragment;

import static com.huawei.music.local.library.fragment.LibraryScreen.await;
import static com.huawei.music.local.library.fragment.LibraryScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.R;
import com.huawei.music.local.library.songinfo.SongInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A song row's option button opens the song menu, whose "Song info" row shows within the menu
 * and opens the song info screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LocalSongMenuTest extends SongsTabScreen {
    @Test
    public void songMenuShowsSongInfo() throws Exception {
        tap(row("Night").optionButton);
        await(() -> LibraryScreen.dialog(activity) != null);
        View list = LibraryScreen.dialog(activity).getDialog().findViewById(R.id.song_more_recyclerview);
        View songInfo = LibraryScreen.row(LibraryScreen.rows(list, ViewDataBinding.class), "Song info").getRoot();
        // getTop and getBottom are relative to the list, so a top of at least 0 and a bottom
        // within the list's height mean the whole row shows without scrolling.
        assertTrue(songInfo.getTop() >= 0 && songInfo.getBottom() <= list.getHeight());
        tap(songInfo);
        // The menu starts the screen through the activity, so the activity's shadow, not the
        // application's, records the intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongInfoActivity.class.getName(), started.getComponent().getClassName());
    }
}
