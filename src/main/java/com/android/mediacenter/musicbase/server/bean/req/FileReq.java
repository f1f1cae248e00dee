/*
 * Request body for a file-url query, turned into JSON by Gson: each field is a String written
 * under the key named in its @SerializedName. The six-argument constructor fills the core fields,
 * while algType and publicKey are only set through their setters, so a request built that way
 * carries neither until a caller adds them.
 */
package com.android.mediacenter.musicbase.server.bean.req;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.INoProguard;

/**
 * 查询试听文件地址的请求：内容、类型、音质，可选加密算法与公钥
 */
public class FileReq implements INoProguard {
    @SerializedName("contentID")
    @Expose
    private String contentID;

    @SerializedName("contentType")
    @Expose
    private String contentType;

    @SerializedName("quality")
    @Expose
    private String quality;

    @SerializedName("scene")
    @Expose
    private String scene;

    @SerializedName("fileType")
    @Expose
    private String fileType;

    @SerializedName("outerCode")
    @Expose
    private String outerCode;

    /**
     * With default Gson settings a null field is left out of the JSON, so algType and publicKey
     * are absent from any request whose setters were never called.
     */
    @SerializedName("algType")
    @Expose
    private String algType;

    @SerializedName("publicKey")
    @Expose
    private String publicKey;

    /**
     * No-argument form that Gson uses when reading, and that callers use to build the request
     * field by field through setters.
     */
    public FileReq() {
    }

    /**
     * Values are stored as given, with no null or format checks; quality is a String here, so a
     * numeric quality must be converted by the caller before it is passed in.
     */
    public FileReq(String contentID, String contentType, String quality, String scene, String fileType,
        String outerCode) {
        this.contentID = contentID;
        this.contentType = contentType;
        this.quality = quality;
        this.scene = scene;
        this.fileType = fileType;
        this.outerCode = outerCode;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getOuterCode() {
        return outerCode;
    }

    public void setOuterCode(String outerCode) {
        this.outerCode = outerCode;
    }

    public String getAlgType() {
        return algType;
    }

    public void setAlgType(String algType) {
        this.algType = algType;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
