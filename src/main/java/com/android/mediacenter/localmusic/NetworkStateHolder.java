/*
 * Answers from the active network's connection state, read on each call from the system
 * ConnectivityManager.
 */
package com.android.mediacenter.localmusic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.AppContextHolder;

/**
 * Whether the network can be used for playback now.
 */
public final class NetworkStateHolder {
    private static final NetworkStateHolder INSTANCE = new NetworkStateHolder();

    private NetworkStateHolder() {
    }

    public static NetworkStateHolder getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkUsable() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network counts as unusable, and a network must also be
        // connected, not just connecting.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
