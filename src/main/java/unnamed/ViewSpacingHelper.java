/*
 * Sets a view's start margin to the inner-space dimension minus the uiplus dimension, the same
 * value ActionBarUtils uses as side padding.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.library.R;

/**
 * View 起始边距调整工具
 */
public class ViewSpacingHelper {
    public static void applySpacing(View v) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams tabLayoutParams = v.getLayoutParams();
        int tabMarginStart = ResUtils
            .getDimensionPixelSizeValue(R.dimen.music_main_inner_space) - ResUtils
            .getDimensionPixelSizeValue(R.dimen.uiplus_dimen_18);
        // Only layout params that support margins are changed. Other views are left alone, and
        // setLayoutParams is called so the new margin takes effect in the next layout.
        if (tabLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) tabLayoutParams).setMarginStart(tabMarginStart);
            v.setLayoutParams(tabLayoutParams);
        }
    }
}
