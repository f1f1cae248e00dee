/*
 * Holds the OAID, empty by default, and an ad-tracking limit flag, false by default, which
 * updateOaid sends to the tracker.
 */
package com.huawei.music.framework.core.report;

/**
 * Oaid info
 *
 */
public class OaidInfo {
    // OAID值
    private String oaid = "";

    // 是否限制跟踪
    private boolean limitAdTracking;

    public String getOaid() {
        return oaid;
    }

    public boolean isLimitAdTracking() {
        return limitAdTracking;
    }
}
