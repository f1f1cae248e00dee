/*
 * Abstract work key source that ProviderRegistry resolves, falling back to CipherFactory's
 * default.
 */
package com.huawei.music.common.encrypt;

public abstract class WorkKeyProvider extends ProviderRegistry {
    public abstract byte[] getWorkKey();
}
