/*
 * Gson-mapped record that adds a date string, a week string and a list of FmProgramInfo entries to
 * what ContentNanoInfo holds, each bound to the JSON key named in its annotation. All three start
 * null until Gson or a setter assigns them, and the list getter returns the stored reference
 * itself.
 */
package com.android.mediacenter.data.serverbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FmProgramMenuInfo extends ContentNanoInfo {
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("week")
    @Expose
    private String week;

    @SerializedName("fmProgramInfos")
    @Expose
    private List<FmProgramInfo> fmProgramInfos;

    public String getDate() {
        return date;
    }

    public List<FmProgramInfo> getFmProgramInfos() {
        return fmProgramInfos;
    }

    public String getWeek() {
        return week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFmProgramInfos(List<FmProgramInfo> fmProgramInfos) {
        this.fmProgramInfos = fmProgramInfos;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
