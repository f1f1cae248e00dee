package com.huawei.music.ui.player.oneshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.ui.player.MediaPlayBackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job 14: an outside audio file opened with the app goes to the now-playing screen as one-shot
 * playback.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackActivityStarterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void outsideFileOpensNowPlayingAsOneShot() throws Exception {
        File audio = AudioFiles.wav(folder.getRoot(), "outside", 2);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(audio), "audio/wav");
        MediaPlaybackActivityStarter starter =
            Robolectric.buildActivity(MediaPlaybackActivityStarter.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(starter).getNextStartedActivity();
        assertEquals(MediaPlayBackActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("oneshot", false));
    }
}
