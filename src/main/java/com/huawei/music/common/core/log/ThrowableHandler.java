package com.huawei.music.common.core.log;

/**
 * ThrowableHandler
 */
public interface ThrowableHandler {
    /**
     * handle
     *
     * @param throwable Throwable
     */
    void handle(Throwable throwable);
}
