/*
 * Gathers facts about the default display, the system bars and the device, and applies window
 * flags, orientation requests, margins and padding to activities and views. When the class loads,
 * it fixes the landscape-mode flag and the navigation bar height, and many layout helpers read
 * those values. Navigation bar visibility goes through a chain: the window manager service first,
 * then system settings and properties that depend on the device. Failures in that chain lean
 * toward reporting a bar. Status bar height and total memory are cached in static fields.
 * Multi-window size and cutout width stay zero until setMultiWindowDisplayInfo and setCutoutArea
 * are called, so those calls must come before the readers that use them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.os.UserManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.IWindowManager;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.CharsetUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.common.system.PhoneConfig;
import com.huawei.music.common.system.ProcessUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Screen related utilities
 */
public final class ScreenUtils {
    private static final String TAG = "ScreenUtils";
    /**
     * Set only by the static block and read through isLandscape(). It describes the device class,
     * not the current rotation, which isLandscapeOrientation() reports.
     */
    private static boolean landscape = false;

    /**
     * Navigation bar height in px, read when the class is loaded.
     */
    public static final int navigationBarHeight = getNavigationBarHeight();

    /**
     * notchScreen or not.<br>
     * 0 : not notchScreen<br>
     * 1 : notchScreen<br>
     * -1 : default | dirty data
     */
    private static int notchState = -1;

    /**
     * A value of -1 means the height has not been read yet. The first call to
     * getStatusBarHeightFor stores the height, and every later call returns it whatever context is
     * passed.
     */
    private static int statusBarHeight = -1;

    /**
     * Width in px taken away from the real display width by isCutoutScreen. It stays 0 until
     * setCutoutArea gets a positive value.
     */
    private static int cutoutArea = 0;

    /**
     * Null until getTotalMemorySize has run once. After that it holds the result, including 0 when
     * reading failed, so the file is never read again.
     */
    private static volatile Long cachedTotalMemory;

    /**
     * Both stay 0 until setMultiWindowDisplayInfo or the setters run. The ForActivity getters
     * treat 0 as "not set" and fall back to the full display size.
     */
    private static int multiWindowWidth;
    private static int multiWindowHeight;

    // 获取屏幕参数
    static {
        // Uses the application context. If that context is null, the metrics come back zeroed and
        // every value below is derived from zeros.
        DisplayMetrics mDisplayMetrics = getRealDisplayMetrics();
        // A system property can force landscape mode, which skips the size estimate. The
        // fold-display check at the end of the block still clears it.
        if (SystemProperties.getBoolean(SystemConfigKeys.getVplayerLandKey(), false)) {
            landscape = true;
            AppLogger.info(TAG, "landscape mode enabled: " + landscape + ".");
        } else {
            double mScreenInches;
            // Compares the density bucket with the physical x dpi, in units of 160 dpi. For
            // example, densityDpi 480 and xdpi 403 give 77/160 = 0.48, which is above 0.4, so the
            // physical dpi is not trusted.
            if (Math.abs((mDisplayMetrics.densityDpi - mDisplayMetrics.xdpi) / DisplayMetrics.DENSITY_DEFAULT) > 0.4) {
                // The diagonal is estimated from pixels and logical density. For 1080x2340 at
                // density 3.0: sqrt(1080²+2340²) ≈ 2577, and 2577/(160*3.0) ≈ 5.37 inches, so the
                // result is not landscape.
                mScreenInches = Math.sqrt(Math.pow(mDisplayMetrics.widthPixels, 2.0)
                        + Math.pow(mDisplayMetrics.heightPixels, 2.0))
                        / (DisplayMetrics.DENSITY_DEFAULT * mDisplayMetrics.density);
            } else {
                // The diagonal uses the reported physical dpi. For 1600x2560 at 320 dpi on both
                // axes: sqrt(5²+8²) ≈ 9.43 inches, which is above 6.9, so the result is landscape.
                mScreenInches = Math.sqrt(Math.pow(mDisplayMetrics.widthPixels / mDisplayMetrics.xdpi, 2.0)
                        + Math.pow(mDisplayMetrics.heightPixels / mDisplayMetrics.ydpi, 2.0));
            }
            AppLogger.info(TAG, "densityDpi: " + mDisplayMetrics.densityDpi + ",xdpi: " + mDisplayMetrics.xdpi
                    + ",screenInches: " + mScreenInches);
            // 屏幕尺寸大于6.9英寸时使用横屏模式
            if (mScreenInches > 6.9) {
                landscape = true;
            } else {
                landscape = false;
            }
        }
        // Stores the shorter side of the real display in px. The field is declared below with no
        // initializer, so this assignment is not overwritten. Adding "= 0" there would reset it,
        // because static initializers run in text order.
        smallestScreenWidth = mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels
                ? mDisplayMetrics.heightPixels : mDisplayMetrics.widthPixels;
        // Runs last, so on fold displays landscape mode is always false, even when the system
        // property asked for it.
        if (PhoneConfig.isFoldDisplay()) {
            landscape = false;
        }
    }

    private static int smallestScreenWidth;

    /**
     * Asks the window manager service whether the default display has a navigation bar. A missing
     * service, a remote failure and an unusable reflective result all return true.
     */
    private static boolean hasNavigationBar() {
        IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
        if (wm == null) {
            AppLogger.error(TAG, "isHasNavigationBar, wm is null");
            return true;
        }
        // A NoSuchMethodError from the direct call is caught, and the method is looked up by
        // reflection on the service object instead.
        try {
            return wm.hasNavigationBar(android.view.Display.DEFAULT_DISPLAY);
        } catch (RemoteException e) {
            AppLogger.errorWithError(TAG, e);
        } catch (java.lang.NoSuchMethodError e) {
            // This falls back to the hasNavigationBar(int) signature, invoked with the default display. Any
            // result that is not a Boolean ends in the default of true.
            Object hasNavigationBar = ReflectionUtils.invokeMethod(
                    ReflectionUtils.findMethod(wm.getClass(), "hasNavigationBar", new Class[] { int.class }), wm,
                    Integer.valueOf(Display.DEFAULT_DISPLAY));
            if (hasNavigationBar instanceof Boolean) {
                return ((Boolean) hasNavigationBar).booleanValue();
            }
            AppLogger.errorWithError(TAG, e);
        }
        return true;
    }

    /**
     * Resolves the framework "navigation_bar_height" dimension by name. It returns 0 when the
     * resource does not exist.
     */
    private static int getNavigationBarHeightFromRes(Context ctx) {
        Resources resources = ctx.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Reads a secure setting in which 0 means hidden. Only when that setting is missing does it
     * fall back to a check chosen by the lowercased Build.BRAND. Brands with no case stay not
     * hidden.
     */
    private static boolean isMagicNavigationHidden() {
        boolean hide = false;
        try {
            int naviSwitchInt = Settings.Secure
                    .getInt(AppContextHolder.getContext().getContentResolver(), "lbnavigation_first_hint");
            AppLogger.info(TAG, "isMagicNavigationHide, naviSwitchInt = " + naviSwitchInt);
            hide = (naviSwitchInt == 0);
        } catch (Settings.SettingNotFoundException e) {
            AppLogger.error(TAG, "isMagicNavigationHide, throw SettingNotFoundException");
            switch (String.valueOf(Build.BRAND).toLowerCase(Locale.ENGLISH)) {
            case "vivo":
                // The helper returns true when the setting is not 1, so the negation makes hide
                // true exactly when the setting equals 1. The next two cases work the same way.
                hide = !isGestureNavigationHidden();
                break;
            case "xiaomi":
                hide = !isFsgNavigationHidden();
                break;
            case "oppo":
                hide = !isManualNavigationHidden();
                break;
            case "doov":
                // Reads the system table, not the secure table, and 1 means collapsed. A missing
                // key defaults to 0, which counts as shown.
                hide = (1 == Settings.System.getInt(AppContextHolder.getContext().getContentResolver(),
                        "navigationbar_collapsed", 0));
                break;
            default:
                break;
            }
        }
        return hide;
    }

    /**
     * Returns true unless the secure setting equals 1. A missing key reads as 0, so it counts as
     * hidden here.
     */
    private static boolean isGestureNavigationHidden() {
        return (1 != Settings.Secure.getInt(AppContextHolder.getContext().getContentResolver(), "navigation_gesture_on",
                0));
    }

    private static boolean isFsgNavigationHidden() {
        return (1 != Settings.Global.getInt(AppContextHolder.getContext().getContentResolver(), "force_fsg_nav_bar", 0));
    }

    private static boolean isManualNavigationHidden() {
        return (1 != Settings.Secure.getInt(AppContextHolder.getContext().getContentResolver(),
                "manual_hide_navigationbar", 0));
    }

    /**
     * get realSize
     * 
     * @param context
     *            context
     * @return DisplayMetrics
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        // Returns zeroed metrics, not null, when the context or the window service is missing, so
        // callers never have to check for null.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // Real metrics cover the whole display including system decorations. The
                // getDisplaySize path reports the size available to the app.
                wm.getDefaultDisplay().getRealMetrics(mDisplayMetrics);
            }
        } else {
            AppLogger.error(TAG, "getRealDisplayMetrics failed, context is null");
        }
        return mDisplayMetrics;
    }

    /**
     * Sets the cutout area width; non-positive values are ignored.
     * 
     * @param area
     *            cutout area width in px
     */
    public static void setCutoutArea(int area) {
        // Values of 0 or below leave the previous width in place. Once set, the width can only be
        // replaced by another positive value.
        if (area > 0) {
            ScreenUtils.cutoutArea = area;
        }
    }

    /**
     * Does nothing for a null or finishing activity. It skips the request when portrait is already
     * requested, and the other orientation helpers follow the same pattern.
     */
    public static void lockPortrait(Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Any exception from the framework call is logged and swallowed, so callers go on as if the
     * request was made.
     */
    public static void setRequestedOrientation(Activity activity, int orientation) {
        if (activity == null) {
            AppLogger.info(TAG, "setRequestedOrientation: activity is null");
            return;
        }
        try {
            activity.setRequestedOrientation(orientation);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "setRequestedPortrait: ", e);
        }
    }

    /**
     * 根据导航栏状态设置底部Margin
     * 
     * @param activity activity
     * @param isLandscape 是否横屏
     * @param view View
     */
    public static void applyNavigationMargin(Activity activity, Boolean isLandscape, View view) {
        // Multi-window mode counts as hidden. Otherwise a non-null isLandscape is used directly as
        // the hidden flag, and only a null value triggers the live navigation bar check.
        boolean navigationBarHide = MultiWindowUtils.isInMultiWindowMode(activity)
                || (isLandscape != null ? isLandscape : isNavigationBarHiddenNow());
        int size = 0;
        // When the platform is older or the device has no navigation bar, the view's margins are
        // left untouched, not reset to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && PhoneConfig.hasNavigationBar()) {
            size = navigationBarHide ? 0 : navigationBarHeight;
            setBottomMargin(view, size);
        }
    }

    /**
     * 设置底部Margin
     * 
     * @param view view
     * @param navigationBarSize 导航栏高度
     */
    public static void setBottomMargin(View view, int navigationBarSize) {
        if (view == null) {
            AppLogger.info(TAG, "view is null");
            return;
        }
        // The cast assumes the view's parent uses margin layout params. A null result from
        // ViewUtils stops here without changing anything.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ViewUtils.getLayoutParams(view);
        if (params == null) {
            AppLogger.info(TAG, "params is null");
            return;
        }
        AppLogger.info(TAG, "Navi size " + navigationBarSize);
        // In landscape rotation and landscape mode, a cutout screen gets no bottom margin and the
        // right margin is left as it was. In every other case the right margin is forced to 0.
        if (ScreenUtils.isLandscapeOrientation() && ScreenUtils.isLandscape()) {
            params.bottomMargin = ScreenUtils.isCutoutScreen() ? 0 : navigationBarSize;
            view.setLayoutParams(params);
        } else {
            params.bottomMargin = navigationBarSize;
            params.rightMargin = 0;
            view.setLayoutParams(params);
        }
    }

    /**
     * 设置左右padding
     *
     * @param view view
     * @param padding padding,0:不设置
     * @param hasPadding true :有
     */
    public static void setHorizontalPadding(View view, int padding, boolean hasPadding) {
        // A padding of 0 returns early. That is also what prevents the division below from
        // dividing by zero.
        if (padding == 0 || view == null) {
            return;
        }
        if (hasPadding) {
            // The padding argument is a divisor of the display width, not a px amount. For
            // example, width 2400 with padding 12 gives 200 px on the left and right.
            int paddingBottom = getDisplayWidth() / padding;
            view.setPadding(paddingBottom, 0, paddingBottom, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 适用于手机和大屏设备. nav bar 透明
     * 
     * @param window window
     */
    public static void setTransparentNavigationBar(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || window == null) {
            AppLogger.info(TAG, "transNavigationBar: sdk int lower 19 or window is null");
            return;
        }
        // From API 28 the window draws the bar background and the layout extends under a light
        // navigation bar. Older versions only mark the bar translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 设置navigation bar透明(Android 9.0)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            AppLogger.info(TAG,
                    "SetSystemUiVisibility from MusicBaseUIActivity, flag:" + Integer.toHexString(option));
            decorView.setSystemUiVisibility(option);
            window.setNavigationBarColor(0x01ffffff);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * The left and right padding is a twelfth of the display width, and only when there is an
     * image and the device is in landscape mode and landscape rotation. Otherwise the view's
     * padding is cleared to 0.
     */
    public static void setLandscapePadding(boolean imageIsEmpty, View mMainRootView) {
        setHorizontalPadding(mMainRootView, 12,
                !imageIsEmpty && ScreenUtils.isLandscapeOrientation() && ScreenUtils.isLandscape());
    }

    /**
     * check if still has roundCutOut
     * 
     * @return isCutoutScreen
     */
    public static boolean isCutoutScreen() {
        // Compares the real width with the app's display width, less the registered cutout width.
        // For example, 2340 - 80 = 2260 > 2200 gives true, and with a display width of 2260 it
        // gives false.
        int realWidth = ScreenUtils.getRealDisplayMetrics().widthPixels;
        int displayWidth = ScreenUtils.getDisplayWidth();
        AppLogger.info(TAG,
                "realWidth:" + realWidth + ",displayWidth:" + displayWidth + ",cutoutArea:" + cutoutArea);
        // Rewrites notchState on every call, so that field always reflects the last check.
        notchState = (realWidth - cutoutArea) > displayWidth ? 1 : 0;
        return (notchState > 0);
    }

    /**
     * Get the memory capacity of current device and judge if it is larger than the minimum capacity
     * standard.<br>
     * It is unified to calculate it as 1G = 1000 * 1000 * 1000
     *
     * @param minSize
     *            The target memory.Set by G.
     * @return true if the total memory is at least the target memory
     */
    public static boolean isMemoryAtLeast(final long minSize) {
        // getTotalMemorySize returns the kB figure from /proc/meminfo, so minSize*1000*1000
        // converts gigabytes to kB. A minSize of 4 needs a total of 4,000,000 or more. When
        // reading failed, the total is 0 and only minSize 0 passes.
        return getTotalMemorySize() >= minSize * 1000 * 1000;
    }

    /**
     * Real display metrics of the application context.
     * 
     * @return DisplayMetrics
     */
    public static DisplayMetrics getRealDisplayMetrics() {
        return getRealDisplayMetrics(AppContextHolder.getContext());
    }

    /**
     * Update the width of multi-window.<br>
     * This method will update the width which is supported by getMultiWindowWidth method.
     *
     * @param width
     *            the width.Set by px.
     */
    public static void setMultiWindowWidth(int width) {
        multiWindowWidth = width;
    }

    /**
     * Drops any fixed orientation request. It skips the call when the request is already
     * unspecified.
     */
    public static void unlockOrientation(Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * A false result from the window manager check is final and means hidden. Only devices that
     * report a bar go on to the settings checks.
     */
    public static boolean isNavigationBarHidden(Context ctx) {
        if (!hasNavigationBar()) {
            return true;
        }
        boolean isNavigationBarHide;
        if (EmuiUtils.isEmuiApiAvailable()) {

            String settingValue;
            // Reads the flag from the system table on EmuiUtils API level 9 or below without
            // multi-user support, and from the global table otherwise. A missing value is not "1",
            // so it counts as shown.
            if (EmuiUtils.BuildProperties.EMUI_API_LEVEL <= 9
                    && (!UserManager.supportsMultipleUsers())) {
                settingValue = Settings.System.getString(ctx.getContentResolver(), "navigationbar_is_min");
            } else {
                settingValue = Settings.Global.getString(ctx.getContentResolver(), "navigationbar_is_min");
            }
            isNavigationBarHide = "1".equals(settingValue);
        } else {
            // Falls back to the per-brand chain when EmuiUtils reports its API as unavailable.
            isNavigationBarHide = isNavigationBarHiddenBySetting(ctx);
        }

        AppLogger.info(TAG, "is navigation bar hide " + isNavigationBarHide);
        return isNavigationBarHide;
    }

    /**
     * Stores a height in px that getDisplayHeightForActivity returns in multi-window mode. A value
     * of 0 makes that method use the full display height.
     */
    public static void setMultiWindowHeight(int height) {
        multiWindowHeight = height;
    }

    public static void setSensorOrientation(Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Uses the application context, so it reflects the default display, not a particular
     * activity's window.
     */
    public static boolean isNavigationBarHiddenNow() {
        return isNavigationBarHidden(AppContextHolder.getContext());
    }

    /**
     * Reads config_showNavigationBar; the system property qemu.hw.mainkeys overrides it
     * ("1": no navigation bar, "0": navigation bar).
     *
     * @param ctx
     *            Context
     * @return true if the device has a navigation bar
     */
    public static boolean hasNavigationBarResource(Context ctx) {
        Resources res = ctx.getResources();
        boolean hasNavigationBar = false;
        // The framework boolean is the starting answer and stays false when the resource does not
        // exist.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            hasNavigationBar = res.getBoolean(resourceId);
        }
        try {
            // Calls SystemProperties.get by reflection. Because the method is static, passing the
            // class as the receiver works. A failure keeps the resource-based answer and only
            // logs.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method mGet = systemPropertiesClass.getMethod("get", new Class[] { String.class });
            // Only "1" and "0" change the answer. Any other value, including an empty one, leaves
            // the resource value in place.
            String navBarOverride = (String) mGet.invoke(systemPropertiesClass, new Object[] { "qemu.hw.mainkeys" });
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "RuntimeException");
        } catch (Exception e) {
            AppLogger.debug(TAG, "catch Exception");
        }
        return hasNavigationBar;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeightFor(AppContextHolder.getContext());
    }

    public static int getStatusBarHeightFor(Context context) {
        // The check has no lock, so concurrent first calls may each read the resource. Either way
        // the field ends up with the height from a context's resources.
        if (statusBarHeight == -1) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Allows either landscape direction from the sensor. It skips the request when that
     * orientation is already set.
     */
    public static void setSensorLandscapeOrientation(Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Evaluated once when the class loads to set navigationBarHeight. Later calls read the
     * resources again.
     */
    public static int getNavigationBarHeight() {
        return getNavigationBarHeightInternal(AppContextHolder.getContext());
    }

    /**
     * A null ctx falls back to the application context. The theme used for the actionBarSize
     * fallback is that context's theme.
     */
    public static int getActionBarHeight(Context ctx) {
        Context context = ctx != null ? ctx : AppContextHolder.getContext();
        int height;
        Resources resources = context.getResources();
        // Prefers the dimension from the "androidhwext" package when it exists. Otherwise the
        // height comes from the theme's actionBarSize attribute, converted with the current
        // display metrics.
        int resourceId = resources.getIdentifier("emui_action_bar_default_height", "dimen", "androidhwext");
        if (resourceId != 0) {
            height = resources.getDimensionPixelSize(resources
                    .getIdentifier("emui_action_bar_default_height", "dimen", "androidhwext"));
        } else {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            height = TypedValue.complexToDimensionPixelSize(tv.data, resources.getDisplayMetrics());
        }
        return height;
    }

    /**
     * Sets FLAG_KEEP_SCREEN_ON only when it is not already on the window, so repeated calls do not
     * touch the window attributes again.
     */
    public static void keepScreenOn(Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        AppLogger.info(TAG, "Set sreen keep on from " + activity);
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Reads the framework's internal dimension id by reflection and converts it to px with ctx's
     * resources. When the field value is null, it returns 0 without trying the name-based lookup.
     */
    public static int getNavigationBarHeightInternal(Context ctx) {
        try {
            Class<?> cls = ReflectionUtils.loadClass("com.android.internal.R$dimen");
            Object ob = ReflectionUtils.createInstance(cls);
            // The field value is turned into text and parsed as an int resource id before being
            // passed to getDimensionPixelSize.
            Object obj = ReflectionUtils.getFieldValue(cls, "navigation_bar_height", ob);
            if (obj != null) {
                return ctx.getResources().getDimensionPixelSize(NumberUtils.parseInt(obj.toString(), 0));
            }
        } catch (NumberFormatException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            AppLogger.errorWithThrowable(TAG, "get navibar height error:", e);
            // Only the listed reflection and parsing exceptions reach this fallback. Other runtime
            // failures from the reflective calls propagate to the caller.
            return getNavigationBarHeightFromRes(ctx);
        }
        return 0;
    }

    /**
     * Clears the flag only when it is present on the window. Null or finishing activities are
     * ignored.
     */
    public static void clearKeepScreenOn(Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }

        AppLogger.info(TAG, "Clear sreen keep on from " + activity);
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static boolean isAppInBackground() {
        return ProcessUtils.isAppInBackground();
    }

    /**
     * Display size of the default display through the application context. It can be smaller than
     * the real width reported by getRealDisplayMetrics.
     */
    public static int getDisplayWidth() {
        return getDisplaySizePoint().x;
    }

    /**
     * get display size
     * 
     * @param context context
     * @return display size
     */
    public static Point getDisplaySize(Context context) {
        // A missing window service leaves the point at (0, 0).
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point sizePoint = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getSize(sizePoint);
        }
        return sizePoint;
    }

    /**
     * A null activity counts as no status bar. A missing action bar container counts as a visible
     * one.
     */
    public static boolean isStatusBarVisible(Activity activity) {
        if (activity == null) {
            AppLogger.warn(TAG, "isStatusBarVisible: activity = " + activity);
            return false;
        }
        // Looks up the platform's action bar container by its id name in the "android" package.
        View actionBarContainer = activity.getWindow().getDecorView().findViewById(
                ResUtils.getIdentifierId("action_bar_container", "id", "android"));
        int[] position = new int[] { 0, 0 };
        Rect rect = new Rect();

        if (actionBarContainer != null) {
            actionBarContainer.getLocationOnScreen(position);
            actionBarContainer.getLocalVisibleRect(rect);
        } else {
            AppLogger.warn(TAG, "isStatusBarVisible: actionBarContainer == null ");
            return true;
        }

        // When the top of the container is at screen y 0 or above the screen, nothing is drawn
        // above it, so the status bar counts as hidden. For example, a container at y=80 means
        // visible.
        if (position[1] <= 0) {
            AppLogger.info(TAG, "status bar is not visible");
            return false;
        }
        AppLogger.info(TAG, "status bar is visible");
        return true;
    }

    public static int getDisplayHeight() {
        return getDisplaySizePoint().y;
    }

    /**
     * Adds the action bar height for the activity to the status bar height. Through
     * getStatusBarHeight, the status bar part is cached from the application context.
     */
    public static int getTopBarHeight(Activity activity) {
        return getActionBarHeight(activity) + getStatusBarHeight();
    }

    /**
     * Returns the height in landscape and the width otherwise. With metrics that follow the
     * rotation, this is the shorter side in both cases: 1080x2340 and 2340x1080 both give 1080.
     */
    public static int getScreenLength(Context context) {
        DisplayMetrics displayMetric = context.getResources().getDisplayMetrics();
        return ScreenUtils.isLandscapeOrientation() ? displayMetric.heightPixels : displayMetric.widthPixels;
    }

    /**
     * 获取屏幕宽度, 单位px
     * 
     * @param activity
     *            activity
     * @return width
     */
    public static int getScreenWidthPx(Activity activity) {
        // A null activity uses the default display width. Otherwise the width comes from the
        // configuration's dp value, which follows the activity's own window, for example in split
        // screen.
        if (activity == null) {
            return getDisplayWidth();
        } else {
            // Converts dp to px and rounds by adding 0.5 before truncating. For example, 411 dp at
            // density 2.625 is 1078.875 + 0.5, which gives 1079.
            return (int) (activity.getResources().getConfiguration().screenWidthDp
                    * activity.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    public static Point getDisplaySizePoint() {
        return getDisplaySize(AppContextHolder.getContext());
    }

    /**
     * 判断手机是否处于折叠状态
     *
     * @param context context
     * @return false 折叠状态 true 展开状态
     */
    public static boolean isScreenUnfold(Context context) {
        DisplayMetrics displayMetrics = getRealDisplayMetrics(context);
        // The width is cast to float before dividing, so the ratio is not an integer division. For
        // example, 2200x2480 gives about 0.887.
        float scale = (float) displayMetrics.widthPixels / displayMetrics.heightPixels;
        AppLogger.info("isScreenUnfold    ", "  scale: " + scale);
        // Ratios from 0.8 to 1.4 inclusive count as a near-square, unfolded screen. A tall phone
        // at 1080x2340 gives about 0.46 and counts as folded.
        return scale >= 0.8f && scale <= 1.4f;
    }

    /**
     * 获取屏幕高度, 单位px
     * 
     * @param activity
     *            activity
     * @return height
     */
    public static int getScreenHeightPx(Activity activity) {
        if (activity == null) {
            return getDisplayHeight();
        } else {
            return (int) (activity.getResources().getConfiguration().screenHeightDp
                    * activity.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    /**
     * get column height
     *
     * @param context context
     * @return height
     */
    public static int getNotchHeight(Context context) {
        // Delegates to ColumnUtils with the caller's context.
        return ColumnUtils.getNotchHeight(context);
    }

    /**
     * Landscape, or a pad-sized screen (smallest width 600dp or more).
     */
    public static boolean isLandscapeOrPad(Context context) {
        return isLandscape() || (context != null
            && context.getResources().getConfiguration().smallestScreenWidthDp >= 600);
    }

    /**
     * Whether the lyric view may switch the sliding panel's touch handling (only where the panel is
     * dragged: not in landscape).
     */
    public static boolean canControlPanelTouch() {
        return !isLandscape();
    }

    /**
     * Returns the value fixed when the class loaded. It does not change when the device rotates.
     */
    public static boolean isLandscape() {
        return landscape;
    }

    /**
     * Does nothing when no view in the window holds focus, because the keyboard is hidden through
     * the focused view's window token.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View currentFocusView = activity.getWindow().getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
            }

        }

    }

    /**
     * Reads the application context's configuration, so the result follows the app's current
     * resources, not a given activity.
     */
    public static boolean isLandscapeOrientation() {
        return AppContextHolder.getContext().getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns true if the device has a notch and the notch size for the current screen length is 0.
     *
     * @param context context
     * @return whether the notch takes no space
     */
    public static boolean hasNotchInsets(Context context) {
        // Passes the short screen side from getScreenLengthDefault as the length ColumnUtils uses
        // to size the notch.
        return ColumnUtils.hasNotch() && ColumnUtils.getNotchSize(context, ScreenUtils.getScreenLengthDefault()) == 0;
    }

    /**
     * In multi-window mode, uses the stored multi-window height when it has been set to a non-zero
     * value. Otherwise it uses the default display height.
     */
    public static int getDisplayHeightForActivity(Activity activity) {

        if (MultiWindowUtils.isInMultiWindowMode(activity)) {
            int width = getMultiWindowHeight();
            if (width != 0) {
                return width;
            }
        }
        return getDisplayHeight();
    }

    /**
     * Returns the default display's Surface rotation constant, or -1 when the context is null or
     * the window service is missing.
     */
    public static int getRotation(Context context) {
        if (context == null) {
            AppLogger.warn(TAG, "getRotation...the context is null");
        } else {
            Object mService = context.getSystemService(Context.WINDOW_SERVICE);
            if (mService instanceof WindowManager) {
                Display display = ((WindowManager) mService).getDefaultDisplay();
                int rotation = display.getRotation();
                AppLogger.info(TAG, "getRotation..." + rotation);
                return rotation;
            } else {
                AppLogger.warn(TAG, "getRotation...the service is null");
            }
        }
        // -1 matches no Surface rotation constant, so the upside-down and landscape-right checks
        // give false in these cases.
        return -1;
    }

    public static boolean isPortraitOrientation() {
        return AppContextHolder.getContext().getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns 0 until setMultiWindowWidth or setMultiWindowDisplayInfo has run.
     */
    public static int getMultiWindowWidth() {
        return multiWindowWidth;
    }

    /**
     * 设置多窗口
     * 
     * @param activity activity
     */
    public static void setMultiWindowDisplayInfo(Activity activity) {
        if (activity == null) {
            AppLogger.info(TAG, "setMultiWindowDisplayInfo: activity is null");
            return;
        }
        Configuration config = activity.getResources().getConfiguration();
        // Converts the activity's current configuration size from dp to px and stores it for the
        // multi-window getters. It should be called again after the window size changes.
        setMultiWindowWidth(ImageUtils.dpToPx(activity, config.screenWidthDp));
        setMultiWindowHeight(ImageUtils.dpToPx(activity, config.screenHeightDp));
    }

    /**
     * Check if screen rotation to upside down
     *
     * @return Whether screen rotates to upside down
     */
    public static boolean isRotationUpsideDown(Context context) {

        // Surface.ROTATION_180 means the display is rotated upside down from its natural
        // orientation.
        return (getRotation(context) == Surface.ROTATION_180);
    }

    public static int getMultiWindowHeight() {
        return multiWindowHeight;
    }

    /**
     * In multi-window mode, prefers the stored width when it is non-zero. Otherwise it uses the
     * default display width.
     */
    public static int getDisplayWidthForActivity(Activity activity) {
        if (MultiWindowUtils.isInMultiWindowMode(activity)) {
            int width = getMultiWindowWidth();
            if (width != 0) {
                return width;
            }
        }
        return getDisplayWidth();
    }

    public static boolean isRotationLandscapeRight(Context context) {
        return (getRotation(context) == Surface.ROTATION_270);
    }

    /**
     * Returns 0 on a secondary display or in multi-window mode. Otherwise it reads the drag bar
     * dimension from the "androidhwext" package, or returns 0 when that dimension does not exist.
     */
    public static int getDragBarHeight(Activity activity) {
        if (isOnSecondaryDisplay() || MultiWindowUtils.isInMultiWindowMode(activity)) {
            return 0;
        }
        Resources sysResources = AppContextHolder.getContext().getResources();
        int resourceId = sysResources.getIdentifier("hw_multiwindow_height_of_drag_bar", "dimen", "androidhwext");
        if (resourceId > 0) {
            return sysResources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Reads the first line of /proc/meminfo, normally the MemTotal line, and parses its second
     * whitespace-separated token as kB. The result is cached after the first call.
     */
    public static long getTotalMemorySize() {
        if (cachedTotalMemory != null) {
            return cachedTotalMemory;
        }

        long start = SystemClock.elapsedRealtime();
        long initialMemory = 0L;
        FileInputStream fis = null;
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        String memSize;
        String[] arrayOfString;
        try {
            File meminfoFile = new File("/proc/meminfo");
            // A missing or unreadable file leaves the result at 0, and that 0 is cached as well.
            if (meminfoFile.isFile() && meminfoFile.exists()) {
                fis = new FileInputStream("/proc/meminfo");
                inputReader = new InputStreamReader(fis, CharsetUtils.DEFAULT_CHARSET);
                bufReader = new BufferedReader(inputReader);
                memSize = bufReader.readLine();
                if (memSize != null) {
                    // Splits on runs of whitespace. For a line like "MemTotal: 5861200 kB", token
                    // 1 is 5861200.
                    arrayOfString = memSize.split("\\s+");

                    initialMemory = NumberUtils.parseLong(arrayOfString[1], 0L);
                    AppLogger.info(TAG, "total memory: " + initialMemory);
                }
            }
        } catch (FileNotFoundException e) {
            AppLogger.error(TAG, "get Memory size error");
        } catch (UnsupportedEncodingException e) {
            AppLogger.errorWithThrowable(TAG, "get Memory size error", e);
        } catch (IOException e) {
            AppLogger.errorWithThrowable(TAG, "get Memory size error", e);
        } finally {
            // Each stream is closed quietly, including when it was never opened or when the read
            // threw.
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(inputReader);
            IoUtils.closeQuietly(bufReader);
        }

        // Stored before returning, so every later call returns this value without reading the file
        // again, even when the value is 0.
        cachedTotalMemory = initialMemory;
        AppLogger.info(TAG, "getBigMemorySize cost::" + (SystemClock.elapsedRealtime() - start)
                + "; initialMemory::" + initialMemory);

        return initialMemory;
    }

    /**
     * Checks in this order: the secure hint setting and brand fallbacks, then whether the device
     * has a navigation bar at all, then a brand-specific property or setting. Any earlier true
     * result wins.
     */
    private static boolean isNavigationBarHiddenBySetting(Context ctx) {
        String key;
        if (isMagicNavigationHidden()) {
            return true;
        }
        // A device with no navigation bar in its resources, or one turned off by the system
        // property, counts as hidden.
        if (!hasNavigationBarResource(ctx)) { // Not having navigation bar design.
            AppLogger.info(TAG, "isNavigationBarShowing !haveNavigationBar");
            return true;
        }

        // Compares the brand string case-insensitively, with null-safe helpers, to choose which
        // setting encodes the hidden state.
        String model = Build.BRAND;
        if (StringUtils.equalsIgnoreCaseSafe(model, "OPPO")) {
            // For this brand the answer comes only from a system property equal to "1". Global
            // settings are not consulted.
            return StringUtils.equalsSafe(SystemProperties.get("oppo.hide.navigationbar"), "1");
        }
        if (StringUtils.equalsIgnoreCaseSafe(model, "XIAOMI")
                || StringUtils.equalsIgnoreCaseSafe(model, "Redmi")) {
            key = "force_fsg_nav_bar";
        } else if (StringUtils.equalsIgnoreCaseSafe(model, "VIVO")) {
            key = "navigation_gesture_on";
        } else if (StringUtils.equalsIgnoreCaseSafe(model, "DOOV")) {
            return 1 == Settings.System.getInt(AppContextHolder.getContext().getContentResolver(),
                    "navigationbar_collapsed", 0);
        } else {
            key = "navigationbar_is_min";
        }
        // Every key left for this line is read from the global table with a default of 0. Only a
        // value of exactly 1 counts as hidden.
        return 1 == Settings.Global.getInt(ctx.getContentResolver(), key, 0);
    }

    /**
     * get width
     *
     * @param activity activity
     * @return value
     */
    public static int getAdaptiveWidth(Activity activity) {
        // When ActivityUtils says to use the screen width, multi-window mode is not considered.
        // Otherwise, in multi-window mode the stored width is returned, and it can be 0 if
        // setMultiWindowDisplayInfo has not run.
        if (ActivityUtils.shouldUseScreenWidth(activity)) {
            return getScreenWidthPx(activity);
        }
        return MultiWindowUtils.isInMultiWindowMode(activity) ? getMultiWindowWidth()
                : getScreenWidthPx(activity);
    }

    /**
     * Indicate that if the application context is on a secondary display.<br>
     * Returns false below API level 24.
     *
     * @return true if the application context is on secondary display.
     */
    public static boolean isOnSecondaryDisplay() {
        // API 24 is Build.VERSION_CODES.N.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Calls getDisplay on the application context by reflection. A null result counts as the
        // default display.
        Display display = (Display) ReflectionUtils.invokeMethod(
                ReflectionUtils.findNoArgMethod("android.content.ContextWrapper", "getDisplay"),
                AppContextHolder.getContext());
        if (display == null) {
            return false;
        }
        int displayId = display.getDisplayId();
        // Display id 0 is the default display and -1 is treated as invalid. Any other id means a
        // secondary display.
        if (-1 == displayId || 0 == displayId) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses getMetrics, which excludes system decorations, so the width can be smaller than the
     * real width. A missing window service gives 0.
     */
    public static int getDisplayWidthPx() {
        WindowManager windowManager = (WindowManager) AppContextHolder.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    /**
     * True only in landscape mode and landscape rotation, and only when MultiWindowUtils does not
     * report a multi-window state for the activity.
     */
    public static boolean isLandscapeFullScreen(Activity activity) {
        return ScreenUtils.isLandscape() && ScreenUtils.isLandscapeOrientation()
                && !MultiWindowUtils.checkMultiWindow(activity, true);
    }

    /**
     * Real height including system decorations. A missing window service gives 0.
     */
    public static int getRealDisplayHeight() {
        WindowManager windowManager = (WindowManager) AppContextHolder.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * Guards every orientation and keep-screen-on helper, so a null or finishing activity is never
     * changed.
     */
    private static boolean isActivityAlive(Activity act) {
        return (null != act && !act.isFinishing());
    }

    /**
     * True only when the integer system property equals 1. A missing property reads as 0.
     */
    public static boolean isDesktopMode() {
        return 1 == SystemProperties.getInt("sys.desktop.mode", 0);
    }

    /**
     * Short side of the screen in px, taken from the application context's current metrics.
     */
    public static int getScreenLengthDefault() {
        return getScreenLength(AppContextHolder.getContext());
    }

    /**
     * Checks the near-square ratio on the default display's real metrics.
     */
    public static boolean isScreenUnfoldedNow() {
        return isScreenUnfold(AppContextHolder.getContext());
    }

    /**
     * True for landscape-mode devices, or when the default display is currently near-square.
     */
    public static boolean isLandscapeOrUnfolded() {
        return (isLandscape() || isScreenUnfoldedNow());
    }

    /**
     * Combines the landscape mode fixed at load time with ColumnUtils' notch flag.
     */
    public static boolean isLandscapeOrNotchDevice() {
        return (isLandscape() || hasNotchDevice());
    }

    /**
     * True only on fold displays whose real metrics are currently near-square, that is, unfolded.
     */
    public static boolean isSpecialUnfoldDevice() {
        return PhoneConfig.isFoldDisplay() && isScreenUnfoldedNow();
    }

    public static boolean hasNotchDevice() {
        return ColumnUtils.hasNotch();
    }

    /**
     * Density bucket of the default display from its real metrics. It reads 0 when the application
     * context is null.
     */
    public static int getDensityDpi() {
        return getRealDisplayMetrics().densityDpi;
    }
}
