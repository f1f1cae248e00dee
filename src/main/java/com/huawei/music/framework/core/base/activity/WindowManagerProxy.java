/*
 * Wraps a WindowManager so that a BadTokenException from addView is logged and the owning activity
 * is finished rather than thrown. Most other methods pass straight through to the wrapped manager.
 * removeViewImmediate swallows and logs any exception. The activity is held through a weak
 * reference, so the proxy does not keep it reachable.
 */
package com.huawei.music.framework.core.base.activity;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.music.common.core.log.AppLogger;

import java.lang.ref.WeakReference;

/**
 * WindowManager proxy: a BadTokenException while adding a view is caught and the owning activity is finished.
 */
class WindowManagerProxy implements WindowManager {
    /**
     * Stays null when the constructor receives a null activity, and addView then only logs the
     * failure.
     */
    private WeakReference<Activity> activityRef = null;

    private WindowManager windowManager;

    /**
     * constructor
     *
     * @param windowManager windowManager
     */
    public WindowManagerProxy(Activity activity, WindowManager windowManager) {
        if (null != activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        this.windowManager = windowManager;

        AppLogger.info("Music_Fwk.IWindowManagerProxy", "windowManager:" + windowManager);
    }

    /**
     * finish the activity
     *
     * @param activity the activity.
     */
    private void finishActivity(Activity activity) {
        // Skips an activity that has been garbage collected (weak reference cleared) or is already
        // finishing, so finish is not requested twice.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            activity.finish();
        } catch (Exception e) {
            AppLogger.errorWithThrowable("Music_Fwk.IWindowManagerProxy",
                    "try finish failure, Activity: " + activity, e);
        }
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        // With no wrapped manager, the view is silently not added.
        if (windowManager == null) {
            AppLogger.info("Music_Fwk.IWindowManagerProxy", "windowManager is null");
            return;
        }
        try {
            windowManager.addView(view, params);
        } catch (WindowManager.BadTokenException e) {
            // Only BadTokenException is caught here; any other exception from addView still
            // reaches the caller.
            if (activityRef != null) {
                Activity activity = activityRef.get();

                AppLogger.errorWithThrowable("Music_Fwk.IWindowManagerProxy",
                        "add view failure, activity: " + activity, e);
                finishActivity(activity);
            } else {
                AppLogger.errorWithThrowable("Music_Fwk.IWindowManagerProxy", "add view failure, activity is null", e);
            }
        }
    }

    @Override
    public Display getDefaultDisplay() {
        return windowManager.getDefaultDisplay();
    }

    @Override
    public void removeView(View view) {
        windowManager.removeView(view);
    }

    @Override
    public void removeViewImmediate(View view) {
        // Unlike removeView, failures here are caught and logged, so the caller never sees them.
        try {
            windowManager.removeViewImmediate(view);
        } catch (Exception e) {
            AppLogger.error("Music_Fwk.IWindowManagerProxy", "removeViewImmediate fail " + e.toString());
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        windowManager.updateViewLayout(view, params);
    }

    @Override
    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        this.windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    @Override
    public android.graphics.Region getCurrentImeTouchRegion() {
        return this.windowManager.getCurrentImeTouchRegion();
    }
}
