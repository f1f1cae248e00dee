/*
 * Scales an ImageView's drawable uniformly so it covers the whole real display, anchored at the
 * top-left corner, with no translation. It only sets the matrix, so the caller must already have
 * put the view in ScaleType.MATRIX for it to take effect.
 */
package com.huawei.music.ui.view.applicationbg;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.music.common.core.log.AppLogger;

/**
 * imageview工具类
 */
public class ImageViewUtils {
    private static final String TAG = "ImageViewUtils";

    /**
     * 根据屏幕、图片尺寸进行缩放矩阵变换
     *
     * @param context      设置矩阵变换所需的context
     * @param imageView    要设置图片的imageview
     **/
    public static void matchLeftTopCropStyle(Context context, ImageView imageView) {
        Drawable imgDrawable = imageView.getDrawable();
        if (imgDrawable == null) {
            AppLogger.info(TAG, "image drawable null");
            return;
        }
        int dWidth = imgDrawable.getIntrinsicWidth();
        int dHeight = imgDrawable.getIntrinsicHeight();

        AppLogger.info(TAG, "matchLeftTopCropStyle dWidth = " + dWidth + ", dHeight = " + dHeight);
        if (dWidth <= 0 || dHeight <= 0) {
            AppLogger.info(TAG, "image drawable size illegal");
            return;
        }
        if (context == null) {
            AppLogger.error(TAG, "matchLeftTopCropStyle: context is Null !!!");
            return;
        }

        WindowManager wManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics give the full display size, not the view's own size.
        wManager.getDefaultDisplay().getRealMetrics(dm);
        int sWidth = dm.widthPixels;
        int sHeight = dm.heightPixels;

        AppLogger.info(TAG, "matchLeftTopCropStyle sWidth = " + sWidth + ", sHeight = " + sHeight);
        Matrix matrix = new Matrix();

        float scale = 0.0f;
        // Compares aspect ratios by cross-multiplying. If the drawable is relatively wider than
        // the screen, it scales to the screen height; otherwise it scales to the width, so both
        // sides always cover the screen. Example: a 1000x1000 drawable on a 1080x2340 screen gives
        // 1000*2340 > 1080*1000, so scale = 2.34, producing 2340x2340 with the right side cropped.
        if (dWidth * sHeight > sWidth * dHeight) {
            scale = (float) sHeight / dHeight;
            AppLogger.info(TAG, "matchLeftTopCropStyle scale = " + scale);
        } else {
            scale = (float) sWidth / dWidth;
            AppLogger.info(TAG, "matchLeftTopCropStyle else scale = " + scale);
        }
        matrix.setScale(scale, scale);
        imageView.setImageMatrix(matrix);
    }
}
