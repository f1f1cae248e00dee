/*
 * Resolves key and password providers by exact class. Each known type maps to a factory that
 * returns the stored entry when its type matches, or a shared default otherwise. KeyProvider goes
 * to CipherUtils, WorkKeyProvider to CipherFactory, StreamKeyProvider to StreamKeyFactory and
 * DbPasswordProvider to DbPasswordFactory.
 */
package com.huawei.music.common.encrypt;

import java.util.HashMap;
import java.util.Map;

import unnamed.CipherUtils;
import unnamed.KeyProvider;

public class ProviderRegistry {
    private static final Map<Class<? extends ProviderRegistry>, ProviderRegistry> providers = new HashMap<Class<? extends ProviderRegistry>, ProviderRegistry>();

    public static <T extends ProviderRegistry> T getProvider(Class<T> providerType) {
        // A null type, or any other class (subclasses of the known types included), throws
        // IllegalArgumentException.
        if (providerType == null) {
            throw new IllegalArgumentException("Provider Type is Null");
        } else if (providerType == KeyProvider.class) {
            return (T) CipherUtils.asKeyProvider(providers.get(providerType));
        } else {
            if (providerType == WorkKeyProvider.class) {
                return (T) CipherFactory.asWorkKeyProvider(providers.get(providerType));
            } else if (providerType == StreamKeyProvider.class) {
                return (T) StreamKeyFactory.asStreamKeyProvider(providers.get(providerType));
            } else if (providerType == DbPasswordProvider.class) {
                return (T) DbPasswordFactory.asDbPasswordProvider(providers.get(providerType));
            } else {
                throw new IllegalArgumentException("No Such Provider Type" + providerType);
            }
        }
    }
}
