package com.android.mediacenter.utils;

import android.text.TextUtils;

import com.huawei.android.os.VibratorEx;
import com.huawei.music.common.core.log.AppLogger;

public class VibratorHelper {
    private static final String TAG = "VibratorHelper";
    private static final VibratorEx vibrator = new VibratorEx();

    /**
     * Stops the vibration of the given mode; does nothing for an empty mode.
     *
     * @param playMode playMode
     */
    public static void stopVibrator(String playMode) {
        // The mode is logged before the empty check, so a null or empty mode still appears in the
        // log.
        AppLogger.info(TAG, "stopVibrator playMode is " + playMode);
        if (TextUtils.isEmpty(playMode)) {
            return;
        }
        vibrator.stopHwVibrator(playMode);
    }

    /**
     * Starts a repeating vibration of the given mode; does nothing for an empty mode.
     *
     * @param playMode playMode
     * @param count count
     */
    public static void playVibrator(String playMode, int count) {
        AppLogger.info(TAG, "playStandardVibrator playMode is " + playMode);
        // TextUtils.isEmpty treats null as empty, so a null mode never reaches the vibrator.
        if (TextUtils.isEmpty(playMode)) {
            return;
        }
        // The count is passed through unchanged, with no range check.
        vibrator.setHwVibratorRepeat(playMode, count);
    }
}
