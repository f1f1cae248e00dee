/*
 * Drives the play-queue dialog end to end. A PlayingService with three songs plays from the first,
 * then PlayerScreen opens the expanded player. Its list button opens the dialog, whose
 * RecyclerView row titles are compared with the names in the controller's queue. The service works
 * on its own threads, so each effect of a tap is checked by polling with waitFor rather than
 * asserted at once. The service is released after each test.
 */
package com.huawei.music.ui.dialog;

import static com.huawei.music.ui.player.PlayerScreen.tap;
import static com.huawei.music.ui.player.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.huawei.music.ui.player.PlayerScreen;
import com.huawei.music.ui.player.PlayingService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The list button of the expanded player opens the play queue, which lists the songs,
 * plays a tapped one, removes one and clears all after asking, which closes the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayQueueDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayingService service;

    /**
     * Fetched only after playAll, once the app side is bound to the service.
     */
    private IMediaController control;

    @After
    public void tearDown() throws Exception {
        service.release();
    }

    /**
     * Reads the controller's queue, so checks against it show what the service holds, not what the
     * dialog shows.
     */
    private List<String> queue() {
        List<String> names = new ArrayList<>();
        for (SongBean song : control.getQueue()) {
            names.add(song.getSongName());
        }
        return names;
    }

    /**
     * Reads only the rows currently attached as children, so it matches the queue only while every
     * row is laid out.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_play_queue_title)).getText().toString());
        }
        return titles;
    }

    private static RecyclerView open(View listButton) throws InterruptedException {
        tap(listButton);
        // The dialog the tap just opened is the newest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.recyclerView_playqueue);
    }

    @Test
    public void listsPlaysRemovesAndClears() throws Exception {
        // Makes files named song0..song2, listed as "Song 0".."Song 2", and plays from index 0.
        service = new PlayingService(folder.getRoot(), 3);
        service.playAll(0);
        control = IPlayServiceHelper.inst().getMediaControl();
        PlayerScreen screen = new PlayerScreen();
        // The list button is found by position, the first child of the first child of fav_content,
        // so it moves if that layout changes.
        View listButton =
            ((ViewGroup) ((ViewGroup) screen.activity.findViewById(R.id.fav_content)).getChildAt(0)).getChildAt(0);

        // Captured while the expanded player shows, so the last check can tell whether this title
        // left the screen.
        View title = screen.activity.findViewById(R.id.title_content).findViewById(R.id.song_title_layout);
        RecyclerView list = open(listButton);
        assertEquals(List.of("Song 0", "Song 1", "Song 2"), rows(list));
        // Index 2 is "Song 2", so the now-playing song should change to it.
        tap(list.getChildAt(2));
        waitFor("Song 2 plays", () -> "Song 2".equals(PlaybackController.getNowPlayingSong().getSongName()));

        // Taps the list button again and uses the newest dialog's list from then on.
        RecyclerView again = open(listButton);
        // The close icon on row 0 removes "Song 0" from the queue.
        tap(again.getChildAt(0).findViewById(R.id.image_play_queue_close));
        waitFor("Song 0 removed", () -> queue().equals(List.of("Song 1", "Song 2")));
        // A separate wait, because the rows update after the queue changes.
        waitFor("the rows follow the queue", () -> rows(again).equals(List.of("Song 1", "Song 2")));

        // Clear-all asks first, so the positive button is looked up on the newest dialog, the
        // confirmation.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.image_clear_all_playlist));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
        waitFor("queue cleared", () -> queue().isEmpty());
        // the player with the removed song's title gives way to the idle mini player
        waitFor("player closed", () -> !title.isShown() && screen.panel.getPanelState() == PanelState.COLLAPSED);
    }
}
