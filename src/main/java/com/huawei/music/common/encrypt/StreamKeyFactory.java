/*
 * Supplies the default stream key provider and stream cipher, which the registries return when
 * they have no entry of the matching type.
 */
package com.huawei.music.common.encrypt;

public class StreamKeyFactory {
    private static final StreamKeyProvider defaultStreamKeyProvider = new DefaultStreamKeyProvider();
    private static final AbstractEncryptor defaultCipherProvider = new DefaultStreamCipher();

    public static StreamKeyProvider asStreamKeyProvider(ProviderRegistry registered) {
        return !(registered instanceof StreamKeyProvider) ? defaultStreamKeyProvider : (StreamKeyProvider) registered;
    }

    public static AbstractEncryptor asStreamCipher(CipherRegistry registered) {
        return !(registered instanceof AbstractEncryptor) ? defaultCipherProvider : (AbstractEncryptor) registered;
    }

    /**
     * Neither default declares any members, so each behaves exactly as its parent class.
     */
    private static class DefaultStreamKeyProvider extends StreamKeyProvider {
    }

    private static class DefaultStreamCipher extends AbstractEncryptor {
    }
}
