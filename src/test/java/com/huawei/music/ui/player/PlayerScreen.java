package com.huawei.music.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.huawei.music.local.main.MainActivity;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support: the main screen with a song playing, its mini player tapped open into the expanded
 * player, and the user's taps on it.
 */
public final class PlayerScreen {
    public final MainActivity activity;

    public final SlidingUpPanelLayout panel;

    public PlayerScreen() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        panel = activity.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        tap(activity.findViewById(R.id.bg_layout));
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view; the click listeners drop taps less than 500 ms of wall-clock time apart. */
    public static void tap(View view) throws InterruptedException {
        assertNotNull(view);
        Thread.sleep(510);
        assertTrue(view + " taken", view.performClick());
        idle(100);
    }

    /** Waits for the playback service, which works on threads of its own. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(25);
            Thread.sleep(25);
        }
        assertTrue(what, done.getAsBoolean());
    }

    public static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
