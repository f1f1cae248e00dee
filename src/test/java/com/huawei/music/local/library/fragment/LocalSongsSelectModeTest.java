package com.huawei.music.local.library.fragment;

import static com.huawei.music.local.library.fragment.LibraryScreen.await;
import static com.huawei.music.local.library.fragment.LibraryScreen.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.local.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Select mode on the Songs tab: a long press checks the row and shows every row's check
 * box and the bottom menu, whose hide, delete and play-next act on the checked songs; the list and
 * "Play all (n)" follow each change, play next says the song will play next, and the Play all row comes back
 * when select mode ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LocalSongsSelectModeTest extends SongsTabScreen {
    private static List<String> titles(List<SongBean> songs) {
        List<String> titles = new ArrayList<>();
        for (SongBean song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void bottomMenuHidesDeletesAndPlaysNext() throws Exception {
        assertFalse(row("Thunder").checkBox.isShown());
        assertTrue(row("Thunder").getRoot().performLongClick());
        await(() -> row("Storm").checkBox.isShown() && row("Thunder").checkBox.isChecked());
        assertFalse(row("Storm").checkBox.isChecked());
        tap(tab.findViewById(R.id.menu_hide));
        await(() -> shown().contains("Play all (3)"));
        assertFalse(shown().contains("Thunder"));
        assertFalse(row("Storm").checkBox.isShown());
        // leaving select mode brings the Play all row back
        await(() -> tab.findViewById(R.id.play_all_layout).getHeight() > 0);

        assertTrue(row("Storm").getRoot().performLongClick());
        await(() -> row("Storm").checkBox.isChecked());
        tap(tab.findViewById(R.id.menu_delete));
        await(() -> LibraryScreen.dialog(activity) != null);
        View confirm = LibraryScreen.dialog(activity).getDialog().getWindow().getDecorView();
        // "also delete the files", then the delete button
        tap(confirm.findViewById(R.id.layout_check));
        tap(confirm.findViewById(R.id.button_positive));
        await(() -> shown().contains("Play all (2)"));
        assertFalse(shown().contains("Storm"));
        assertFalse(new File(dir, "Rock/Storm.wav").exists());

        assertTrue(row("Night").getRoot().performLongClick());
        await(() -> row("Night").checkBox.isChecked());
        tap(tab.findViewById(R.id.add_to_next));
        await(() -> titles(PlaybackController.getPlayListSongs(false)).contains("Night"));
        await(() -> "The song will play next.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
