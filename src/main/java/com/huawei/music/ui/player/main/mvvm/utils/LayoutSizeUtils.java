/*
 * Sets a view's layout width and height in place on its existing LayoutParams.
 */
package com.huawei.music.ui.player.main.mvvm.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets a view's layout size.
 */
public final class LayoutSizeUtils {
    private LayoutSizeUtils() {
    }

    public static void setSize(View view, int width, int height) {
        // A view that has no LayoutParams yet is left unchanged, so no new params are made here.
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
