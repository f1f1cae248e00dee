/*
 * Static logging entry points that forward each call unchanged to AppLogger, with tag and message
 * passed through as given. The class holds no state and adds no filtering of its own.
 */
package com.huawei.music.common.core.log;

import com.huawei.music.common.core.function.ResultSupplier;

/**
 * Short logging front end: writes through AppLogger.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, Object msg) {
        AppLogger.debug(tag, msg);
    }

    /**
     * The supplier form hands the message unevaluated to AppLogger.logLazy, so building the text
     * is left to that call rather than done here.
     */
    public static void debug(String tag, ResultSupplier<Object> msg) {
        AppLogger.logLazy(tag, msg);
    }

    public static void info(String tag, Object msg) {
        AppLogger.info(tag, msg);
    }

    public static void info(String tag, Object msg, Throwable th) {
        AppLogger.infoWithThrowable(tag, msg, th);
    }

    public static void warn(String tag, Object msg) {
        AppLogger.warn(tag, msg);
    }

    public static void error(String tag, Object msg) {
        AppLogger.error(tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable th) {
        AppLogger.errorWithThrowable(tag, msg, th);
    }

    /**
     * Goes to the same AppLogger call as errorWithThrowable.
     */
    public static void exception(String tag, String msg, Throwable th) {
        AppLogger.errorWithThrowable(tag, msg, th);
    }
}
