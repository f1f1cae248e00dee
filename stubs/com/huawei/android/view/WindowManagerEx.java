// Stand-in for the Huawei EMUI device API com.huawei.android.view.WindowManagerEx (present only on those phones).
package com.huawei.android.view;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Window extras for displays with curved sides, read from what plain Android reports: the
 * waterfall insets of the display cutout.
 */
public class WindowManagerEx {
    private WindowManagerEx() {
    }

    /** Layout parameters with the side-display mode. */
    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams attrs;

        public LayoutParamsEx(WindowManager.LayoutParams attrs) {
            this.attrs = attrs;
        }

        /**
         * The side region of these insets, or null when the display has no curved sides.
         */
        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets windowInsets) {
            DisplayCutout cutout = windowInsets == null ? null : windowInsets.getDisplayCutout();
            if (cutout == null) {
                return null;
            }
            Insets waterfall = cutout.getWaterfallInsets();
            if (Insets.NONE.equals(waterfall)) {
                return null;
            }
            return new DisplaySideRegionEx(new Rect(waterfall.left, waterfall.top, waterfall.right, waterfall.bottom));
        }

        /**
         * Whether the window may lay out into the curved sides (1) or not (0): plain Android's
         * cutout mode "always" / "default".
         */
        public void setDisplaySideMode(int mode) {
            attrs.layoutInDisplayCutoutMode = mode == 1
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        }
    }
}
