/*
 * Loads two typefaces when the class loads and applies them to TextViews, depending on the EMUI
 * API level and, for the first typeface, a Chinese locale. init clears both typefaces when a user
 * font directory has content; otherwise it loads them, and each failure leaves its field null.
 * Every apply method does nothing while its typeface is null, so clearing them in init turns all
 * three off.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.local.common.R;

/**
 * 字体工具.
 *
 */
public final class FontsUtils {
    private static Typeface systemTypeface = null;
    private static Typeface chineseMediumTypeface = null;

    static {
        // Runs at class load, so the typefaces are set before any apply call; calling init again
        // recomputes them from the current state of the user font directory.
        init();
    }

    /**
     * 初始化字体
     * <p>Init.</p>
     */
    public static void init() {
        AppLogger.debug("FontsUtils", "Init.");

        // 若存在，说明设置过个性化字体，不能再使用中文字体了
        if (FileUtils.isNonEmptyDirectory(ResUtils.getStringSafe(R.string.user_fonts_path))) {
            AppLogger.debug("FontsUtils", "User already set a text typeface.");
            systemTypeface = null;
            chineseMediumTypeface = null;
            return;
        }
        try {
            systemTypeface = Typeface.createFromFile(
                ResUtils.getStringSafe(R.string.china_lim_path));
        } catch (Exception e) {
            systemTypeface = null;
            AppLogger.error("FontsUtils", "Create typeface cause a exception!");
        }

        try {
            // Looks the family up by name; a failure only logs and leaves this typeface null.
            chineseMediumTypeface = Typeface.create("HwChinese-medium", Typeface.NORMAL);
        } catch (Exception e) {
            chineseMediumTypeface = null;
            AppLogger.errorWithThrowable("FontsUtils", "Create HwChineseMedium typeface cause a exception!", e);
        }
    }

    /**
     * 为不大于某一emui版本的版本设置自定义字体
     *
     * @param textView 要设置自定义字体的TextView
     *
     */
    public static void applyTypefaceBelowApi9(TextView textView) {
        if (null == systemTypeface) {
            return;
        }

        if (null != textView) {
            // Applies only at EMUI API level 9 or lower, and only for Chinese.
            if (EmuiUtils.BuildProperties.EMUI_API_LEVEL <= 9 && LanguageUtils.isChinese()) {
                textView.setTypeface(systemTypeface);
            }
        }
    }

    /**
     * 为大于起始emui版本，小于某一emui版本的版本设置自定义字体
     * Apply specific typeface on EMUI API level 10. <br/>
     *
     * @param textView 要设置自定义字体的TextView
     *
     */
    public static void applyTypefaceApi10(TextView textView) {
        if (null == systemTypeface) {
            return;
        }
        if (null == textView) {
            return;
        }

        // Only API level 10 passes both bounds, and the locale must also be Chinese.
        if (EmuiUtils.BuildProperties.EMUI_API_LEVEL > 9
            && EmuiUtils.BuildProperties.EMUI_API_LEVEL < 11) {
            if (LanguageUtils.isChinese()) {
                textView.setTypeface(systemTypeface);
            }
        }
    }

    /**
     * 为某一版本的版本设置自定义字体
     * Apply ChineseMedium typeface from EMUI API level 11. <br/>
     *
     * @param textView 要设置自定义字体的TextView
     *
     */
    public static final void applyChineseMediumTypeface(TextView textView) {
        if (null != chineseMediumTypeface && null != textView) {
            // Applies from API level 11 up, regardless of language; the two methods above cover
            // lower levels with the other typeface.
            if (EmuiUtils.BuildProperties.EMUI_API_LEVEL >= 11) {
                textView.setTypeface(chineseMediumTypeface);
            }
        }
    }

}
