/*
 * Lets an optional pre-online hook registered in FrameworkGlobals run before initialization
 * continues, and resumes the caller by passing null to its callback.
 */
package com.huawei.music.framework.core.kernel;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.context.FrameworkGlobals;

import unnamed.VoidCallback;
import unnamed.VoidResultListener;
import unnamed.InitResultCallback;

public class InitAgreeInfoBridge implements VoidResultListener {
    @Override
    public void onCompleted( InitResultCallback<Void> callback) {
        // Each path ends in callback.onResult(null): no hook registered, the hook's own
        // completion, or an exception thrown while invoking the hook. A missing or throwing hook
        // therefore does not block the caller.
        VoidCallback injectFun = FrameworkGlobals.getBeforeToOnlineCallback();
        if (null == injectFun) {
            AppLogger.warn("InitAgreeInfoBridgeImpl",
                    "onBeforeToOnline inject is null, continue");
            callback.onResult(null);
            return;
        }
        try {
            // The caller resumes only when the hook calls this inner callback. The hook's result
            // value is ignored.
            injectFun.onCompleted( new InitResultCallback<Void>() {
                @Override
                public void onResult(Void result) {
                    AppLogger.info("InitAgreeInfoBridgeImpl", "onBeforeToOnline get result");
                    callback.onResult(null);
                }
            });
        } catch (Exception e) {
            AppLogger.errorWithThrowable(
                    "InitAgreeInfoBridgeImpl", "onBeforeToOnline failed", e);
            callback.onResult(null);
        }
    }
}
