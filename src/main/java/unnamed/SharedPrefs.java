package unnamed;

import com.huawei.music.framework.base.common.PreferenceHelper;

/**
 * The named shared preferences files of the app, read and written through PreferenceHelper.
 */
public class SharedPrefs extends PreferenceHelper {
}
