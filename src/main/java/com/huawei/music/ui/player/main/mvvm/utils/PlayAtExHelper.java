/*
 * Static helpers for the player screen layout. They cover the screen ratio and content width, page
 * positions in a three-page pager that mirror for right-to-left languages, and the status bar
 * height and top margin. They also replace fragments in a container and report whether the sliding
 * player panel is expanded or collapsed. Panel state is read from the LiveData that
 * SlideMiniStateHelper returns for an activity, while a MediaPlayBackActivity always counts as
 * expanded.
 */
package com.huawei.music.ui.player.main.mvvm.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.player.MediaPlayBackActivity;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.FragmentUtils;
import unnamed.BaseUiMultiWindowUtils;
import unnamed.ScreenUtils;
import unnamed.SlideMiniStateHelper;
import unnamed.ViewUtils;

/**
 * 帮助播放界面自适应
 *
 */
public final class PlayAtExHelper {
    public static float getScreenRatio() {
        int width = ScreenUtils.getDisplayWidth();
        int height = ScreenUtils.getDisplayHeight();

        AppLogger.info("PlayAtExHelper", "Screen width: " + width + " Screen height: " + height);

        // Height over width as a float, for example 2340 / 1080 gives about 2.17; a zero width
        // gives Infinity or NaN rather than an exception.
        return height * 1.0F / width;
    }

    /**
     * The cover page is 1 in either layout direction.
     */
    public static int getCoverPosition() {
        return 1;
    }

    /**
     * getInfoPosition and getLyricPosition swap 0 and 2 by layout direction, so they always return
     * opposite values.
     */
    public static int getInfoPosition() {
        // These values match the tag indexes that PlayAtUIFactory.ChinaUIPlayer uses for the info
        // and lyric fragments.
        return LanguageUtils.isRtl() ? 2 : 0;
    }

    public static int getLyricPosition() {
        return LanguageUtils.isRtl() ? 0 : 2;
    }

    public static int getContentWidth() {
        int width = ScreenUtils.getDisplayWidth();

        // If the dimen resolves to 24 px, a 1080 px display gives a content width of 1056.
        int margin = ResUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_8);

        return width - margin;
    }

    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        return getStatusBarHeight((Context) activity);
    }

    public static int getStatusBarHeight(Context activity) {
        if (activity == null) {
            return 0;
        }
        // Looks up the platform's status_bar_height dimen by name; if that name is not found,
        // getIdentifier returns 0 and the next call throws Resources.NotFoundException.
        int statusBarHeightRes =
            activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelSize(statusBarHeightRes);
    }

    /**
     * 替换fragment
     */
    public static Fragment replaceFragment(FragmentManager fm, String tagHint, int containerId) {
        // Returns null and changes nothing when fm is null, fm is destroyed, or tagHint is empty.
        if (fm == null || fm.isDestroyed() || StringUtils.isEmptyChars(tagHint)) {
            return null;
        }

        // An empty container is filled by FragmentUtils by name, without the reuse check below.
        Fragment f = fm.findFragmentById(containerId);
        if (f == null) {
            return FragmentUtils.switchFragmentByName(fm, containerId, tagHint);
        }

        // Reuse works only when tagHint is the fully qualified class name of the current fragment;
        // on a match the fragment is returned untouched.
        if (StringUtils.bothEmptyOrEqual(tagHint, f.getClass().getName())) {
            return f;
        }

        Fragment newFragment = null;
        try {
            // Any exception is logged, and the instance is returned if it was created, so the
            // result is null only when instantiation itself failed.
            newFragment = Fragment.instantiate(AppContextHolder.getContext(), tagHint);

            // commitAllowingStateLoss lets the replace run even after state has been saved, at the
            // cost that it may not survive state restoration.
            fm.beginTransaction().replace(containerId, newFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            AppLogger.error("PlayAtExHelper", "replace Fragment instantiate failed");
        }
        return newFragment;
    }

    public static void removeFragment(FragmentManager fm, int containerId) {
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        Fragment f = fm.findFragmentById(containerId);
        if (f != null) {
            fm.beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    public static boolean isPlayerExpanded(Activity activity) {
        if (activity instanceof MediaPlayBackActivity) {
            return true;
        }
        // A missing LiveData or value gives null, which never equals EXPANDED, so unknown state
        // reads as not expanded.
        SlidingUpPanelLayout.PanelState state = getPanelState(activity);
        return SlidingUpPanelLayout.PanelState.EXPANDED == state;
    }

    /**
     * Whether the activity is not a MediaPlayBackActivity and the panel state is collapsed
     *
     * @param activity activity instance
     * @return true: not MediaPlayBackActivity and state is collapsed else false
     */
    public static boolean isPanelCollapsed(Activity activity) {
        if (activity instanceof MediaPlayBackActivity) {
            return false;
        }
        SlidingUpPanelLayout.PanelState state = getPanelState(activity);
        // As with isPlayerExpanded, an unknown panel state reads as not collapsed.
        return SlidingUpPanelLayout.PanelState.COLLAPSED == state;
    }

    private static SlidingUpPanelLayout.PanelState getPanelState(Activity activity) {
        SlideMiniStateHelper helper = SlideMiniStateHelper.getInstance();
        MutableLiveData<SlidingUpPanelLayout.PanelState> state =
            helper.observePanelState(activity);
        return state == null ? null : state.getValue();
    }

    public static boolean isCurrentPanelExpanded() {
        // Uses the top activity from ActivityLifecycleManager rather than one passed in, and
        // returns false when no panel state is tracked for it.
        Activity activity = ActivityLifecycleManager.instance.getTopActivity();
        SlideMiniStateHelper helper = SlideMiniStateHelper.getInstance();
        MutableLiveData<SlidingUpPanelLayout.PanelState> state =
            helper.observePanelState(activity);
        if (activity instanceof MediaPlayBackActivity) {
            return true;
        }
        if (state == null || state.getValue() == null) {
            return false;
        }
        return state.getValue() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    public static void initTopMargin(Activity activity, View topMagicView) {
        if (activity == null || topMagicView == null || Build.VERSION.SDK_INT < 19) {
            return;
        }

        AppLogger.info("PlayAtExHelper", "initTopMargin");

        // The margin is 0 when the status bar shows outside multi-window mode; in multi-window
        // mode, or when the bar is hidden, it equals the status bar height.
        int topMargin =
            BaseUiMultiWindowUtils.isStatusBarShown(activity) && !ActivityUtils.isInMultiWindowMode(activity) ? 0
                : ScreenUtils.getStatusBarHeight();

        ViewGroup.LayoutParams layoutParams = ViewUtils.getLayoutParams(topMagicView);
        // Only margin-capable layout params are changed, and they are set again on the view so the
        // new margin takes effect.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.topMargin = topMargin;
            topMagicView.setLayoutParams(marginLayoutParams);
        }
    }
}
