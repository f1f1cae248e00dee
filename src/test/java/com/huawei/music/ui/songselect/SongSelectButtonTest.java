/*
 * One test fills a media folder with 15 wav songs, syncs the library, gives the first song a 65000
 * ms length, and opens MainActivity. It waits for the row with song00, clicks it to play, then
 * drags the song list and looks up the find-the-playing-song button by its content description
 * while the drag is still held. A click on the mini bar then expands the player, and the button
 * must be gone.
 */
package com.huawei.music.ui.songselect;

import static com.huawei.music.ui.player.PlayerScreen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.local.main.MainActivity;
import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.localaudiomanager.LibraryFixture;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.PlayingService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

/**
 * While the song list is dragged, the "find the playing song" button shows over it; it goes
 * when the player panel expands.
 */
@RunWith(RobolectricTestRunner.class)
public class SongSelectButtonTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PlayingService service;

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.release();
        }
    }

    @Test
    public void buttonShowsWhileListMovesAndGoesWhenPanelExpands() throws Exception {
        // %02d gives song00 to song14, so the row search at 569 matches only the first song.
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        for (int i = 0; i < 15; i++) {
            AudioFiles.wav(dir, String.format("song%02d", i), 65);
        }
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();
        SongBean song = fixture.library.getDisplayableAudiosSync().get(0);
        // Gives the shadow player a 65000 ms length for the first song, so it can be prepared when
        // played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getFilesUrl()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // Points the service at the same folder with a count of 0.
        service = new PlayingService(dir, 0);
        // the user plays the first song from the Songs tab
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> rows = new ArrayList<>();
        // the list loads off the main thread
        for (int i = 0; i < 500 && rows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Up to 500 rounds of 10 ms, about 5 s; the found views are the text views, not the
            // rows.
            activity.getWindow().getDecorView().findViewsWithText(rows, "song00", View.FIND_VIEWS_WITH_TEXT);
        }
        View row = rows.get(0);
        // Walks up from the text view to the first clickable ancestor, the view that handles the
        // row's click.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View list = activity.getWindow().getDecorView().findViewWithTag("recyclerview");
        // Down at 300, then five moves of 30 each to 150; the button is checked before the up
        // event ends the drag.
        touch(list, MotionEvent.ACTION_DOWN, 300);
        for (int step = 1; step <= 5; step++) {
            touch(list, MotionEvent.ACTION_MOVE, 300 - 30 * step);
        }
        ArrayList<View> found = new ArrayList<>();
        // The flag matches content descriptions, so an image button without visible text is found.
        activity.getWindow().getDecorView().findViewsWithText(found, "Find the playing song",
            View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        View button = found.get(0);
        assertTrue(button.isShown());
        assertNotNull(((ImageView) button).getDrawable());
        // The up event is sent at 150, the last move's position, to close the drag gesture.
        touch(list, MotionEvent.ACTION_UP, 150);

        // bg_layout is the mini bar; a click on it expands the player panel.
        activity.findViewById(R.id.bg_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // GONE rather than INVISIBLE: the button takes no space once the panel is open.
        assertEquals(View.GONE, button.getVisibility());
    }
}
