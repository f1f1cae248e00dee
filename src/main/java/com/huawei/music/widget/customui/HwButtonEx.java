package com.huawei.music.widget.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.ucd.widgets.uikit.HwButton;

public class HwButtonEx extends HwButton {
    /**
     * The constructor of the class
     */
    public HwButtonEx(Context context) {
        super(context);
    }

    /**
     * The constructor of the class
     */
    public HwButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructor of the class
     */
    public HwButtonEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always announced as a plain Button, whatever the screen reader state, unlike the views that
     * check ScreenReaderHelper.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }
}
