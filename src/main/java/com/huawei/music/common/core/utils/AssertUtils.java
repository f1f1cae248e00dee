package com.huawei.music.common.core.utils;

import com.huawei.music.common.core.log.AppLogger;

import unnamed.AppContextHolder;

/**
 * This is the assertion tool class. In debug mode, the alarm is notified when the assertion is failed.
 * In non-debug mode, the alarm is not notified.
 */
public class AssertUtils {

    /**
     * the assertion actual object is not same.
     *
     * @param expectedObject expected Object.
     * @param actualObject actual Object.
     * @param <T> type parameter.
     * @return actualObject.
     */
    public static <T> T assertNotSame(T expectedObject, T actualObject) {
        // A null actual value is reported, and expectedObject is returned as a fallback.
        if (actualObject == null) {
            reportFailure("actual is null, assert fail.");
            return expectedObject;
        }
        if (ObjectUtils.equalsSafe(expectedObject, actualObject)) {
            // An equal pair is only reported; actualObject is still returned.
            reportFailure(expectedObject + " and " + actualObject + " is same, assert fail.");
        }
        return actualObject;
    }

    /**
     * automatically notify or send logs.
     *
     * @param message  message
     */
    private static void reportFailure(String message) {
        // Failures are logged only in debug mode and are silent otherwise. The Throwable records
        // the stack trace at the failure point.
        if (isDebug()) {
            AppLogger.errorWithThrowable("AssertUtils", "assertFail.", new Throwable(message));
        }
    }

    /**
     * when to display an alarm.
     *
     * @return boolean boolean
     */
    public static boolean isDebug() {
        return AppContextHolder.isDebugMode();
    }

    /**
     * assert not null.
     *
     * @param expectedObject the expected object.
     * @param param the object to assert.
     * @param <T> type parameter.
     * @return expectedObject.
     */
    public static <T> T assertNotNull(T expectedObject, T param) {
        // On null the failure is reported and expectedObject is returned in place of param.
        if (param == null) {
            reportFailure("actual is null, assert fail.");
            return expectedObject;
        }
        return param;
    }

}
