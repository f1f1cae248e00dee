/*
 * Checks two easing curves built from four control values: one is pinned to 0 and 1 at its ends
 * and passes 0.8 by t 0.5, the other stays under 0.4 at t 0.5.
 */
package ucd.ui.widget.effectview.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The easing curves of the play-control pulse (PulseAnimations) and the cover fades.
 */
@RunWith(RobolectricTestRunner.class)
public class BezierInterpolatorTest {
    @Test
    public void decelerateEndsAtOneAndRunsAheadAccelerateLagsBehind() {
        BezierInterpolator decelerate = new BezierInterpolator(0f, 0f, 0.2f, 1f);
        BezierInterpolator accelerate = new BezierInterpolator(0.4f, 0f, 1f, 1f);
        // Both ends are compared within 0.001, which allows for rounding in the curve solve.
        assertEquals(0f, decelerate.getInterpolation(0f), 0.001f);
        assertEquals(1f, decelerate.getInterpolation(1f), 0.001f);
        assertTrue(decelerate.getInterpolation(0.5f) > 0.8f);
        assertTrue(accelerate.getInterpolation(0.5f) < 0.4f);
    }
}
