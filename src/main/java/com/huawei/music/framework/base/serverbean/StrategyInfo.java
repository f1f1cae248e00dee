/*
 * A product strategy entry holding flowID, strategyID, bucketId and reportPoint, read by Gson.
 * Only strategyID and bucketId have getters; the other two appear only in toString.
 */
package com.huawei.music.framework.base.serverbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 产品策略的内容<br>
 */
public class StrategyInfo {
    @Expose @SerializedName("flowID") private String flowID;
    @Expose @SerializedName("strategyID") private String strategyID;
    @Expose @SerializedName("bucketId") private String bucketId;
    @Expose @SerializedName("reportPoint") private String reportPoint;

    public String getStrategyID() {
        return strategyID;
    }

    public String getBucketId() {
        return bucketId;
    }

    @Override
    public String toString() {
        return "StrategyInfo{" + "flowID='" + flowID + '\'' + ", strategyID='" + strategyID + '\''
                + ", bucketId='" + bucketId + '\'' + ", reportPoint='" + reportPoint + '\'' + '}';
    }

    /**
     * Subclassing TypeToken keeps the ArrayList<StrategyInfo> type argument at runtime, so Gson
     * can build typed lists.
     */
    public static class StrategyInfoListType extends TypeToken<ArrayList<StrategyInfo>> {
    }
}
