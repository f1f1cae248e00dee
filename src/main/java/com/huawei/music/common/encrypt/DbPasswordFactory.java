/*
 * Gives ProviderRegistry the database password provider. When no DbPasswordProvider entry exists,
 * the default returns the label of EncryptKeyManager's db password holder.
 */
package com.huawei.music.common.encrypt;

public class DbPasswordFactory {
    private static final DbPasswordProvider defaultProvider = new DefaultDbPasswordProvider();

    public static DbPasswordProvider asDbPasswordProvider(ProviderRegistry registered) {
        return !(registered instanceof DbPasswordProvider) ? defaultProvider : (DbPasswordProvider) registered;
    }

    private static class DefaultDbPasswordProvider extends DbPasswordProvider {
        @Override
        public String getPassword() {
            return EncryptKeyManager.dbPasswordHolder.getLabel();
        }
    }
}
