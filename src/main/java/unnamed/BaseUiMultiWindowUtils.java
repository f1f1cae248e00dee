package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * Multi-window helpers over the state MusicBaseUIActivity records (in onCreate and
 * onMultiWindowModeChanged). This flag is apart from the one MultiWindowUtils keeps.
 */
public final class BaseUiMultiWindowUtils {
    /**
     * This one flag is shared by the whole process, not kept per activity. It holds whatever was
     * last set or calculated.
     */
    private static boolean multiWindowState = false;

    /**
     * Sets multi window state.
     *
     * @param isMultiWindowMode the is multi window mode
     */
    public static void setMultiWindowState(boolean isMultiWindowMode) {
        multiWindowState = isMultiWindowMode;
    }

    /**
     * Is in multi window boolean.
     *
     * @param activity the activity
     * @return the boolean
     */
    public static boolean isInMultiWindow(Activity activity) {
        // This never recalculates. It returns the last stored state.
        return checkMultiWindow(activity, false);
    }

    /**
     * Check multi window boolean.
     *
     * @param activity activity
     * @param reCalculate reCalculate
     * @return the boolean
     */
    public static boolean checkMultiWindow(Activity activity, boolean reCalculate) {
        if (reCalculate) {
            // Below Android N, or with a null activity, the stored state becomes false.
            multiWindowState = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && activity != null
                    && activity.isInMultiWindowMode();
        }
        return multiWindowState;
    }

    public static boolean isStatusBarShown(Activity activity) {
        if (activity == null) {
            return false;
        }
        int[] location = new int[2];
        activity.getWindow().getDecorView().getLocationOnScreen(location);
        // A decor view whose top is below the screen edge (y > 0) is taken to mean the status bar
        // occupies that space.
        return location[1] > 0;
    }

    public static boolean isContextInMultiWindow(Context context) {
        if (context instanceof Activity) {
            return checkMultiWindow((Activity) context, false);
        }
        return false;
    }

    private static final int[][] RATIO_TABLE_A = {
        {3, 4, 6, 2, 3, 4},
        {2, 3, 5, 2, 2, 3},
        {1, 1, 2, 1, 1, 2},
        {1, 1, 1, 1, 1, 1},
        {3, 3, 6, 2, 3, 4},
        {2, 2, 4, 1, 2, 3},
        {2, 4, 5, 2, 3, 4},
        {1, 2, 3, 1, 2, 2},
        {2, 2, 3, 1, 2, 2},
        {1, 1, 2, 1, 1, 1},
        {4, 4, 6, 4, 4, 6},
        {1, 1, 2, 1, 1, 1},
    };

    private static final int[][] RATIO_TABLE_B = {
        {1, 1, 1, 1, 1, 1},
        {2, 2, 1, 2, 2, 2},
        {999, 999, 999, 999, 999, 999, 999},
        {1, 1, 1, 1, 1, 1},
    };

    /**
     * 获取当前窗口宽度占屏幕宽度的近似比例（1/3、1/2、2/3 或 1）
     *
     * @param activity activity
     * @return ratio bucket
     */
    public static float getScreenRatioBucket(Activity activity) {
        // Example: a window 540 px wide on a 1080 px display gives ratio 0.5.
        float ratio = 1.f * ScreenSizeUtils.getDisplayWidthFor(activity) / ScreenSizeUtils.getDisplayWidth();
        float[] distance = new float[4];
        distance[0] = Math.abs(ratio - 0.5f);
        distance[1] = Math.abs(ratio - 0.33333334f);
        distance[2] = Math.abs(ratio - 0.6666667f);
        distance[3] = Math.abs(ratio - 1.0f);

        // The checks run from the smallest bucket upward, so each comparison is only between
        // neighbouring buckets. Example: ratio 0.45 gives distance[0] = 0.05 and distance[1] ≈
        // 0.117, so the result is 0.5.
        if (distance[1] < distance[0]) {
            return 0.33333334f;
        } else if (distance[0] < distance[2]) {
            return 0.5f;
        } else if (distance[2] < distance[3]) {
            return 0.6666667f;
        }
        return 1.0f;
    }
}
