/*
 * An image view that reports itself to accessibility services as a button while ScreenReaderHelper
 * says the screen reader is enabled, and otherwise keeps its parent's class name. The three
 * constructors chain down to the parent's three-argument form.
 */
package com.huawei.common.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.music.widget.customui.AlphaChangedImageView;

import unnamed.ScreenReaderHelper;

public class AccessibilityImageView extends AlphaChangedImageView {
    /**
     * 构造函数
     */
    public AccessibilityImageView(Context context) {
        this(context, null);
    }

    /**
     * 带属性构造函数
     */
    public AccessibilityImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 带属性和样式构造函数
     */
    public AccessibilityImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Checked on every call, so the reported class follows the current screen reader state
        // rather than the state at construction.
        if (ScreenReaderHelper.isEnabled()) {
            return Button.class.getName();
        }
        return super.getAccessibilityClassName();
    }
}
