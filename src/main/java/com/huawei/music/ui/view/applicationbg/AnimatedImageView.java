/*
 * Adds no behaviour to AppCompatImageView: each constructor only passes its arguments up, giving
 * the background view a shared image-view base to extend.
 */
package com.huawei.music.ui.view.applicationbg;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 继承AppCompatImageView的图片视图
 */
public class AnimatedImageView extends AppCompatImageView {
    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
