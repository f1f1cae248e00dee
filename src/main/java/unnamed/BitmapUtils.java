/*
 * Produces blurred, saturation-boosted and optionally darkened backgrounds, and cuts images to a
 * target aspect ratio. blurBitmap shrinks the source to 50 pixels wide and hands it to
 * BlurUtils.blur. It then passes the result to changeSaturation, which redraws it with a
 * ColorMatrix filter into a new ARGB_8888 bitmap; blurBitmapWithDefaults only fixes the radius and
 * the darkness. scaleAndCrop works on its own: it scales the image down when it is larger than the
 * target and crops it to the requested height/width ratio. All methods are static and keep no
 * state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.huawei.music.common.core.log.AppLogger;

/**
 * 图片共通工具类.
 *
 */
public final class BitmapUtils {

    /**
     * 通过矩阵变化进行饱和度变化,百分比模式.
     *
     * @param bmp 原始图片
     * @param saturationPercent 图片饱和度，[0,100]
     * @param darknessRate 图片暗度比例
     * @return 转化后的图片
     */
    private static Bitmap changeSaturation(Bitmap bmp, int saturationPercent, float darknessRate) {
        AppLogger.debug("BitMapUtils", "changeSaturation start");

        if (bmp == null) {
            AppLogger.error("BitMapUtils", "changeSaturation bmp is null");
            return null;
        }

        // Draws into a fresh bitmap instead of changing bmp, so the caller's bitmap is left as it
        // was.
        Bitmap change = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        if (change == null) {
            return bmp;
        }

        ColorMatrix cm = new ColorMatrix();

        // The integer percent becomes a factor: blurBitmap's 140 gives 1.4, which raises
        // saturation; 100 leaves colors unchanged and 0 gives gray.
        cm.setSaturation((float) (saturationPercent / 100.0));

        // Scales the first 16 of the 20 matrix entries by 1 - darknessRate, so 0.45 leaves 55%.
        // That covers the red, green and blue rows with their offsets, while index 18, the alpha
        // weight, is untouched, so transparency is kept. The array from getArray is edited in
        // place, which is how the change reaches the matrix.
        if (darknessRate > 0.0) {
            float[] srcColor = cm.getArray();
            float changRate = 1.0f - darknessRate;
            for (int index = 0; index < 16; ++index) {
                srcColor[index] = srcColor[index] * changRate;
            }
        }
        Paint paint = new Paint();

        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        Canvas canvas = new Canvas(change);

        canvas.drawBitmap(bmp, 0, 0, paint);

        AppLogger.debug("BitMapUtils", "changeSaturation end");
        return change;
    }

    /**
     * 缩放裁切图片,使图片宽高比为要求的比例.
     *
     * @param src 原图片
     * @param expectWidth 预设的宽度值
     * @param expectHeight 预设的高度值
     * @return 处理后的图片
     */
    public static Bitmap scaleAndCrop(Bitmap src, int expectWidth, int expectHeight) {

        if (src == null) {
            AppLogger.error("BitMapUtils", "bitmap is null");
            return null;
        }

        int origWidth = src.getWidth();
        int origHeight = src.getHeight();

        if (origWidth <= 0 || origHeight <= 0) {
            return src;
        }

        int expectWidthInner = expectWidth;
        int expectHeightInner = expectHeight;

        if (expectWidthInner <= 0 || expectHeightInner <= 0) {
            expectHeightInner = expectWidthInner = Math.min(origWidth, origHeight);
        }

        // Ratios are height over width, so a larger value means a taller image.
        float origRatio = (origHeight / (float) origWidth);
        float expectRatio = (expectHeightInner / (float) expectWidthInner);

        // Ratios within 0.1 of each other count as matching. The source is returned as it is only
        // when it is also no taller than the target; otherwise it is still scaled down.
        if (Math.abs(origRatio - expectRatio) < 0.1f && origHeight <= expectHeightInner) {
            return src;
        }

        Bitmap translatedBmp = src;
        // Taller than the target: the width is brought to at most expectWidth and the excess
        // height is cut from the bottom, keeping the top. Example: 1000x2000 to 500x500 gives
        // newWidth 500, newHeight 1000 and finalHeight 500, so the image is scaled to 500x1000,
        // then a 500x500 crop is taken at y 0.
        if (origRatio > expectRatio) {
            int newWidth = Math.min(origWidth, expectWidthInner);
            int newHeight = (int) (newWidth * origRatio);
            int finalHeight = (int) (newWidth * expectRatio);

            if (isInvalidSize(finalHeight, newWidth, newHeight)) {
                return src;
            }

            // Scales only when the source is at least as wide as the target; a narrower image is
            // cropped at its own size, where newHeight is about its original height.
            if (origWidth >= expectWidthInner) {
                translatedBmp = Bitmap.createScaledBitmap(translatedBmp, newWidth, newHeight, true);
            }

            translatedBmp = Bitmap.createBitmap(translatedBmp, 0, 0, newWidth, finalHeight);
        } else {
            // Wider than the target: the height is brought to at most expectHeight and the width
            // is cropped around the center. Example: 2000x1000 to 500x500 gives newHeight 500,
            // finalWidth 500 and newWidth 1000, so the image is scaled to 1000x500 and the crop
            // starts at x (1000 - 500) / 2 = 250.
            int newHeight = 0;
            if (origHeight >= expectHeightInner) {
                newHeight = expectHeightInner;
            } else {
                newHeight = origHeight;
            }

            int finalWidth = (int) (newHeight / expectRatio);
            int newWidth = (int) (newHeight / origRatio);

            if (isInvalidSize(newHeight, finalWidth, newWidth)) {
                return src;
            }

            if (origHeight >= expectHeightInner) {
                translatedBmp = Bitmap.createScaledBitmap(translatedBmp, newWidth, newHeight, true);
            }

            translatedBmp = Bitmap.createBitmap(translatedBmp, (newWidth - finalWidth) / 2, 0, finalWidth, newHeight);
        }

        return translatedBmp;
    }

    /**
     * True when any of the three sizes is zero or negative; the caller then returns the source
     * unchanged instead of passing a bad size to Bitmap.
     */
    private static boolean isInvalidSize(int finalHeight, int width, int height) {
        return width <= 0 || finalHeight <= 0 || height <= 0;
    }

    /**
     * 高斯模糊，再取暗.
     *
     * @param origin 原图
     * @param targetWidth 生成后的图宽度 >0
     * @param targetHeight 生成后的图高度 >0
     * @param radius 模糊半径
     * @param darkness 图片暗度，[0,1]
     * @return 生成的图片
     */
    public static Bitmap blurBitmap(Bitmap origin, int targetWidth, int targetHeight, int radius, float darkness) {

        if (origin == null || origin.isRecycled() || targetWidth == 0 || targetHeight == 0) {
            AppLogger.debug("BitMapUtils", "newBlur error");
            return null;
        }

        try {
            AppLogger.debug("BitMapUtils", "newBlur start darkness: " + darkness);
            // 以50作为横向大小做缩放，
            int divScale = 50;
            // Integer arithmetic keeps the target aspect at 50 pixels wide; a 1080x1920 target
            // gives 50 * 1920 / 1080 = 88 rows.
            int op = divScale * targetHeight / targetWidth;
            // Without darkening, the source's own aspect is used instead of the target's, provided
            // its size is positive.
            if (darkness <= 0) {
                int oWidth = origin.getWidth();
                int oHeight = origin.getHeight();

                if (oWidth > 0 && oHeight > 0) {
                    op = divScale * oHeight / oWidth;
                }
            }
            // The blur runs on this small copy, not on the full image.
            Bitmap scaledImage = Bitmap.createScaledBitmap(origin, 50, op, false);
            Bitmap result = BlurUtils.blur(scaledImage, radius);

            if (result != null) {
                // 饱和度控制，实际表现为提高饱和度
                result = changeSaturation(result, 140, darkness);
            }
            AppLogger.debug("BitMapUtils", "newBlur end");
            // Null when BlurUtils.blur returned null; otherwise this is the small 50-pixel-wide
            // bitmap, not resized to targetWidth x targetHeight.
            return result;
        } catch (OutOfMemoryError e1) {
            // 防止OOM
            AppLogger.error("BitMapUtils", "newblur OutOfMemoryError");
            // An allocation failure while scaling, blurring or redrawing yields null instead of
            // propagating.
            return null;
        }
    }

    /**
     * 高斯模糊，再取暗.
     *
     * @param origin 原图
     * @param targetWidth 生成后的图宽度 >0
     * @param targetHeight 生成后的图高度 >0
     * @param toBeDark 是否需要变深，深度是 公共的 0.45
     * @return 生成的图片
     */
    public static Bitmap blurBitmapWithDefaults(Bitmap origin, int targetWidth, int targetHeight, boolean toBeDark) {
        final int defaultRadius = 10;
        // toBeDark picks a darkness of 0.45, which scales the color entries to 55%, or 0, which
        // also makes blurBitmap follow the source's aspect instead of the target's.
        return blurBitmap(origin, targetWidth, targetHeight, defaultRadius, toBeDark ? 0.45f : 0.0f);
    }
}
