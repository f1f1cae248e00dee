/*
 * Checks where the sliding layout puts its second child, the panel, in each state, and what state
 * changes it reports. The layout is 400 by 1000 with a 100 px panel height, so the panel's top is
 * 900 when collapsed, 0 when expanded and 1000 when hidden. A listener records each change as
 * "previous>new". After every state change the layout is measured and laid out again, because
 * child positions only move on layout. The second test checks which requested states produce no
 * report.
 */
package com.huawei.music.slidinguppanel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlidingUpPanelLayoutTest {
    private SlidingUpPanelLayout layout(List<String> events) {
        SlidingUpPanelLayout layout = new SlidingUpPanelLayout(RuntimeEnvironment.getApplication());
        layout.addView(new FrameLayout(layout.getContext()));
        layout.addView(new FrameLayout(layout.getContext()));
        // The collapsed panel keeps this height showing at the bottom, so its top is 1000 - 100 =
        // 900.
        layout.setPanelHeight(100, false);
        layout.addPanelSlideListener(new PanelSlideAdapter() {
            @Override
            protected void dispatchStateChanged(View panel, SlidingUpPanelLayout.PanelState previous,
                SlidingUpPanelLayout.PanelState newState) {
                // Each change is recorded as, for example, "COLLAPSED>EXPANDED", so one string
                // comparison checks both the order and the count of changes.
                events.add(previous + ">" + newState);
            }
        });
        // EXACTLY specs fix the size at 400 by 1000, so the expected tops do not depend on the
        // children's own sizes.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 1000);
        return layout;
    }

    private static void relayout(SlidingUpPanelLayout layout) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 1000);
    }

    @Test
    public void collapsedShowsMiniBarAndExpandedCoversLayout() {
        List<String> events = new ArrayList<>();
        SlidingUpPanelLayout layout = layout(events);
        assertEquals(900, layout.getChildAt(1).getTop());

        layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED, true);
        relayout(layout);
        assertEquals(0, layout.getChildAt(1).getTop());

        layout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN, true);
        relayout(layout);
        // Hidden puts the panel's top at the layout's bottom edge, so no part of it shows.
        assertEquals(1000, layout.getChildAt(1).getTop());
        // Each animated setPanelState adds exactly one entry.
        assertEquals("[COLLAPSED>EXPANDED, EXPANDED>HIDDEN]", events.toString());
    }

    @Test
    public void draggingIsNoTargetAndRepeatedStateIsNotReported() {
        List<String> events = new ArrayList<>();
        SlidingUpPanelLayout layout = layout(events);
        // Neither this call nor the following one appears in the events, and the state ends as
        // COLLAPSED.
        layout.setPanelState(SlidingUpPanelLayout.PanelState.DRAGGING, false);
        layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED, false);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, layout.getPanelState());
        layout.smoothSlideTo(1.0f, 0);
        // Sliding again to the same offset reports nothing, so only one change is recorded.
        layout.smoothSlideTo(1.0f, 0);
        assertEquals("[COLLAPSED>EXPANDED]", events.toString());
    }
}
