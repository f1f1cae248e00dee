/*
 * Checked exception that carries an int error code, with constants for an unknown failure (-1) and
 * full storage (-2).
 */
package com.huawei.music.download.entity;

public class DownloadException extends Exception {
    public static final int ERROR_UNKNOWN = -1;

    public static final int ERROR_FULL_STORAGE = -2;

    private int errorCode;

    public DownloadException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
