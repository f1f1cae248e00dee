/*
 * Calls the display side region and side mode API on one of two platform class sets, chosen by
 * OSTypeUtils.isHiHonorSdk33(). The imported class is used when the check passes, and the fully
 * qualified one otherwise.
 */
package unnamed;

import android.view.WindowInsets;
import android.view.WindowManager;

import com.hihonor.android.view.WindowManagerEx;
import com.huawei.music.common.system.os.OSTypeUtils;

public class WindowManagerCompat {
    /**
     * 存在侧边显示区域时返回WindowInsetsHelper，否则返回null
     *
     * @param windowInsets windowInsets
     * @return WindowInsetsHelper
     */
    public static WindowInsetsHelper getDisplaySideInsets(WindowInsets windowInsets) {
        if (OSTypeUtils.isHiHonorSdk33()) {
            // A null side region from the selected API ends the call with null, and no helper is
            // built.
            if (null == WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(windowInsets)) {
                return null;
            }
        } else {
            if (null == com.huawei.android.view.WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(windowInsets)) {
                return null;
            }
        }
        // Reached only when the selected API reported a side region for these insets.
        return new WindowInsetsHelper(windowInsets);
    }

    /**
     * isHonorSdk33 use WindowManagerEx.LayoutParamsEx else use
     * com.huawei.android.view.WindowManagerEx.LayoutParamsEx
     *
     * @param mode mode
     * @param attrs attrs
     */
    public static void setDisplaySideMode(int mode, WindowManager.LayoutParams attrs) {
        if (OSTypeUtils.isHiHonorSdk33()) {
            // Wraps the given layout params in the selected LayoutParamsEx and sets the side mode
            // on that wrapper.
            new WindowManagerEx.LayoutParamsEx(attrs).setDisplaySideMode(mode);
        } else {
            new com.huawei.android.view.WindowManagerEx.LayoutParamsEx(attrs).setDisplaySideMode(mode);
        }
    }
}
