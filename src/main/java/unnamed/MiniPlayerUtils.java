/*
 * Computes the pixel height reserved for the mini play bar from dimension resources. It picks
 * folded or regular sizes and big-font variants, and adds the floating bar's height while
 * miniFloatingShown is true.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.PhoneConfig;
import com.huawei.music.local.musicbase.R;

/**
 * MiniPlayerUtils
 */
public final class MiniPlayerUtils {
    private static final String TAG = "MiniPlayerUtils";
    private static boolean miniFloatingShown;

    /**
     * get mini play bar height
     *
     * @return mini player bar height
     */
    public static int getMiniPlayHeight() {
        AppLogger.debug(TAG, "isMiniFloatingShow : " + miniFloatingShown);
        int height;
        // Fold displays use mini_play_height_folded for the play bar and other displays use
        // mini_play_height; in both cases a big font scale swaps each part for its big-scale
        // dimen.
        if (PhoneConfig.isFoldDisplay()) {
            if (miniFloatingShown) {
                int heightTop = ResUtils.getDimensionPixelSizeValue(
                    TextViewUtils.isBigFontScale() ? R.dimen.mini_play_height_big_scale
                        : R.dimen.mini_play_height_folded);
                int heightBottom = ResUtils.getDimensionPixelSizeValue(
                    TextViewUtils.isBigFontScale() ? R.dimen.mini_floating_height_big_scale
                        : R.dimen.mini_floating_height);
                // Two stacked parts are summed; for example, a 56 px play bar and a 48 px floating
                // bar give 104.
                height = heightTop + heightBottom;
            } else {
                height = ResUtils.getDimensionPixelSizeValue(
                    TextViewUtils.isBigFontScale() ? R.dimen.mini_play_height_big_scale
                        : R.dimen.mini_play_height_folded);
            }
        } else {
            if (miniFloatingShown) {
                int heightTop = ResUtils.getDimensionPixelSizeValue(
                    TextViewUtils.isBigFontScale() ? R.dimen.mini_floating_height_big_scale
                        : R.dimen.mini_floating_height);
                int heightBottom = ResUtils.getDimensionPixelSizeValue(
                    TextViewUtils.isBigFontScale() ? R.dimen.mini_play_height_big_scale
                        : R.dimen.mini_play_height);
                height = heightTop + heightBottom;
            } else {
                height = ResUtils.getDimensionPixelSizeValue(
                    TextViewUtils.isBigFontScale() ? R.dimen.mini_play_height_big_scale
                        : R.dimen.mini_play_height);
            }
        }
        return height;
    }
}
