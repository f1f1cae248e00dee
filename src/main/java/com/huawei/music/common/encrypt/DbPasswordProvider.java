/*
 * Abstract database password source, which ProviderRegistry resolves through DbPasswordFactory.
 */
package com.huawei.music.common.encrypt;

public abstract class DbPasswordProvider extends ProviderRegistry {
    public abstract String getPassword();
}
