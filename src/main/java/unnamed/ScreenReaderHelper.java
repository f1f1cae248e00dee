/*
 * Holds the screen reader on/off state in one shared live value. getEnabledLiveData hands that
 * value out for observing or updating, and isEnabled reads it; AccessibilityHelper checks
 * isEnabled before changing any view.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;

/**
 * Reader Helper.
 * <p>对盲人辅助功能的工具类.</p>
 */
public class ScreenReaderHelper {
    private static final String TAG = "ScreenReaderHelper";
    private static final SafeMutableLiveDataBoolean screenReaderEnabled = new SafeMutableLiveDataBoolean();
    private static AccessibilityManager accessibilityManager = null;

    /**
     * Is talkback enabled.
     */
    public static boolean isEnabled() {
        // getSafeValue gives the stored boolean; each read is logged at debug level.
        boolean enabled = screenReaderEnabled.getSafeValue();
        AppLogger.debug(TAG, "isEnable:" + enabled);
        return enabled;
    }

    /**
     * 无障碍开关状态
     */
    public static SafeMutableLiveDataBoolean getEnabledLiveData() {
        return screenReaderEnabled;
    }

}
