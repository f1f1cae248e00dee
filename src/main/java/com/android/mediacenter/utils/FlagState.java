/*
 * Holds one process-wide boolean flag, false until set, in a single eagerly built instance; the
 * volatile field makes each write visible to other threads.
 */
package com.android.mediacenter.utils;

public class FlagState {
    private static final FlagState instance = new FlagState();
    private volatile boolean enabled = false;

    private FlagState() {

    }

    public static synchronized FlagState getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
