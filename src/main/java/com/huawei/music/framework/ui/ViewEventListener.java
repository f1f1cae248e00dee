package com.huawei.music.framework.ui;

import android.view.View;

import unnamed.SafeLiveDataHolder;

/**
 * Listener for view events.
 */
public interface ViewEventListener {

    /**
     * Receive a view event.
     *
     * @param stateEvent View event status.
     */
    boolean onViewEvent(View view, SafeLiveDataHolder stateEvent);

    /**
     * Called with the view and its new state value.
     */
    void onViewStateChanged(View view, int state);
}
