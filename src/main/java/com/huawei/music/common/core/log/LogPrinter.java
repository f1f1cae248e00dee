package com.huawei.music.common.core.log;

/**
 * LogPrinter
 */
public interface LogPrinter {

    /**
     * debug
     *
     * @param tag tag
     * @param msg msg
     */
    public void debug(String tag, Object msg);

    /**
     * debugWithThrowable
     *
     * @param tag tag
     * @param msg msg
     * @param th Throwable
     */
    public void debugWithThrowable(String tag, Object msg, Throwable th);

    /**
     * debugWithError
     *
     * @param tag tag
     * @param th Throwable
     */
    public void debugWithError(String tag, Throwable th);

    /**
     * info
     *
     * @param tag tag
     * @param msg msg
     */
    public void info(String tag, Object msg);

    /**
     * infoWithThrowable
     *
     * @param tag tag
     * @param msg msg
     * @param th Throwable
     */
    public void infoWithThrowable(String tag, Object msg, Throwable th);

    /**
     * infoWithError
     *
     * @param tag tag
     * @param th Throwable
     */
    public void infoWithError(String tag, Throwable th);

    /**
     * warn
     *
     * @param tag tag
     * @param msg msg
     */
    public void warn(String tag, Object msg);

    /**
     * warnWithThrowable
     *
     * @param tag tag
     * @param msg msg
     * @param th Throwable
     */
    public void warnWithThrowable(String tag, Object msg, Throwable th);

    /**
     * error
     *
     * @param tag tag
     * @param msg msg
     */
    public void error(String tag, Object msg);
}
