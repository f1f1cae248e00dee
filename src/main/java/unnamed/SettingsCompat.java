package unnamed;

import android.content.ContentResolver;

import com.hihonor.android.provider.SettingsEx;
import com.huawei.music.common.system.os.OSTypeUtils;

public class SettingsCompat {
    /**
     * isHonorSdk33 return "com.hihonor.android.provider.SettingsEx$System" else return
     * "com.huawei.android.provider.SettingsEx$System"
     *
     * @return class name
     */
    public static String getSystemSettingsClassName() {
        // The value is a class name string, not a class, so callers can load it by name for
        // whichever SDK is present.
        if (OSTypeUtils.isHiHonorSdk33()) {
            return "com.hihonor.android.provider.SettingsEx$System";
        } else {
            return "com.huawei.android.provider.SettingsEx$System";
        }
    }

    /**
     * isHonorSdk33 use SettingsEx.Systemex else use com.huawei.android.provider.SettingsEx.Systemex
     *
     * @param resolver the cr
     * @param name     the name
     * @param df       default value
     * @return value
     */
    public static float getSystemFloat(ContentResolver resolver, String name, float df) {
        // The same SDK check as above picks the vendor settings class. The caller's default is
        // passed on unchanged.
        if (OSTypeUtils.isHiHonorSdk33()) {
            return SettingsEx.Systemex.getFloat(resolver, name, df);
        }
        return com.huawei.android.provider.SettingsEx.Systemex.getFloat(resolver, name, df);
    }
}
