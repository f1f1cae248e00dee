/*
 * Starts PlayingService with three songs, each registered with Robolectric's media player as 3000
 * ms long, and plays the first. It then launches MediaPlayBackActivity with the "oneshot" extra
 * and checks what it shows. The test looks for the fragment in media_frag, the song name and
 * length among the shown text views, then for the effect of the next button, and that the close
 * button finishes the activity.
 */
package com.huawei.music.ui.player;

import static com.huawei.music.ui.player.PlayerScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.main.MediaPlayFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The now-playing screen, opened as MediaPlaybackActivityStarter opens it, shows the playing
 * song and its length; the next control sends the service its command, the close button finishes
 * the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayBackActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayingService service;

    @After
    public void tearDown() throws Exception {
        // The constructor can throw before the field is set, and then there is nothing to release.
        if (service != null) {
            service.release();
        }
    }


    @Test
    public void nowPlayingShowsSongAndItsControlsWork() throws Exception {
        // 3000 ms per song is what later shows as "00:03".
        service = new PlayingService(folder.getRoot(), 3);
        service.playAll(0);
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), MediaPlayBackActivity.class)
            .putExtra("oneshot", true);
        MediaPlayBackActivity activity = Robolectric.buildActivity(MediaPlayBackActivity.class, open).setup().get();
        // Runs the work the activity and service posted to the main looper, so views and the
        // now-playing song are set before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.media_frag);
        // The message names the fragment actually found, if it is not a MediaPlayFragment.
        assertTrue(String.valueOf(player), player instanceof MediaPlayFragment);
        assertEquals("Song 0", PlaybackController.getNowPlayingSong().getSongName());
        View root = activity.getWindow().getDecorView();
        // Collects the text of every text view in the window, in layout order.
        List<String> shown = texts(root, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("00:03"));
        // Narrowed to title_content, so a "Song 0" shown elsewhere cannot satisfy the check.
        assertTrue(shown.toString(), texts(root.findViewById(R.id.title_content), new ArrayList<>()).contains("Song 0"));

        View next = root.findViewById(R.id.next_iamgebutton);
        next.performClick();
        // The next command is handled through the main looper, so it is idled before the song name
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song 1", PlaybackController.getNowPlayingSong().getSongName());

        // Click listeners drop taps less than 500 ms of wall-clock time apart, so waiting 510 ms
        // keeps the close click from being ignored after the next click.
        Thread.sleep(510);
        root.findViewById(R.id.close_img_btn).performClick();
        // Finishing is only requested here, so isFinishing is true without the activity yet being
        // destroyed.
        assertTrue(activity.isFinishing());
    }
}
