/*
 * Resolves a cipher implementation by its exact class. Each known type is paired with a factory
 * that returns the stored entry when it has that type, or a default otherwise.
 */
package com.huawei.music.common.encrypt;

import java.util.HashMap;
import java.util.Map;

import unnamed.CipherUtils;
import unnamed.KeyedByteCipher;

public class CipherRegistry {
    private static final Map<Class<? extends CipherRegistry>, CipherRegistry> providers = new HashMap<>();

    public static <T extends CipherRegistry> T getProvider(Class<T> providerType) {
        // Types are compared with ==, so a subclass of a known type is not matched and throws like
        // any unknown type.
        if (providerType == null) {
            throw new IllegalArgumentException("CipherProvider Type is Null");
        } else if (providerType == KeyedByteCipher.class) {
            return (T) CipherUtils.asByteCipher(providers.get(providerType));
        } else {
            if (providerType == SymmetricCipher.class) {
                return (T) CipherFactory.asSymmetricCipher(providers.get(providerType));
            } else if (providerType == AbstractEncryptor.class) {
                return (T) StreamKeyFactory.asStreamCipher(providers.get(providerType));
            } else {
                throw new IllegalArgumentException("No Such CipherProvider Type" + providerType);
            }
        }
    }
}
