package com.huawei.music.local.library.base;

/**
 * Type of Activity to which the current top bar belongs
 */
public enum UserAssetsActivityEnum {
    /**
     * The type to which the current top bar belongs is local music.
     */
    LOCAL_SONGS,
    /**
     * The type to which the top bar belongs is undefined
     */
    DEFAULT
}
