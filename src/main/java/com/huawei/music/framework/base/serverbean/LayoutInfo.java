/*
 * A content item with an extra extendInfo string, plus a TypeToken subclass that keeps the
 * List<LayoutInfo> generic type so Gson can deserialize whole lists.
 */
package com.huawei.music.framework.base.serverbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LayoutInfo extends ContentSimpleInfo {
    @Expose
    @SerializedName("extendInfo")
    private String extendInfo = "";

    public static class LayoutInfoListType extends TypeToken<List<LayoutInfo>> {
    }
}
