package com.huawei.music.common.system;

/**
 * Decides whether the device id is the app's own UUID instead of a system id.
 */
public interface Checker {
    boolean shouldUseUuid();
}
