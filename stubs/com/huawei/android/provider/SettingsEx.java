// Stand-in for the Huawei EMUI device API com.huawei.android.provider.SettingsEx (present only on those phones).
package com.huawei.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Vendor system settings: kept in plain Android's system settings table.
 */
public class SettingsEx {
    private SettingsEx() {
    }

    /** Vendor system settings. */
    public static class Systemex {
        private Systemex() {
        }

        public static float getFloat(ContentResolver resolver, String name, float def) {
            return Settings.System.getFloat(resolver, name, def);
        }
    }
}
