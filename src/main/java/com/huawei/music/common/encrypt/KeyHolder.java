/*
 * Holds either a label or key bytes, plus an enabled flag. A null or empty key is replaced by
 * ArrayUtils.emptyByteArray(). getKey returns a clone, so callers who change the result leave the
 * stored bytes unchanged.
 */
package com.huawei.music.common.encrypt;

import com.huawei.music.common.core.utils.ArrayUtils;

/**
 * 密钥对象
 */
class KeyHolder {

    private final byte[] key;

    private final String label;

    private final boolean enabled;

    KeyHolder(final boolean encrypted, String label) {
        this(encrypted, null, label);
    }

    KeyHolder(final boolean encrypted, byte[] key) {
        this(encrypted, key, null);
    }

    private KeyHolder(final boolean enabled, byte[] key, String label) {
        this.enabled = enabled;
        this.key = ArrayUtils.isEmpty(key) ? ArrayUtils.emptyByteArray() : key;
        this.label = label;
    }

    byte[] getKey() {
        return key.clone();
    }

    String getLabel() {
        return this.label;
    }

}
