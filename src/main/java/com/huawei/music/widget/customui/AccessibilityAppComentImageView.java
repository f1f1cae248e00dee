/*
 * Image view that reports itself to accessibility services as a Button, but only while
 * ScreenReaderHelper.isEnabled() returns true; otherwise it reports the default class name. The
 * check runs on every query, so it follows the screen reader being switched on or off.
 */
package com.huawei.music.widget.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ScreenReaderHelper;

public class AccessibilityAppComentImageView extends AppCompatImageView {
    public AccessibilityAppComentImageView(final Context context) {
        super(context);
    }

    public AccessibilityAppComentImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibilityAppComentImageView(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        if (ScreenReaderHelper.isEnabled()) {
            return Button.class.getName();
        } else {
            return super.getAccessibilityClassName();
        }
    }
}
