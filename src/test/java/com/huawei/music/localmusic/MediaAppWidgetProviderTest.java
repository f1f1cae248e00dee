/*
 * Drives the app's home-screen widget providers with Robolectric's AppWidgetManager shadow and a
 * PlayingService over songs in a temporary folder. Each test creates one widget, starts playback
 * with playAll, and polls the widget's views until they show the expected value. A click on a
 * widget control only records a started-service intent, so the test hands that intent to
 * service.startCommand itself, then checks the queue position and the redrawn views. Three tests
 * set up MainActivity first, and one sends it to the background before pressing next.
 */
package com.huawei.music.localmusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.local.main.MainActivity;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.PlayingService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import pridatro.MediaAppWidgetStyle1Provider;
import pridatro.MediaAppWidgetStyle2Provider;

/**
 * The home-screen widget shows the song the service plays, its next button reaches the
 * service, and its title and lyric lines follow the new song.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAppWidgetProviderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept in a field so tearDown can release it even when a test fails midway.
     */
    private PlayingService service;

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.release();
        }
    }

    /**
     * The widget's text view viewId once it shows expected (the widgets are redrawn on a worker thread).
     */
    private static String text(AppWidgetManager manager, int widgetId, int viewId, String expected)
            throws Exception {
        // Polls up to 100 times at 20 ms apart, about two seconds, idling the main looper on each
        // pass so posted updates run. It returns the last text read, so on a timeout the caller's
        // assertEquals shows what the widget held. expected must not be null, since it is compared
        // with expected.equals.
        String text = null;
        for (int i = 0; i < 100 && !expected.equals(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            text = ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(viewId))
                    .getText().toString();
        }
        return text;
    }

    @Test
    public void widgetFollowsTheSongAndItsNextButtonReachesService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(MediaAppWidgetProvider.class, R.layout.ui_widget_style1);
        // The tests expect the two songs to be titled Song 0 and Song 1.
        service = new PlayingService(folder.getRoot(), 2);
        service.playAll(0);
        assertEquals("Song 0", text(manager, widgetId, R.id.widget_title, "Song 0"));

        // Clearing first makes getNextStartedService return the intent sent by this click, not one
        // left from startup.
        shadowOf(app).clearStartedServices();
        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_id_control_next).performClick();
        // Robolectric only records the intent; delivering it to the service is what makes the
        // press take effect.
        service.startCommand(shadowOf(app).getNextStartedService());
        // Next moves the queue from position 0 to 1.
        assertEquals(1, PlaybackController.getQueuePosition());
        assertEquals("Song 1", text(manager, widgetId, R.id.widget_title, "Song 1"));
    }

    @Test
    public void lyricWidgetDropsTheLastSongsLineForASongWithoutLyric() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(MediaAppWidgetStyle2Provider.class, R.layout.ui_widget_style2);
        // The test expects this file to be the first song's lyric, with one line at time zero, and
        // gives the second song none.
        Files.write(folder.newFile("song0.lrc").toPath(), "[00:00.00]old line\n".getBytes(StandardCharsets.UTF_8));
        service = new PlayingService(folder.getRoot(), 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        service.playAll(0);
        assertEquals("old line", text(manager, widgetId, R.id.widget_lyric_current, "old line"));

        shadowOf(app).clearStartedServices();
        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_id_control_next).performClick();
        service.startCommand(shadowOf(app).getNextStartedService());
        assertEquals("Song 1", text(manager, widgetId, R.id.widget_title, "Song 1"));
        // The lyric line must become empty on the song without a lyric rather than keep showing
        // "old line".
        assertEquals("", text(manager, widgetId, R.id.widget_lyric_current, ""));
    }

    @Test
    public void lyricWidgetFollowsTheSongAfterTheAppGoesToTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(MediaAppWidgetStyle2Provider.class, R.layout.ui_widget_style2);
        service = new PlayingService(folder.getRoot(), 2);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        service.playAll(0);
        assertEquals("Song 0", text(manager, widgetId, R.id.widget_title, "Song 0"));

        // Pausing and stopping puts the activity in the background before the next press.
        main.pause().stop();
        shadowOf(app).clearStartedServices();
        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_id_control_next).performClick();
        service.startCommand(shadowOf(app).getNextStartedService());
        assertEquals("Song 1", text(manager, widgetId, R.id.widget_title, "Song 1"));
    }

    @Test
    public void lyricWidgetShowsTheSongLengthInMinutesAndSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(MediaAppWidgetStyle2Provider.class, R.layout.ui_widget_style2);
        service = new PlayingService(folder.getRoot(), 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        service.playAll(0);
        // The expected total is the first song's length as two-digit minutes and two-digit
        // seconds.
        assertEquals("00:03", text(manager, widgetId, R.id.widget_time_total, "00:03"));
    }

    @Test
    public void styleWidgetShowsTheSongsCover() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(MediaAppWidgetStyle1Provider.class, R.layout.ui_widget_style1);
        File png = folder.newFile("cover.png");
        // A 20 by 20 image, so the width read below tells the song's cover apart from the layout's
        // default.
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        service = new PlayingService(folder.getRoot(), 1);
        // The cover path is set on the song before playAll, so the first redraw already has it.
        service.songs.get(0).setBigPic(png.getPath());
        service.playAll(0);
        // the song's 20 px cover (loaded on a worker thread), not the layout's larger default cover
        ImageView cover = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_cover);
        // Same polling as in text: up to 100 tries, 20 ms apart, idling the main looper each time.
        for (int i = 0; i < 100 && cover.getDrawable().getIntrinsicWidth() != 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(20, cover.getDrawable().getIntrinsicWidth());
    }
}
