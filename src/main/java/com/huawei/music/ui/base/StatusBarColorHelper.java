/*
 * Colors the status and navigation bars by sampling pixels of the window's own drawing: the decor
 * view is shrunk to one column, rendered into its drawing cache, read at top and bottom, then
 * restored. leftPadding is static state shared by all callers, set through setLeftPadding and used
 * to scroll the content so the sampled column sits that far into it. Nothing happens below API 23
 * or without a window.
 */
package com.huawei.music.ui.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.huawei.music.common.core.log.AppLogger;

import unnamed.ViewUtils;

/**
 * Utility class dealing with status bar colors.
 */
public final class StatusBarColorHelper {
    /**
     * Scrolled in before sampling and back out after, so a value of 40 samples the pixel 40 px
     * into the content.
     */
    private static int leftPadding;

    public static void setLeftPadding(int padding) {
        AppLogger.debug("StatusBarColorHelper", "LeftPadding:" + padding);

        leftPadding = padding;
    }

    private static void scrollContent(View view, int scrollX) {
        AppLogger.debug("StatusBarColorHelper", "scrollX:" + scrollX);

        // A zero shift is skipped, which also makes the undo call with 0 - leftPadding do nothing
        // when no padding is set.
        if (view != null && scrollX != 0) {
            View contentView = view.findViewById(android.R.id.content);
            contentView.scrollBy(scrollX, 0);
        }
    }

    /**
     * Set status bar color by the picture, never call this method frequently.
     * Takes the upper left pixel of the screen as status bar color
     * and the lower left pixel as navigation color.
     *
     * @param activity the activity whose window bars are updated
     */
    public static void updateStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < 23) {
            AppLogger.info("StatusBarColorHelper", "updateStatusBar: back");
            return;
        }

        try {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int right = decorView.getRight();
            int bottom = decorView.getBottom();

            if (decorView instanceof ViewGroup) {
                scrollContent(decorView, StatusBarColorHelper.leftPadding);
            }

            // Width 1 limits the drawing cache to the first column; below API 28 the bottom is
            // also set to 1, which shrinks the height as well.
            decorView.setRight(1);
            if (Build.VERSION.SDK_INT < 28) {
                decorView.setBottom(1);
            }

            AppLogger.info("StatusBarColorHelper", "Get color begin");

            decorView.destroyDrawingCache();
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache(true);
            Bitmap bitmap = decorView.getDrawingCache();

            // These defaults only matter for logging; with no usable bitmap colorChanged stays
            // false and the bars are left alone.
            int statusColor = 0xFFFFFFFF;
            int navigationColor = 0xFFFFFFFF;
            boolean colorChanged = false;

            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                colorChanged = true;
                statusColor = bitmap.getPixel(0, 0);
                navigationColor = bitmap.getPixel(0, bitmap.getHeight() - 1);

                AppLogger.info("StatusBarColorHelper", "Status bar color :" + Integer.toHexString(statusColor)
                        + ", navigationColor:" + Integer.toHexString(navigationColor));
            }

            if (decorView instanceof ViewGroup) {
                scrollContent(decorView, 0 - StatusBarColorHelper.leftPadding);
            }

            // The original bounds are restored whether or not a bitmap was read.
            decorView.setRight(right);
            decorView.setBottom(bottom);
            decorView.setDrawingCacheEnabled(false);

            if (colorChanged) {
                // A fully transparent status pixel (0) becomes opaque white; the navigation pixel
                // is passed on as read.
                ViewUtils.setSystemBarColors(window, statusColor != 0 ? statusColor : 0xFFFFFFFF, navigationColor);
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            AppLogger.warn("StatusBarColorHelper", "updateStatusBar exception");
        }
    }
}
