/*
 * Adds window, cutout, orientation and multi-window handling on top of the base activity. onCreate
 * prepares the window before super.onCreate, then applies the orientation rules, attaches a
 * view-change listener fragment and records the multi-window size. Configuration and multi-window
 * changes refresh the stored window size, restore recorded safe-inset padding and run the
 * orientation rules again. Views given safe-inset padding are kept in safeInsetViews so their
 * padding can be restored later. The status bar is refreshed on resume and again when the window
 * gains focus.
 */
package com.huawei.music.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.Observer;

import com.huawei.music.base.activity.component.SimpleViewChangeListenerForO;
import com.huawei.music.base.activity.component.ViewChangeListener;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.lifecycle.fragment.FragmentFunctionOwner;
import com.huawei.music.common.system.PhoneConfig;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.base.StatusBarColorHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.CutoutPrefs;
import unnamed.DisplayCutoutUtils;
import unnamed.DpConverter;
import unnamed.FragmentUtils;
import unnamed.ImageUtils;
import unnamed.ListItem;
import unnamed.BaseUiMultiWindowUtils;
import unnamed.RingUtils;
import unnamed.SafeInsetsUtils;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;

public class MusicBaseUIActivity extends MusicBaseActivity {

    /**
     * Walks every fragment and sets state key 3 on each FragmentFunctionOwner: for isFolded true
     * it calls putState(3, 3), and for false it calls putState(3, 1).
     */
    private final Observer<Boolean> screenChangeObserver =
        isFolded -> {
            FragmentUtils.forEachFragment(
                getSupportFragmentManager(),
                fragment -> {
                    if (fragment instanceof FragmentFunctionOwner) {
                        FragmentFunctionOwner owner = (FragmentFunctionOwner) fragment;
                        int d = ObjectUtils.unboxBoolean(isFolded)
                            ? 3
                            : 1;
                        owner.getFragmentFunctionOwnerImplHelper().putState(3, d);
                    }
                });
        };

    /**
     * Makes initWindowFeatures run its body only once per instance.
     */
    private boolean windowInitialized;
    /**
     * Set whenever the window size may have changed: in multi-window, on any multi-window mode
     * change, or after a reorder-to-front intent.
     */
    private boolean needRelayout;
    private boolean hasActionBarOverlay;
    /**
     * Cleared by disableViewChangeListener, which takes effect only if it is called before
     * onCreate attaches the listener fragment.
     */
    private boolean useViewChangeListener = true;
    private boolean isFoldedLandFocus = false;

    /**
     * Records views padded for safe insets so that a multi-window configuration change can restore
     * their padding.
     */
    private List<ListItem> safeInsetViews = new ArrayList<>();
    private Context context = this;

    /**
     * All bits of flag must be set: status 0x700 with flag 0x200 gives true, while flag 0x800
     * gives false because 0x700 & 0x800 is 0.
     */
    private boolean hasFlag(int status, int flag) {
        return (status & flag) == flag;
    }

    /**
     * Acts only in multi-window: it stores the current configuration's width and height, converted
     * from dp to pixels, as the multi-window size and marks a relayout.
     */
    private void updateMultiWindowSize() {
        if (BaseUiMultiWindowUtils.isInMultiWindow(this)) {
            Configuration configuration = getResources().getConfiguration();
            ScreenUtils.setMultiWindowWidth(ImageUtils.dpToPx(this, configuration.screenWidthDp));
            ScreenUtils.setMultiWindowHeight(ImageUtils.dpToPx(this, configuration.screenHeightDp));
            needRelayout = true;
        }
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        // A new intent with FLAG_ACTIVITY_REORDER_TO_FRONT means an existing instance was brought
        // forward, so a relayout is marked. getIntent already returns the new intent because the
        // base class stores it before calling handleNewIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            needRelayout = true;
        }
    }

    public void applyViewInsets(View view, int viewId, boolean bottom, boolean addRightPadding) {
        // Pads the child with viewId found under view for safe insets and records it in
        // safeInsetViews; bottom and addRightPadding are passed on as flags.
        View inputView = ViewUtils.findChildView(view, viewId);
        SafeInsetsUtils.addSafeInsetsPaddingWithFlags(
                inputView, safeInsetViews, bottom, addRightPadding);
        AppLogger.info("MusicBaseUIActivity", "isRing:" + RingUtils.isRingPhone());
    }

    public void applyInsetsForId(int viewId) {
        View rootView = ViewUtils.findActivityView(this, viewId);
        SafeInsetsUtils.addSafeInsetsPaddingRecorded(rootView, safeInsetViews);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLogger.info("MusicBaseUIActivity", "onConfigurationChanged");
        // In multi-window, the size is taken from newConfig, and recorded safe-inset views get
        // their padding restored.
        if (BaseUiMultiWindowUtils.isContextInMultiWindow(context)) {
            ScreenUtils.setMultiWindowWidth(DpConverter.toPx(context, newConfig.screenWidthDp));
            ScreenUtils.setMultiWindowHeight(
                    DpConverter.toPx(context, newConfig.screenHeightDp));
            SafeInsetsUtils.restoreSafeInsetsPadding(safeInsetViews);
        }
        // On fold displays the orientation rules run again before the superclass passes the change
        // to the registry handlers.
        if (PhoneConfig.isFoldDisplay()) {
            updateOrientation();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window mask, cutout mode and window features are set before super.onCreate; the
        // orientation and listener fragment come after it.
        ViewUtils.applyWindowMask(getWindow(), 0xffffff, 0);
        DisplayCutoutUtils.enableCutoutMode(this);
        initWindowFeatures();
        BaseUiMultiWindowUtils.checkMultiWindow(this, true);
        super.onCreate(savedInstanceState);
        updateOrientation();
        // Adds one listener fragment under the tag ViewChangeListener; which class is used depends
        // on useViewChangeListener.
        FragmentUtils.addFragmentByTag(
                getSupportFragmentManager(),
                (useViewChangeListener
                    ? new ViewChangeListener()
                    : new SimpleViewChangeListenerForO()),
                "ViewChangeListener");
        // Subclasses that return false from isSlidingLayoutEnabled skip cutout listening on
        // R.id.sliding_layout_content.
        if (isSlidingLayoutEnabled()) {
            DisplayCutoutUtils.listenDisplayCutout(getWindow(), R.id.sliding_layout_content);
        }
        updateMultiWindowSize();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // The shared multi-window state is updated before super, so anything it triggers sees the
        // new mode.
        BaseUiMultiWindowUtils.setMultiWindowState(isInMultiWindowMode);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Relayout is marked on every change. updateMultiWindowSize refreshes the size only while
        // still in multi-window.
        needRelayout = true;
        updateMultiWindowSize();
        // Leaving multi-window re-applies the orientation rules and, on API 28 and up, may restore
        // the transparent navigation bar.
        if (!isInMultiWindowMode) {
            updateOrientation();
            if (!isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Window window = getWindow();
                int visibility = 0;
                View currDecorView = window != null ? window.getDecorView() : null;
                if (currDecorView != null) {
                    visibility = currDecorView.getSystemUiVisibility();
                }
                // The transparent navigation bar is re-applied only when the decor view still has
                // all three layout flags. With no window or no decor view, visibility stays 0 and
                // nothing happens.
                if (hasFlag(visibility, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                        && hasFlag(visibility, View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                        && hasFlag(visibility, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) {
                    try {
                        transNavigationBar();
                        AppLogger.debug("MusicBaseUIActivity","#onMultiWindowModeChanged() -> #transNavigationBar()");
                    } catch (Exception e) {
                        AppLogger.error(
                                "MusicBaseUIActivity",
                                "err : #transNavigationBar()"
                        );
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarColorHelper.updateStatusBar(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            StatusBarColorHelper.updateStatusBar(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and up, a second status bar update is posted so it runs after the
                // current focus handling has finished.
                new Handler()
                        .post(
                                new WindowFocusTask());
            }
        }
    }

    private class WindowFocusTask implements Runnable {
        @Override
        public void run() {
            StatusBarColorHelper.updateStatusBar(MusicBaseUIActivity.this);
        }
    }

    protected void initWindowFeatures() {
        if (windowInitialized) return;
        windowInitialized = true;
    }

    /**
     * Makes onCreate attach a SimpleViewChangeListenerForO instead of a ViewChangeListener.
     */
    protected void disableViewChangeListener() {
        useViewChangeListener = false;
    }

    /**
     * Landscape or unfolded: sensor orientation if the land switch is on; otherwise, only when
     * there are no notch insets, it unlocks the orientation, or requests SCREEN_ORIENTATION_USER
     * when isFoldedLandFocus is set. In any other case portrait is locked unless isFoldedLandFocus
     * is set.
     */
    protected void updateOrientation() {
        if (ScreenUtils.isLandscapeOrUnfolded()) {
            if (CutoutPrefs.isLandSwitchOn()) {
                ScreenUtils.setSensorOrientation(this);
            } else if (!ScreenUtils.hasNotchInsets(this)) {
                if (!isFoldedLandFocus) {
                    AppLogger.info("MusicBaseUIActivity", "isFoldedSmallScreen  !landFocus");
                    ScreenUtils.unlockOrientation(this);
                } else {
                    ScreenUtils.setRequestedOrientation(this, android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        } else if (!isFoldedLandFocus) {
            AppLogger.info("MusicBaseUIActivity", "!landFocus");
            ScreenUtils.lockPortrait(this);
        }
    }

    /**
     * Below KitKat it requests an action bar overlay, from KitKat up to Lollipop MR1 it sets a
     * translucent status bar, and from M on it does nothing here. It must run before
     * setContentView.
     */
    protected void setupStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setSafeInsets(View view) {
        SafeInsetsUtils.addSafeInsetsPaddingRecorded(view, safeInsetViews);
    }

    public void transNavigationBar() {
        ScreenUtils.setTransparentNavigationBar(getWindow());
    }

    /**
     * Records whether requestWindowFeature granted the overlay; like any feature request, it must
     * run before the content view is set.
     */
    public void requestActionBarOverlay() {
        hasActionBarOverlay = requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    }

    public boolean hasActionBarOverlayFeature() {
        return hasActionBarOverlay;
    }

    /**
     * Subclasses can return false to skip listening for the display cutout on the sliding layout.
     */
    protected boolean isSlidingLayoutEnabled() {
        return true;
    }
}
