/*
 * Computes and applies padding and margins so an activity's content clears the status bar, action
 * bar, navigation bar and mini player across portrait, landscape, cutout and multi-window layouts.
 * The entry applyImmersivePadding goes to updateImmersive, which asks the playback service whether
 * playback is on for the activity to decide hasMini. It then calls updateImmersivePadding. That
 * method first adjusts the navigation bar margin and color and the window flags. It then takes a
 * simple path for state codes 3 or 4, or derives all four paddings from orientation. Both paths
 * end in applySlidingPadding, which moves the padding from android.R.id.content to the sliding
 * panel content and sets the panel height by LayoutMode. The original navigation bar color is kept
 * in a view tag between calls.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.music.base.activity.MusicBaseUIActivity;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.PhoneConfig;
import com.huawei.music.core.playback.PlaybackService;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.base.BaseActivity;
import com.huawei.music.ui.base.MiniBaseActivity;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Handle immersive settings
 */
public final class ImmersiveUtils {
    /**
     * Read from a dimension at class load; resetMainActivityPadding overwrites it with 0 whenever
     * a sliding layout pass reaches it.
     */
    private static int actionBarHeight = ResUtils
            .getDimensionPixelSizeValue(R.dimen.secondary_actionbar_xlarge);
    /**
     * Resolved once at class load; the class searched depends on whether the device is below
     * Lollipop, and callers get it from getShowHideMethod.
     */
    private static Method showHideAnimMethod = ReflectionUtils.findMethodByName(
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                    ? "com.android.internal.app.ActionBarImpl"
                    : "com.android.internal.app.WindowDecorActionBar",
            "setShowHideAnimationEnabled", new Class[]{boolean.class});

    /**
     * Only for ItemState activities whose isActive is true; e.g. toolbar 144 and original 96 gives
     * 96 + 144 + 30 = 270.
     */
    private static int addMiniOffset(Activity activity, int originalValue) {
        return activity instanceof ItemState && ((ItemState) activity).isActive()
                ? originalValue + (getToolbarHeight(activity) + 30)
                : originalValue;
    }

    /**
     * Returns the navigation bar height when asked, else 0; the bottom padding, the nav padding
     * pair and the multi-window margins all take their nav size from here.
     */
    private static int statusBarOffset(boolean shouldAddHeight) {
        return shouldAddHeight
                ? ScreenUtils.navigationBarHeight
                : 0;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T castView(View view) {
        // The cast is unchecked, so a wrong target type only fails at the caller's assignment with
        // ClassCastException.
        return view != null ? (T) view : null;
    }

    private static Object describePadding(int paddingL, View slidingLayoutContent) {
        return "paddingL: " + paddingL
                + ",slidingLayoutContent.getPaddingLeft():"
                + slidingLayoutContent.getPaddingLeft();
    }

    public static Method getShowHideMethod() {
        return showHideAnimMethod;
    }

    /**
     * For Switchable activities, a bottom_enjoy view selects SMALL_IMAGE_RADIO when GONE,
     * otherwise ACTION_MODE_RADIO if active or NO_MINI_RADIO. A bottomaction_group selects
     * ACTION_MODE_DETAIL when active. The remaining cases fall to HAS_MINI or DEFAULT by hasMini.
     * Other activities get HAS_MINI only when they are MusicBaseUIActivity with a mini player.
     */
    private static LayoutMode getLayoutMode(Activity activity, View container, boolean hasMini) {
        if (activity instanceof Switchable) {
            boolean isActive = ((Switchable) activity).isActive();
            if (ViewUtils.findChildView(container, R.id.uiplus_bottom_enjoy) != null) {
                if (ViewUtils.findChildView(container, R.id.uiplus_bottom_enjoy).getVisibility() == View.GONE) {
                    return LayoutMode.SMALL_IMAGE_RADIO;
                }
                return isActive ? LayoutMode.ACTION_MODE_RADIO : LayoutMode.NO_MINI_RADIO;
            }
            if (ViewUtils.findChildView(container, R.id.uiplus_bottomaction_group) != null) {
                return isActive ? LayoutMode.ACTION_MODE_DETAIL
                        : hasMini ? LayoutMode.HAS_MINI : LayoutMode.DEFAULT;
            }
            return hasMini ? LayoutMode.HAS_MINI : LayoutMode.DEFAULT;
        }
        if (hasMini && isMusicBaseUI(activity)) {
            return LayoutMode.HAS_MINI;
        }
        return LayoutMode.DEFAULT;
    }

    /**
     * apply padding of content
     *
     * @param activity content container
     */
    public static void applyImmersivePadding(Activity activity) {
        // hasNavi is true exactly when the navigation bar is currently shown.
        updateImmersive(activity, !ScreenUtils.isNavigationBarHiddenNow());
    }

    private static void applySlidingPadding(Activity activity, int paddingL, int paddingT, int paddingR,
                                            int paddingB, View content, boolean hasMini, boolean hasNavi) {
        int left = paddingL;
        SlidingUpPanelLayout slidingLayout = (SlidingUpPanelLayout) ViewUtils.findView(activity,
                R.id.sliding_layout);
        boolean isPageActivity = activity != null
                && "com.android.mediacenter.PageActivity".equals(activity.getClass().getName());
        // Outside PageActivity (matched by class name) and with no sliding layout, all padding
        // goes straight onto the content view and nothing else is touched.
        if (!isPageActivity && slidingLayout == null) {
            content.setPadding(paddingL, paddingT, paddingR, paddingB);
            AppLogger.warn("ImmersiveUtils", "the slidingUpPanelLayout is null");
            return;
        }
        // Content padding is zeroed so the offsets are applied once, on the sliding panel content,
        // rather than on both views.
        content.setPadding(0, 0, 0, 0);
        View slidingLayoutContent = ViewUtils.findChildView(slidingLayout, R.id.sliding_layout_content);
        if (slidingLayoutContent == null) {
            AppLogger.warn("ImmersiveUtils", "the slidingLayoutContent is null");
            return;
        }
        // A true result would stop here before the panel padding and height are set.
        if (resetMainActivityPadding(activity, slidingLayout, slidingLayoutContent, hasMini, hasNavi,
                paddingL, paddingT, paddingR, paddingB)) {
            AppLogger.warn("ImmersiveUtils",
                    "setSlidingLayoutContentView initIfMainActivity is true return");
            return;
        }
        int miniBarHeight = MiniPlayerUtils.getMiniPlayHeight();
        int[] navPadding = computeNavPadding(activity, hasNavi);
        AppLogger.debug("ImmersiveUtils", describePadding(paddingL, slidingLayoutContent));
        // In portrait the left padding never drops below what the panel content already has, and
        // on WindowFlagUtils-supported devices its existing right padding is kept.
        if (!ScreenUtils.isLandscape()) {
            left = Math.max(paddingL, slidingLayoutContent.getPaddingLeft());
            if (WindowFlagUtils.isSupported()) {
                paddingR = slidingLayoutContent.getPaddingRight();
            }
        }
        // In landscape the video container is offset by navPadding[1], the right-hand nav padding.
        if (ScreenUtils.isLandscape()) {
            ViewUtils.setVerticalOffset(ViewUtils.findView(activity, R.id.slide_video_container),
                    navPadding[1]);
        }
        // Radio and detail modes pass nav padding to fragments and collapse the panel to 0. Mini
        // modes set the panel height to mini player height plus bottom padding, e.g. 168 + 126 =
        // 294. The default mode puts the bottom padding on the panel content.
        switch (getLayoutMode(activity, content, hasMini)) {
            case ACTION_MODE_RADIO:
            case NO_MINI_RADIO:
                applyBottomEnjoyPadding(content, navPadding);
                applyToFragmentManager(activity, navPadding);
                applyPadding(slidingLayoutContent, left, paddingT, paddingR, 0);
                slidingLayout.setPanelHeight(0, hasNavi);
                break;
            case ACTION_MODE_DETAIL:
                applyToFragmentManager(activity, navPadding);
                applyPadding(slidingLayoutContent, left, paddingT, paddingR, 0);
                slidingLayout.setPanelHeight(0, hasNavi);
                break;
            case SMALL_IMAGE_RADIO:
            case HAS_MINI:
                applyPadding(slidingLayoutContent, left, paddingT, paddingR, 0);
                slidingLayout.setPanelHeight(miniBarHeight + paddingB, hasNavi);
                break;
            default: {
                boolean useNavigationLayout = isUseNavigationLayout(activity);
                if (useNavigationLayout) {
                    paddingB = 0;
                }
                AppLogger.info("ImmersiveUtils",
                        "isUseNavigationLayout=" + useNavigationLayout + " paddingBottom=" + paddingB);
                applyPadding(slidingLayoutContent, left, paddingT, paddingR, paddingB);
                slidingLayout.setPanelHeight(0, hasNavi);
                break;
            }
        }
        // Requests a redraw after the panel height and padding changed.
        slidingLayout.postInvalidate();
    }

    /**
     * Main activity hook; resets the action bar height and reports that nothing was handled.
     */
    private static boolean resetMainActivityPadding(Activity activity,
                                                    SlidingUpPanelLayout slidingUpPanel,
                                                    View tabLayout,
                                                    boolean hasMini, boolean hasNavi,
                                                    int paddingL,
                                                    int paddingT,
                                                    int paddingR,
                                                    int paddingB) {
        AppLogger.debug("ImmersiveUtils",
                searchFragmentLog(false));
        actionBarHeight = 0;
        AppLogger.warn("ImmersiveUtils", "initIfMainActivity tabLayout is null");
        return false;
    }

    private static Object searchFragmentLog(boolean hasSearchFragment) {
        return "initIfMainActivity hasSearchFragment = " + hasSearchFragment;
    }

    /**
     * Used for state codes 3 and 4 and keeps the content's left and right padding. For a
     * MiniBaseActivity with a visible status bar, the bottom padding is recomputed with the mini
     * offset and the status bar height counts toward the top. Top is action bar plus that height
     * only for state 3, e.g. 168 + 96 = 264; state 4 gets 0.
     */
    private static void simpleUpdatePadding(Activity activity, int stateCode, boolean hasMini,
                                            boolean hasNavi) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        final View content = ViewUtils.findChildView(
                ImmersiveUtils.castView(
                        activity.getWindow().getDecorView()), android.R.id.content);
        if (content == null) {
            AppLogger.warn("ImmersiveUtils",
                    "simpleUpdateImmersivePadding failure, activity:" + activity);
            return;
        }
        int paddingL = content.getPaddingLeft();
        int paddingR = content.getPaddingRight();
        int statusBarHeight;
        int paddingB = content.getPaddingBottom();
        if (activity instanceof MiniBaseActivity
                && ScreenUtils.isStatusBarVisible(activity)) {
            statusBarHeight = ScreenUtils.getStatusBarHeight();
            paddingB = addMiniOffset(activity,
                    computeBottomPadding(activity, hasNavi));
        } else {
            statusBarHeight = 0;
        }
        int paddingT = stateCode == 3
                ? ScreenUtils.getActionBarHeight(activity) + statusBarHeight
                : 0;
        applySlidingPadding(activity, paddingL,
                paddingT, paddingR, paddingB,
                content, hasMini, hasNavi);
        AppLogger.info("ImmersiveUtils", "simpleUpdateImmersivePadding paddingTop:" + stateCode
                + ":   paddingT=" + paddingT + ",  paddingB=" + paddingB);
    }

    public static void applyStatusBarHeight(Activity activity, View toolbar) {
        if (toolbar == null) {
            return;
        }
        // The toolbar must already have layout params; its height becomes the top bar height and
        // its top padding the status bar height.
        toolbar.getLayoutParams().height = ScreenUtils.getTopBarHeight(activity);
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtils.getStatusBarHeight(),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }

    public static void updateImmersive(Activity activity, boolean hasNavi) {
        // The playback service is looked up through the router on every call to learn whether
        // playback is on for this activity.
        boolean isActive = ((PlaybackService) RouterHolder.getRouter().build("/playback/service/skin")
                .navigation()).isPlayingOn(activity);
        boolean hasMini;
        // hasMini requires playback and the activity's own switch or action mode being inactive;
        // other activity types pass the raw playback state as hasMini.
        if (activity instanceof Switchable) {
            hasMini = isActive && !((Switchable) activity).isActive();
        } else if (activity instanceof MiniBaseActivity) {
            hasMini = isActive
                    && !((MiniBaseActivity) activity).isActionModeActive();
        } else {
            updateImmersivePadding(activity, isActive, hasNavi);
            return;
        }
        updateImmersivePadding(activity, hasMini, hasNavi);
    }

    public static void updateImmersivePadding(Activity activity, boolean hasMini,
                                              boolean hasNavi) {
        AppLogger.info("ImmersiveUtils", "updateImmersivePadding..." + "hasMini:" +
                hasMini + ",hasNav:" + hasNavi);
        // Navigation bar margins, color and window flags are updated before either padding path,
        // so they change even when content lookup fails below.
        updateNavigationBar(activity, hasNavi);
        clearTranslucentFlags(activity);
        if (activity instanceof ItemState) {
            int stateCode = ((ItemState) activity).getStateCode();
            if (isImmersiveType(stateCode)) {
                AppLogger.info("ImmersiveUtils", "simpleUpdateImmersivePadding");
                simpleUpdatePadding(activity, stateCode, hasMini, hasNavi);
                return;
            }
        }
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        final View content = ViewUtils.findChildView(
                ImmersiveUtils.castView(
                        activity.getWindow().getDecorView()), android.R.id.content);
        if (content == null) {
            AppLogger.warn("ImmersiveUtils",
                    "updateImmersivePadding failure, activity:" + activity);
            return;
        }
        int contentPaddingL = content.getPaddingLeft();
        int paddingR = content.getPaddingRight();
        // Top starts from the state-based status bar offset and is then corrected for multi-window
        // position.
        int paddingT = getStatusBarOffset(activity);
        paddingT = adjustTopPadding(activity, paddingT);
        boolean isLand = ScreenUtils.isLandscape();

        int paddingL = 0;
        int paddingB;
        // In portrait, bottom is the nav offset plus the mini offset and left keeps the content's
        // padding. When isLandscape holds without landscape orientation, the bottom is the same,
        // right is cleared and left stays 0.
        if (!isLand) {
            paddingB = computeBottomPadding(activity, hasNavi);
            paddingB = addMiniOffset(activity, paddingB);
            AppLogger.info("ImmersiveUtils", "paddingB : " + paddingB);
            paddingL = contentPaddingL;
        } else if (!ScreenUtils.isLandscapeOrientation()) {
            paddingB = computeBottomPadding(activity, hasNavi);
            paddingB = addMiniOffset(activity, paddingB);
            paddingR = 0;
        } else {
            // In landscape orientation there is no nav bottom offset. The extra side space goes on
            // both sides, and the nav height goes right on cutout screens and left otherwise. E.g.
            // nav 126, extra 90: cutout gives left 90 and right 216, non-cutout gives left 216 and
            // right 90.
            int extraPadding = getExtraTopPadding(activity);
            boolean useNavPadding = shouldUseNavSpace(activity,
                    hasNavi);
            if (useNavPadding) {
                if (ScreenUtils.isCutoutScreen()) {
                    paddingR = ScreenUtils.navigationBarHeight + extraPadding;
                } else {
                    paddingL = ScreenUtils.navigationBarHeight;
                    paddingR = extraPadding;
                }
            } else {
                paddingR = extraPadding;
            }
            paddingB = addMiniOffset(activity, 0);
            paddingL += extraPadding;
        }
        applySlidingPadding(activity, paddingL,
                paddingT, paddingR, paddingB,
                content, hasMini, hasNavi);
    }

    /**
     * apply padding to child fragments
     *
     * @param navPadding NavigationBar padding
     */
    private static void applyToFragmentManager(Activity activity,
                                               int[] navPadding) {
        // Only FragmentActivity has a support fragment manager to walk; other activities skip
        // fragment notification.
        if (activity instanceof FragmentActivity) {
            applyToFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(),
                    navPadding);
        }
    }

    /**
     * Depth-first: each PaddingAware fragment is told before its children, and children are
     * visited only for added fragments.
     */
    private static void applyToFragments(List<Fragment> fragments, int[] navPadding) {
        if (ArrayUtils.isEmpty(fragments)) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof PaddingAware) {
                ((PaddingAware) fragment).onPaddingChanged(navPadding);
            }
            if (fragment != null && fragment.isAdded()) {
                applyToFragments(fragment.getChildFragmentManager().getFragments(), navPadding);
            }
        }
    }

    /**
     * Save the existed navigation bar color
     *
     * @param window window
     */
    private static void saveAndClearNavColor(View container, Window window, Object oldColor) {
        // The color is stored only when no tag exists yet, so repeated calls keep the original
        // color rather than the white set next.
        if (oldColor == null) {
            container.setTag(R.id.navigation_color, window.getNavigationBarColor());
        }
        window.setNavigationBarColor(Color.WHITE);
    }

    /**
     * paddingL becomes the horizontal offset and paddingR the vertical offset; a null view is
     * ignored.
     */
    private static void setMarginAndPadding(View view, int paddingL, int paddingR) {
        if (view == null) {
            return;
        }
        ViewUtils.setHorizontalOffset(view, paddingL);
        ViewUtils.setVerticalOffset(view, paddingR);
    }

    /**
     * A null view is ignored; paddingL sets the left offset and padR the vertical offset.
     */
    private static void setLeftAndTop(View view, int paddingL, int padR) {
        if (view == null) {
            return;
        }
        ViewUtils.setLeftOffset(view, paddingL);
        ViewUtils.setVerticalOffset(view, padR);
    }

    /**
     * These codes take the simple padding path in updateImmersivePadding.
     */
    private static boolean isImmersiveType(int stateCode) {
        return stateCode == 3 || stateCode == 4;
    }

    /**
     * Changes nothing outside multi window. On Q or later, with notch insets, outside free-form
     * windows and for non-BaseActivity activities, the notch height is added. Otherwise the status
     * bar height is subtracted when the window is not at the top, or in landscape with the status
     * bar hidden. The subtraction is skipped if it would go negative: 96 with a 96 status bar
     * gives 0, 60 stays 60.
     */
    private static int adjustTopPadding(Activity activity, int paddingT) {
        AppLogger.debug("ImmersiveUtils", "before --- paddingTop : " + paddingT);
        if (MultiWindowUtils.isInMultiWindowMode(activity)) {
            if (ScreenUtils.hasNotchInsets(activity) && !ActivityUtils.isFreeFormWindow(activity)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !(activity instanceof BaseActivity)) {
                return paddingT + ScreenUtils.getNotchHeight(activity);
            }
            if (!MultiWindowUtils.isWindowAtTop(activity)
                    || ScreenUtils.isLandscapeOrientation() && !ScreenUtils.isStatusBarVisible(activity)) {
                int reduced = paddingT - ScreenUtils.getStatusBarHeight();
                if (reduced >= 0) {
                    paddingT = reduced;
                }
            }
        }
        return paddingT;
    }

    public static void clearTranslucentFlags(Activity activity) {
        // Flags are applied only on supported devices in landscape multi window when the window is
        // not on the right side.
        if (activity != null && WindowFlagUtils.isSupported() && MultiWindowUtils.isInMultiWindowMode(activity)
                && ScreenUtils.isLandscapeOrientation() && !MultiWindowUtils.isWindowAtRight(activity)) {
            WindowFlagUtils.applyWindowFlags(activity.getWindow());
        }
    }

    /**
     * Offsets the content for the navigation bar in multi window mode and restores the saved
     * navigation bar color when no offset is needed.
     */
    public static void updateNavigationBar(Activity activity, boolean hasNavi) {
        // Runs only on Q or later outside free-form windows and only when the content view has a
        // first child, which receives the right and bottom margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity != null && !ActivityUtils.isFreeFormWindow(activity)) {
            View content = ViewUtils.findView(activity, android.R.id.content);
            if (content instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) content;
                boolean restoreColor = false;
                View firstChild = group.getChildAt(0);
                if (firstChild == null) {
                    return;
                }
                Window window = activity.getWindow();
                Object savedColor = content.getTag(R.id.navigation_color);
                int rightOffset;
                int bottomOffset;
                // Offsets apply only in multi window with the nav bar shown and not in float
                // window mode; every other case zeroes both margins and restores the saved color.
                if (MultiWindowUtils.isInMultiWindowMode(activity) && !ScreenUtils.isNavigationBarHiddenNow()
                        && !MultiWindowUtils.isFloatWindowMode(activity)) {
                    if (ScreenUtils.isLandscapeOrientation()) {
                        boolean isCutout = ScreenUtils.isCutoutScreen();
                        // The right margin is nav height plus the navigation inset only for a
                        // right-side window on a cutout screen; the bottom margin appears only in
                        // isLandscape on non-cutout screens.
                        rightOffset = MultiWindowUtils.isWindowAtRight(activity) && isCutout
                                ? statusBarOffset(hasNavi) + (hasNavi ? WindowFlagUtils.getNavigationInset() : 0)
                                : 0;
                        bottomOffset = ScreenUtils.isLandscape() && !isCutout ? statusBarOffset(hasNavi) : 0;
                        saveAndClearNavColor(content, window, savedColor);
                    } else if (!MultiWindowUtils.isWindowAtTop(activity)) {
                        bottomOffset = statusBarOffset(hasNavi);
                        saveAndClearNavColor(content, window, savedColor);
                        rightOffset = 0;
                    } else {
                        rightOffset = 0;
                        bottomOffset = 0;
                        restoreColor = true;
                    }
                } else {
                    rightOffset = 0;
                    bottomOffset = 0;
                    restoreColor = true;
                }
                ViewUtils.setMargins(firstChild, -1, -1, rightOffset, bottomOffset, true);
                if (restoreColor) {
                    // The saved color is restored and the tag cleared, so the next offset case
                    // saves the then-current color again.
                    if (savedColor instanceof Integer) {
                        window.setNavigationBarColor((Integer) savedColor);
                    }
                    content.setTag(R.id.navigation_color, null);
                }
            }
        }
    }

    /**
     * Apply padding of NavigationBar
     *
     * @param container view contains bottom view
     * @param navPadding [paddingL, paddingR]
     */
    public static void applyNavPadding(View container, int[] navPadding) {
        // Does nothing unless navPadding passes ArrayUtils.isFull with 2. When the nav bar is
        // shown, music_padding is taken off the left offset of the action group and the nav space
        // view, but not of uiplus_nav_space.
        if (ArrayUtils.isFull(navPadding, 2)) {
            final int extSpace = ScreenUtils.isNavigationBarHiddenNow()
                    ? 0
                    : ResUtils.getDimensionPixelSizeValue(R.dimen.music_padding);
            setMarginAndPadding(ViewUtils.findChildView(container,
                    R.id.uiplus_bottomaction_group),
                    navPadding[0] - extSpace, navPadding[1]);
            setMarginAndPadding(ViewUtils.findChildView(container,
                    R.id.uiplus_bottom_nav_space),
                    navPadding[0] - extSpace, navPadding[1]);
            setMarginAndPadding(ViewUtils.findChildView(container,
                    R.id.uiplus_nav_space),
                    navPadding[0], navPadding[1]);

        }
    }

    private static void applyBottomEnjoyPadding(View container, int[] navPadding) {
        View bottomEnjoy = ViewUtils.findChildView(container, R.id.uiplus_bottom_enjoy);
        ViewUtils.setLeftOffset(bottomEnjoy, navPadding[0]);
        ViewUtils.setVerticalOffset(bottomEnjoy, navPadding[1]);
        View bottomEnjoyPlaceholder = ViewUtils.findChildView(container,
                R.id.uiplus_bottom_enjoy_placeholder);
        ViewUtils.setLeftOffset(bottomEnjoyPlaceholder, navPadding[0]);
        ViewUtils.setVerticalOffset(bottomEnjoyPlaceholder, navPadding[1]);
    }

    public static void applyPadding(View container, int paddingL,
                                    int paddingT, int paddingR, int paddingB) {
        // A null container is ignored.
        if (container == null) {
            return;
        }
        AppLogger.debug("ImmersiveUtils", "checkPaddingBottom: " + paddingB);
        ViewUtils.setPaddingAll(container, paddingL,
                paddingT, paddingR, paddingB);
    }

    /**
     * get top height
     *
     * @param activity container
     * @return top padding
     */
    public static int getStatusBarOffset(Activity activity) {
        // State 2 gives action bar plus status bar, e.g. 168 + 96 = 264. State 1 gives the status
        // bar only. Any other code, including non-ItemState activities, gives 0.
        if (isFullScreen(activity)) {
            return 0;
        }
        int statusBarOffset = 0;
        int stateCode = 0;
        if (activity instanceof ItemState) {
            stateCode = ((ItemState) activity).getStateCode();
        }
        if (stateCode == 2) {
            statusBarOffset = ScreenUtils.getActionBarHeight(activity);
            statusBarOffset += ScreenUtils.getStatusBarHeight();
        } else if (stateCode == 1) {
            statusBarOffset = ScreenUtils.getStatusBarHeight();
        } else {
            statusBarOffset = 0;
        }
        return statusBarOffset;
    }

    private static boolean shouldUseNavSpace(Activity activity,
                                             boolean hasNav) {
        // Nav space is used only when hasNav is true, the device has a navigation bar and the
        // activity is not in multi window.
        return hasNav && PhoneConfig.hasNavigationBar()
                && !MultiWindowUtils.isInMultiWindowMode(activity);
    }

    private static int getExtraTopPadding(Activity activity) {
        // Dismissable ItemState activities outside multi window get a twelfth of the display width
        // with integer division, e.g. 1080 gives 90; it is used as side padding.
        return (activity instanceof ItemState && ((ItemState) activity).isDismissable()
                && !MultiWindowUtils.isInMultiWindowMode(activity))
                ? ScreenUtils.getDisplayWidth() / 12
                : 0;
    }

    private static boolean isNavHidden(Activity activity) {
        return false;
    }

    private static boolean isFullScreen(Activity activity) {
        return false;
    }

    /**
     * Returns {left, right}: both 0 in multi window, nav height on the right in landscape
     * orientation on cutout screens, and in the final branch nav height on the left; nav height is
     * 0 whenever hasNavi is false.
     */
    private static int[] computeNavPadding(Activity activity, boolean hasNavi) {
        int paddingL;
        int paddingR;
        if (MultiWindowUtils.isInMultiWindowMode(activity)) {
            paddingL = 0;
            paddingR = 0;
        } else if (ScreenUtils.isLandscapeOrientation()
                && ScreenUtils.isCutoutScreen()) {
            paddingL = 0;
            paddingR = statusBarOffset(hasNavi);
        } else if (isNavHidden(activity)
                && ScreenUtils.isLandscapeFullScreen(activity)) {
            paddingL = 0;
            paddingR = 0;
        } else {
            paddingL = statusBarOffset(hasNavi);
            paddingR = 0;
        }
        return new int[]{paddingL, paddingR};
    }

    private static int getToolbarHeight(Activity activity) {
        int height = 0;
        // On time-axis devices the height is looked up by name in an external system package; a
        // missing resource (id 0), like any other device, falls back to the action bar height.
        if (PhoneConfig.isTimeAxisDevice()) {
            int resourceId = AppContextHolder.getContext().getResources()
                    .getIdentifier("toolbar_height", "dimen", "androidhwext");
            if (resourceId != 0) {
                height = AppContextHolder.getContext().getResources()
                        .getDimensionPixelSize(resourceId);
            }
        }
        if (height == 0) {
            height = ScreenUtils.getActionBarHeight(activity);
        }
        return height;
    }

    private static boolean isUseNavigationLayout(Activity activity) {
        return false;
    }

    private static boolean isMusicBaseUI(Activity activity) {
        return activity instanceof MusicBaseUIActivity;
    }

    /**
     * NoImmersion activities and ImmersionToggle activities that decline get 0. In landscape
     * orientation on landscape-or-notch devices (outside notch multi window) the nav height is
     * added only on non-cutout screens. Otherwise it is added unless this is a notch device in
     * multi window. active carries hasNavi, so no nav bar always yields 0.
     */
    private static int computeBottomPadding(Activity activity,
                                            boolean active) {
        if (activity instanceof NoImmersion) {
            return 0;
        }
        if (activity instanceof ImmersionToggle
                && !((ImmersionToggle) activity).shouldImmerse()) {
            return 0;
        }
        boolean isInMultiWindowMode = MultiWindowUtils
                .isInMultiWindowMode(activity);
        boolean isNotchMultiWinDevice = ScreenUtils.hasNotchDevice()
                && isInMultiWindowMode;
        boolean shouldAddOffset;

        boolean applyLandAdd = ScreenUtils.isLandscapeOrientation()
                && ScreenUtils.isLandscapeOrNotchDevice()
                && !isNotchMultiWinDevice;
        shouldAddOffset = applyLandAdd
                ? !ScreenUtils.isCutoutScreen()
                : !isNotchMultiWinDevice;

        return shouldAddOffset
                ? statusBarOffset(active)
                : 0;
    }

    /**
     * Picked by getLayoutMode; in applySlidingPadding it decides who receives nav padding and how
     * tall the sliding panel is.
     */
    private enum LayoutMode {
        DEFAULT,
        HAS_MINI,
        NO_MINI_RADIO,
        SMALL_IMAGE_RADIO,
        ACTION_MODE_DETAIL,
        ACTION_MODE_RADIO
    }

    /**
     * Fragments, including nested children, implementing this receive the {left, right} nav
     * padding whenever a radio or detail mode is laid out.
     */
    public interface PaddingAware {

        void onPaddingChanged(int[] padding);
    }

    /**
     * Marker: activities implementing it get no bottom navigation padding.
     */
    public interface NoImmersion {

    }

    /**
     * Returning false makes computeBottomPadding give 0, as for NoImmersion.
     */
    public interface ImmersionToggle {

        boolean shouldImmerse();
    }
}
