/*
 * Holds an audio item's name as a Parcelable value whose equality and hash both derive from that
 * name. Its parcel carries only the name string, which CREATOR reads back through its helper
 * methods.
 */
package com.android.mediacenter.localmusic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音频基本信息类
 */
public class NetSongInfo implements Parcelable {
    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares names only. A null argument fails the instanceof test and gives false, and an
     * instance with a null name equals only itself, through the identity check.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NetSongInfo)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        NetSongInfo songInfo = (NetSongInfo) obj;
        boolean flag = false;

        if (getName() != null && getName().equals(songInfo.getName())) {
            flag = true;
        }

        return flag;
    }

    @Override
    public int hashCode() {
        // Uses 0 for a null name, which stays consistent with equals because equal objects always
        // share the same non-null name.
        return getName() != null ? getName().hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
    }

    public static final Creator<NetSongInfo> CREATOR = new Creator<NetSongInfo>() {
        @Override
        public NetSongInfo createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public NetSongInfo[] newArray(int size) {
            return newSongArray(size);
        }

        public NetSongInfo readFromParcel(Parcel parcel) {
            NetSongInfo info = new NetSongInfo();
            info.setName(parcel.readString());
            return info;
        }

        public NetSongInfo[] newSongArray(int size) {
            return new NetSongInfo[size];
        }
    };
}
