/*
 * Base activity for the app. While windowProxyEnabled is true, getWindowManager wraps the platform
 * window manager in a WindowManagerProxy, so failed addView calls finish the activity instead of
 * throwing. Each resume schedules a short delayed task on the main handler that switches the proxy
 * off, and onDestroy cancels that task. onCreate registers a local exit broadcast receiver that
 * finishes the activity. Restoring saved state uses the activity's class loader and tolerates bad
 * parcels.
 */
package com.huawei.music.framework.core.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.framework.base.activity.MusicSafeFragmentActivity;

/**
 * MusicBaseActivity
 * <p>
 * 在 resume 之前通过 WindowManagerProxy 添加 window，并在收到退出广播时关闭
 */
public abstract class MusicBaseActivity extends MusicSafeFragmentActivity {
    // 为 true 时 getWindowManager 返回代理，onResume 后延迟关闭
    private boolean windowProxyEnabled = true;

    /**
     * Held in a field so the same Runnable instance can be removed from the main handler in
     * onDestroy.
     */
    private Runnable resumeRunnable = () -> disableWindowProxy();

    private void applyClassLoader(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(this.getClass().getClassLoader());
        }
    }

    private void disableWindowProxy() {
        windowProxyEnabled = false;
    }

    @Override
    public WindowManager getWindowManager() {
        if (windowProxyEnabled) {
            AppLogger.info("Music_Fwk.MusicBaseActivity", "use IWindowManagerProxy");
            // A new proxy is built on every call while enabled, each wrapping the platform
            // manager.
            return new WindowManagerProxy(this, super.getWindowManager());
        } else {
            return super.getWindowManager();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the local exit action with this activity as lifecycle owner and ON_DESTROY
        // as the event; receiving it finishes the activity.
        SafeReceiverRegister.newBuilder().addAction("com.huawei.music.broadcast.exit").setEvent(
                Lifecycle.Event.ON_DESTROY).registerLocalWithOwner(this, exitReceiver, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending disable task so it does not run after the activity is destroyed.
        BackgroundTaskUtils.getMainHandler().removeCallbacks(resumeRunnable);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // Sets the class loader before super restores so Parcelables of app classes in the
            // bundle can be unmarshalled; a BadParcelableException is logged instead of crashing.
            applyClassLoader(savedInstanceState);
            super.onRestoreInstanceState(savedInstanceState);
        } catch (BadParcelableException e) {
            AppLogger.infoWithThrowable("Music_Fwk.MusicBaseActivity", "onRestoreInstanceState error!", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (windowProxyEnabled) {
            // Once disabled, the flag is never set true again, so later resumes post nothing.
            BackgroundTaskUtils.getMainHandler().postDelayed(resumeRunnable, 10L);
        }
    }

    private final MusicBroadcastReceiver exitReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            MusicBaseActivity.this.finish();
            AppLogger.info("Music_Fwk.MusicBaseActivity", "exit music");
        }
    };
}
