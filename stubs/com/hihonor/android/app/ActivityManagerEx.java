// Stand-in for the Honor MagicOS device API com.hihonor.android.app.ActivityManagerEx (present only on those phones).
package com.hihonor.android.app;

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
