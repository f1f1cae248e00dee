/*
 * Adapts windows and views to display cutouts and curved screen edges, and keeps the measured
 * insets in static state. listenDisplayCutout is the main entry point. It installs an insets
 * listener on the decor view that publishes each DisplayCutout through a LimitChangeLiveData
 * stored as a view tag. The listener also stores the left, right and top safe insets and the side
 * widths in static fields, grows a saved maximum cutout size, and pads chosen views in some
 * multi-window cases. Other code reads that state through getCutoutWidthDiff, isListening and the
 * live data, as bindCutoutMargin does. The enable methods set the window's cutout mode, either
 * directly or through a reflective lookup of the LayoutParams constant.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.common.system.os.OSTypeUtils;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.base.StatusBarColorHelper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 刘海屏幕功能设置辅助类
 *
 */
public final class DisplayCutoutUtils {
    private static final String TAG = "DisplayCutoutUtils";
    /**
     * Safe insets of the last cutout seen by the insets listener, set to 0 when there was none;
     * read by getCutoutWidthDiff and applyCutoutPadding.
     */
    private static int leftInset;
    private static int rightInset;
    private static int topInset;
    /**
     * Side-region widths set on the side-region branch of the insets listener. They become 0 when
     * the region or its rect is missing or when the lookup throws, and applyCutoutPadding adds
     * them to the cutout insets.
     */
    private static int leftSideWidth;
    private static int rightSideWidth;
    /**
     * Latest top safe inset, starting at 0; the insets listener updates it through setIfChanged.
     */
    private static SafeMutableLiveDataInteger topInsetLiveData = new SafeMutableLiveDataInteger(0);
    /**
     * Largest inset seen so far; -1 means it has not yet been loaded from CutoutPrefs, which the
     * listener does on its first run.
     */
    private static int cachedMaxInset = -1;
    /**
     * Set to true once listenDisplayCutout has attached its listener, and to false when it returns
     * early below P.
     */
    private static boolean listening = false;
    /**
     * Re-reads the notch switch setting on each change. With a null Handler, onChange is called
     * directly on the binder thread instead of being posted to a looper.
     */
    private static ContentObserver settingObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            AppLogger.info(TAG, "settingDisplayStatusObserver change");
            initSettingDisplayStatus(ContextProvider.getContext());
        }
    };

    /**
     * 刘海开关状态
     */
    private static SafeMutableLiveDataBoolean notchSwitchState = new SafeMutableLiveDataBoolean();

    /**
     * Looks up a static int constant of WindowManager.LayoutParams by name through reflection.
     * Returns -1 when the class or field cannot be found, and callers treat -1 as "not available".
     */
    private static int getModeFlag(String flag) {
        Class clazz;
        int mode;
        try {
            clazz = Class.forName("android.view.WindowManager$LayoutParams");
        } catch (ClassNotFoundException e) {
            AppLogger.errorWithThrowable(TAG, "android.view.WindowManager$LayoutParams", e);
            return -1;
        }
        Integer field = ReflectionUtils.getFieldValueOfType(clazz, flag, clazz, Integer.class);
        if (field == null) {
            return -1;
        } else {
            mode = field;
        }
        return mode;
    }

    /**
     * Writes mode into the window's current LayoutParams through reflection on
     * layoutInDisplayCutoutMode, and returns that attributes object for applyLayoutParams. Returns
     * null after logging the reason when the window or the field is missing.
     */
    private static WindowManager.LayoutParams applyCutoutMode(Window window, int mode) {
        String warnInfo = "";
        if (window == null) {
            warnInfo = "window is null.";
        } else {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Field named = ReflectionUtils.findFieldByName("android.view.WindowManager$LayoutParams",
                "layoutInDisplayCutoutMode");
            if (named != null) {
                ReflectionUtils.setFieldValue(named, attributes, mode);
                return attributes;
            } else {
                warnInfo = "layoutInDisplayCutoutMode Field is null";
            }
        }
        AppLogger.warn(TAG, warnInfo);
        return null;
    }

    /**
     * 获取LiveData类对象
     *
     * @param decorView Decor View
     * @return 返回LimitChangeLiveData类对象
     */
    public static LimitChangeLiveData getLiveData(View decorView) {
        // Creates one LimitChangeLiveData per decor view on first use and stores it as a view tag
        // under R.id.tag_livedata_key, so later calls and the insets listener share the same
        // instance. Returns null for a null view or when that tag already holds another kind of
        // object.
        if (decorView == null) {
            return null;
        }

        Object cutoutTag = decorView.getTag(R.id.tag_livedata_key);
        if (null == cutoutTag) {
            cutoutTag = new LimitChangeLiveData<DisplayCutout>();
            decorView.setTag(R.id.tag_livedata_key, cutoutTag);
        }

        if (cutoutTag instanceof LimitChangeLiveData) {
            return (LimitChangeLiveData) cutoutTag;
        }

        return null;
    }

    /**
     * 界面开启刘海屏模式
     *
     * @param activity activity对象
     */
    public static void enableCutoutMode(Activity activity) {
        // The P check is needed because cutout modes exist only from API 28.
        if (activity != null && isAndroidPOrLater()) {
            AppLogger.info(TAG, "Enable DisplayCutout mode");
            enableCutoutMode(activity.getWindow());
        }
    }

    /**
     * 横竖屏切换适配华为平板刘海屏
     *
     * @param decorView DecorView
     */
    public static void adapterHarmonyPadCutout(final Activity activity , final View decorView) {
        AppLogger.info(TAG, "adapterHarmonyPADCutout...");
        if (activity == null || decorView == null) {
            AppLogger.warn(TAG , "adapterHarmonyPADCutout...the view is null");
            return;
        }
        // Only landscape mode on a device whose ro.build.product is one of two fixed codes gets
        // the padding update; in every other case the decor view is left unchanged.
        boolean isLandscape = ScreenUtils.isLandscape();
        boolean isMrrOrMrx = isMrrOrMrx();
        if (!isLandscape || !isMrrOrMrx) {
            return;
        }
        boolean isLandscapeRight = ScreenUtils.isRotationLandscapeRight(activity);
        boolean isRotationReverse =
            ScreenUtils.isRotationUpsideDown(activity) || isLandscapeRight;
        boolean hasNavigationBar = ScreenUtils.isNavigationBarHiddenNow();
        boolean isMultiWindow = MultiWindowUtils.checkMultiWindow(activity, true);
        // The third value is the status bar height only when the rotation is landscape-right,
        // isNavigationBarHiddenNow is true, the activity is not in multi-window mode and the
        // layout is left-to-right; otherwise it is 0. isRotationReverse is already true whenever
        // isLandscapeRight is.
        ViewUtils.updatePadding(decorView, 0,
            -1, isRotationReverse && hasNavigationBar && !isMultiWindow
                && !LanguageUtils.isRtl() && isLandscapeRight
                ? ScreenUtils.getStatusBarHeight() : 0, -1,
            true);
    }

    /**
     * Bind cutout MarginLeft
     *
     * @param activity activity
     * @param view View
     * @param key View id
     * @param fragment Fragment
     */
    public static void bindCutoutMargin(final Activity activity, View view, int key, final Fragment fragment) {
        // Does nothing below P, or when the activity, the view, the found target view or the
        // fragment is missing; the observer is registered with the fragment as its owner.
        if (!isAndroidPOrLater() || activity == null || view == null) {
            return;
        }

        View v = ViewUtils.findViewById(view, key);
        if (v == null || fragment == null) {
            return;
        }

        // The cast assumes the target view's layout params are MarginLayoutParams; the observer
        // below changes this object in place.
        final ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams) ViewUtils.getLayoutParams(v);
        getDecorLiveData(activity.getWindow()).observe(fragment,
            new androidx.lifecycle.Observer<DisplayCutout>() {
                private void applyLeftMargin(DisplayCutout cutout) {
                    // The left margin becomes the cutout's left safe inset only for a cutout near
                    // the left corner while in landscape; any other case resets it to 0. The
                    // cutout != null test is already covered, because hasSideCutout returns false
                    // for null.
                    if (hasSideCutout(cutout) && ScreenUtils.isLandscapeOrientation()
                        && cutout != null) {
                        params.leftMargin = cutout.getSafeInsetLeft();
                    } else {
                        params.leftMargin = 0;
                    }
                }

                @Override
                public void onChanged(DisplayCutout cutout) {
                    applyLeftMargin(cutout);
                }
            });
    }

    /**
     * 初始化刘海开关状态
     */
    public static void initSettingDisplayStatus(Context context) {
        // Reads the secure setting display_notch_status on the core pool and posts true to
        // notchSwitchState only when the value is 1. A missing setting reads as the default 0,
        // which gives false.
        if (!isAndroidPOrLater()) {
            AppLogger.info(TAG, "is not p version");
            return;
        }
        if (context == null) {
            AppLogger.info(TAG, "mActivity is null");
            return;
        }
        final ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            AppLogger.info(TAG, "contentResolver is null");
            return;
        }
        BackgroundTaskUtils.submitToCorePool(new Runnable() {
            @Override
            public void run() {
                int switchValue = Settings.Secure.getInt(contentResolver,
                    "display_notch_status", 0);
                AppLogger.info(TAG, "initSettingDisplayStatue mIsNotchSwitchOpen: " + switchValue);
                notchSwitchState.setValue(1 == switchValue);
            }
        });
    }

    /**
     * 开启刘海屏模式
     *
     * @param window 接口窗口
     */
    public static void enableCutoutMode(Window window) {
        if (window != null && isAndroidPOrLater()) {
            AppLogger.info(TAG, "Enable DisplayCutout mode");
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Sets short-edges mode directly, with no reflection; the change takes effect only
            // once setAttributes hands the attributes back to the window.
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        } else {
            AppLogger.info(TAG, "enableDisplayCutoutMode: window is null or lower p version");
        }
    }

    private static void applyLayoutParams(Window window, WindowManager.LayoutParams mode) {
        if (window != null && mode != null) {
            window.setAttributes(mode);
        }
    }

    /**
     * Reflective path used by enableDefaultCutoutMode: it resolves the named constant, writes it
     * into the window's LayoutParams, then applies them. A -1 from getModeFlag stops it here with
     * a warning.
     */
    private static void enableWindowMode(Window window, String flag) {
        if (!isAndroidPOrLater()) {
            AppLogger.debug(TAG, "enableWindowMode: is not p version");
            return;
        }
        int modeFlag = getModeFlag(flag);
        WindowManager.LayoutParams mode;
        if (modeFlag == -1) {
            AppLogger.warn(TAG, "Don't find the mode flag.");
        } else {
            mode = applyCutoutMode(window, modeFlag);
            applyLayoutParams(window, mode);
        }
    }

    /**
     * 开启刘海区域
     *
     * @param window 接口窗口
     */
    public static void listenDisplayCutout(final Window window, final int... resIds) {
        // window must be non-null, since getDecorView is called before any check.
        final View decorView = window.getDecorView();
        if (decorView == null || !isAndroidPOrLater()) {
            listening = false;
            return;
        }

        // listening is one static flag, so it reflects the most recent call across all windows.
        listening = true;
        AppLogger.info(TAG, "listenDisplayCut");
        // finish curved screen settings
        enableCurvedScreen(window);

        // From here on, each insets dispatch to the decor view runs the code below.
        ViewUtils.setOnApplyWindowInsetsListener(decorView, new View.OnApplyWindowInsetsListener() {
            private void updateCutoutLiveData(View v, DisplayCutout displayCutout) {
                if (v == null) {
                    return;
                }

                // getLiveData already creates the tag when it is absent, so the null branch runs
                // only when the tag holds some other object, which is then replaced.
                LimitChangeLiveData cutoutTag = getLiveData(v);
                if (null == cutoutTag) {
                    cutoutTag = new LimitChangeLiveData<DisplayCutout>();
                    v.setTag(R.id.tag_livedata_key, cutoutTag);
                }

                cutoutTag.updateValue(displayCutout);
            }

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Calling v.onApplyWindowInsets first keeps the view's default insets handling;
                // the cutout is read from the insets it returns.
                WindowInsets windowInsets = v.onApplyWindowInsets(insets);
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                updateCutoutLiveData(v, cutout);

                // Side-region branch: it measures curved-edge widths through WindowManagerCompat,
                // and any Throwable falls back to widths of 0.
                if (EmuiUtils.isEmuiApi21OrAbove() && !OSTypeUtils.isHiHonorSdk33()) {
                    AppLogger.info(TAG, "isEMUI10");
                    try {
                        WindowInsetsHelper displaySideInsets = WindowManagerCompat
                                .getDisplaySideInsets(windowInsets);
                        if (displaySideInsets == null) {
                            leftSideWidth = 0;
                            rightSideWidth = 0;
                            AppLogger.info(TAG, "DisplaySideRegionEx null");
                        } else {
                            Rect rect = displaySideInsets.getSafeInsets();
                            // A null rect from getSafeInsets also gives 0; only the left width is
                            // passed to StatusBarColorHelper.
                            leftSideWidth = rect == null ? 0 : rect.left;
                            rightSideWidth = rect == null ? 0 : rect.right;
                            StatusBarColorHelper.setLeftPadding(leftSideWidth);
                            AppLogger.info(TAG, "DisplaySideRegionEx not null,leftSideWidth:"
                                + leftSideWidth + ",rightSideWidth:" + rightSideWidth);
                        }
                    } catch (Throwable e) {
                        leftSideWidth = 0;
                        rightSideWidth = 0;
                        AppLogger.error(TAG, "NoExtAPIException");
                    }
                    // This runs after the try block, so RingUtils always receives the latest
                    // widths, zeros included.
                    RingUtils.setSafeInsets(leftSideWidth, rightSideWidth);
                } else {
                    StringBuilder logStringBuilder = new StringBuilder("onApplyWindowInsets in AOSP: ");
                    if (cutout != null) {
                        AppLogger.info(
                            TAG,
                            logStringBuilder.append("top:")
                                .append(cutout.getSafeInsetTop())
                                .append("bottom:")
                                .append(cutout.getSafeInsetBottom())
                                .append("left:")
                                .append(cutout.getSafeInsetLeft())
                                .append("right:")
                                .append(cutout.getSafeInsetRight()).toString());
                    } else {
                        AppLogger.warn(TAG, "onApplyWindowInsets: cutout is null");
                    }
                }

                // All three insets fall to 0 when there is no cutout, so a window that loses its
                // cutout clears the old values.
                leftInset = cutout == null ? 0 : cutout.getSafeInsetLeft();
                rightInset = cutout == null ? 0 : cutout.getSafeInsetRight();
                // notify observers the top inset changed
                topInset = cutout == null ? 0 : cutout.getSafeInsetTop();
                topInsetLiveData.setIfChanged(topInset);

                int temInset = 0;
                if (cutout != null) {
                    // Largest single-side inset of this cutout; for example, left 0, right 0, top
                    // 80 and bottom 0 give 80.
                    temInset = Math.max(Math.max(leftInset, rightInset),
                        Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()));
                }
                // Get max cutout height
                if (cachedMaxInset == -1) {
                    // On the first run this loads the saved size; the -1 that CutoutPrefs returns
                    // when nothing is saved, or any other negative value, is clamped to 0 and
                    // pushed to ScreenUtils.
                    cachedMaxInset = CutoutPrefs.getCutoutArea();
                    cachedMaxInset = cachedMaxInset < 0 ? 0 : cachedMaxInset;
                    ScreenUtils.setCutoutArea(cachedMaxInset);
                }
                // The stored maximum only grows: with 0 cached, an inset of 80 is saved and
                // published, and a later 60 leaves it at 80.
                if (temInset > cachedMaxInset) {
                    cachedMaxInset = temInset;
                    CutoutPrefs.setCutoutArea(cachedMaxInset);
                    ScreenUtils.setCutoutArea(cachedMaxInset);
                }

                // check if the given cutout is non-null, here uses the "cutout" not the "windowInsets"
                AppLogger.info(TAG, cutout == null ? "No displayCutout"
                    : "Has displayCutout, cutout:" + cutout);
                // Side padding is applied only in portrait, with a cutout near the top-left
                // corner, while in multi-window mode; resIds lists the views to pad.
                if (!ScreenUtils.isLandscape() && hasCornerCutout(cutout)
                    && MultiWindowUtils.isActivityInMultiWindow(decorView.getContext())) {
                    for (int id : resIds) {
                        View decorSub = decorView.findViewById(id);
                        if (decorSub == null) {
                            // A missing id falls back to the content view, so several missing ids
                            // pad android.R.id.content more than once with the same values.
                            decorSub = decorView.findViewById(android.R.id.content);
                        }
                        applyCutoutPadding(decorSub);
                    }
                }

                // Returns the insets produced by the default handling; this listener only reads
                // them.
                return windowInsets;
            }
        });
    }

    /**
     * 当前版本是否是安卓P或者更高
     *
     * @return 返回当前版本是否是安卓P或者更高
     */
    public static boolean isAndroidPOrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Whether the first cutout area lies at the left top, or at the left bottom in landscape.
     *
     * @param cutout Root display cutout
     * @return true if the cutout is near the left side corner
     */
    public static boolean hasSideCutout(DisplayCutout cutout) {
        if (cutout == null) {
            return false;
        }
        List<Rect> rects = cutout.getBoundingRects();
        if (rects == null || rects.size() == 0) {
            return false;
        }

        Rect firstRect = rects.get(0);
        int left = firstRect.left;
        int top = firstRect.top;

        // && binds tighter than ||, so the test is left < 100 and either top < 100 or, in
        // landscape, a bottom edge within 100 px of the display height. For example, a rect with
        // left 0, top 900 and bottom 1000 on a landscape display 1080 px high leaves 80 and
        // counts. Only the first bounding rect is checked.
        return left < 100 && (top < 100 || ScreenUtils.isLandscapeOrientation()
            && ScreenUtils.getDisplayHeight() - firstRect.bottom < 100);
    }

    /**
     * 获取LiveData类对象
     *
     * @param window 窗口
     * @return 返回 LimitChangeLiveData类对象
     */
    public static LimitChangeLiveData getDecorLiveData(Window window) {
        if (window == null) {
            return null;
        } else {
            // Shares the live data held in the decor view's tag, creating it if absent.
            return getLiveData(window.getDecorView());
        }
    }

    /**
     * 是否开启刘海屏模式
     *
     * @return 返回是否开启刘海屏模式
     */
    public static boolean isListening() {
        return listening;
    }

    /**
     * 获取刘海屏差异
     *
     * @return 返回获取刘海屏差异
     */
    public static int getCutoutWidthDiff() {
        // Absolute gap between the right and left cutout insets from the last insets dispatch; for
        // example, left 0 and right 120 give 120. Returns 0 before any dispatch.
        return Math.abs(rightInset - leftInset);
    }

    private static void applyCutoutPadding(View view) {
        if (view == null) {
            return;
        }
        // Each horizontal padding is the cutout inset plus the side-region width on that side,
        // replacing the view's own left and right padding; for example, leftInset 0 and
        // leftSideWidth 40 give a left padding of 40. Top and bottom padding are kept.
        int pl = leftInset + leftSideWidth;
        int pt = view.getPaddingTop();
        int pr = rightInset + rightSideWidth;
        int pb = view.getPaddingBottom();
        view.setPadding(pl, pt, pr, pb);
    }

    /**
     * 开启曲面屏配置
     *
     * @param window 接口窗口
     */
    public static void enableCurvedScreen(Window window) {
        // Without the required system level, or without a window, this only logs.
        if (!EmuiUtils.isEmuiApi21OrAbove() || window == null) {
            AppLogger.info(TAG, "makeCurvedScreenSettings: Emui is lower 10.0 or window is null");
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        try {
            // EMUI 10.0 and up
            // 1 for curved screen mode
            WindowManagerCompat.setDisplaySideMode(1, attributes);
            // setDisplaySideMode only edits the attributes object, and setAttributes applies it.
            // If either throws, the error is logged and the window keeps its previous attributes.
            window.setAttributes(attributes);
        } catch (Throwable e) {
            // NoExtAPIException
            AppLogger.error(TAG, "NoExtAPIException");
        }
    }

    private static boolean hasCornerCutout(DisplayCutout cutout) {
        if (cutout == null) {
            return false;
        }
        List<Rect> rects = cutout.getBoundingRects();
        if (rects == null || rects.size() == 0) {
            return false;
        }

        Rect firstRect = rects.get(0);
        int left = firstRect.left;
        int top = firstRect.top;
        // Unlike hasSideCutout there is no landscape bottom case: the first rect must start within
        // 100 px of both the left and the top edge.
        return left < 100 && top < 100;
    }

    /**
     * 开启刘海屏幕默认模式
     *
     * @param window 接口窗口
     */
    public static void enableDefaultCutoutMode(Window window) {
        // Uses the reflective path, so when the constant or the field cannot be found it logs and
        // leaves the window as it was.
        enableWindowMode(window, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT");
    }

    /**
     * 是否是mrr或者mrx
     *
     * @return 是否是mrr或者mrx的bool结果
     */
    public static boolean isMrrOrMrx() {
        // An empty or missing property returns false before any comparison; the match is
        // case-sensitive against two fixed product codes.
        String deviceName = SystemProperties.get("ro.build.product", "");
        if (StringUtils.isEmptyChars(deviceName)) {
            return false;
        }
        AppLogger.info(TAG, "isMrrOrMrx...vaule:" + deviceName);
        return "MRX".equals(deviceName) || "MRR".equals(deviceName);
    }
}
