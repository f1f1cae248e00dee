/*
 * Key-size options for ECC signatures; isSecureEnough accepts an option no larger than this one.
 */
package com.huawei.music.common.encrypt.signature.ecc;

/**
 * Ecc签名工具类
 */
public class EccSignatureUtil {
    public enum KeySizeOption {
        SIZE_256(256);

        private int keySize;

        KeySizeOption(final int keyBit) {
            keySize = keyBit;
        }

        /**
         * 获取密钥长度
         *
         * @return 密钥长度
         */
        public int getKeySize() {
            return keySize;
        }

        /**
         * A null option yields false; for example, SIZE_256 checked against SIZE_256 gives 256 >=
         * 256, which is true.
         */
        boolean isSecureEnough(final KeySizeOption ksOpt) {
            if (ksOpt == null) {
                return false;
            } else {
                return this.keySize >= ksOpt.keySize;
            }
        }
    }
}
