/*
 * Two-argument region-change dialog hook. InitServiceUIBridge calls it on the UI thread only when
 * no with-error hook is registered and the app is not in the background.
 */
package com.huawei.music.framework.core.kernel;

import unnamed.DialogCallback;

public interface RegionChangeDialog {

    public static interface RegionDialogCallback {
    }

    public void showDialog(RegionDialogCallback regionDialogCallback, DialogCallback dialogCallback);
}
