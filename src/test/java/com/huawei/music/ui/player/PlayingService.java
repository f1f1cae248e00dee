package com.huawei.music.ui.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.localmusic.MediaPlaybackService;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test support: the playback service bound as the app binds it, playing a queue of files.
 */
public final class PlayingService {
    private final ServiceController<MediaPlaybackService> controller;

    public final List<SongBean> songs = new ArrayList<>();

    public PlayingService(File dir, int count) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "song" + i + ".mp3");
            file.createNewFile();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
            SongBean song = new SongBean();
            song.setId(String.valueOf(100 + i));
            song.setSongName("Song " + i);
            song.setTitle("Song " + i);
            song.setFilesUrl(file.getPath());
            songs.add(song);
        }
        resetLocalBroadcasts();
        controller = Robolectric.buildService(MediaPlaybackService.class).create();
        IBinder binder = controller.get().onBind(new Intent(app, MediaPlaybackService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
            new ComponentName(app, MediaPlaybackService.class), binder);
        assertTrue(PlaybackController.bindToService(app, null, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void playAll(int position) {
        assertTrue(PlaybackController.playAll(new PlayInfoBean(1L, songs, position)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Listens, as an app-side client does, for the end of the next seek: the media player seeks on
     * the player's thread and calls back from there.
     */
    public static CountDownLatch seekCompletion() {
        CountDownLatch completed = new CountDownLatch(1);
        IPlayServiceHelper.inst().getMediaControl().setOnSeekCompleteListener(position -> completed.countDown());
        return completed;
    }

    public static void awaitSeek(CountDownLatch completed) throws InterruptedException {
        assertTrue("seek completes", completed.await(10, TimeUnit.SECONDS));
        assertFalse(IPlayServiceHelper.inst().getMediaControl().isSeeking());
    }

    public MediaPlaybackService get() {
        return controller.get();
    }

    /**
     * Delivers a start intent (as a notification or widget button's PendingIntent sends it) to
     * the service, as the system does.
     */
    public void startCommand(Intent intent) {
        controller.withIntent(intent).startCommand(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void release() throws Exception {
        PlaybackController.unbindFromService(ApplicationProvider.getApplicationContext());
        controller.destroy();
        resetLocalBroadcasts();
    }

    /**
     * LocalBroadcastManager is a static singleton bound to the application (and main looper) that
     * made it: each test starts and ends with none, so later tests get one of their own.
     */
    private static void resetLocalBroadcasts() throws Exception {
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
