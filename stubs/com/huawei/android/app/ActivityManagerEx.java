// Stand-in for the Huawei EMUI device API com.huawei.android.app.ActivityManagerEx (present only on those phones).
package com.huawei.android.app;

import android.app.Activity;

/**
 * Activity window queries: on a plain Android device, the activity's windowing mode.
 */
public class ActivityManagerEx {
    private ActivityManagerEx() {
    }

    public static int getActivityWindowMode(Activity activity) {
        return activity.getResources().getConfiguration().windowConfiguration.getWindowingMode();
    }
}
