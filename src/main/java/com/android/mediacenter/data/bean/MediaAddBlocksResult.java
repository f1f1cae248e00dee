/*
 * Carries the outcome of adding media items to a playlist in bulk: whether the add succeeded and
 * whether the blocked-items prompt should be suppressed. It crosses component boundaries as a
 * Parcel of two bytes, which writeToParcel and the Parcel constructor write and read in the same
 * order. The setters let a receiver change either flag after it is created.
 */
package com.android.mediacenter.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 媒体库批量添加音频到歌单结果，判断是否有拦截
 */
public class MediaAddBlocksResult implements Parcelable {

    public static final Parcelable.Creator<MediaAddBlocksResult> CREATOR =
            new Parcelable.Creator<MediaAddBlocksResult>() {

                @Override
                public MediaAddBlocksResult createFromParcel(Parcel source) {
                    return new MediaAddBlocksResult(source);
                }

                @Override
                public MediaAddBlocksResult[] newArray(int size) {
                    return new MediaAddBlocksResult[size];
                }
            };

    private boolean isNotShowBlockDialog;
    private boolean isAddSuccess;

    /**
     * Reads isNotShowBlockDialog first and isAddSuccess second; swapping the order here or in
     * writeToParcel would swap the two flags.
     */
    protected MediaAddBlocksResult(Parcel in) {
        // Any nonzero byte counts as true, so only 0 decodes to false.
        isNotShowBlockDialog = in.readByte() != 0;
        isAddSuccess = in.readByte() != 0;
    }

    /**
     * 构造方法
     *
     * @param isNotShowBlockDialog 是否不显示媒体库批量添加失败的提示
     * @param isAddSuccess         是否添加成功
     */
    public MediaAddBlocksResult(boolean isNotShowBlockDialog, boolean isAddSuccess) {
        this.isNotShowBlockDialog = isNotShowBlockDialog;
        this.isAddSuccess = isAddSuccess;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isAddSuccess() {
        return isAddSuccess;
    }

    public boolean isNotShowBlockDialog() {
        return isNotShowBlockDialog;
    }

    public void setAddSuccess(boolean isAddSuccess) {
        this.isAddSuccess = isAddSuccess;
    }

    public void setNotShowBlockDialog(boolean notShowBlockDialog) {
        isNotShowBlockDialog = notShowBlockDialog;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes each boolean as 1 or 0, which the constructor's nonzero test turns back into the
        // same value.
        dest.writeByte((byte) (isNotShowBlockDialog ? 1 : 0));
        dest.writeByte((byte) (isAddSuccess ? 1 : 0));
    }
}
