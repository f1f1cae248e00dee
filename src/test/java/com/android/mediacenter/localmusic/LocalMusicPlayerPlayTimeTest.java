/*
 * Plays one file through the bound MediaPlaybackService and advances the main looper's clock to
 * check that the player counts only the time spent playing. The song plays 2 s, is paused 10 s,
 * plays 3 s and is paused again. The counter read through resumeAfterSeek must then grow by 5000
 * ms, not 15000.
 */
package com.android.mediacenter.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/**
 * The player's count of how long a song has played, through the service's play and pause.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicPlayerPlayTimeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void pass(int seconds) {
        // Advances the paused main looper's clock and runs whatever falls due in that time;
        // pass(0) only runs what is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pausedTimeIsNotCountedAsPlayTime() throws Exception {
        File file = folder.newFile("song.mp3");
        // A 600000 ms media entry, far longer than the 15 s the test covers, so the song never
        // ends on its own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        SongBean song = new SongBean();
        song.setId("1");
        song.setFilesUrl(file.getPath());
        Application app = ApplicationProvider.getApplicationContext();
        MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();
        // bindService for this component is answered with the real service's binder, so the static
        // client facade talks to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
                service.onBind(new Intent(app, MediaPlaybackService.class)));
        assertTrue(com.android.mediacenter.playback.controller.PlaybackController.bindToService(app, null, true));
        pass(0);
        assertTrue(com.android.mediacenter.playback.controller.PlaybackController.playAll(
                new PlayInfoBean(1L, Collections.singletonList(song), 0)));
        pass(0);
        PlaybackController controller = service.getController();
        assertTrue(controller.isPlaying());
        // Count taken before the timed steps, so that only the time passed below is measured.
        long before = controller.getPlayer().resumeAfterSeek();

        // plays 2 s, paused 10 s, plays 3 s, paused again
        pass(2);
        controller.pause();
        pass(10);
        controller.play();
        pass(0);
        assertTrue(controller.isPlaying());
        pass(3);
        controller.pause();
        assertFalse(controller.isPlaying());
        // 2000 + 3000 = 5000 ms; the 10 s spent paused in between must not be added.
        assertEquals(5000, controller.getPlayer().resumeAfterSeek() - before);
        com.android.mediacenter.playback.controller.PlaybackController.unbindFromService(app);
    }
}
