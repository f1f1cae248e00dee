package com.huawei.music.ui.player.main.mvvm.utils;

import android.app.Activity;
import android.view.View;

/**
 * Background of the player pages: the background view shows on every page but the cover page.
 */
public class PlayerBackgroundHelper {
    private final Activity activity;

    public PlayerBackgroundHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public static void setBackgroundVisible(View backgroundView, boolean visible) {
        if (backgroundView != null) {
            backgroundView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
