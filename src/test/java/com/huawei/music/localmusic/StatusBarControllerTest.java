/*
 * Plays two songs through a PlayingService and inspects its MediaPlaybackService's foreground
 * notification through Robolectric's service shadow. showing inflates the notification's content
 * RemoteViews into a real view, so text can be read and buttons clicked. A click starts a service
 * whose intent the test passes to startCommand by hand. The test checks title and artist, that the
 * play control pauses playback, and that the close control ends the foreground state and stops
 * playback.
 */
package com.huawei.music.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mediacenter.localmusic.MediaPlaybackService;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.PlayingService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * While the service plays, its notification shows the song in the foreground; its toggle
 * button reaches the service, and its close button removes it and stops playback.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusBarControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept in a field so tearDown releases it even when an assertion fails.
     */
    private PlayingService service;

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.release();
        }
    }

    /**
     * Fails unless a foreground notification exists and foreground has not been stopped, then
     * applies its contentView into a new FrameLayout. Each call inflates a fresh view, so after
     * each state change the test calls it again to see the current notification.
     */
    private static View showing(MediaPlaybackService playback) {
        Notification notification = shadowOf(playback).getLastForegroundNotification();
        assertNotNull(notification);
        assertFalse(shadowOf(playback).isForegroundStopped());
        Application app = RuntimeEnvironment.getApplication();
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void notificationShowsSongAndItsButtonsReachService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = new PlayingService(folder.getRoot(), 2);
        // The singer is set before playAll so the first notification already carries it.
        service.songs.get(0).setSinger("Some Artist");
        service.playAll(0);
        View content = showing(service.get());
        assertEquals("Song 0", ((TextView) content.findViewById(R.id.trackname)).getText().toString());
        assertEquals("Some Artist", ((TextView) content.findViewById(R.id.artistalbum)).getText().toString());

        shadowOf(app).clearStartedServices();
        // The click only records an intent; the state changes once the next line delivers it,
        // after which playback is expected to be paused.
        content.findViewById(R.id.widget_id_control_play).performClick();
        service.startCommand(shadowOf(app).getNextStartedService());
        assertFalse(PlaybackController.isPlaying());
        // Read again because the earlier view is a copy of the old notification.
        content = showing(service.get());

        // close (this layout's prev control, drawn as the close icon): the notification goes and
        // playback stops
        PlaybackController.play();
        ImageView close = content.findViewById(R.id.widget_id_control_prev);
        // A drawable on this control shows that the layout draws an icon there.
        assertNotNull(close.getDrawable());
        close.performClick();
        // Runs the work the click posted to the main looper before the foreground state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
        assertFalse(PlaybackController.isPlaying());
    }
}
