/*
 * Two tests open MediaPlaybackActivityStarter with an ACTION_VIEW intent and follow what it
 * starts. Robolectric records started activities instead of launching them, so each test reads the
 * recorded intent and builds the next activity itself. The first test keeps one now-playing page
 * and drives three inputs through it in order: a media-store mp3, an unlisted wav opened with a
 * title, and a missing file. It checks PlaybackController's static state and the page's texts
 * after each. The second test denies storage access and follows the permission screen to its
 * settings dialog.
 */
package com.huawei.music.ui.player.oneshot;

import static com.huawei.music.ui.player.PlayerScreen.texts;
import static com.huawei.music.ui.player.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.system.PermissionActivity;
import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.playback.R;
import com.huawei.music.testhost.MediaHost;
import com.huawei.music.ui.player.MediaPlayBackActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An outside audio file opened with the app plays on its own in the playback service; the
 * now-playing page shows its title and artist, and it plays on after the starter has finished, to
 * its end.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackActivityStarterTest {
    /**
     * A fresh root folder for each test; the media, queue and outside folders are made under it
     * and removed with it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only the first test sets this; the permission test leaves it null, which is why tearDown
     * checks before releasing.
     */
    private PlayingService service;

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.release();
        }
    }


    @Test
    public void outsideFilePlaysOnAfterStarterWithItsTitleOnNowPlaying() throws Exception {
        // The title and artist given here are the strings the page is later searched for.
        File audio = AudioFiles.mp3(AudioFiles.mediaDir(folder.newFolder("media")), "outside", "Night Drive",
            "Some Band", "Roads", 30);
        MediaHost.install();
        // The queue folder is empty and the count is 0, so the file opened through the intent is
        // what the later checks find playing.
        service = new PlayingService(folder.newFolder("queue"), 0);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(audio), "audio/mpeg");
        // setup() runs create, start and resume, so the starter has already handled its intent
        // when this returns.
        ActivityController<MediaPlaybackActivityStarter> starter =
            Robolectric.buildActivity(MediaPlaybackActivityStarter.class, view).setup();
        // Runs the tasks the starter posted to the paused main looper; the started-activity record
        // is only there after this.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(starter.get()).getNextStartedActivity();
        assertEquals(MediaPlayBackActivity.class.getName(), opened.getComponent().getClassName());
        // The page must be told it serves a single outside file; the isOneShot checks later depend
        // on it.
        assertTrue(opened.getBooleanExtra("oneshot", false));
        // Built from the recorded intent so the page sees the same extras the starter sent.
        MediaPlayBackActivity page = Robolectric.buildActivity(MediaPlayBackActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the starter finishes itself (5 s at the latest) and is destroyed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // isFinishing only says finish() was called; the activity is destroyed by hand on the next
        // line.
        assertTrue(starter.get().isFinishing());
        // Destroying the starter before the playback checks is what proves the song outlives it.
        starter.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlaybackController.isPlaying());
        assertTrue(PlaybackController.isOneShot());
        assertEquals(audio.getPath(), PlaybackController.getPath());
        // The texts helper fills the passed list and returns it; the whole decor view is searched,
        // not only the title area.
        List<String> shown = texts(page.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Night Drive"));
        assertTrue(shown.toString(), shown.contains("Some Band"));

        // it ends there, as the one song it is (the player's thread tells the media session)
        MediaControllerCompat session = new MediaControllerCompat(page,
            IPlayServiceHelper.inst().getMediaControl().getMediaSessionToken());
        // Advances the fake clock 30 s and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // At most 100 tries of 20 ms, about 2 s of real time, since the pause arrives from another
        // thread and idling the main looper alone cannot wait for it.
        for (int i = 0; i < 100 && session.getPlaybackState().getState() != PlaybackStateCompat.STATE_PAUSED; i++) {
            Thread.sleep(20);
        }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session.getPlaybackState().getState());
        assertFalse(PlaybackController.isPlaying());
        // Reaching the end does not clear the one-shot state; only the failure case at 347 does.
        assertTrue(PlaybackController.isOneShot());

        // a file the media store doesn't list, opened with a title: the page shows that title, and its
        // time and seek bar move
        File memo = AudioFiles.wav(folder.newFolder("outside"), "memo", 20);
        // Without this the shadow player has no length for the file; 20000 ms is what the
        // total-time view shows as 00:20.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memo.getPath()),
            new ShadowMediaPlayer.MediaInfo(20000, 0));
        // No page is built from this starter; the checks read the page from 302, so that page has
        // to follow the new song.
        Robolectric.buildActivity(MediaPlaybackActivityStarter.class, new Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(memo), "audio/x-wav").putExtra(Intent.EXTRA_TITLE, "Voice Memo")).setup();
        waitFor("its title", () -> texts(page.findViewById(R.id.title_content), new ArrayList<>()).contains("Voice Memo"));
        TextView played = page.findViewById(R.id.playtime_text);
        TextView total = page.findViewById(R.id.totaltime_text);
        SeekBar bar = page.findViewById(R.id.play_seekbar);
        // A played time past 00:00 and a nonzero progress show the clock and seek bar moved, not
        // just that the total was set.
        waitFor("its time", () -> "00:20".equals(total.getText().toString())
            && !"00:00".equals(played.getText().toString()) && bar.getProgress() > 0);

        // a file that is gone: playback failed is told, nothing is left one-shot, and no time reads 00:-1
        Robolectric.buildActivity(MediaPlaybackActivityStarter.class, new Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(new File(folder.getRoot(), "gone.mp3")), "audio/mpeg")).setup();
        waitFor("the failure toast",
            () -> page.getString(R.string.playback_failed_toast).equals(ShadowToast.getTextOfLatestToast()));
        // A failed open leaves no one-shot state behind, although the previous song was one-shot.
        assertFalse(PlaybackController.isOneShot());
        shown = texts(page.getWindow().getDecorView(), new ArrayList<>());
        // Every text in the window is scanned, so a negative time in any view fails the test.
        assertFalse(shown.toString(), shown.stream().anyMatch(text -> text.contains("00:-1")));
    }

    @Test
    public void deniedStoragePermissionLeavesNoPermissionScreenOnTop() throws Exception {
        MediaHost.install();
        Application app = RuntimeEnvironment.getApplication();
        // Denies the read permission and, next, errors the all-files app op, so neither route to
        // storage is open.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // A media-store content URI; no file is made in this test, so playback cannot proceed
        // without the permission step.
        Intent view = new Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.parse("content://media/external/audio/media/1"), "audio/mpeg");
        ActivityController<MediaPlaybackActivityStarter> starter =
            Robolectric.buildActivity(MediaPlaybackActivityStarter.class, view).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // With storage closed, the starter's first started activity is PermissionActivity, not the
        // player page.
        Intent asked = shadowOf(starter.get()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();

        // the user says no: the window-less permission screen goes, so it doesn't sit over the app
        String[] asking = asked.getStringArrayExtra("permissions");
        // One DENIED result for each permission in the request, so the result arrays match the
        // request in length.
        int[] denied = new int[asking.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Called directly because Robolectric shows no system prompt; the request code 0 is passed
        // as is.
        permissions.onRequestPermissionsResult(0, asking, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(permissions.isFinishing());

        // the go-to-settings dialog names Storage once, though read and write were both asked for
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // getLatestDialog returns the most recently shown dialog, here the one opened after the
        // denial.
        assertTrue(shown.toString(), shown.contains("Allow Storage in Settings to continue."));
    }
}
