package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * Theme of the player: the default theme until a skin sets another.
 */
public final class ThemeDataHelper {
    private static final String DEFAULT_THEME = "default";

    private ThemeDataHelper() {
    }

    public static void init(MutableLiveData<String> themeData) {
        if (themeData != null && themeData.getValue() == null) {
            themeData.setValue(DEFAULT_THEME);
        }
    }
}
