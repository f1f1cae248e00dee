/*
 * Reports display sizes, orientation and screen-shape facts, reading metrics through the window
 * manager of the context held by AppContextHolder. Class initialization measures the real display
 * once. It enables landscape from a system property or from the computed diagonal size, then
 * forces it off on fold displays. It also reads the navigation bar height, so the context must
 * exist before the class is first touched. getDisplayWidthFor reads the stored multi-window flag
 * of BaseUiMultiWindowUtils and, in that mode, prefers the cached width. Apart from the flag and
 * cached-width readers, the other queries ask the display afresh on each call.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.system.PhoneConfig;
import com.huawei.music.common.system.SystemFeatureUtils;

import java.util.List;

public final class ScreenSizeUtils {

    /**
     * Read by getDisplayWidthFor in multi-window mode, where a value of 0 makes it fall back to
     * the display width.
     */
    private static int cachedWidth;

    /**
     * The constant navigationBarHeight.
     */
    public static final int navigationBarHeight = getNavigationBarHeight();

    /**
     * Subtracted from the real width in hasDisplayCutout before the comparison.
     */
    private static int cutoutArea = 0;

    /**
     * This initializer runs before the static block below, because static initializers run in
     * source order. The block's assignment therefore becomes the final value.
     */
    private static boolean landscapeEnabled = false;

    /**
     * Starts at -1 and becomes 1 or 0 only after hasDisplayCutout runs.
     */
    private static int widthCheckResult = -1;
    private static int cachedHeight = -1;

    private static int shorterSide;

    static {
        // Real metrics cover the whole display, including areas taken by system decorations.
        DisplayMetrics metrics = getRealMetrics();
        // When this property is true, the size calculation is skipped and landscape is enabled
        // outright.
        boolean isLandscapeEnabledByProp =
                SystemProperties.getBoolean("ro.config.hwvplayer_land_enable", false);
        if (isLandscapeEnabledByProp) {
            landscapeEnabled = true;
            AppLogger.info("ScreenUtils", "landscape mode enabled: true.");
        } else {
            double screenInches;
            // The test compares densityDpi with xdpi, divided by 160 as floats. When they differ
            // by more than 0.4 of that unit, the reported physical dpi is not used and the
            // diagonal comes from the logical density.
            if (Math.abs((metrics.densityDpi - metrics.xdpi) / DisplayMetrics.DENSITY_DEFAULT) > 0.4) {
                double w2 = Math.pow(metrics.widthPixels, 2.0);
                double h2 = Math.pow(metrics.heightPixels, 2.0);
                // Example: 1080x2340 at density 3 gives sqrt(1080²+2340²) ≈ 2577 pixels, and 2577
                // / 480 ≈ 5.37 inches.
                screenInches = Math.sqrt(w2 + h2) / (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
            } else {
                // Dividing each side by its own physical dpi gives inches directly, and Pythagoras
                // gives the diagonal.
                double w2 = Math.pow(metrics.widthPixels / metrics.xdpi, 2.0);
                double h2 = Math.pow(metrics.heightPixels / metrics.ydpi, 2.0);
                screenInches = Math.sqrt(w2 + h2);
            }

            AppLogger.info(
                    "ScreenUtils",
                    "densityDpi: "
                            + metrics.densityDpi
                            + ",xdpi: "
                            + metrics.xdpi
                            + ",screenInches: "
                            + screenInches);

            // Only diagonals above 6.9 inches enable landscape; the 5.37-inch example above leaves
            // it off.
            landscapeEnabled = screenInches > 6.9;
        }
        // The smaller of the two real dimensions, independent of the current orientation.
        shorterSide = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        // 折叠屏关闭横屏功能
        if (PhoneConfig.isFoldDisplay()) {
            // Fold displays override both the property and the size result.
            landscapeEnabled = false;
        }
    }

    /**
     * Gets top task info.
     *
     * @return the top task info
     */
    public static ActivityManager.RunningTaskInfo getTopTaskInfo() {
        ActivityManager activityManager =
                (ActivityManager)
                        AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task and returns the first entry, or null when the list is empty.
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        if (!ArrayUtils.isEmpty(taskList)) {
            return taskList.get(0);
        }
        return null;
    }

    /**
     * 获得到系统主界面所占的宽度
     *
     * @return int
     */
    public static int getDisplayWidth() {
        return getDisplaySize().x;
    }

    /**
     * Gets display width for.
     *
     * @param a the a
     * @return the display width for
     */
    public static int getDisplayWidthFor(Activity a) {
        // Reads the stored flag without recalculating it, so it reflects the state last recorded
        // in BaseUiMultiWindowUtils.
        if (BaseUiMultiWindowUtils.isInMultiWindow(a)) {
            int width = getCachedWidth();
            if (width != 0) {
                return width;
            }
        }
        return getDisplayWidth();
    }

    /**
     * 判断真实屏幕宽度减去刘海区域后是否大于显示宽度
     *
     * @return 结果
     */
    public static boolean hasDisplayCutout() {
        // Compares the full real width with the app-usable width from getDisplaySize, after
        // subtracting cutoutArea. The result is also recorded in widthCheckResult.
        DisplayMetrics realMetrics = getRealMetrics();
        int realWidth = realMetrics.widthPixels;
        int displayWidth = ScreenSizeUtils.getDisplayWidth();
        AppLogger.info(
                "ScreenUtils",
                "realWidth:"
                        + realWidth
                        + ",displayWidth:"
                        + displayWidth
                        + ",cutoutArea:"
                        + cutoutArea);
        // Example: a real width of 2340, cutoutArea 0 and a display width of 2208 give 2340 >
        // 2208, so the result is 1 and the method returns true.
        widthCheckResult = ((realWidth - cutoutArea) > displayWidth) ? 1 : 0;

        return widthCheckResult > 0;
    }

    /**
     * Gets the real metrics of the default display.
     *
     * @return the real metrics
     */
    public static DisplayMetrics getRealMetrics() {
        DisplayMetrics realMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
        return realMetrics;
    }

    /**
     * Also runs during class initialization through navigationBarHeight. It reads a resource id
     * from a field of an internal R$dimen class by reflection, then resolves that id to a pixel
     * size.
     */
    public static int getNavigationBarHeight() {
        try {
            Class<?> classOfDimen = ReflectionUtils.loadClass("com.android.internal.R$dimen");
            Object objDimensionPixelSize =
                    ReflectionUtils.getFieldValue(
                            classOfDimen,
                            "navigation_bar_height",
                            ReflectionUtils.createInstance(classOfDimen));
            // A missing field value yields 0; the listed reflection and parse exceptions are
            // logged and also yield 0.
            if (objDimensionPixelSize == null) {
                return 0;
            }
            // The field value is converted to text and parsed as the resource id, defaulting to 0.
            int dimensionPixelSize = NumberUtils.parseInt(objDimensionPixelSize.toString(), 0);
            return AppContextHolder.getContext().getResources().getDimensionPixelSize(dimensionPixelSize);
        } catch (NumberFormatException
                | ClassNotFoundException
                | InstantiationException
                | IllegalAccessException e) {
            AppLogger.errorWithThrowable("ScreenUtils", "get navibar height error:", e);
        }
        return 0;
    }

    /**
     * 判断activity是否已经被终结
     *
     * @param act the activity to check
     * @return whether the input activity is alive or not
     */
    private static boolean isActivityAlive(Activity act) {
        // True only for a non-null activity that is not finishing.
        return act != null && !act.isFinishing();
    }

    public static boolean isSystemFeatureEnabled() {
        return SystemFeatureUtils.isFeatureEnabled();
    }

    /**
     * Is landscape enabled boolean.
     *
     * @return the boolean
     */
    public static boolean isLandscapeEnabled() {
        return landscapeEnabled;
    }

    /**
     * Is landscape boolean.
     *
     * @return the boolean
     */
    public static boolean isLandscape() {
        return AppContextHolder.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取缓存的宽度
     *
     * @return the cached width
     */
    public static int getCachedWidth() {
        // Returns whatever cachedWidth holds; it starts at 0.
        return cachedWidth;
    }

    /**
     * Gets screen width.
     *
     * @return the screen width
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        // getMetrics gives the app-usable area, unlike the real metrics used by getScreenHeight.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Gets screen height.
     *
     * @return the screen height
     */
    public static int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);

        // Uses real metrics, so the height includes areas taken by system decorations.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 判断折叠屏幕是否完全展开
     *
     * @return true: 展开 false:折叠
     */
    public static boolean isScreenUnfolded() {
        float screenWidth = getScreenWidth();
        float screenHeight = getScreenHeight();
        // Divides the usable width by the real height. Example: 2200 / 2480 ≈ 0.89 falls within
        // 0.8 to 1.4, so the screen counts as unfolded. A 1080 x 2340 portrait screen gives about
        // 0.46 and does not.
        float widthHeightProportion = screenWidth / screenHeight;
        AppLogger.info("isScreenUnfold    ", "  scale: " + widthHeightProportion + "");

        // 宽高比在0.8到1.4之间视为展开
        if (widthHeightProportion >= 0.8f && widthHeightProportion <= 1.4f) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否为折叠屏幕并且已经完全展开
     *
     * @return true:是折叠屏幕且完全展开
     */
    public static boolean isFoldableScreenUnfolded() {
        // Non-fold devices always return false, whatever their aspect ratio.
        if (!PhoneConfig.isFoldDisplay()) {
            return false;
        }
        return isScreenUnfolded();
    }

    public static Point getDisplaySize() {
        WindowManager windowManager = (WindowManager)
                AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // Fills the point with the size available to the app, excluding system decorations.
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * Clear keep screen on.
     *
     * @param activity activity
     */
    public static void clearKeepScreenOn(Activity activity) {
        // Returns early for a null or finishing activity, before touching its window.
        if (!isActivityAlive(activity)) {
            return;
        }

        AppLogger.info("ScreenUtils", "Clear sreen keep on from " + activity);
        // Masks the current window flags and clears FLAG_KEEP_SCREEN_ON only when that bit is set.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Whether the pad layout is used: a screen at least 600dp wide in its smallest direction.
     */
    public static boolean isPadLayout() {
        return AppContextHolder.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isNavigationBarShown() {
        // Returns the inverse of ScreenUtils.isNavigationBarHiddenNow().
        return !ScreenUtils.isNavigationBarHiddenNow();
    }
}
