package com.huawei.music.framework.core.initservice.impl.enums;

/**
 * Reasons a GRS lookup ends without a usable result, one per case noted below.
 */
public enum ReasonCode {
    /**
     * grs switch is false.
     */
    GRS_TURN_OFF,
    /**
     * grs result is null.
     */
    GRS_EMPTY_RESULT,
    /**
     * grs callback failed.
     */
    GRS_CALLBACK_FAILED
}
