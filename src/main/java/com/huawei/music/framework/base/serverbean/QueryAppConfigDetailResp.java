/*
 * Response to the app configuration query. On top of BaseResp's result, Gson fills configuration
 * pairs, strategy entries, layout items and several plain strings. The lists have no initializers,
 * so their getters return null when the JSON leaves out the key, and callers must check for null
 * before iterating.
 */
package com.huawei.music.framework.base.serverbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryAppConfigDetailResp extends BaseResp {
    @Expose
    @SerializedName("configurationInfos")
    private List<ConfigurationInfo> configurationInfos;
    @Expose
    @SerializedName("strategyInfo")
    private List<StrategyInfo> strategyInfo;
    @Expose @SerializedName("projectID") private String projectID;
    @Expose @SerializedName("layoutInfos") private List<LayoutInfo> layoutInfos;
    /**
     * unLoginHC has no getter and appears only in toString.
     */
    @Expose @SerializedName("unLoginHC") private String unLoginHC;
    @Expose @SerializedName("modelType") private String modelType;
    @Expose @SerializedName("provinceCode") private String provinceCode;

    public List<ConfigurationInfo> getConfigurationInfos() {
        return configurationInfos;
    }

    public String getProjectID() {
        return projectID;
    }

    public List<LayoutInfo> getLayoutInfos() {
        return layoutInfos;
    }

    public List<StrategyInfo> getStrategyInfo() {
        return strategyInfo;
    }

    public String getModelType() {
        return modelType;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    @Override
    public String toString() {
        // Printing configurationInfos calls each ConfigurationInfo.toString, which masks values
        // outside debug builds.
        return "QueryAppConfigDetailResp{"
                + "configurationInfos=" + configurationInfos + ", strategyInfo=" + strategyInfo
                + ", projectID='" + projectID + '\'' + ", layoutInfos=" + layoutInfos
                + ", unLoginHC='" + unLoginHC + '\'' + ", modelType='" + modelType + '\''
                + ", provinceCode='" + provinceCode + '\'' + '}';
    }
}
