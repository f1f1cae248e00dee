/*
 * Options passed to onBeforeExit when a process exit starts; reboot is false unless setReboot sets
 * it, and setReboot returns this for chaining.
 */
package com.huawei.music.framework.core.context;

/**
 * 退出应用信息
 */
public class ExitParams {

    private boolean reboot = false;

    /**
     * 退出应用之前重新启动
     */
    public ExitParams setReboot(boolean reboot) {
        this.reboot = reboot;
        return this;
    }

}
