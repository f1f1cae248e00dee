/*
 * Wraps a WindowInsets object and reports the display's safe insets from one of two
 * DisplaySideRegionEx APIs, chosen by OSTypeUtils' SDK check.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import com.hihonor.android.view.DisplaySideRegionEx;
import com.hihonor.android.view.WindowManagerEx;
import com.huawei.music.common.system.os.OSTypeUtils;

public class WindowInsetsHelper {
    /**
     * 刘海安全距离
     */
    private WindowInsets windowInsets;

    /**
     * 设置安全距离
     * @param windowInsets 参数
     */
    public WindowInsetsHelper(WindowInsets windowInsets) {
        this.windowInsets = windowInsets;
    }

    /**
     * 获取刘海安全距离
     * @return 安全距离
     */
    public Rect getSafeInsets() {
        // Both branches query the side region for the stored insets and return its safe insets. A
        // null region on either branch falls through to an empty Rect with all edges 0, meaning no
        // inset.
        if (OSTypeUtils.isHiHonorSdk33()) {
            DisplaySideRegionEx displaySideRegionEx = WindowManagerEx.LayoutParamsEx
                    .getDisplaySideRegion(windowInsets);
            if (displaySideRegionEx != null) {
                return displaySideRegionEx.getSafeInsets();
            }
        } else {
            com.huawei.android.view.DisplaySideRegionEx displaySideRegionEx = com.huawei.android.view.WindowManagerEx.LayoutParamsEx
                    .getDisplaySideRegion(windowInsets);
            if (displaySideRegionEx != null) {
                return displaySideRegionEx.getSafeInsets();
            }
        }
        return new Rect();
    }

}
