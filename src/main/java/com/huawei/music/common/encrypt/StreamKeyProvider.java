/*
 * Base for stream key providers. It holds the naming scheme for key types and a key holder that
 * hands out copies.
 */
package com.huawei.music.common.encrypt;

public abstract class StreamKeyProvider extends ProviderRegistry {
    public enum KeyType {
        Common(1, "STREAM_EN_WORKKEY_COMMON", "STORE_COMMON"),
        User(2, "STREAM_EN_WORKKEY_USER_", "STORE_USER_");
        private final String perfNameWorkKey;
        private final String storeName;
        private final int id;

        KeyType(int id, String perfNameWorkKey, String storeName) {
            this.id = id;
            this.perfNameWorkKey = perfNameWorkKey;
            this.storeName = storeName;
        }

        /**
         * The User prefixes end in an underscore, so User.getPerfNameWorkKey("42") gives
         * STREAM_EN_WORKKEY_USER_42. The no-argument forms return the bare prefix.
         */
        String getPerfNameWorkKey(String userId) {
            return this.perfNameWorkKey + userId;
        }

        String getStoreName(String userId) {
            return this.storeName + userId;
        }

        String getPerfNameWorkKey() {
            return this.perfNameWorkKey;
        }

        String getStoreName() {
            return this.storeName;
        }
    }

    public static class KeyHolder {
        final String name;
        private final byte[] key;

        KeyHolder(byte[] key, String name) {
            this.name = name;
            this.key = key;
        }

        public byte[] getKey() {
            // A copy is returned, so callers cannot change the stored bytes; a null key throws
            // here.
            return key.clone();
        }

        /**
         * A new random stream key.
         */
        public byte[] generateKey() {
            // Leaves the held key unchanged.
            return StreamKeys.generateKey();
        }
    }
}
