/*
 * A configuration name/value pair that Gson reads from the app configuration response; toString
 * shows the value only in debug builds.
 */
package com.huawei.music.framework.base.serverbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppContextHolder;

public class ConfigurationInfo {
    @Expose @SerializedName("configName") private String configName;
    @Expose @SerializedName("configValue") private String configValue;

    public String getConfigName() {
        return configName;
    }

    public String getConfigValue() {
        return configValue;
    }

    @Override
    public String toString() {
        // Outside debug builds the value is replaced by asterisks, so logs keep the name but not
        // the value.
        if (AppContextHolder.isDebug()) {
            return "ConfigurationInfo{" + "configName=" + configName + ", configValue=" + configValue + '}';
        } else {
            return "ConfigurationInfo{" + "configName=" + configName + ", configValue= **** }";
        }
    }
}
