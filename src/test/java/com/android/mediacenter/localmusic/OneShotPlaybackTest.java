/*
 * Checks that the one-shot playback service plays one outside file and then stops. The test builds
 * the service with Robolectric and registers its binder, so that a bind on the application
 * resolves to that same instance. It binds through the instance returned by
 * OneShotServiceImpl.inst() and plays a song bean that points at a temporary file. It checks the
 * playing state, the duration and the path the service holds, then stops and unbinds.
 */
package com.android.mediacenter.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.mediacenter.core.playback.OneShotService;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.service.OneShotServiceImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * An outside audio file played once through the one-shot service, apart from the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class OneShotPlaybackTest {
    /**
     * Gives each test a fresh directory that JUnit deletes afterwards, so the audio file needs no
     * cleanup.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by the connection callback and read only after the main looper has run, because
     * Robolectric delivers onServiceConnected as a main-thread task.
     */
    private boolean connected;

    @Test
    public void outsideFilePlaysOnceAndStops() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File file = folder.newFile("ringtone.ogg");
        // Registers the file with the shadow player as 4000 ms long with zero preparation delay,
        // so the player has a duration for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        BufferedOneShotPlaybackService service =
                Robolectric.buildService(BufferedOneShotPlaybackService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, BufferedOneShotPlaybackService.class));
        // Maps the component to this binder, so the bind below reaches the same service object
        // whose current path is checked later.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BufferedOneShotPlaybackService.class), binder);

        OneShotService oneShot = OneShotServiceImpl.inst();
        assertTrue(oneShot.bindService(app, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                connected = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }));
        // Runs the pending main-looper tasks so the connection callback has fired before the flag
        // is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected);

        SongBean song = new SongBean();
        song.setId("outside");
        song.setFilesUrl(file.getPath());
        oneShot.play(song);
        assertTrue(oneShot.isPlaying());
        // Matches the 4000 ms registered for this file above.
        assertEquals(4000, oneShot.duration());
        // Checks that the path reached the service itself, not only the facade.
        assertEquals(file.getPath(), service.getCurrentPath());

        oneShot.stop();
        assertFalse(oneShot.isPlaying());
        oneShot.unBindService(app);
    }
}
