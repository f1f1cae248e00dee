/*
 * Associates each GRS server constant, ROOT and TMS, with a fixed name string set in the
 * constructor and read back through getGrsName.
 */
package com.huawei.music.framework.core.initservice.impl.enums;

/**
 * grs server name.
 *
 */
public enum GrsServerName {
    /**
     * 根Server.
     */
    ROOT("GRS_ROOT"),
    TMS("GRS_CLOUDAS");

    private String serverName;

    GrsServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGrsName() {
        return serverName;
    }

}
