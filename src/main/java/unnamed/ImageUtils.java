package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.huawei.music.common.core.log.AppLogger;

/**
 * ImageUtils 图片工具.
 */
public final class ImageUtils {

    /**
     * 将单位为 dp的尺寸转换为 px
     * px = dp * (dpi / 160) .
     * <p>where a DisplayMetrics has a "density" field that specifies the scaling factor (and may be multiplied by 160dpi to obtain the equivalent dpi)</p>
     * <p>dp = (px * 160 / dpi)</p>
     * "density-independent pixel", which is equivalent to one physical pixel on a 160 dpi screen (the baseline density assumed by the system for a "medium" density screen)
     *
     * @param dpValue
     *              数值，单位为dp
     * @return 返回对应的px单位的数值
     */
    public static int dpToPx(Context context, float dpValue) {
        if (context == null) {
            AppLogger.error("ImageUtil", "context is null!");
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive input to nearest: 3dp at density 1.5 gives
        // 4.5, which becomes 5. A null context returns 0.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置图片
     *
     * @param image 设置的imageView
     * @param imageResId 图片id
     */
    public static void setImageResourceSafely(ImageView image, int imageResId) {
        if (image != null) {
            // Does nothing for a null view.
            image.setImageResource(imageResId);
        }
    }
}
