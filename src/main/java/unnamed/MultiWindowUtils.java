/*
 * Answers questions about the activity's window in split-screen or floating modes by comparing its
 * size and position with the display's, using ScreenUtils for the measurements. The multi-window
 * state is kept in one static flag that only checkMultiWindow with update set rewrites.
 * isInMultiWindowMode and isActivityInMultiWindow read that stored value, so they reflect the last
 * refresh, such as one made by MultiWindowLayoutListener. The ratio methods snap the window's
 * height or width share to common split sizes within a tolerance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.huawei.music.common.core.log.AppLogger;

/**
 * 分屏工具类.
 * <p>判断是否是分屏模式</p>
 */
public final class MultiWindowUtils {

    /**上次是否属于分屏状态*/
    private static boolean inMultiWindowMode;

    /**
     * 判断窗口比例和指定数值的比较
     *
     * @param compareRatio
     *              比例数值
     * @param activity
     *              具体Activity对象
     * @return 返回判断结果
     */
    public static boolean isWindowRatio(float compareRatio, Activity activity) {
        float activityHeight = ScreenUtils.getDisplayHeightForActivity(activity);
        float screenHeight = ScreenUtils.getRealDisplayHeight();

        // The activity's height share of the full real display, accepted within 0.08 of
        // compareRatio; 1200 of 2400 gives 0.5, which matches a half split.
        float heightRatio = activityHeight * 1.0f / screenHeight;
        double range = 0.08;
        return Math.abs(heightRatio - compareRatio) < range;
    }


    /**
     * 判断当前Activity是否在分屏模式中.
     *
     * @param activity
     *            Activity
     * @return boolean 当前Activity所在的Window是否属于分屏状态
     */
    public static boolean isInMultiWindowMode(Activity activity) {
        return checkMultiWindow(activity, false);
    }

    /**
     * 判断当前Activity是否在分屏模式中.
     *
     * @param activity Activity
     * @param update   是否需要刷新
     * @return ture 表示在多窗口模式
     */
    public static boolean checkMultiWindow(Activity activity, boolean update) {
        if (update) {
            // Requires Android N for isInMultiWindowMode; on older platforms, or with a null
            // activity, the stored value becomes false.
            inMultiWindowMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null
                            && activity.isInMultiWindowMode();
        }
        // Without update, this returns whatever the last refreshing call stored, and false before
        // any refresh.
        return inMultiWindowMode;
    }

    /**
     * 在特定的activity,确认当前的activity所在的Window是否是分屏状态.
     *
     * @param activity
     *            Activity
     * @return boolean 当前Activity所在的Window是否属于分屏状态
     */
    public static boolean isActivityInMultiWindow(Context activity) {
        return (activity instanceof Activity) && checkMultiWindow((Activity) activity, false);
    }

    /**
     * 判断当前窗口是否在桌面的顶部.
     *
     * @param activity Activity
     * @return ture 表示在顶部
     */
    public static boolean isWindowAtTop(Activity activity) {
        if (activity == null) {
            return false;
        }

        int[] location = new int[2];
        Window window = activity.getWindow();
        // In the screen coordinates of the decor view, index 0 is x and index 1 is y. Returns true
        // when the window's top edge is at the screen's first row.
        window.getDecorView().getLocationOnScreen(location);
        return location[1] <= 0;
    }

    /**
     * 判断当前窗口是否在桌面的偏右位置.
     *
     * @param activity Activity
     * @return ture 表示在偏右位置
     */
    public static boolean isWindowAtRight(Activity activity) {
        if (activity == null) {
            return false;
        }

        int[] location = new int[2];
        Window window = activity.getWindow();
        window.getDecorView().getLocationOnScreen(location);
        // An x beyond half the multi-window width places the window on the right; integer division
        // makes a width of 2000 give a limit of 1000.
        return location[0] > ( ScreenUtils.getMultiWindowWidth() / 2 );
    }

    /**
     * 判断当前窗口是否为悬浮窗模式
     *
     * @param activity Activity
     * @return ture 表示是
     */
    public static boolean isFloatWindowMode(Activity activity) {
        // Checked only on platforms above P.
        if (activity == null || Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return false;
        }

        Point displayPoint = ScreenUtils.getDisplaySizePoint();

        int displayWidth = displayPoint.x;
        int displayHeight = displayPoint.y;
        View view = activity.getWindow().getDecorView();
        int viewMaxSize = Math.max(view.getWidth(), view.getHeight());
        int displayMinSize = Math.min(displayWidth, displayHeight);

        // A floating window is smaller than the display in every direction, so its longer side
        // stays below the display's shorter side; a 600x900 decor on a 1080x2340 display gives 900
        // < 1080, true.
        boolean isFloatWindow = viewMaxSize < displayMinSize;
        AppLogger.info("MultiWindowUtils", "is float window mode:" + isFloatWindow);
        return isFloatWindow;
    }


    /**
     * 判断当前界面是否在分屏模式中,并且窗口比例为1/2
     *
     * @param activity Activity
     * @return 返回Activity所在的Window是否属于分屏状态
     */
    public static boolean isHalfScreenMode(Activity activity) {
        final float halfRatio = 0.5F;
        // Portrait only, where splits divide the height that isWindowRatio measures.
        return ScreenUtils.isPortraitOrientation() && isWindowRatio(halfRatio, activity);
    }

    /**
     * 判断当前界面是否在分屏模式中,并且窗口比例为1/3
     *
     * @param activity Activity
     * @return 返回Activity所在的Window是否属于分屏状态
     */
    public static boolean isOneThirdScreenMode(Activity activity) {
        final float oneThirdRatio = 0.33333333F;
        return ScreenUtils.isPortraitOrientation() && isWindowRatio(oneThirdRatio, activity);
    }

    /**
     * 获取当前的分屏窗口的占屏宽比例, 分别按照正常/1/2/2/3/1/3/三种情况判读
     *
     * @param activity Activity
     * @return 当前的占屏宽比例
     */
    public static float getWindowScreenRatio(Activity activity) {
        int activityDisplayWidth = ScreenUtils.getDisplayWidthForActivity(activity);
        final int screenWidth = ScreenUtils.getDisplayWidthPx();
        final float fullWidthRatio = 1.0F;
        final float halfWidthRatio = 0.5F;
        final float thirdWidthRatio = 0.33333333F;
        final float twoThirdWidthRatio = 0.66666667F;

        // The activity's width share, snapped to the nearest of 1/3, 1/2, 2/3 or full. The checks
        // run in ascending order, so each acts as a nearest-value test: 0.6 is 0.1 from 1/2 but
        // 0.067 from 2/3, giving 2/3.
        final float compareRatio = activityDisplayWidth * 1.0F / screenWidth;
        final float oneThirdDiff = Math.abs(compareRatio - thirdWidthRatio);
        final float halfDiff = Math.abs(compareRatio - halfWidthRatio);
        final float twoThirdDiff = Math.abs(compareRatio - twoThirdWidthRatio);
        final float fullDiff = Math.abs(compareRatio - fullWidthRatio);

        if (oneThirdDiff < halfDiff) {
            return thirdWidthRatio;
        } else if (halfDiff < twoThirdDiff) {
            return halfWidthRatio;
        } else if (twoThirdDiff < fullDiff) {
            return twoThirdWidthRatio;
        } else {
            return fullWidthRatio;
        }
    }
}
