/*
 * Holds left and right safe insets and decides whether the device counts as a ring phone.
 * setSafeInsets stores the insets and sets a live flag to true. computeRingPhone requires EMUI API
 * 21 or above, a density other than 560 dpi and both insets positive; ringPhoneFlag gets its value
 * from it. The inset getters return 0 when their condition fails.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.framework.base.common.LazyValue;

/**
 * RingPhone Utility
 *
 */
public class RingUtils {
    private static final String TAG = "RingUtils";
    private static int leftSafeInset = 0;
    private static int rightSafeInset = 0;
    /**
     * Gets its value from computeRingPhone; evaluated while both insets are still 0, that gives
     * false.
     */
    private static final LazyValue<Boolean> ringPhoneFlag = new LazyValue<>(() -> computeRingPhone());
    private static final SafeMutableLiveDataBoolean ringPhoneLiveData = new SafeMutableLiveDataBoolean(false);

    public static int getSafeInset(boolean turnWithRing) {
        // Returns the left inset only when the caller passes true, such as the result of
        // isRingPhone; false gives 0.
        return turnWithRing ? leftSafeInset : 0;
    }

    public static void setSafeInsets(int laftSafeInsets, int rightSafeInsets) {
        RingUtils.leftSafeInset = laftSafeInsets;
        RingUtils.rightSafeInset = rightSafeInsets;
        AppLogger.debug(TAG,
            "leftSafeInsets:" + RingUtils.leftSafeInset + ",rightSafeInsets:" + RingUtils.rightSafeInset
                + ", isRingPhone:" + computeRingPhone());

        // Set to true on every call, whatever the insets are.
        ringPhoneLiveData.setValue(true);
    }

    public static boolean isRingPhone() {
        return ringPhoneFlag.get().booleanValue();
    }

    public static int getRightSafeInset() {
        // The right inset applies only when isRingPhone is true; otherwise 0.
        return isRingPhone() ? rightSafeInset : 0;
    }

    private static boolean computeRingPhone() {
        if (!EmuiUtils.isEmuiApi21OrAbove()) {
            return false;
        }

        int densityDpi = ScreenUtils.getDensityDpi();
        if (densityDpi == 560) {
            return false;
        }
        // Both sides need a positive inset; insets on one side only do not count.
        return leftSafeInset > 0 && rightSafeInset > 0;
    }
}
