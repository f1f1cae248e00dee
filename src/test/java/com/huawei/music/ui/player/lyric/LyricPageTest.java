package com.huawei.music.ui.player.lyric;

import static com.huawei.music.ui.player.PlayerScreen.rect;
import static com.huawei.music.ui.player.PlayerScreen.tap;
import static com.huawei.music.ui.player.PlayerScreen.texts;
import static com.huawei.music.ui.player.PlayerScreen.touch;
import static com.huawei.music.ui.player.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.local.main.MainActivity;
import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.localaudiomanager.LibraryFixture;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.PlayingService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The .lrc beside the playing song shows on the player's lyric page and in the strip under
 * the cover, both follow playback, a drag shows the position bar whose play button seeks; a song
 * without lyrics shows the no-lyric text. On the lyric page the cover, title and strip fade out,
 * and the controls that stay keep clear of the lines. After next the lyric page's title names the
 * new song.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricPageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PlayingService service;

    private MainActivity activity;

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.release();
        }
    }

    /** Lines every 2 s: "line 0" at 0:00 … "line 9" at 0:18. */
    private void openPlayer(boolean withLyric) throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        File mp3 = AudioFiles.mp3(dir, "morning", "Morning Road", "Anna Bell", "Summer Hits", 90);
        if (withLyric) {
            StringBuilder lrc = new StringBuilder("[ti:Morning Road]\n");
            for (int i = 0; i < 10; i++) {
                lrc.append(String.format("[00:%02d.00]line %d\n", 2 * i, i));
            }
            Files.write(new File(dir, "morning.lrc").toPath(), lrc.toString().getBytes(StandardCharsets.UTF_8));
        }
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();
        SongBean song = fixture.library.getDisplayableAudiosSync().get(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        service = new PlayingService(dir, 1);
        service.songs.add(song);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        service.playAll(1);
        activity.findViewById(R.id.bg_layout).performClick();
        idle();
        // the swipe ends on the lyric page (a smooth scroll would need frames drawn)
        ((ViewPager) activity.findViewById(R.id.at_ex_viewpager)).setCurrentItem(2, false);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, with the clock standing, for what loads off the main thread. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    /** Lets playback run in steps of 100 ms until the condition holds. */
    private static void playUntil(BooleanSupplier condition, long maxPosition) throws InterruptedException {
        while (!condition.getAsBoolean() && PlaybackController.getCurrentPosition() < maxPosition) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The alpha the view is drawn with, its parents' included. */
    private static float drawnAlpha(View view) {
        float alpha = 1;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            alpha *= v.getAlpha();
        }
        return alpha;
    }

    @Test
    public void lyricPageFollowsPlaybackAndDragSeeks() throws Exception {
        openPlayer(true);
        LrcView lrcView = activity.findViewById(R.id.lrc_view);
        settle(lrcView::hasLyric);
        // the play page over the pager fades its cover, title and lyric strip out
        View playPage = activity.findViewById(R.id.album_layout);
        for (int id : new int[] {R.id.album_cover_layout, R.id.song_title_layout, R.id.lyric_content}) {
            assertEquals(0f, drawnAlpha(playPage.findViewById(id)), 0f);
        }
        for (int id : new int[] {R.id.play_seekbar, R.id.play_button_layout}) {
            View control = playPage.findViewById(id);
            assertTrue(control.isShown() && drawnAlpha(control) == 1f);
            assertFalse(Rect.intersects(rect(control), rect(lrcView)));
        }

        // the line in the middle is the one whose time has come (a line every 2 s)
        playUntil(() -> PlaybackController.getCurrentPosition() >= 6000
            && lrcView.getCenterLine() == PlaybackController.getCurrentPosition() / 2000, 12000);
        assertTrue(lrcView.isShown());
        assertEquals(PlaybackController.getCurrentPosition() / 2000, lrcView.getCenterLine());
        int playing = lrcView.getCenterLine();
        assertTrue(playing >= 3);

        // drag the lines up: the bar shows the time of the line now in the middle
        float y = lrcView.getHeight() / 2f;
        touch(lrcView, MotionEvent.ACTION_DOWN, y);
        for (int step = 1; step <= 10; step++) {
            touch(lrcView, MotionEvent.ACTION_MOVE, y - 20 * step);
        }
        touch(lrcView, MotionEvent.ACTION_UP, y - 200);
        TextView time = activity.findViewById(R.id.lyric_position_time);
        assertTrue(time.isShown());
        String[] shown = time.getText().toString().split(":");
        long seconds = Long.parseLong(shown[0]) * 60 + Long.parseLong(shown[1]);
        assertTrue(time.getText().toString(), seconds > 2 * playing && seconds % 2 == 0);

        CountDownLatch seeked = PlayingService.seekCompletion();
        activity.findViewById(R.id.right_play_button_parent).performClick();
        idle();
        PlayingService.awaitSeek(seeked);
        assertEquals(seconds, PlaybackController.getCurrentPosition() / 1000);
        assertTrue(PlaybackController.isPlaying());
    }

    @Test
    public void stripUnderCoverFollowsPlayback() throws Exception {
        openPlayer(true);
        ViewGroup strip = activity.findViewById(R.id.lyric_content);
        TextView line = strip.findViewById(R.id.textView1);
        settle(() -> "line 0".contentEquals(line.getText()));
        playUntil(() -> "line 4".contentEquals(line.getText()), 12000);
        assertTrue(line.isShown());
        assertEquals("line 4", line.getText().toString());
        assertEquals(4, PlaybackController.getCurrentPosition() / 2000);

        // next: the lyric page's title names the new song (the queue's Song 0 after Morning Road)
        View title = activity.findViewById(R.id.lyric_total_layout).findViewById(R.id.song_title_layout);
        tap(activity.findViewById(R.id.next_iamgebutton));
        waitFor("the title follows next", () -> texts(title, new ArrayList<>()).contains("Song 0"));
    }

    @Test
    public void songWithoutLyricShowsNoLyricText() throws Exception {
        openPlayer(false);
        TextView text = activity.findViewById(R.id.net_error_text);
        settle(() -> text.isShown() && "No lyrics".contentEquals(text.getText()));
        assertEquals("No lyrics", text.getText().toString());
        assertTrue(text.isShown());
        assertTrue(text.getHeight() > 0);
    }
}
