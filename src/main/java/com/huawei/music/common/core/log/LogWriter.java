package com.huawei.music.common.core.log;

/**
 * Provides internal logging support.
 */
public interface LogWriter {
    /**
     * writeLog
     *
     * @param tag msg tag
     * @param type log level
     * @param msg msg
     */
    public void writeLog(String tag, int type, String msg);

    /**
     * Writes a log containing both a message and an exception's stacktrace.
     *
     * @param tag tag
     * @param type log level
     * @param msg msg
     * @param th Throwable
     */
    public void writeLogWithThrowable(String tag, int type, String msg, Throwable th);
}
