package com.huawei.music.slidinguppanel;

import android.view.View;

/**
 * Panel slide listener adapter that only dispatches actual state changes.
 */
public class PanelSlideAdapter implements SlidingUpPanelLayout.PanelSlideListener {

    /**
     * Last state known to this adapter
     */
    protected SlidingUpPanelLayout.PanelState state = null;

    /**
     * Slide progress is ignored here; subclasses override this if they need it.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset, float slideOffsetFromNotVisibleToEncroch) {
    }

    /**
     * On panel state changed if the state not change, will not trigger.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
        SlidingUpPanelLayout.PanelState newState) {
        // Compared with the adapter's own last state, not previousState, so a repeated newState is
        // dropped. The state starts as null, so the first non-null state always dispatches.
        if (state != newState) {
            state = newState;
            dispatchStateChanged(panel, previousState, newState);
        }
    }

    /**
     * Sets the known state directly, so that a later change to the same state does not trigger
     * dispatchStateChanged.
     */
    public void setState(SlidingUpPanelLayout.PanelState state) {
        // Passing null makes the next reported state dispatch again.
        this.state = state;
    }

    /**
     * Dispatch the state change event
     */
    protected void dispatchStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
        SlidingUpPanelLayout.PanelState newState) {
    }
}
