/*
 * Describes one music chart entry: ID, name, lock flag and two order numbers, all kept as strings.
 * Gson fills them from same-named JSON keys, and the object passes between components as a
 * Parcelable. The Parcel constructor reads the five strings in exactly the order writeToParcel
 * writes them. toString prints every field regardless of debug mode.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 音乐榜单信息
 **/
public class AudioChartInfo implements Parcelable {

    // 榜单ID
    @SerializedName("chartID")
    @Expose
    private String chartID;

    // 榜单名
    @SerializedName("chartName")
    @Expose
    private String chartName;

    // 是否首发  true-定时更新，false-实时更新
    @SerializedName("isLock")
    @Expose
    private String isLock;

    // 应用中给出的顺序
    @SerializedName("orderIDInApp")
    @Expose
    private String orderIDInApp;

    // 上游返回的榜单内的排序号
    @SerializedName("orderIDInChart")
    @Expose
    private String orderIDInChart;

    /**
     * Reads chartID, chartName, isLock, orderIDInApp, orderIDInChart in that order, matching
     * writeToParcel; a null written for any field reads back as null.
     */
    protected AudioChartInfo(Parcel in) {
        chartID = in.readString();
        chartName = in.readString();
        isLock = in.readString();
        orderIDInApp = in.readString();
        orderIDInChart = in.readString();
    }

    /**
     * Lets the Parcel framework rebuild instances through the protected constructor; newArray
     * returns an array of nulls.
     */
    public static final Creator<AudioChartInfo> CREATOR = new Creator<AudioChartInfo>() {
        @Override
        public AudioChartInfo createFromParcel(Parcel in) {
            return new AudioChartInfo(in);
        }

        @Override
        public AudioChartInfo[] newArray(int size) {
            return new AudioChartInfo[size];
        }
    };

    public String getChartID() {
        return chartID;
    }

    public String getChartName() {
        return chartName;
    }

    /**
     * Returns the raw string with no parsing, so callers compare text such as "true" themselves; a
     * missing JSON key leaves it null.
     */
    public String getIsLock() {
        return isLock;
    }

    public String getOrderIDInApp() {
        return orderIDInApp;
    }

    /**
     * Both order values stay strings, so sorting by them numerically needs a parse by the caller;
     * string order puts "10" before "9".
     */
    public String getOrderIDInChart() {
        return orderIDInChart;
    }

    public void setChartID(String chartID) {
        this.chartID = chartID;
    }

    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public void setOrderIDInApp(String orderIDInApp) {
        this.orderIDInApp = orderIDInApp;
    }

    public void setOrderIDInChart(String orderIDInChart) {
        this.orderIDInChart = orderIDInChart;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same five-field order as the Parcel constructor; reordering only one side swaps values.
        dest.writeString(chartID);
        dest.writeString(chartName);
        dest.writeString(isLock);
        dest.writeString(orderIDInApp);
        dest.writeString(orderIDInChart);
    }

    @Override
    public String toString() {
        // Prints every field, including name and order numbers, with no debug-mode check.
        return "AudioChartInfo{" +
                "chartID='" + chartID + '\'' +
                ", chartName='" + chartName + '\'' +
                ", isLock='" + isLock + '\'' +
                ", orderIDInApp='" + orderIDInApp + '\'' +
                ", orderIDInChart='" + orderIDInChart + '\'' +
                '}';
    }
}
