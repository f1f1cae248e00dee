/*
 * Two tests put an mp3 and a .lrc with the same base name in a media folder, sync a
 * LibraryFixture, and open SongLyricInfoActivity. The first reaches it through SongInfoActivity's
 * lyric row and checks the started intent, the text and the title's contrast. The second opens it
 * directly with a Bundle, deletes the .lrc, and takes the page through a restart. The lyric loads
 * off the main thread, so each wait loops on idling the main looper and sleeping briefly.
 */
package com.huawei.music.ui.player.songinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.local.library.songinfo.SongInfoActivity;
import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.localaudiomanager.LibraryFixture;
import com.huawei.music.playback.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Song info's lyric row opens SongLyricInfoActivity, which shows the lines of the song's .lrc under its
 * readable title.
 */
@RunWith(RobolectricTestRunner.class)
public class SongLyricInfoActivityTest {
    /**
     * A new folder tree for each test, so the second test's library does not see the first test's
     * files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set only by the second test; the first test's activities are not kept here and are not torn
     * down.
     */
    private ActivityController<SongLyricInfoActivity> controller;

    @After
    public void tearDown() {
        // a page left open would stay the top activity that the next test's song info starts from
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void lyricRowOfSongInfoShowsTheLyricText() throws Exception {
        // mediaDir gives the folder the library scan reads; the mp3 and its lyric both go in it.
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        AudioFiles.mp3(dir, "morning", "Morning Road", "Anna Bell", "Summer Hits", 90);
        // Two timed lines; the expected text at 458 has the time tags removed and keeps one
        // newline per line.
        Files.write(new File(dir, "morning.lrc").toPath(),
            "[00:01.00]first line\n[00:03.00]second line\n".getBytes(StandardCharsets.UTF_8));
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();
        // The folder holds a single song, so index 0 is the one with the lyric.
        SongBean song = fixture.library.getDisplayableAudiosSync().get(0);
        // SongInfoActivity reads its song from the "song_bean" extra.
        SongInfoActivity info = Robolectric.buildActivity(SongInfoActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), SongInfoActivity.class).putExtra("song_bean", song))
            .setup().get();

        info.findViewById(R.id.info_lyric_layout).performClick();
        // Robolectric records the start instead of performing it, so the lyric page is built from
        // this intent.
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(SongLyricInfoActivity.class.getName(), started.getComponent().getClassName());
        SongLyricInfoActivity lyric = Robolectric.buildActivity(SongLyricInfoActivity.class, started).setup().get();
        TextView text = lyric.findViewById(R.id.lyrictext);
        // At most 200 rounds of idle plus 10 ms, about 2 s, and stops as soon as the second line
        // appears.
        for (int i = 0; i < 200 && !text.getText().toString().contains("second line"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(text.isShown());
        assertEquals("first line\nsecond line\n", text.getText().toString());
        // the action bar's title is readable on the page's background
        TextView title = lyric.getActionBar().getCustomView().findViewById(R.id.head_title);
        // The content view's background must be a plain ColorDrawable or this cast fails.
        int background = ((ColorDrawable) lyric.findViewById(android.R.id.content).getBackground()).getColor();
        assertEquals("Lyrics", title.getText().toString());
        // compositeColors blends a translucent title color over the background first; 4.5 is the
        // WCAG minimum contrast for normal text.
        assertTrue(ColorUtils.calculateContrast(
            ColorUtils.compositeColors(title.getCurrentTextColor(), background), background) >= 4.5);
    }

    @Test
    public void lyricRemovedShowsNoLyricTextOnReturn() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        AudioFiles.mp3(dir, "morning", "Morning Road", "Anna Bell", "Summer Hits", 90);
        File lrc = new File(dir, "morning.lrc");
        Files.write(lrc.toPath(), "[00:01.00]first line\n".getBytes(StandardCharsets.UTF_8));
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();
        Bundle bundle = new Bundle();
        // The song goes under "songbean" inside a Bundle, itself under "song_lyric_bundle", not
        // under the key SongInfoActivity uses.
        bundle.putParcelable("songbean", fixture.library.getDisplayableAudiosSync().get(0));
        controller = Robolectric.buildActivity(SongLyricInfoActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), SongLyricInfoActivity.class)
                .putExtra("song_lyric_bundle", bundle)).setup();
        TextView text = controller.get().findViewById(R.id.lyrictext);
        // Waits until the lyric view is shown, so the later hide is a real change.
        for (int i = 0; i < 200 && !text.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(text.isShown());

        // the lyric file is deleted while the user is away; back on the page it says there is none
        assertTrue(lrc.delete());
        // Stop then restart mimics leaving and coming back without recreating the activity, so the
        // same views are checked.
        controller.pause().stop().restart().start().resume();
        TextView noLyric = controller.get().findViewById(R.id.net_error_text);
        // Waits for the lyric view to hide, at most about 2 s, before reading the no-lyric
        // message.
        for (int i = 0; i < 200 && text.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("No lyrics", noLyric.getText().toString());
        assertTrue(noLyric.isShown());
    }
}
