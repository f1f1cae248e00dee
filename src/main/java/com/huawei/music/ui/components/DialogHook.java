/*
 * Hook type: onTrigger is required, while onPrepare and onRelease do nothing by default.
 */
package com.huawei.music.ui.components;

public abstract class DialogHook {
    public abstract void onTrigger();

    public void onPrepare() {
    }

    public void onRelease() {
    }
}
