/*
 * One flag, fixed at class load, that is true on API level 23 (Marshmallow) and above.
 */
package unnamed;

import android.os.Build;

/**
 * sdk版本参数
 * 
 */
public class SdkVersion {

    public static final boolean isMarshmallowOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

}
