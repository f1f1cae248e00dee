package com.huawei.music.common.core.utils;

/**
 * INoProguard
 *
 */
public interface INoProguard {
}
