package com.huawei.music.widget.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.ucd.widgets.uikit.HwRadioButton;

public class HwRadioButtonEx extends HwRadioButton {
    /**
     * Adds no behaviour over HwRadioButton; each constructor passes straight through to the
     * matching super constructor.
     */
    public HwRadioButtonEx(final Context context) {
        super(context);
    }

    /**
     *
     * @param context The context for this View.
     * @param attrs   The Attributes.
     */
    public HwRadioButtonEx(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     *
     * @param context The context for this View.
     * @param attrs   The Attributes.
     * @param defStyle The Default Style.
     */
    public HwRadioButtonEx(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
