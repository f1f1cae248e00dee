package com.huawei.music.common.core.log;

import android.util.Log;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ResultSupplier;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import unnamed.BaseLogger;
import unnamed.CrashReporter;
import unnamed.JdkLogger;

/**
 * app logger
 */
public final class AppLogger {
    /**
     * Keyed by "crash_key_for_log" and "run_time_key_for_log". The static block fills both before
     * any call, so the get calls below never see a missing key.
     */
    private static final Map<String, LogPrinter> loggers = new HashMap<String, LogPrinter>();
    private static boolean debugEnabled;
    /**
     * Info logging is on by default, while debug stays off until setDebugEnabled(true).
     */
    private static boolean infoEnabled = true;
    // logger for writer
    private static LogWriter writer = null;

    public static IExceptionLogChecker exceptionLogChecker;

    static {
        // use inner-logger to log crash
        loggers.put("crash_key_for_log", new BaseLogger());
        loggers.put("run_time_key_for_log", new BaseLogger());
    }

    /**
     * Returns early when the disabled state already matches. The index is then left as it was, and
     * the file handler is rebuilt only on a real change.
     */
    private static synchronized void applyLogSwitch(int index, String key, boolean disabled) {
        JdkLogger logger = (JdkLogger) loggers.get(key);
        if (logger == null) {
            return;
        }
        if (logger.getConfig().isDisabled() == disabled) {
            return;
        }
        logger.getConfig().setIndex(index);
        logger.getConfig().setDisabled(disabled);
        logger.updateFileHandler();
    }

    /**
     * init logger
     *
     * @param index switch to open/close log
     * @param crash crash open/close, if crash, the inner log
     * @param filesDir log root dir
     * @param handler handler user customize exception
     */
    public static void initLogger(final int index, final boolean crash, final String filesDir,
                                  ThrowableHandler handler) {
        // Defaults: 1 MiB (1048576 bytes) per file and 10 rotated files.
        initLoggerWithLimits(index, crash, filesDir, handler, 1024 * 1024, 10);
    }

    /**
     * init logger
     *
     * @param index switch to open/close log
     * @param crash crash open/close, if crash, the inner log
     * @param filesDir log root dir
     * @param handler handler user customize exception
     * @param limit limit, default value is 1M
     * @param count  count, default value is 10
     */
    public static synchronized void initLoggerWithLimits(final int index,
                                                         final boolean crash, final String filesDir,
                                                         ThrowableHandler handler, int limit, int count) {
        // A limit outside [1000, 10485760] falls back to 1 MiB; for example, 500 becomes 1048576.
        if (limit < 1000 || limit > 1024 * 1024 * 10) {
            limit = 1024 * 1024;
        }
        // A count outside 0..20 falls back to 10. A count of 0 is kept as given.
        if (count < 0 || count > 20) {
            count = 10;
        }

        // %g is the rotation generation in java.util.logging file patterns. For example, filesDir
        // "/data/files" gives "/data/files/crash_log/crash_{0}.%g.log".
        JdkLogger.LoggerConfig crashLoggerConfig = new JdkLogger.LoggerConfig(
            LogFiles.joinPath(filesDir, "crash_log", "crash_{0}.%g.log"), Level.ALL, limit, count);
        loggers.put("crash_key_for_log", new JdkLogger(crashLoggerConfig));

        JdkLogger.LoggerConfig runTimeLoggerConfig = new JdkLogger.LoggerConfig(
            LogFiles.joinPath(filesDir, "run_log", "runTime_{0}.%g.log"), Level.ALL, limit, count);
        loggers.put("run_time_key_for_log", new JdkLogger(runTimeLoggerConfig));

        // The custom handler is installed only when crash reporting is requested, and a null
        // handler is skipped.
        if (crash) {
            // open inner-log, then, log crash
            final CrashReporter reporter = new CrashReporter();
            reporter.install();
            if (handler != null) {
                reporter.setHandler(handler);
            }
        }
        // These calls come after the new JdkLogger entries are in the map, so the switch reaches
        // them rather than the defaults set in the static block.
        applyLogSwitch(index, "crash_key_for_log", crash);
        applyLogSwitch(index, "run_time_key_for_log", crash);
    }

    public static void setExceptionLogChecker(IExceptionLogChecker checker) {
        exceptionLogChecker = checker;
    }

    // 基于统一接口调用LogWriter进行写日志，仅在writer不为空时生效。
    private static void writeLog(String tag, int type, Object object) {
        // A null message is dropped for the writer, but the printer has already received it.
        if (null != writer && null != object) {
            writer.writeLog(tag, type, object.toString());
        }
    }

    // 基于统一接口调用LogWriter写带异常的日志，仅在writer不为空时生效。
    private static void writeLogWithThrowable(String tag, int type, Object message, Throwable th) {
        if (null != writer && null != message) {
            writer.writeLogWithThrowable(tag, type, message.toString(), th);
        }
    }

    /**
     * debug log whose message is only built when debug is enabled
     *
     * @param tag tag
     * @param message message supplier
     */
    public static void logLazy(String tag, ResultSupplier<Object> message) {
        // The supplier runs only when debug is on, so costly messages are never built otherwise.
        if (debugEnabled) {
            Object msg = Functions.invokeSupplier(message);
            loggers.get("run_time_key_for_log").debug(tag, msg);
            writeLog(tag, Log.DEBUG, msg);
        }
    }

    /**
     * debug
     *
     * @param tag tag
     * @param msg msg
     */
    public static void debug(String tag, Object msg) {
        if (debugEnabled) {
            loggers.get("run_time_key_for_log").debug(tag, msg);
            writeLog(tag, Log.DEBUG, msg);
        }
    }

    /**
     * setDebugEnabled
     *
     * @param enabled enabled
     */
    public static void setDebugEnabled(boolean enabled) {
        // Turning debug on also turns info on; turning debug off leaves info unchanged.
        debugEnabled = enabled;
        if (enabled) {
            infoEnabled = enabled;
        }
    }

    /**
     * info
     *
     * @param tag tag
     * @param msg msg
     */
    public static void info(String tag, Object msg) {
        if (infoEnabled) {
            loggers.get("run_time_key_for_log").info(tag, msg);
            writeLog(tag, Log.INFO, msg);
        }
    }

    /**
     * infoWithThrowable
     *
     * @param tag tag
     * @param msg msg
     * @param th Throwable
     */
    public static void infoWithThrowable(String tag, Object msg, Throwable th) {
        if (infoEnabled) {
            loggers.get("run_time_key_for_log").debugWithThrowable(tag, msg, th);
            writeLogWithThrowable(tag, Log.INFO, msg, th);
        }
    }

    /**
     * warn
     *
     * @param tag tag
     * @param msg msg
     */
    public static void warn(String tag, Object msg) {
        // Warn and error calls are never filtered by the debug or info switches.
        loggers.get("run_time_key_for_log").warn(tag, msg);
        writeLog(tag, Log.WARN, msg);
    }

    /**
     * warnWithThrowable
     *
     * @param tag tag
     * @param msg msg
     * @param th Throwable
     */
    public static void warnWithThrowable(String tag, String msg, Throwable th) {
        loggers.get("run_time_key_for_log").infoWithThrowable(tag, msg, th);
        writeLogWithThrowable(tag, Log.WARN, msg, th);
    }

    /**
     * warnWithError
     *
     * @param tag tag
     * @param exception Throwable
     */
    public static void warnWithError(String tag, Throwable exception) {
        loggers.get("run_time_key_for_log").debugWithError(tag, exception);
        // An empty message is passed because writeLogWithThrowable drops null messages. This way
        // the writer still receives the exception.
        writeLogWithThrowable(tag, Log.WARN, "", exception);
    }

    /**
     * error
     *
     * @param tag tag
     * @param msg msg
     */
    public static void error(String tag, Object msg) {
        loggers.get("run_time_key_for_log").error(tag, msg);
        writeLog(tag, Log.ERROR, msg);
    }

    /**
     * errorWithThrowable
     *
     * @param tag tag
     * @param msg msg
     * @param th Throwable
     */
    public static void error(String tag, String msg, Throwable th) {
        errorWithThrowable(tag, msg, th);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable th) {
        loggers.get("run_time_key_for_log").warnWithThrowable(tag, msg, th);
        writeLogWithThrowable(tag, Log.ERROR, msg, th);
    }

    /**
     * errorWithError
     *
     * @param tag tag
     * @param throwable Throwable
     */
    public static void errorWithError(String tag, Throwable throwable) {
        loggers.get("run_time_key_for_log").infoWithError(tag, throwable);
        writeLogWithThrowable(tag, Log.ERROR, "", throwable);
    }

    /**
     * logCrash
     *
     * @param tag tag
     * @param th Throwable
     */
    public static void logCrash(String tag, Throwable th) {
        loggers.get("crash_key_for_log").infoWithError(tag, th);
        // The writer receives th.toString() without a stack trace; a null th is skipped for the
        // writer.
        writeLog(tag, Log.ERROR, th);
    }

}
