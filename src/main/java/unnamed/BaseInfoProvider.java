/*
 * Reads shared report fields from the MusicContext and the activity lifecycle: login status as "1"
 * or "0", the cached config's model type, the device id provider, and a UI state derived from
 * which activities exist. Subclasses read these through the protected getters.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.framework.core.context.DeviceIdProvider;
import com.huawei.music.framework.core.context.MusicContext;

/**
 * 提供公共字段基础信息的类
 *
 */
class BaseInfoProvider {
    private final MusicContext context;

    protected static final String SDK_VERSION = String.valueOf(Build.VERSION.SDK_INT);

    public BaseInfoProvider(MusicContext context) {
        this.context = context;
    }

    protected String getLoginStatus() {
        return context.getKernel().isLoggedIn() ? "1" : "0";
    }

    protected String getChannelId() {
        return context.getAppConfigManager().getCachedConfig().getModelType();
    }

    protected DeviceIdProvider getDeviceInfo() {
        return context.getDeviceIdProvider();
    }

    protected String getUiState() {
        Activity topActivity = ActivityLifecycleManager.instance.getTopActivity();
        Activity resumedActivity = ActivityLifecycleManager.instance.getResumedActivity();

        // A resumed activity takes priority over a top activity: a resumed one gives "foreground",
        // only a top one gives "background", and neither gives "none".
        String uiState = "none";
        if (resumedActivity != null) {
            uiState = "foreground";
        } else if (topActivity != null) {
            uiState = "background";
        }
        return uiState;
    }


}
