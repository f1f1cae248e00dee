/*
 * MelodyView tests attach a view to a plain Activity through shown() and then either start playing
 * with more bars than the default or stop and read back what onDraw draws. The two startPlay tests
 * assert nothing and pass as long as no exception is thrown. The drawing tests capture the points
 * passed to drawLines with a Canvas subclass.
 */
package com.huawei.ucd.music.widgets.melody;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

/**
 * The moving bars of the "now playing" mark, with more bars than the default five.
 */
@RunWith(RobolectricTestRunner.class)
public class MelodyViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Drains the main looper after setContentView so the view is attached and laid out before the
     * test calls into it.
     */
    private MelodyView shown(MelodyView view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static float[] drawnLines(MelodyView view) {
        // A one-element array, since the anonymous Canvas can only capture effectively final
        // locals; it stays null if drawLines is never called.
        float[][] drawn = new float[1][];
        view.onDraw(new Canvas() {
            @Override
            public void drawLines(float[] pts, Paint paint) {
                drawn[0] = pts;
            }
        });
        return drawn[0];
    }

    @Test
    public void nineBarsFromTheLayoutMoveWhilePlaying() {
        // Sets the bar count to 9 through the layout attribute instead of a setter.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.music_itemCount, "9").build();
        shown(new MelodyView(activity, attrs)).startPlay();
    }

    @Test
    public void raisedBarCountMovesWhilePlaying() {
        MelodyView view = shown(new MelodyView(activity));
        view.setMelodyCount(7);
        view.startPlay();
    }

    @Test
    public void barsTallerThan127PixelsKeepTheirHeight() {
        MelodyView view = shown(new MelodyView(activity));
        // The third and fourth arguments, 200 and 400, are the heights the drawn bars are held to.
        view.setItemSizes(-1, -1, 200, 400);
        view.stopPlay();
        float[] lines = drawnLines(view);
        // Each bar is four floats, start x, start y, stop x, stop y; start y minus stop y is the
        // bar's height, at least 200 here.
        for (int i = 0; i < lines.length; i += 4) {
            assertTrue(lines[i + 1] - lines[i + 3] >= 200);
        }
    }

    @Test
    public void musicIdSetWhileAttachedStillDrawsBars() {
        MelodyView view = shown(new MelodyView(activity));
        // Changing the music id while the view is attached must not leave onDraw without lines.
        view.setMusicId("next song");
        view.stopPlay();
        assertNotNull(drawnLines(view));
    }
}
