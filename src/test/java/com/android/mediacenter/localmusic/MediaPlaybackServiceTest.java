/*
 * Each test creates MediaPlaybackService under Robolectric, binds the static PlaybackController
 * facade to it, and queues three short audio files the shadow media player knows. Commands arrive
 * as facade calls, start intents, local broadcasts, or calls reflected into the platform media
 * session's callback stub. Results are read from the facade, from the session's playback state and
 * from the local broadcast actions collected in broadcasts. A song ends only when a test fires the
 * current MediaPlayer's completion listener. tearDown unbinds and destroys the service so the
 * static state is released.
 */
package com.android.mediacenter.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.android.mediacenter.playback.report.PlayEventRecorder;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;
import com.huawei.music.ui.player.PlayingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The playback service as the app uses it: a queue of audio files played through the app-side
 * PlaybackController, moving on when a song ends as the play mode says (past songs it can't open),
 * the intent commands, the media session's controls and media buttons, and the state broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackServiceTest {
    /**
     * Length in ms of every queued file's shadow media entry.
     */
    private static final int DURATION = 3000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Actions heard by receiver, in arrival order; the tests check membership only, not order.
     */
    private final List<String> broadcasts = new ArrayList<>();

    private ServiceController<MediaPlaybackService> controller;

    private MediaPlaybackService service;

    private final List<SongBean> songs = new ArrayList<>();

    /**
     * Records just the action of each local broadcast that matches the filter built in setUp.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent.getAction());
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        for (int i = 0; i < 3; i++) {
            File file = folder.newFile("song" + i + ".mp3");
            // Registers a DURATION-long media entry for each empty file, which the shadow media
            // player uses when the service opens it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 0));
            SongBean song = new SongBean();
            song.setId(String.valueOf(100 + i));
            song.setSongName("Song " + i);
            song.setFilesUrl(file.getPath());
            songs.add(song);
        }
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"playstatechanged", "metachanged", "queuechanged", "playbackcomplete",
            "nosongs"}) {
            filter.addAction("com.android.mediacenter." + action);
        }
        // LocalBroadcastManager is a static singleton that outlives each test's application: start
        // from a fresh one, so receivers of services other test classes left running hear nothing
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the private static field makes the next getInstance build a new manager for
        // this test's application.
        instance.set(null, null);
        // Registered on the fresh instance, so only broadcasts sent during this test are recorded.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        // create() runs only onCreate; the service is never started, so start commands come later
        // through withIntent.
        controller = Robolectric.buildService(MediaPlaybackService.class).create();
        service = controller.get();
        // The service's own binder answers bindService for its component, so the facade binds
        // in-process to this instance.
        IBinder binder = service.onBind(new Intent(app, MediaPlaybackService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlaybackService.class), binder);
        // forced: the client facade is static too and may still hold a binding from an earlier test
        assertTrue(PlaybackController.bindToService(app, null, true));
        // Binding completes through the main looper, so the looper is idled before isConnected is
        // checked.
        idle();
        assertTrue(PlaybackController.isConnected());
    }

    @After
    public void tearDown() {
        // Unbinds first and then destroys, so the static facade lets go of this service before it
        // is torn down.
        PlaybackController.unbindFromService(ApplicationProvider.getApplicationContext());
        controller.destroy();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void playAll(int pos) {
        // Queues all of songs starting at index pos, then idles so the service has opened and
        // started that song.
        PlayInfoBean info = new PlayInfoBean(1L, songs, pos);
        assertTrue(PlaybackController.playAll(info));
        idle();
    }

    /**
     * The media player under the service's player (the Android player over MediaPlayer).
     */
    private MediaPlayer currentMediaPlayer() throws Exception {
        // Reads the current player's private mediaPlayer field, because the completion listener
        // must be fired on the exact MediaPlayer the service prepared.
        Object androidPlayer = service.getController().getPlayer().getCurrentPlayer();
        Field field = androidPlayer.getClass().getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(androidPlayer);
    }

    /**
     * The song playing now ends by itself.
     */
    private void completeCurrentSong() throws Exception {
        // Fires the listener the service set on that MediaPlayer, as if playback had reached the
        // end, then idles so the service can act on it.
        shadowOf(currentMediaPlayer()).invokeCompletionListener();
        idle();
    }

    @Test
    public void queuePlaysAndMovesOnPerPlayMode() throws Exception {
        playAll(0);
        assertTrue(PlaybackController.isPlaying());
        assertEquals(songs.get(0).getFilesUrl(), PlaybackController.getPath());
        assertEquals(3, PlaybackController.getQueueLength());
        assertTrue(broadcasts.contains("com.android.mediacenter.metachanged"));
        assertTrue(broadcasts.contains("com.android.mediacenter.playstatechanged"));

        // order: moves on, and stops after the last song
        PlaybackController.setPlayMode(0);
        completeCurrentSong();
        assertEquals(1, PlaybackController.getQueuePosition());
        assertTrue(PlaybackController.isPlaying());
        assertTrue(broadcasts.contains("com.android.mediacenter.playbackcomplete"));
        completeCurrentSong();
        completeCurrentSong();
        // Two more completions go from 1 to 2 and then past the last song; order mode stays at 2
        // and stops playing.
        assertEquals(2, PlaybackController.getQueuePosition());
        assertFalse(PlaybackController.isPlaying());

        // repeat all: wraps to the first song
        PlaybackController.setPlayMode(2);
        // Play restarts at position 2, and with repeat all its end wraps to 0.
        PlaybackController.play();
        idle();
        completeCurrentSong();
        assertEquals(0, PlaybackController.getQueuePosition());

        // repeat one: the same song again
        PlaybackController.setPlayMode(3);
        completeCurrentSong();
        assertEquals(0, PlaybackController.getQueuePosition());
        assertTrue(PlaybackController.isPlaying());

        // shuffle: another song
        PlaybackController.setPlayMode(1);
        completeCurrentSong();
        // Shuffle gives no fixed index, so the test only rules out staying on 0.
        assertTrue(PlaybackController.getQueuePosition() != 0);
        assertEquals(1, PlaybackController.getPlayMode());
    }

    @Test
    public void songMenuPlayNextPutsTheSongAfterTheCurrentOne() throws Exception {
        playAll(0);
        File file = folder.newFile("next.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        SongBean next = new SongBean();
        next.setId("200");
        next.setSongName("Next");
        next.setFilesUrl(file.getPath());
        // what the song menu's "Play next" row runs
        new unnamed.AddNextPlayAction(next).onSelected();
        idle();
        // 3 queued plus 1 makes 4; in order mode the end of song 0 leads to the inserted file, so
        // it went in at index 1.
        assertEquals(4, PlaybackController.getQueueLength());
        PlaybackController.setPlayMode(0);
        completeCurrentSong();
        assertEquals(file.getPath(), PlaybackController.getPath());
    }

    @Test
    public void answersIntentCommands() throws Exception {
        playAll(0);
        Application app = ApplicationProvider.getApplicationContext();

        // startCommand takes flags and a start id; the ids rise as the system would give them for
        // successive starts.
        controller.withIntent(new Intent("com.android.mediacenter.musicservicecommand.togglepause")).startCommand(0, 1);
        idle();
        assertFalse(PlaybackController.isPlaying());

        controller.withIntent(new Intent("com.android.mediacenter.musicservicecommand.togglepause")).startCommand(0, 2);
        idle();
        assertTrue(PlaybackController.isPlaying());

        controller.withIntent(new Intent("com.android.mediacenter.musicservicecommand.next")).startCommand(0, 3);
        idle();
        assertEquals(1, PlaybackController.getQueuePosition());

        // as an in-app broadcast, like the widgets and notification send them
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.android.mediacenter.musicservicecommand.previous"));
        idle();
        assertEquals(0, PlaybackController.getQueuePosition());

        controller.withIntent(new Intent("com.android.mediacenter.musicservicecommand.pause")).startCommand(0, 4);
        idle();
        assertFalse(PlaybackController.isPlaying());
        // A pause keeps the current song; only playback stops.
        assertNotNull(PlaybackController.getNowPlayingSong());

        // the play-mode button steps through order, shuffle, repeat all, repeat one
        PlaybackController.setPlayMode(0);
        // Each play_mode start moves one step through the cycle, here from 0 to 1 and then to 2.
        controller.withIntent(new Intent("com.android.mediacenter.musicservicecommand.play_mode")).startCommand(0, 5);
        idle();
        assertEquals(1, PlaybackController.getPlayMode());
        controller.withIntent(new Intent("com.android.mediacenter.musicservicecommand.play_mode")).startCommand(0, 6);
        idle();
        assertEquals(2, PlaybackController.getPlayMode());
    }

    private static void seekAndWait(long position) throws InterruptedException {
        // The latch is taken before the seek is sent, and awaitSeek then blocks until the player
        // reports that the seek has finished.
        CountDownLatch completed = PlayingService.seekCompletion();
        PlaybackController.seek(position);
        idle();
        PlayingService.awaitSeek(completed);
    }

    @Test
    public void seekStaysInsideTheSong() throws Exception {
        playAll(1);
        // The 3000 ms of the shadow media entry is what the service reports as the duration.
        assertEquals(DURATION, PlaybackController.getDuration());
        // paused, so reaching the end does not move on to the next song
        PlaybackController.pause();
        idle();
        // 3000 + 5000 = 8000 ms, past the end of the 3000 ms song; the position must still land
        // within 0..3000.
        seekAndWait(DURATION + 5000);
        long atEnd = PlaybackController.getCurrentPosition();
        assertTrue("position " + atEnd, atEnd >= 0 && atEnd <= DURATION);
        // A negative seek must land at the start, and the queue position stays on song 1.
        seekAndWait(-10);
        // the Android player sends a seek to 0 ms as 1 ms
        long atStart = PlaybackController.getCurrentPosition();
        assertTrue("position " + atStart, atStart >= 0 && atStart <= 1);
        assertEquals(1, PlaybackController.getQueuePosition());
    }

    @Test
    public void removingAllSongsStopsAndSaysNoSongs() throws Exception {
        playAll(0);
        PlaybackController.removeItems(new ArrayList<>(songs));
        idle();
        assertEquals(0, PlaybackController.getQueueLength());
        assertFalse(PlaybackController.isPlaying());
        assertTrue(broadcasts.contains("com.android.mediacenter.nosongs"));

        // with nothing queued, a headset "next" does nothing
        fromSystem(sessionFromSystem(), "onMediaButton", new Class<?>[] {Intent.class, int.class, ResultReceiver.class},
                new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)), 0, null);
        // -1 is the position an empty queue reports.
        assertEquals(-1, PlaybackController.getQueuePosition());
        assertFalse(PlaybackController.isPlaying());
    }

    @Test
    public void unopenableSongIsSkipped() throws Exception {
        // a file the decoder can't open
        File broken = folder.newFile("broken.mp3");
        // No media entry is registered for this file, unlike the others, so opening it fails.
        java.nio.file.Files.write(broken.toPath(), new byte[] {1, 2, 3});
        SongBean gone = new SongBean();
        gone.setId("99");
        gone.setFilesUrl(broken.getPath());
        songs.add(1, gone);
        playAll(1);
        // Inserted at index 1, so the good songs sit at 0, 2 and 3; starting at 1 ends up on 2.
        assertEquals(2, PlaybackController.getQueuePosition());
        assertTrue(PlaybackController.isPlaying());

        // previous onto it goes on back; the song before it ending by itself goes on past it
        PlaybackController.prev();
        idle();
        assertEquals(0, PlaybackController.getQueuePosition());
        completeCurrentSong();
        assertEquals(2, PlaybackController.getQueuePosition());
        assertTrue(PlaybackController.isPlaying());
    }

    /**
     * The platform's side of the service's media session: what the system calls on it for another
     * app's transport control or for a media button.
     */
    private Object sessionFromSystem() throws Exception {
        // Reaches the platform MediaSession behind the compat session, and then its private
        // callback stub, the object the system's session service calls into.
        Field sessionField = MediaPlaybackService.class.getDeclaredField("mediaSession");
        sessionField.setAccessible(true);
        Object session = ((MediaSessionCompat) sessionField.get(service)).getMediaSession();
        Field stubField = MediaSession.class.getDeclaredField("mCbStub");
        stubField.setAccessible(true);
        return stubField.get(session);
    }

    /**
     * Calls a method of the callback stub by name, putting a caller package name and two ints
     * ahead of the command's own arguments as the stub's signatures expect, then idles so the
     * service's callback can run.
     */
    private static void fromSystem(Object session, String command, Class<?>[] types, Object... args)
            throws Exception {
        Class<?>[] allTypes = new Class<?>[types.length + 3];
        Object[] allArgs = new Object[args.length + 3];
        allTypes[0] = String.class;
        allTypes[1] = int.class;
        allTypes[2] = int.class;
        allArgs[0] = "com.example.car";
        allArgs[1] = 0;
        allArgs[2] = 0;
        System.arraycopy(types, 0, allTypes, 3, types.length);
        System.arraycopy(args, 0, allArgs, 3, args.length);
        session.getClass().getMethod(command, allTypes).invoke(session, allArgs);
        idle();
    }

    @Test
    public void mediaSessionAndMediaButtonsDriveService() throws Exception {
        playAll(0);
        // A controller over the service's own session token, used only to read the playback state
        // the service publishes.
        MediaControllerCompat sessionState = new MediaControllerCompat(ApplicationProvider.getApplicationContext(),
                IPlayServiceHelper.inst().getMediaControl().getMediaSessionToken());
        // The session already reports STATE_PLAYING after playAll, before any session command is
        // sent.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState.getPlaybackState().getState());
        Object session = sessionFromSystem();
        Class<?>[] none = new Class<?>[0];

        fromSystem(session, "onPause", none);
        assertFalse(PlaybackController.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState.getPlaybackState().getState());
        fromSystem(session, "onPlay", none);
        assertTrue(PlaybackController.isPlaying());
        fromSystem(session, "onNext", none);
        assertEquals(1, PlaybackController.getQueuePosition());
        CountDownLatch seeked = PlayingService.seekCompletion();
        fromSystem(session, "onSeekTo", new Class<?>[] {long.class}, 1500L);
        PlayingService.awaitSeek(seeked);
        assertEquals(1500, PlaybackController.getCurrentPosition(), 100);

        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        fromSystem(session, "onMediaButton", new Class<?>[] {Intent.class, int.class, ResultReceiver.class},
                button, 0, null);
        assertEquals(0, PlaybackController.getQueuePosition());

        // the play report keeps where each song change came from
        Field recorderField = unnamed.BaseQueuePlaybackService.class.getDeclaredField("playEventRecorder");
        recorderField.setAccessible(true);
        String events = String.valueOf(((PlayEventRecorder) recorderField.get(service.getController())).copyEvents());
        assertTrue(events, events.contains("from=Media session command"));
        assertTrue(events, events.contains("from=Media button command"));
    }

    @Test
    public void lyricAndPicFinishedRefreshesTheSongInfo() {
        // Cleared first, so any metachanged found below comes from this broadcast and not from
        // setUp or earlier playback.
        broadcasts.clear();
        SafeBroadcastSender.newBuilder("com.android.mediacenter.getlyricandpicfinished").buildPublic()
                .sendWithPermission();
        idle();
        assertTrue(broadcasts.contains("com.android.mediacenter.metachanged"));
    }

    @Test
    public void playerListensToNetworkChanges() {
        // the player the service creates registers its network observers (LiveData takes them on the
        // main thread only)
        idle();
        assertTrue(NetworkStartup.getInstance().getConnectionLiveData().hasObservers());
        assertTrue(NetworkStartup.getInstance().getNetworkTypeLiveData().hasObservers());
    }
}
