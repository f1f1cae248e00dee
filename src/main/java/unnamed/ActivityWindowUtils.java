package unnamed;

import android.app.Activity;

import com.hihonor.android.app.ActivityManagerEx;
import com.huawei.music.common.system.os.OSTypeUtils;

public class ActivityWindowUtils {

    /**
     * Gets Activity window mode.
     *
     * @param activity Activity object.
     * @return Actual Window Mode.
     */
    public static int getWindowMode(Activity activity) {
        if (OSTypeUtils.isHiHonor()) {
            return ActivityManagerEx.getActivityWindowMode(activity);
        } else {
            return com.huawei.android.app.ActivityManagerEx.getActivityWindowMode(activity);
        }

    }
}
