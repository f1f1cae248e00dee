/*
 * Sets up a screen's action bar, status and navigation bars, immersive white background and a
 * throttled storage-permission request, and reports its action-bar mode, action-mode state and
 * status flag through ItemState. onCreate reads actionBarShown, actionBarMode and
 * skipWhiteBackground before calling the super class, so subclasses must set them before this
 * onCreate runs. The action bar wrapper is created lazily by getUIActionBar on first use and
 * reused afterwards. The permission path stores a timestamp, then posts MediaSyncTask on the
 * handler, which either asks for the permission through StoragePermissionCallback or synchronizes
 * the media store directly.
 */
package com.huawei.music.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.huawei.music.base.activity.MusicBaseUIActivity;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;
import com.huawei.music.widget.customui.CustomUiFactory;
import com.huawei.music.widget.customui.UIActionBar;

import unnamed.ActionBarUtils;
import unnamed.ImmersiveBackground;
import unnamed.ImmersiveUtils;
import unnamed.ItemState;
import unnamed.PermissionDialogHelper;
import unnamed.SharedPrefs;

/**
 * Base class for some public operation of activity
 */
public class BaseActivity extends MusicBaseUIActivity implements ItemState {
    /**
     * Built in onCreate only when the action bar is shown and skipWhiteBackground is false; it
     * stays null otherwise, which the null checks in onCreate and onResume rely on.
     */
    protected ImmersiveBackground whiteBackgroundHelper;
    /**
     * Set by setActive, which the action mode callbacks and onDestroy call; reported by isActive.
     */
    protected boolean actionModeActive = false;
    protected boolean skipWhiteBackground = false;
    private UIActionBar actionBar;
    private boolean actionBarShown = true;
    /**
     * Returned by getStateCode; onCreate treats 3 as the overlay case and 4 as the case that skips
     * transNavigationBar, and showActionBar updates it.
     */
    private int actionBarMode = 2;
    private ActionBarLayoutListener actionBarLayoutListener;
    private boolean refreshOnResume = true;
    /**
     * A Handler built with no looper argument binds to the thread creating the activity, so
     * MediaSyncTask runs on that thread's queue.
     */
    private Handler handler = new Handler();
    private boolean statusFlag;
    private boolean whiteBackgroundEnabled = true;
    private boolean useCustomActionBar = false;
    /**
     * Zero until setSlidingLayoutContent stores an id.
     */
    private int slidingLayoutContentId;

    /**
     * Result of the permission request: only a grant with requestOnGrant set triggers a media
     * store sync; any other combination, including a grant with requestOnGrant false, is just
     * logged.
     */
    private static class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
        private final boolean requestOnGrant;

        public StoragePermissionCallback(boolean requestOnGrant) {
            this.requestOnGrant = requestOnGrant;
        }

        @Override
        public void onResult(boolean isGranted) {
            if (isGranted && requestOnGrant) {
                AppLogger.warn("BaseActivity", "User grant permisson!");
                LocalAudioManagerInteraction interaction = LocalAudioManagerComponentHelper.getInstance().getInteraction();
                if (interaction != null) {
                    interaction.synchronizeMediaStore();
                } else {
                    AppLogger.error("BaseActivity", "LocalAudioManagerInteraction is null!");
                }
            } else {
                AppLogger.warn("BaseActivity", "User did not grant permisson!");
            }
        }
    }

    /**
     * Scans the action mode's menu for an item titled with the platform copy string; returns false
     * for a null mode or menu or when such an item exists, and true for any other menu, empty ones
     * included.
     */
    private boolean isCopyMenuAbsent(ActionMode mode) {
        if (mode == null) {
            return false;
        }
        Menu menu = mode.getMenu();
        if (menu == null) {
            return false;
        }
        int num = menu.size();
        String copyTitle = ResUtils.getStringSafe(android.R.string.copy);
        for (int index = 0; index < num; ++index) {
            MenuItem item = menu.getItem(index);
            if (item != null && copyTitle.equals(item.getTitle())) {
                return false;
            }
        }
        return true;
    }

    private void setActionBarLightMode(boolean value) {
        // Invokes the method from ImmersiveUtils.getShowHideMethod on the platform action bar by
        // reflection, passing the flag as its argument.
        ReflectionUtils.invokeMethod(ImmersiveUtils.getShowHideMethod(), getUIActionBar().getActionBar(), value);
    }

    private void requestStoragePermission() {
        // Subclasses opt in by overriding needsStoragePermission, which returns false here.
        if (!needsStoragePermission()) {
            return;
        }

        if (!shouldRequestPermission()) {
            AppLogger.info("BaseActivity", "request permission Interval within 48 hours");
            return;
        }

        // The time is saved before the request is shown, so the 48-hour window counts from each
        // attempt, whatever the user then chooses.
        SharedPrefs.putLong("share_prefrence_permission", "permission_request_time", System.currentTimeMillis());
        // Posting with a 500 ms delay means MediaSyncTask runs only after onCreate has returned.
        handler.postDelayed(new MediaSyncTask(this, shouldCheckPermission()), 500L);
    }

    private boolean shouldRequestPermission() {
        long requestTime = SharedPrefs.getLong("share_prefrence_permission", "permission_request_time", 0L);
        // 48 * 60 * 60 * 1000 is 172,800,000 ms, which fits in an int. With no stored time the
        // default 0 makes the gap huge, so the first request goes ahead; a clock set back below
        // the stored time gives a negative gap and blocks it.
        return System.currentTimeMillis() - requestTime > 48 * 60 * 60 * 1000;
    }

    /**
     * Fragment manager that hosts the activity's pages (the tabs).
     */
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Names the view under the sliding panel that takes the activity's immersive padding, and
     * applies it.
     */
    protected void setSlidingLayoutContent(int contentId) {
        slidingLayoutContentId = contentId;
        ImmersiveUtils.applyImmersivePadding(this);
    }

    public int getSlidingLayoutContent() {
        return slidingLayoutContentId;
    }

    /**
     * Status and navigation bars as onCreate sets them, for activities that set them up before it.
     */
    protected void initSystemBars() {
        setupStatusBar();
        transNavigationBar();
    }

    public boolean isActionBarShown() {
        return actionBarShown;
    }

    @Override
    public int getStateCode() {
        return actionBarMode;
    }

    @Override
    public boolean isActive() {
        return actionModeActive;
    }

    @Override
    public boolean isDismissable() {
        return statusFlag;
    }

    protected boolean needsStoragePermission() {
        return false;
    }

    protected boolean shouldCheckPermission() {
        return true;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        AppLogger.info("BaseActivity", "onActionModeFinished.");
        setActive(false);
        // Padding is reapplied only while the action bar is shown, after the active flag is
        // cleared.
        if (isActionBarShown()) {
            ImmersiveUtils.applyImmersivePadding(this);
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        AppLogger.info("BaseActivity", "onActionModeStarted.");
        setActive(true);
        if (isActionBarShown()) {
            // Only for an action mode whose menu has no Copy item; a null mode or menu skips this,
            // as isCopyMenuAbsent returns false.
            if (isCopyMenuAbsent(mode)) {
                ImmersiveUtils.applyImmersivePadding(this);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initWindowFeatures();
        if (isActionBarShown()) {
            // Mode 3 takes the overlay path. Every other mode sets up the status bar, and every
            // mode except 4 also calls transNavigationBar.
            if (getStateCode() == 3) {
                requestActionBarOverlay();
            } else {
                int currentActionBar = getStateCode();
                setupStatusBar();
                if (currentActionBar != 4) {
                    transNavigationBar();
                }
            }
        }

        // With no shown action bar, or with skipWhiteBackground set, the view change listener is
        // disabled and no background helper is made.
        if (!isActionBarShown() || skipWhiteBackground) {
            disableViewChangeListener();
        } else {
            whiteBackgroundHelper = new ImmersiveBackground(this);
        }

        super.onCreate(savedInstanceState);

        if (whiteBackgroundHelper != null) {
            AppLogger.info("BaseActivity", "updateWhiteBackground");
            // setWhiteBackgroundEnabled only has an effect here if called before this onCreate:
            // false turns off the light background, otherwise the helper refreshes from the
            // current skin.
            if (!whiteBackgroundEnabled) {
                whiteBackgroundHelper.setLightBackground(false);
            } else {
                whiteBackgroundHelper.refreshWithSkin(false);
            }
        }

        if (isActionBarShown()) {
            ImmersiveUtils.applyImmersivePadding(this);
        }

        // Runs last, once the bars and background are in place; the request itself is posted 500
        // ms later.
        requestStoragePermission();
        ActionBarUtils.applyEmuiToolbarFix(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the active flag so the back state passed to setOnBack is reset as the screen goes
        // away.
        setActive(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshOnResume starts true and is never reassigned, so any screen with a background
        // helper re-runs enableImmersive(false) on each resume.
        if (whiteBackgroundHelper != null && refreshOnResume) {
            whiteBackgroundHelper.enableImmersive(false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        // After the super class sets up the status bar, the action bar background is painted with
        // getStatusBarColor; since onCreate calls this before super.onCreate, this is where the
        // action bar wrapper is usually first created.
        getUIActionBar().setBarBackgroundColor(getStatusBarColor(), false, false);
    }

    @Override
    public void requestActionBarOverlay() {
        super.requestActionBarOverlay();
        // Same recoloring as setupStatusBar, for the overlay path that onCreate takes when the
        // mode is 3.
        getUIActionBar().setBarBackgroundColor(getStatusBarColor(), false, false);
    }

    public void setActionBarEndIconRes(int iconRes) {
        getUIActionBar().setEndIconRes(iconRes);
    }

    protected void setActive(boolean actionModeActive) {
        this.actionModeActive = actionModeActive;
        // BaseTabActivity overrides this to also reapply padding when the flag changes.
        super.setOnBack(actionModeActive);
    }

    public void showActionBar(boolean isShow, int mode) {
        // Both the platform action bar and the wrapper's action bar must exist; otherwise nothing
        // changes, not even the mode.
        if (getActionBar() == null || getUIActionBar().getActionBar() == null) {
            AppLogger.error("BaseActivity", "showActionBarNoAnimation, actionBar is null!");
            return;
        }

        // The reflective bar call is made with false on every show and every hide.
        setActionBarLightMode(false);
        if (isShow) {
            View view = getUIActionBar().getActionBar().getCustomView();
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    AppLogger.info("BaseActivity", "showActionBarNoAnimation");
                    // One listener is created per activity and keeps the first custom view it was
                    // given, even if later calls find a different view.
                    if (actionBarLayoutListener == null) {
                        actionBarLayoutListener = new ActionBarLayoutListener(view);
                    }
                    parent.addOnLayoutChangeListener(actionBarLayoutListener);
                }
            }
            getUIActionBar().getActionBar().show();
        } else {
            getUIActionBar().getActionBar().hide();
        }

        // The new mode is recorded and padding reapplied only while actionBarShown is true; with
        // it false, the bar is still shown or hidden but the mode stays unchanged.
        if (isActionBarShown()) {
            setActionBarMode(mode);
            ImmersiveUtils.applyImmersivePadding(this);
        }
    }

    public void setActionBarTitle(String title) {
        getUIActionBar().setTitle(title);
    }

    public void setActionBarTitleRes(int resId) {
        getUIActionBar().setTitleRes(resId);
    }

    public void setActionBarBackIconRes(int resId) {
        getUIActionBar().setBackIconRes(resId);
    }

    public void setActionBarEndButtonVisible(boolean visible) {
        getUIActionBar().setEndButtonVisible(visible);
    }

    public void setActionBarMode(int mode) {
        actionBarMode = mode;
    }

    public void setActionBarSearchVisible(boolean visible) {
        getUIActionBar().setSearchVisible(visible);
    }

    public void setActionBarBackVisible(boolean visible) {
        getUIActionBar().setBackVisible(visible);
    }

    protected int getStatusBarColor() {
        // API 19 and lower use the common action bar color resource, newer versions the action bar
        // one, resolved to a color value by ResUtils.
        int color = Build.VERSION.SDK_INT <= 19
                ? R.color.common_actionbar_background_color : R.color.actionbar_background_color;
        return ResUtils.getColorValue(color);
    }

    public void setWhiteBackgroundEnabled(boolean value) {
        AppLogger.info("BaseActivity", "setmIsNeedWhiteBg");
        whiteBackgroundEnabled = value;
    }

    public void setActionBarShown(boolean value) {
        actionBarShown = value;
    }

    protected void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public UIActionBar getUIActionBar() {
        // Created on first use and cached, so useCustomActionBar only matters before that first
        // call; when true the compat bar is taken from CustomUiFactory.
        if (actionBar == null) {
            actionBar = useCustomActionBar ? CustomUiFactory.getCompatActionBar(this) : CustomUiFactory.getActionBar(this);
        }
        return actionBar;
    }

    public TextView getTitleView() {
        return getUIActionBar().getTitleView();
    }

    public ImmersiveBackground getWhiteBackgroundHelper() {
        return whiteBackgroundHelper;
    }

    /**
     * Re-lays out the custom action bar view when its parent's horizontal bounds change.
     */
    private static class ActionBarLayoutListener implements View.OnLayoutChangeListener {
        /**
         * The custom view to keep placed; null makes the handler do nothing.
         */
        View view;

        ActionBarLayoutListener(View view) {
            this.view = view;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            View view = this.view;
            // Runs only when the view's left or right edge differs from the parent's new left or
            // right, so a layout whose edges already match is left alone.
            if (view != null && (view.getLeft() != left || view.getRight() != right)) {
                // Example: parent left 0 and right 1080, view left 100 and right 900 gives (1080 -
                // 900 - 0 + 100) / 2 = 140. The view moves to left 140 and right 940, keeping its
                // width.
                int horizontalCenterOffset = (right - view.getRight() - left + view.getLeft()) / 2;
                view.layout(horizontalCenterOffset, view.getTop(), horizontalCenterOffset + view.getWidth(),
                        view.getBottom());
                AppLogger.info("BaseActivity", "showActionBar onLayoutChange");
            }
        }
    }

    /**
     * Runs after the post delay, so the permission is checked at that moment, not when the task
     * was queued; it holds the activity until it runs.
     */
    private static class MediaSyncTask implements Runnable {
        private final Activity activity;
        private final boolean requestOnGrant;

        public MediaSyncTask(Activity activity, boolean requestOnGrant) {
            this.activity = activity;
            this.requestOnGrant = requestOnGrant;
        }

        @Override
        public void run() {
            // Without write storage permission the request is shown and StoragePermissionCallback
            // decides about syncing; with it, the media store is synchronized at once whatever
            // requestOnGrant is.
            if (!PermissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionDialogHelper.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new StoragePermissionCallback(requestOnGrant));
            } else {
                LocalAudioManagerInteraction interaction = LocalAudioManagerComponentHelper.getInstance().getInteraction();
                if (interaction != null) {
                    interaction.synchronizeMediaStore();
                } else {
                    AppLogger.error("BaseActivity", "LocalAudioManagerInteraction is null!");
                }
            }
        }
    }
}
