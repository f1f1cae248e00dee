/*
 * Reads two system properties once, at class load; the API level falls back to 0 and the version
 * to an empty string.
 */
package unnamed;

import android.os.SystemProperties;

public class BuildProperties {
    public static class MagicBuildConstants {
        public static final int magicApiLevel = SystemProperties.getInt("ro.build.magic_api_level", 0);
        public static final String magicVersion = SystemProperties.get("ro.build.version.magic", "");
    }
}
