package unnamed;

import android.content.Context;
import android.os.SystemProperties;

import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.PhoneConfig;
import com.huawei.ucd.widgets.uikit.HwColumnSystem;

/**
 * Column-grid, fold and notch facts of the device.
 */
public final class ColumnUtils {
    private ColumnUtils() {
    }

    public static boolean isFoldable() {
        return PhoneConfig.isFoldDisplay();
    }

    /**
     * 1 while a foldable screen is unfolded, 0 otherwise.
     */
    public static int getFoldState(Context context) {
        return isFoldable() && ScreenUtils.isScreenUnfold(context) ? 1 : 0;
    }

    /**
     * The device names its notch as "width,height,x,y" in pixels; no value means no notch.
     */
    public static boolean hasNotch() {
        return !StringUtils.isEmptyChars(SystemProperties.get("ro.config.hw_notch_size", ""));
    }

    /**
     * Notch height in pixels, 0 when there is none or the screen length is unknown.
     */
    public static int getNotchSize(Context context, int screenLength) {
        String[] parts = SystemProperties.get("ro.config.hw_notch_size", "").split(",");
        if (screenLength <= 0 || parts.length < 2) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getNotchHeight(Context context) {
        return hasNotch() ? getNotchSize(context, ScreenUtils.getScreenLength(context)) : 0;
    }

    public static int getSingleColumnWidth(HwColumnSystem columnSystem) {
        return (int) columnSystem.getSingleColumnWidth();
    }

    public static int getColumnCount(HwColumnSystem columnSystem) {
        return columnSystem.getTotalColumnCount();
    }

    public static int getColumnCountByContext(Context context) {
        return new HwColumnSystem(context).getTotalColumnCount();
    }
}
