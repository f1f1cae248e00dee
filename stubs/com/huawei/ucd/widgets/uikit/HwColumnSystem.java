// Stand-in for the UCD widget library's com.huawei.ucd.widgets.uikit.HwColumnSystem (not served): the responsive column
// grid. The window width (in dp) picks the grid: below 600dp 4 columns with 16dp margins and gutters, below 840dp
// 8 columns with 24dp, else 12 columns with 24dp; column widths split what the margins and gutters leave.
package com.huawei.ucd.widgets.uikit;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    private int totalColumnCount;
    private int margin;
    private int gutter;
    private float singleColumnWidth;
    private int screenWidth;

    public HwColumnSystem(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        updateConfigation(context, metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    public void updateConfigation(Context context, int widthPx, int heightPx, float density) {
        float safeDensity = density > 0 ? density : 1f;
        float widthDp = widthPx / safeDensity;
        int marginDp;
        if (widthDp < 600) {
            totalColumnCount = 4;
            marginDp = 16;
        } else if (widthDp < 840) {
            totalColumnCount = 8;
            marginDp = 24;
        } else {
            totalColumnCount = 12;
            marginDp = 24;
        }
        screenWidth = widthPx;
        margin = Math.round(marginDp * safeDensity);
        gutter = margin;
        float usable = widthPx - 2f * margin - (totalColumnCount - 1) * (float) gutter;
        singleColumnWidth = Math.max(0f, usable / totalColumnCount);
    }

    public int getTotalColumnCount() {
        return totalColumnCount;
    }

    public int getMargin() {
        return margin;
    }

    public int getGutter() {
        return gutter;
    }

    public float getSingleColumnWidth() {
        return singleColumnWidth;
    }

    /** Width of count columns and the gutters between them, capped at the whole grid. */
    public float getColumnWidth(int count) {
        int columns = Math.max(0, Math.min(count, totalColumnCount));
        if (columns == 0) {
            return 0f;
        }
        return columns * singleColumnWidth + (columns - 1) * gutter;
    }

    /** The width a full-grid content block takes: the screen less both margins. */
    public int getSuggestWidth() {
        return screenWidth - 2 * margin;
    }
}
