package com.huawei.music.common.system;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Starts activities without letting a missing target crash the caller.
 */
public final class ActivityUtils {
    private static final String TAG = "ActivityUtils";

    private ActivityUtils() {
    }

    /**
     * Starts the activity; a context that is not an activity starts it in a new task.
     *
     * @return false when the context is null or no activity answers the intent
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            AppLogger.error(TAG, "startActivity failed: " + e.getClass().getSimpleName());
            return false;
        }
    }
}
