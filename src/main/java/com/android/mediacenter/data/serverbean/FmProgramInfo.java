/*
 * Describes one radio program as four strings: an ID, a name, and a start and end time. They are
 * filled from JSON by the keys named in @SerializedName and copied through a Parcel. The times
 * stay as raw strings, and nothing here parses or checks them, so callers must handle format and
 * missing values.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 电台节目
 */
public class FmProgramInfo implements Parcelable {
    /**
     * CREATOR is the public static field Android looks up to rebuild instances. newArray returns
     * an array of the given size holding only nulls.
     */
    public static final Creator<FmProgramInfo> CREATOR = new Creator<FmProgramInfo>() {
        @Override
        public FmProgramInfo createFromParcel(Parcel in) {
            return new FmProgramInfo(in);
        }

        @Override
        public FmProgramInfo[] newArray(int size) {
            return new FmProgramInfo[size];
        }
    };

    @SerializedName("programID")
    @Expose
    private String programID;

    @SerializedName("programName")
    @Expose
    private String programName;

    @SerializedName("startTime")
    @Expose
    private String startTime;

    @SerializedName("endTime")
    @Expose
    private String endTime;

    public FmProgramInfo() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: programID, programName,
     * startTime, endTime. Any mismatch would put, for example, the name into the ID field.
     */
    protected FmProgramInfo(Parcel in) {
        programID = in.readString();
        programName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programID);
        dest.writeString(programName);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    public String getProgramID() {
        return programID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
