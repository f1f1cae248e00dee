// Stand-in for the UCD widget library's com.huawei.ucd.widgets.uikit.HwRadioButton (not served): a plain AppCompatRadioButton.
package com.huawei.ucd.widgets.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class HwRadioButton extends AppCompatRadioButton {
    public HwRadioButton(Context context) {
        super(context);
    }

    public HwRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
