package com.huawei.music.extension.healthcheck;

public interface HealthCheckHandler {
    /**
     * Handler type.
     * 1.Clear cache.
     * 2.Tab refresh.
     */
    enum HandlerType {
        CLEAR_CACHE,
        TAB_REFRESH
    }

    /**
     * Outcome a handler reports; only these two states exist.
     */
    enum Result {
        SUCCESS,
        FAILED
    }
}
