package com.huawei.music.common.core.exception;

/**
 * COMException
 *
 */
public class COMException extends Exception {
    /**
     * Fixed serial version so serialized instances stay compatible while the class keeps no fields
     * of its own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * COMException
     */
    public COMException() {
        super();
    }

    /**
     * COMException
     *
     * @param msg exception msg
     */
    public COMException(String msg) {
        super(msg);
    }

    /**
     * COMException
     *
     * @param msg exception msg
     * @param th  Throwable
     */
    public COMException(String msg, Throwable th) {
        super(msg, th);
    }

    /**
     * COMException
     *
     * @param th Throwable
     */
    public COMException(Throwable th) {
        super(th);
    }
}
