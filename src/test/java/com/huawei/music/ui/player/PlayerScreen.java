package com.huawei.music.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.music.local.main.MainActivity;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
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

    /** The texts of the text views under view, added to out in layout order. */
    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** A touch event of the action at height y, in the middle of the view's width. */
    public static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
