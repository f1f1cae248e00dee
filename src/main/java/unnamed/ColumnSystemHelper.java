/*
 * Wraps one static HwColumnSystem and returns its values, with fallbacks when it is absent.
 * updateConfiguration turns a Configuration's screen size into pixels and skips the update when
 * size and density match the last applied ones. Otherwise it pushes them into the column system
 * and logs the resulting layout. updateColumns does the same for a column system and width that
 * the caller supplies, without touching the cached values. While no column system is set, the
 * getters return -1 or 0 and isSmallScreen reports true.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Column System Helper.
 */
public class ColumnSystemHelper {
    private static final String TAG = "ColumnSystemHelper";

    private static com.huawei.ucd.widgets.uikit.HwColumnSystem columnSystem;

    /**
     * Holds the pixel width last applied by updateConfiguration; -1 never matches a real size, so
     * the first call always applies.
     */
    private static int lastScreenWidthDp = -1;

    private static int lastScreenHeightDp = -1;

    /**
     * Density last applied; it is compared with a 1e-7 tolerance because it is a float.
     */
    private static float lastDensity = -1F;

    public static float getColumnWidth(int columnCount) {
        return columnSystem == null ? -1.0f : columnSystem.getColumnWidth(columnCount);
    }

    /**
     * Rounds to the nearest pixel: 360 dp at density 3.0 gives 1080.5, truncated to 1080.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }

    /**
     * Update Config.
     *
     * @param context     context
     * @param newConfig   configuration
     * @param phoneOrPage from phone or which page
     */
    public static void updateConfiguration(Context context, Configuration newConfig, String phoneOrPage) {
        if (context == null) {
            AppLogger.warn(TAG, "updateConfiguration is failure ,context is null");
            return;
        }

        if (newConfig == null) {
            AppLogger.warn(TAG, "updateConfiguration is failure ,newConfig is null");
            return;
        }

        if (columnSystem == null) {
            AppLogger.warn(TAG, "updateConfiguration is failure ,hwColumnSystem is null");
            return;
        }

        // The column system is updated with the application context, while density comes from the
        // given context.
        Context appContext = context.getApplicationContext();

        int screenWidthPx = dpToPx(context, newConfig.screenWidthDp);
        int screenHeightPx = dpToPx(context, newConfig.screenHeightDp);
        float density = context.getResources().getDisplayMetrics().density;
        AppLogger.info(TAG, new StringBuilder().append("Configuration for update, ")
                .append("screenWidthDp: ").append(newConfig.screenWidthDp).append(" , ")
                .append("density：").append(density).append(" , ")
                .append("configuration：").append(newConfig)
                .toString());
        // Skips the work when nothing the column system uses has changed, such as a configuration
        // change that keeps the same size and density.
        if (lastScreenWidthDp == screenWidthPx &&
                lastScreenHeightDp == screenHeightPx &&
                Math.abs(lastDensity - density) < 1e-7) {
            AppLogger.info(TAG, "updateConfiguration is continue ");
            return;
        }

        // Cached before the update, so a repeated call with the same values returns early.
        lastScreenWidthDp = screenWidthPx;
        lastScreenHeightDp = screenHeightPx;
        lastDensity = density;

        columnSystem.updateConfigation(appContext, screenWidthPx, screenHeightPx, density);
        String desc = context + "#" + phoneOrPage;

        logColumnSystem(columnSystem, desc);
    }

    private static void logColumnSystem(com.huawei.ucd.widgets.uikit.HwColumnSystem hwColumnSystem, String desc) {
        if (hwColumnSystem == null) {
            return;
        }

        AppLogger.info(TAG, new StringBuilder().append(desc)
                .append(" - TotalColumnCount ").append(hwColumnSystem.getTotalColumnCount())
                .append(" Margin ").append(hwColumnSystem.getMargin())
                .append(" Gutter ").append(hwColumnSystem.getGutter())
                .append(" SingleColumnWidth ").append(hwColumnSystem.getSingleColumnWidth())
                .append(" SuggestWidth ").append(hwColumnSystem.getSuggestWidth()).toString());
    }

    public static int getColumnCount() {
        return getTotalColumnCount();
    }

    /**
     * Updates the given column system for a container of the given width.
     */
    public static void updateColumns(com.huawei.ucd.widgets.uikit.HwColumnSystem hwColumnSystem, Configuration config,
        int widthPx, Context context, String desc) {
        // Width is the given container width, while height still comes from the screen. Unlike
        // updateConfiguration, this neither checks nor stores the cached sizes, so every call
        // updates the given column system.
        if (hwColumnSystem == null || config == null || context == null) {
            AppLogger.warn(TAG, "updateColumns is failure, " + desc);
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        hwColumnSystem.updateConfigation(context.getApplicationContext(), widthPx, dpToPx(context, config.screenHeightDp),
            density);
        logColumnSystem(hwColumnSystem, context + "#" + desc);
    }

    public static boolean isColumnSystemNull() {
        return columnSystem == null;
    }

    public static int getTotalColumnCount() {
        return columnSystem == null ? -1 : columnSystem.getTotalColumnCount();
    }

    public static int getGutter() {
        return columnSystem == null ? -1 : columnSystem.getGutter();
    }

    /**
     * getSingleColumnWidth.
     *
     * @return int
     */
    public static int getSingleColumnWidth() {
        // Falls back to 0 rather than -1, and goes through ColumnUtils instead of asking the
        // column system directly.
        return columnSystem == null ? 0 : ColumnUtils.getSingleColumnWidth(columnSystem);
    }

    /**
     * 当前是否是小屏.
     *
     * @return boolean
     */
    public static boolean isSmallScreen() {
        // True for fewer than 8 total columns; with no column system the count is -1, so this
        // returns true. Exactly 8 columns counts as neither small nor large.
        return getTotalColumnCount() < 8;
    }

    public static boolean isLargeScreen() {
        // True for more than 8 columns; false when no column system is set.
        return getTotalColumnCount() > 8;
    }
}
