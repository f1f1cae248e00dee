/*
 * Wraps another WindowManager and forwards calls to it, adding recovery around addView. When the
 * window token is no longer valid, it logs the failure and finishes the owning activity. The
 * activity is held only through a weak reference, so the proxy does not keep it alive.
 * removeViewImmediate swallows any exception; the other methods pass straight through and let
 * exceptions propagate.
 */
package com.huawei.music.base.activity;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.music.common.core.log.AppLogger;

import java.lang.ref.WeakReference;

public class WindowManagerProxy implements WindowManager {
    private static final String TAG = "IWindowManagerProxy";
    /**
     * This stays null when the constructor got no activity, and addView then has nothing to
     * finish.
     */
    private WeakReference<Activity> activityRef = null;
    private WindowManager windowManager;

    public WindowManagerProxy(Activity activity, WindowManager realInterface) {
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
        this.windowManager = realInterface;
        AppLogger.info(TAG, "windowManager:" + realInterface);
    }

    private void finishSafely(Activity activity) {
        // Skips finish when the activity is gone or already finishing, so a repeated token failure
        // does not call finish again.
        if (!(activity == null || activity.isFinishing())) {
            try {
                activity.finish();
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, "try finish failure, Activity: " + activity, e);
            }
        }
    }

    public void addView(View view, ViewGroup.LayoutParams params) {
        try {
            this.windowManager.addView(view, params);
        } catch (BadTokenException exception) {
            Activity activity = this.activityRef != null ? this.activityRef.get() : null;
            AppLogger.errorWithThrowable(TAG, "add view failure, activity: " + activity, exception);
            finishSafely(activity);
        }
    }

    public Display getDefaultDisplay() {
        return this.windowManager.getDefaultDisplay();
    }

    public void removeView(View v) {
        this.windowManager.removeView(v);
    }

    public void removeViewImmediate(View view) {
        try {
            this.windowManager.removeViewImmediate(view);
        } catch (Exception ex) {
            AppLogger.error(TAG, "removeViewImmediate fail " + ex.toString());
        }
    }

    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        this.windowManager.updateViewLayout(view, params);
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
