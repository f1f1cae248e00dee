/*
 * Region-change hook whose only usable entry point is the three-argument showDialogWithError. The
 * inherited two-argument showDialog is overridden by default to throw
 * UnsupportedOperationException, so callers holding it as a plain RegionChangeDialog would fail.
 */
package com.huawei.music.framework.core.kernel;

import unnamed.ErrorCallback;
import unnamed.DialogCallback;

public interface RegionChangeDialogWithError extends RegionChangeDialog {

    @Override
    default void showDialog(RegionDialogCallback regionDialogCallback, DialogCallback dialogCallback) {
        throw new UnsupportedOperationException("Do not support show with two param");
    }

    public void showDialogWithError(RegionDialogCallback regionDialogCallback, DialogCallback dialogCallback, ErrorCallback errorCallback);
}
