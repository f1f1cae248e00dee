package com.huawei.music.framework.core.network.secure;

/**
 * Secure interface.
 *
 */
public interface ISecureInterface {
    /**
     * Encrypt bytes.
     *
     * @param bytes the bytes type
     * @return byte[] the byte
     * @throws SecureException the secure exception
     */
    byte [] encrypt(byte [] bytes) throws SecureException;

    /**
     * Decrypt bytes.
     *
     * @param bytes the bytes type
     * @return byte[] the byte
     * @throws SecureException the secure exception
     */
    byte [] decrypt(byte [] bytes) throws SecureException;

    /**
     * Secure exception
     *
     */
    class SecureException extends Exception {
        /**
         * serialVersionUID, Do not modify!
         */
        private static final long serialVersionUID = 1L;

        /**
         * Instantiates a new Secure exception.
         */
        public SecureException() {
            // No message and no cause. SecureCipher throws this form, so the log line written just
            // before the throw is the only record of which step failed.
            super();
        }

        /**
         * Instantiates a new Secure exception.
         *
         * @param message the message
         */
        public SecureException(String message) {
            super(message);
        }

        /**
         * Instantiates a new Secure exception.
         *
         * @param message the message
         * @param cause   the cause
         */
        public SecureException(String message, Throwable cause) {
            // Keeps the underlying exception as the cause so its stack trace stays alongside the
            // message.
            super(message, cause);
        }

        /**
         * Instantiates a new Secure exception.
         *
         * @param cause the cause
         */
        public SecureException(Throwable cause) {
            super(cause);
        }
    }
}
