/*
 * Hands out and stores intents only as SafeIntent wrappers, and logs exceptions from intent access
 * and receiver unregistration instead of letting them reach callers. getIntent and setIntent wrap
 * any intent that is not already a SafeIntent. onNewIntent wraps the intent, stores it, calls the
 * base class, and then passes it to the handleIntent hook that subclasses override.
 */
package com.huawei.music.framework.base.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.secure.android.common.activity.SafeFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 功能描述：安全的SafeFragmentActivity，Intent及广播注销相关的异常不影响业务逻辑
 *
 */

public class MusicSafeFragmentActivity extends SafeFragmentActivity {

    /**
     * Called after a new intent has been set.
     *
     * @param intent new intent
     */
    protected void handleIntent(Intent intent) {
    }

    @Override
    public Intent getIntent() {
        try {
            Intent intent = super.getIntent();
            if (com.huawei.secure.android.common.intent.a.a(intent)) {
                AppLogger.error("MusicSafeFragmentActivity", "getIntent failed due to bomb");
                return new SafeIntent(new Intent());
            } else {
                // An intent that is already a SafeIntent is returned as is, so it is not wrapped
                // twice.
                return intent instanceof SafeIntent ? intent : new SafeIntent(intent);
            }
        } catch (Exception e) {
            // Every path out of this method returns a non-null SafeIntent, falling back to an
            // empty one when reading the intent fails.
            AppLogger.errorWithThrowable(getClass().getName(), "getIntent: ", e);
            return new SafeIntent(new Intent());
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        if (intent != null && !(intent instanceof SafeIntent)) {
            intent = new SafeIntent(intent);
        }
        // The intent is stored before handleIntent runs, so a getIntent call made from the hook
        // already sees the new intent and not the old one.
        setIntent(intent);
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void setIntent(Intent intent) {
        try {
            if (intent instanceof SafeIntent) {
                super.setIntent(intent);
            } else {
                super.setIntent(new SafeIntent(intent));
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(getClass().getName(), "setIntent: ", e);
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            // Exceptions from unregistering are logged and swallowed, such as the
            // IllegalArgumentException Android throws for a receiver that was never registered.
            AppLogger.errorWithThrowable(getClass().getName(), "unregisterReceiver: ", e);
        }
    }
}
