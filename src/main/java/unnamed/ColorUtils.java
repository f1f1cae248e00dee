/*
 * Sets a color's alpha from a percent and rates how dark a color is from its weighted red, green
 * and blue channels.
 */
package unnamed;

import android.graphics.Color;

/**
 * 颜色工具类.
 */
public final class ColorUtils {
    /**
     * 为颜色值添加透明度，如果透明度为31，那么透明度可以表述为0x1F，再用RGB值跟这个透明度合并，得到有透明度的颜色值
     * @param percent 百分数，范围为0到100，代表透明度
     * @param color 颜色值，可以与透明度等其他参数放在一起，也可以只放RGB比如0xFF0000
     * @return 加了透明度的颜色值
     */
    public static int withAlpha(int percent, int color) {
        // Integer math rounds down, so 50 percent gives 127 and 100 gives 255; the color's own
        // alpha is discarded.
        int alpha = percent * 255 / 100;
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 按暗度阈值判断颜色.
     * 暗度值小于0.4时返回true。
     */
    public static boolean isDarkColor(int color) {
        // True when darkness is below 0.4, that is, when weighted brightness is above 153 of 255.
        return getColorDarkness(color) < 0.4f;
    }

    /**
     * 获取颜色的暗度值（0，1）
     */
    public static double getColorDarkness(int color) {
        // Uses the BT.601 luma weights; white gives 0 and black gives 1.
        return 1 - (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)) / 255;
    }

}
