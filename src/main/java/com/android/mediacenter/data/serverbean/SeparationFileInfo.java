package com.android.mediacenter.data.serverbean;

import com.huawei.music.common.core.utils.INoProguard;

import java.io.Serializable;

/**
 * 音质号地址信息
 *
 */
public class SeparationFileInfo implements INoProguard, Serializable {
    /**
     * All eight values are stored exactly as set; none is parsed or validated here.
     */
    private String encryptType;

    private String secretKey;

    private String fileURL;

    private String fileCode;

    private String iv;

    private String fileSize;

    private String fileType;

    private String copyrightType;

    public String getCopyrightType() {
        return copyrightType;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getFileCode() {
        return fileCode;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileURL() {
        return fileURL;
    }

    public String getIv() {
        return iv;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setCopyrightType(String copyrightType) {
        this.copyrightType = copyrightType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
