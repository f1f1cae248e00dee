package unnamed;

import com.huawei.music.framework.base.common.PreferenceHelper;

/**
 * The device's country as the start-up kernel last learned it, kept in shared preferences.
 */
public class CountryStore {
    private static final String PREF_FILE = "init_country_sp";

    private static final String KEY_COUNTRY = "device_country";

    public String get() {
        return PreferenceHelper.getString3(PREF_FILE, KEY_COUNTRY);
    }

    public void set(String country) {
        PreferenceHelper.putString(PREF_FILE, KEY_COUNTRY, country);
    }
}
