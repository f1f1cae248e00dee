/*
 * Picks how the app background image is scaled. On a foldable device whose fold state is non-zero,
 * it uses a MATRIX scale built by ImageViewUtils.matchLeftTopCropStyle; otherwise it uses
 * CENTER_CROP. The choice is redone after every configuration change and every new drawable,
 * because the matrix depends on both the drawable's intrinsic size and the current display size.
 */
package com.huawei.music.ui.view.applicationbg;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.music.common.core.log.AppLogger;

import unnamed.ColumnUtils;

/**
 * App内部背景视图imageView,用于处理图像在折叠屏展开状态下的显示
 */
public class ApplicationBgImageView extends AnimatedImageView {
    private static final String TAG = "ApplicationBgImageView";

    public ApplicationBgImageView(Context context) {
        super(context);
    }

    public ApplicationBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplicationBgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True only when the device reports itself foldable and its fold state is anything other than
     * 0. The result is logged on every call.
     */
    private boolean isFoldedScreenExpand() {
        boolean isFoldedScreen = ColumnUtils.isFoldable()
                && ColumnUtils.getFoldState(getContext()) != 0;

        AppLogger.info(TAG, "isFoldedScreenExpand isFoldedScreen = " + isFoldedScreen);
        return isFoldedScreen;
    }

    private void updateScaleType() {
        if (isFoldedScreenExpand() && getContext() != null) {
            setScaleType(ImageView.ScaleType.MATRIX);
            ImageViewUtils.matchLeftTopCropStyle(getContext(), this);
        } else {
            setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Super runs first because the matrix is computed from the drawable that getDrawable
        // returns.
        super.setImageDrawable(drawable);
        updateScaleType();
    }
}
