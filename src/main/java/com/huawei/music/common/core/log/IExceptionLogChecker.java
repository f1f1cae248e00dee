package com.huawei.music.common.core.log;

/**
 * IExceptionLogChecker
 */
public interface IExceptionLogChecker {
    /**
     * type
     */
    public enum Type {
        /**
         * Values classify may return for a given throwable.
         */
        Forbidden,

        Simple,

        Allow
    };

    /**
     * classify exception
     *
     * @param throwable Throwable
     * @return log type
     */
    Type classify(Throwable throwable);
}
