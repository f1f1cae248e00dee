/*
 * Delegates to ActivityUtils.startActivity and returns its success flag; since the context is an
 * Activity, no new-task flag is added.
 */
package com.huawei.music.common.system;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity from another one.
 */
public final class ActivityStartHelper {
    private ActivityStartHelper() {
    }

    public static boolean startActivity(Activity activity, Intent intent) {
        return ActivityUtils.startActivity(activity, intent);
    }
}
