/*
 * Answers layout questions about the current screen. Orientation and tablet size come from the app
 * configuration, the wide-screen check from stored or display dimensions, and both fold checks
 * from ScreenSizeUtils width-to-height ratios.
 */
package unnamed;

import android.content.res.Configuration;

/**
 * The screen configuration the player layout reads: size class and orientation of the current screen.
 */
public final class ScreenConfig {
    private static int screenWidth;
    private static int screenHeight;

    private ScreenConfig() {
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    private static Configuration config() {
        return ContextProvider.getContext().getResources().getConfiguration();
    }

    public static boolean isLandscape() {
        return config().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet() {
        return config().smallestScreenWidthDp >= 600;
    }

    public static boolean isWideScreen() {
        // A stored width or height of 0 or less, which includes one never set, falls back to the
        // display size. Example: a stored width of 1200 and a display height of 2400 give false.
        int width = screenWidth > 0 ? screenWidth : ScreenUtils.getDisplayWidth();
        int height = screenHeight > 0 ? screenHeight : ScreenUtils.getDisplayHeight();
        return width > height;
    }

    public static boolean isFoldScreen() {
        return ScreenSizeUtils.isScreenUnfolded();
    }

    public static boolean isFoldExpanded() {
        return ScreenSizeUtils.isFoldableScreenUnfolded();
    }
}
