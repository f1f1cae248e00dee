package com.huawei.music.framework.core.network.secure;

/**
 * Secure interface extension.
 *
 */
public interface ExtendedSecureInterface extends ISecureInterface {
}
