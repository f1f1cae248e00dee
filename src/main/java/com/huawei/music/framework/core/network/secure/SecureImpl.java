package com.huawei.music.framework.core.network.secure;

/**
 * Secure Impl
 *
 */
public class SecureImpl extends SecureCipher implements ExtendedSecureInterface {

}
