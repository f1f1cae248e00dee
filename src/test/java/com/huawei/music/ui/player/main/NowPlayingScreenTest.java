package com.huawei.music.ui.player.main;

import static com.huawei.music.ui.player.PlayerScreen.idle;
import static com.huawei.music.ui.player.PlayerScreen.rect;
import static com.huawei.music.ui.player.PlayerScreen.tap;
import static com.huawei.music.ui.player.PlayerScreen.texts;
import static com.huawei.music.ui.player.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.local.main.MainActivity;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.player.PlayerScreen;
import com.huawei.music.ui.player.PlayingService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * From the main screen: a song plays, the user taps the mini player and works the expanded
 * player: its views stand in order without overlap, the seek bar, the play-mode button, holding
 * play for a repeat count, the close button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NowPlayingScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayingService service;

    @After
    public void tearDown() throws Exception {
        service.release();
    }

    private static void touch(View view, int action, float x, long down, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void seekBarShownInLandscape() throws Exception {
        service = new PlayingService(folder.getRoot(), 1);
        service.playAll(0);
        PlayerScreen screen = new PlayerScreen();
        View seekBar = screen.activity.findViewById(R.id.media_player).findViewById(R.id.play_seekbar);
        assertTrue(seekBar.isShown() && seekBar.getWidth() > 0);
    }

    @Test
    public void seekBarShowsALocalSongAsBuffered() throws Exception {
        service = new PlayingService(folder.getRoot(), 1);
        service.playAll(0);
        PlayerScreen screen = new PlayerScreen();
        SeekBar seekBar = screen.activity.findViewById(R.id.media_player).findViewById(R.id.play_seekbar);
        // a local file is all there: the service reports it 100 % buffered
        waitFor("buffered " + seekBar.getSecondaryProgress(), () -> seekBar.getSecondaryProgress() == 1000);
    }

    @Test
    public void infoPageShowsTheAlbum() throws Exception {
        service = new PlayingService(folder.getRoot(), 1);
        service.songs.get(0).setAlbum("Summer Hits");
        service.playAll(0);
        PlayerScreen screen = new PlayerScreen();
        ViewPager pages = screen.activity.findViewById(R.id.at_ex_viewpager);
        pages.setCurrentItem(0, false);
        waitFor("the album line", () -> texts(pages, new ArrayList<>()).contains(":Summer Hits"));
    }

    @Test
    public void miniPlayerKeepsTheSongAfterRecreationAndAnIdleDrag() throws Exception {
        service = new PlayingService(folder.getRoot(), 3);
        service.playAll(0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        ViewPager pager = main.get().findViewById(R.id.miniviewpager);
        // a swipe to the next page plays the next song
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        waitFor("Song 1", () -> "Song 1".equals(PlaybackController.getNowPlayingSong().getSongName()));
        // the screen is recreated (a rotation), then a drag lets go on the same page
        main.recreate();
        idle(0);
        pager = main.get().findViewById(R.id.miniviewpager);
        pager.beginFakeDrag();
        pager.endFakeDrag();
        idle(500);
        assertEquals("Song 1", PlaybackController.getNowPlayingSong().getSongName());
    }

    @Test
    public void expandedPlayerFromTheMiniPlayer() throws Exception {
        service = new PlayingService(folder.getRoot(), 3);
        // the first song lasts 125 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service.songs.get(0).getFilesUrl()),
            new ShadowMediaPlayer.MediaInfo(125000, 0));
        service.playAll(0);
        IMediaController control = IPlayServiceHelper.inst().getMediaControl();
        PlayerScreen screen = new PlayerScreen();
        View player = screen.activity.findViewById(R.id.media_player);

        // cover, title, lyric strip, seek bar with times, controls between the mode and list buttons
        View cover = player.findViewById(R.id.album_cover_layout);
        View title = player.findViewById(R.id.title_content).findViewById(R.id.song_title_layout);
        View lyric = player.findViewById(R.id.lyric_layout);
        View seekBar = player.findViewById(R.id.play_seekbar);
        View play = player.findViewById(R.id.play_button_layout);
        View playMode = player.findViewById(R.id.play_mode);
        View playList = ((ViewGroup) ((ViewGroup) player.findViewById(R.id.fav_content)).getChildAt(0)).getChildAt(0);
        View[] column = {cover, title, lyric, seekBar, play};
        View[] controls = {playMode, player.findViewById(R.id.pre_imagebutton), play,
            player.findViewById(R.id.next_iamgebutton), playList};
        View[] seekRow = {player.findViewById(R.id.playtime_text), seekBar, player.findViewById(R.id.totaltime_text)};
        List<View> all = new ArrayList<>(List.of(player.findViewById(R.id.close_img_btn), cover, title, lyric,
            seekRow[0], seekRow[2]));
        all.addAll(List.of(controls));
        all.add(seekBar);
        Rect screenRect = rect(player);
        for (View view : all) {
            assertTrue(view + " shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(view + " on the screen", screenRect.contains(rect(view)));
        }
        for (int i = 0; i < all.size(); i++) {
            for (int j = i + 1; j < all.size(); j++) {
                assertFalse(all.get(i) + " overlaps " + all.get(j), Rect.intersects(rect(all.get(i)), rect(all.get(j))));
            }
        }
        for (int i = 1; i < column.length; i++) {
            assertTrue(column[i] + " under " + column[i - 1], rect(column[i]).top >= rect(column[i - 1]).bottom);
        }
        for (View[] row : new View[][] {controls, seekRow}) {
            for (int i = 1; i < row.length; i++) {
                assertTrue(row[i] + " after " + row[i - 1], rect(row[i]).left >= rect(row[i - 1]).right);
            }
        }
        assertEquals("02:05", ((TextView) seekRow[2]).getText().toString());
        // the times are drawn in the default palette's time color, not left transparent
        assertEquals(255, Color.alpha(((TextView) seekRow[2]).getCurrentTextColor()));
        // the player is opaque over the song list, and the mini bar is out of its way
        View playerRoot = (View) player.findViewById(R.id.default_bg).getParent();
        assertEquals(255, ((ColorDrawable) playerRoot.getBackground()).getAlpha());
        assertFalse(screen.activity.findViewById(R.id.bg_layout).isShown());
        // the song has no cover: the cover shows the default cover, decoded as a bitmap
        ImageView coverImage = player.findViewById(R.id.albumcover_image);
        waitFor("default cover", () -> coverImage.getDrawable() instanceof BitmapDrawable);

        // a drag to the middle of the seek bar plays from the middle of the song
        long down = SystemClock.uptimeMillis();
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getPaddingLeft(), down, down);
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 2f, down, down + 50);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f, down, down + 100);
        waitFor("at 62.5 s, not " + control.getCurrentPosition(),
            () -> Math.abs(control.getCurrentPosition() - 62500) < 1000);

        // each tap on the play-mode button moves to the next mode
        int start = control.getPlayMode();
        List<Integer> modes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            tap(playMode);
            modes.add(control.getPlayMode());
        }
        assertEquals(List.of((start + 1) % 4, (start + 2) % 4, (start + 3) % 4, start), modes);

        // holding play sets the song to repeat once more, shown under the button without moving the seek bar
        int seekTop = rect(seekBar).top;
        down = SystemClock.uptimeMillis();
        touch(play, MotionEvent.ACTION_DOWN, 10, down, down);
        idle(700);
        touch(play, MotionEvent.ACTION_UP, 10, down, down + 700);
        idle(0);
        assertEquals(1, control.getRepeatTime());
        TextView tip = player.findViewById(R.id.repeat_playbutton_tip);
        assertTrue(tip != null && tip.isShown());
        assertEquals("1", tip.getText().toString());
        assertEquals(rect(play).bottom, rect(tip).top);
        assertEquals(seekTop, rect(seekBar).top);

        // the close button collapses the player to the mini bar
        tap(player.findViewById(R.id.close_img_btn));
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, screen.panel.getPanelState());
        assertTrue(screen.activity.findViewById(R.id.bg_layout).isShown());
    }
}
