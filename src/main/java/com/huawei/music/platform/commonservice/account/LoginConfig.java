/*
 * Declares LoginConfig, an empty interface usable only as a type.
 */
package com.huawei.music.platform.commonservice.account;

public interface LoginConfig {
}
