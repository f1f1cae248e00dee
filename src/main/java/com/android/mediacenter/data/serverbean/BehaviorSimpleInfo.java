/*
 * Extends ContentSimpleInfo with a creation time. Equality is defined by content ID and type only,
 * so two records with equal ID and type but different createTime are equal. Deserializer parses a
 * JSON string with Gson and then calls buildContentExInfo on the result. If Gson yields null, it
 * returns an empty instance instead.
 */
package com.android.mediacenter.data.serverbean;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

import unnamed.ResponseDeserializer;

/**
 * 行为数据
 */
public class BehaviorSimpleInfo extends ContentSimpleInfo {

    // 创建时间
    @SerializedName("createTime")
    @Expose
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because of the exact-class check, a plain ContentSimpleInfo never equals a
        // BehaviorSimpleInfo, even with matching ID and type.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContentSimpleInfo that = (ContentSimpleInfo) o;

        // Null-safe comparison: two null IDs count as equal, while null against "5" does not.
        if (getContentID() != null ? !getContentID().equals(that.getContentID())
                : that.getContentID() != null) {
            return false;
        }
        if (getContentType() != null) {
            return getContentType().equals(that.getContentType());
        }
        return that.getContentType() == null;
    }

    /**
     * Uses the same two fields as equals, so equal objects hash alike. Null ID and null type give
     * 0.
     */
    @Override
    public int hashCode() {
        int result = (getContentID() != null ? getContentID().hashCode() : 0);
        return 31 * result + (getContentType() != null ? getContentType().hashCode() : 0);
    }

    public static class Deserializer implements ResponseDeserializer<BehaviorSimpleInfo> {

        @Override
        public BehaviorSimpleInfo deserialize(Gson gson, String json, Type type) {
            // Gson returns null for empty input. The fallback then returns a fresh instance
            // without calling buildContentExInfo, so callers never receive null.
            BehaviorSimpleInfo behaviorSimpleInfo = gson.fromJson(json, type);
            if (behaviorSimpleInfo == null) {
                return new BehaviorSimpleInfo();
            }
            // Fills the extension data with the same Gson instance that parsed the record.
            behaviorSimpleInfo.buildContentExInfo(gson);
            return behaviorSimpleInfo;
        }
    }
}
