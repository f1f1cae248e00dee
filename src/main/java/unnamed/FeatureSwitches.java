/*
 * Reads feature switches and server config values through the AppConfigManager taken from the
 * music context. getConfigOrDefault skips empty keys, runs queryConfig through applyOnPlayService,
 * and returns the default when there is no service or the result is null. The string switches
 * compare that value with "1", using "0" as the default. isFeatureOn instead reports whether the
 * context's kernel has started.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueFunction;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.service.PlayServiceHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// Feature switch helpers that wrap PlayServiceHelper
public final class FeatureSwitches {

    /**
     * Reads the switch from the music context's kernel.
     */
    private static Boolean readFeatureSwitch(final MusicContext mc) {
        return mc.getKernel().isStarted();
    }

    /**
     * Returns null when no AppConfigManager is available, so callers must read null as "no
     * service".
     */
    public static <R> R applyOnPlayService(final ValueFunction<AppConfigManager, R> fn) {
        final AppConfigManager service = getPlayService();
        return service != null ? Functions.invokeFunction(fn, service) : null;
    }

    public static String getConfig(final String key) {
        return getConfigOrDefault(key, "");
    }

    public static String getConfigOrDefault(final String key, final String defVal) {
        if (TextUtils.isEmpty(key)) {
            return defVal;
        }
        final String r = applyOnPlayService(svc ->
                queryConfig(key, defVal, svc));
        // This covers both a missing service and a null config value; for example,
        // "CacheClearSwitch" with no service gives "0".
        return r != null ? r : defVal;
    }

    private static String queryConfig(final String key, final String defVal, final AppConfigManager svc) {
        return svc.getServerConfigStore().getServerConfig(key, defVal);
    }

    public static AppConfigManager getPlayService() {
        return PlayServiceHelper.applyOnMusicContextR(MusicContext::getAppConfigManager);
    }

    public static boolean isFeatureOn() {
        final Boolean switchOn = PlayServiceHelper.applyOnMusicContextR(mc ->
                readFeatureSwitch(mc));
        // A null Boolean, returned when the music context is unavailable, counts as off.
        return ObjectUtils.isTrueBoolean(switchOn);
    }

    public static boolean isCompatFeatureOn() {
        return isFeatureOn();
    }

    public static boolean isSoundEffectOutsideCnOn() {
        final String v = getConfigOrDefault("sound_effect_local_outside_cn_switch", "0");
        // Only the exact string "1" turns the switch on; any other value, including the "0"
        // default, means off.
        return "1".equals(v);
    }

    public static Set<String> getAllowedSet() {
        final Set<String> out = new HashSet<>();
        final String raw = "";
        if (!StringUtils.isEmptyChars(raw)) {
            Collections.addAll(out, raw.split("\\|"));
        }
        return out;
    }

    public static boolean isCacheClearEnabled() {
        return StringUtils.equalsSafe(getConfigOrDefault("CacheClearSwitch", "0"), "1");
    }

    public static boolean isOfflineEncryptEnabled() {
        return StringUtils.equalsSafe(getConfigOrDefault("operation_common_isHWEncryptOfflineEnabled", "0"), "1");
    }
}
