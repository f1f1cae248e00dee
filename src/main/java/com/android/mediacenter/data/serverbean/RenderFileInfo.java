package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 渲染（空间音频）文件信息
 */
public class RenderFileInfo implements Parcelable {
    public static final Creator<RenderFileInfo> CREATOR = new Creator<RenderFileInfo>() {
        @Override
        public RenderFileInfo createFromParcel(Parcel in) {
            return new RenderFileInfo(in);
        }

        @Override
        public RenderFileInfo[] newArray(int size) {
            return new RenderFileInfo[size];
        }
    };

    @SerializedName("fileURL")
    @Expose
    private String fileURL;

    @SerializedName("encryptType")
    @Expose
    private String encryptType;

    @SerializedName("iv")
    @Expose
    private String iv;

    @SerializedName("secretKey")
    @Expose
    private String secretKey;

    @SerializedName("copyrightType")
    @Expose
    private String copyrightType;

    @SerializedName("channel")
    @Expose
    private String channel;

    /**
     * Parceled with writeStringList and read back with createStringArrayList, so a null list stays
     * null.
     */
    @SerializedName("instruments")
    @Expose
    private List<String> instruments;

    @SerializedName("fileCode")
    @Expose
    private String fileCode;

    @SerializedName("fileType")
    @Expose
    private String fileType;

    public RenderFileInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes; instruments is the only non-string read, and
     * moving it would hand list data to the string fields after it.
     */
    protected RenderFileInfo(Parcel in) {
        fileURL = in.readString();
        encryptType = in.readString();
        iv = in.readString();
        secretKey = in.readString();
        copyrightType = in.readString();
        channel = in.readString();
        // Builds a new ArrayList, so the instance read from a parcel never shares the list the
        // writer held.
        instruments = in.createStringArrayList();
        fileCode = in.readString();
        fileType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout for the nine fields; fileCode and fileType follow
        // instruments here, and the constructor must read them after it as well.
        dest.writeString(fileURL);
        dest.writeString(encryptType);
        dest.writeString(iv);
        dest.writeString(secretKey);
        dest.writeString(copyrightType);
        dest.writeString(channel);
        dest.writeStringList(instruments);
        dest.writeString(fileCode);
        dest.writeString(fileType);
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCopyrightType() {
        return copyrightType;
    }

    public void setCopyrightType(String copyrightType) {
        this.copyrightType = copyrightType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<String> getInstruments() {
        return instruments;
    }

    /**
     * Stores the list given, not a copy, so later changes by the caller show through this object.
     */
    public void setInstruments(List<String> instruments) {
        this.instruments = instruments;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
