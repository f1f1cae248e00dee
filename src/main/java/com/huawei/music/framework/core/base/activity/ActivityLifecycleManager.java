/*
 * Tracks the app's activities through Application.ActivityLifecycleCallbacks once init registers
 * the shared instance, keeping counters, lists and the latest activity seen at each lifecycle
 * stage. The started count decides foreground or background, and the created count decides when
 * the last activity is gone. Resumed activities fill the list that getTopActivity reads.
 * Stack-limited and single-top activities are trimmed at creation by finishing the oldest entry.
 * Each callback updates state first and then notifies a copy of the matching listener list. On
 * destroy the activity is dropped from every list, and empty-stack listeners run when no created
 * activity remains.
 */
package com.huawei.music.framework.core.base.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.FixMemoryLeakUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityLifecycleManager
 * <p>
 * activity 生命周期管理类
 */
public final class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private Application application;

    private Activity currentActivity;

    private Activity pausedActivity;

    private Activity resumedActivity;

    private Activity stoppedActivity;

    private long pausedTime;

    /**
     * Task id of currentActivity, reset to 0 whenever currentActivity is cleared.
     */
    private int taskId = 0;

    /**
     * Activities are added on resume and removed on pause, stop or destroy, so the last entry is
     * the most recently resumed activity that has not paused.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    private final List<Activity> createdActivities = new ArrayList<>();

    private final List<ActivityCreatedListener> createdListeners = new ArrayList<>();

    private final List<ActivityStartedListener> startedListeners = new ArrayList<>();

    private final List<ActivityResumeListener> resumeListeners = new ArrayList<>();

    private final List<ActivityPausedListener> pausedListeners = new ArrayList<>();

    private final List<ActivityStoppedListener> stoppedListeners = new ArrayList<>();

    private final List<ActivityStackEmptyListener> emptyStackListeners = new ArrayList<>();

    /**
     * Stack-limited activities in creation order; an entry leaves this list only in
     * onActivityDestroyed, so index 0 is the oldest one not yet destroyed.
     */
    private final List<Activity> limitedActivities = new ArrayList<>();

    private final List<Activity> singleTopActivities = new ArrayList<>();

    /**
     * Activities created minus activities destroyed; it reaching 0 in onActivityDestroyed is what
     * triggers the empty-stack listeners.
     */
    private int createdCount = 0;

    /**
     * Activities started minus activities stopped; 0 means no activity is visible, which
     * isAppInBackground reports as background.
     */
    private int startedCount = 0;

    private ActivityLifecycleManager() {
        super();
    }

    public static final ActivityLifecycleManager instance = new ActivityLifecycleManager();

    /**
     * Second public name for the same eagerly created object, so both fields always refer to one
     * manager.
     */
    public static final ActivityLifecycleManager INSTANCE = instance;

    /**
     * Keeps taskId in step with currentActivity, using 0 when the activity is null.
     */
    private void setCurrentActivity(Activity activity) {
        currentActivity = activity;

        taskId = (activity != null ? activity.getTaskId() : 0);
    }

    /**
     * Returns the last entry of activityStack. If the list is empty, the entry is null or an
     * exception is thrown, it falls back to currentActivity, the last activity created, started or
     * resumed that has not been destroyed.
     */
    public static Activity getTopActivity() {
        try {
            if (instance.activityStack.size() < 1) {
                return instance.currentActivity;
            }

            Activity activity = instance.activityStack.get(instance.activityStack.size() - 1);
            if (activity != null) {
                return activity;
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable("Music_Fwk.ActivityMgr", "errorMsg : ", e);
        }

        return instance.currentActivity;
    }

    /**
     * Only the first call stores the application and registers the callbacks; later calls only
     * log, even with another Application, so events arrive only after this has run once.
     */
    public void init(Application application) {
        AppLogger.info("Music_Fwk.ActivityMgr", "init");
        if (this.application == null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * @param listener the listener instance
     * @deprecated Avoid invoking method
     */
    @Deprecated
    public void registerResumeListener(ActivityResumeListener listener) {
        AppLogger.info("Music_Fwk.ActivityMgr", "registerOnResume:" + listener);

        resumeListeners.add(listener);
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    public void unregisterResumeListener(ActivityResumeListener listener) {
        AppLogger.info("Music_Fwk.ActivityMgr", "unRegisterOnResume:" + listener);

        resumeListeners.remove(listener);
    }

    /**
     * Example: A starts (1), B starts (2), A stops (1), so the app is still foreground; it becomes
     * background only when B also stops (0).
     */
    public boolean isAppInBackground() {
        return startedCount == 0;
    }

    public boolean isAppInForeground() {
        return !isAppInBackground();
    }

    public long getPausedTime() {
        return pausedTime;
    }

    public void finishCreatedActivities() {
        AppLogger.info("Music_Fwk.ActivityMgr", "finish activity size:" + createdActivities.size());

        for (Activity activity : createdActivities) {
            try {
                activity.finish();
            } catch (Exception e) {
                AppLogger.errorWithThrowable("Music_Fwk.ActivityMgr", "finish resume activity failed", e);
            }
        }

        AppLogger.info("Music_Fwk.ActivityMgr", "finish activity finished");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLogger.info("Music_Fwk.ActivityMgr", "onCreated:" + activity.getClass().toString());

        createdCount++;
        setCurrentActivity(activity);

        boolean limited = activity instanceof LimitedActivity;
        if (limited && ((LimitedActivity) activity).isStackLimited()) {
            limitedActivities.add(activity);
            // During monkey testing the limit is 3, otherwise 5. Creating a sixth stack-limited
            // activity makes the size 6 > 5 and finishes the one at index 0.
            int limit = ActivityManager.isUserAMonkey() ? 3 : 5;
            if (limitedActivities.size() > limit) {
                limitedActivities.get(0).finish();
            }
        }

        // Only one single-top activity is kept: creating a second one finishes the earlier entry
        // at index 0.
        if (limited && ((LimitedActivity) activity).isSingleTop()){
            singleTopActivities.add(activity);
            if (singleTopActivities.size() > 1) {
                singleTopActivities.get(0).finish();
            }
        }

        createdActivities.add(activity);
        // Iterating a copy lets a listener register or unregister during the callback without a
        // ConcurrentModificationException.
        for (ActivityCreatedListener listener : new ArrayList<>(createdListeners)) {
            if (listener != null) {
                listener.onCreated(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount == 0) {
            AppLogger.info("Music_Fwk.ActivityMgr", "app go to foreground");
        }

        // The count rises before started listeners run, so a listener calling isAppInForeground
        // already sees true.
        startedCount++;
        AppLogger.info("Music_Fwk.ActivityMgr", "onStarted:" + activity.getClass().toString());
        setCurrentActivity(activity);

        for (ActivityStartedListener listener : new ArrayList<>(startedListeners)) {
            listener.onStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLogger.info("Music_Fwk.ActivityMgr", "onResumed:" + activity.getClass().toString());

        activityStack.add(activity);
        setCurrentActivity(activity);
        resumedActivity = activity;

        for (ActivityResumeListener listener : new ArrayList<>(resumeListeners)) {
            listener.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogger.info("Music_Fwk.ActivityMgr", "onPaused:" + activity.getClass().toString());

        activityStack.remove(activity);
        pausedActivity = activity;
        resumedActivity = null;
        // elapsedRealtime milliseconds, including deep sleep, of the latest pause; it stays 0
        // until the first pause.
        pausedTime = SystemClock.elapsedRealtime();
        for (ActivityPausedListener listener : new ArrayList<>(pausedListeners)) {
            if (listener != null) {
                listener.onPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLogger.info("Music_Fwk.ActivityMgr", "onStopped:" + activity.getClass().toString());

        // Decremented before the stopped listeners run, so they already see the new background
        // state; removing from activityStack again is harmless because List.remove returns false
        // when the activity is absent.
        startedCount--;
        activityStack.remove(activity);
        stoppedActivity = activity;

        for (ActivityStoppedListener listener : new ArrayList<>(stoppedListeners)) {
            if (listener != null) {
                listener.onStopped(activity);
            }
        }

        if (startedCount <= 0) {
            AppLogger.info("Music_Fwk.ActivityMgr", "app go to background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.info("Music_Fwk.ActivityMgr", "onDestroyed:" + activity.getClass().toString());

        // Example: two created and one destroyed leaves 1, so the empty-stack listeners wait until
        // the last one is destroyed.
        createdCount--;
        if (activity == currentActivity) {
            setCurrentActivity(null);
        }

        if (activity == pausedActivity) {
            pausedActivity = null;
        }

        if (activity == stoppedActivity) {
            stoppedActivity = null;
        }

        activityStack.remove(activity);
        limitedActivities.remove(activity);
        singleTopActivities.remove(activity);
        createdActivities.remove(activity);
        FixMemoryLeakUtils.fixMemoryLeak(activity);
        if (createdCount != 0) {
            return;
        }

        for (ActivityStackEmptyListener listener : new ArrayList<>(emptyStackListeners)) {
            if (listener != null) {
                listener.onStackEmpty();
            }
        }
    }
}
