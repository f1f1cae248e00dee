// Stand-in for HMS GRS's com.huawei.hms.framework.network.grs.GrsBaseInfo (not served): the app and countries a lookup is for.
package com.huawei.hms.framework.network.grs;

public class GrsBaseInfo {
    private String appName;
    private String regCountry;
    private String serCountry;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }
}
