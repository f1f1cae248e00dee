// Stand-in for the UI kit's com.huawei.uikit.hwedittext.widget.HwEditText (not served): an EditText whose cursor colour
// can be set.
package com.huawei.uikit.hwedittext.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class HwEditText extends AppCompatEditText {
    public HwEditText(Context context) {
        super(context);
    }

    public HwEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextCursorColor(int color) {
        Drawable cursor = getTextCursorDrawable();
        int width = cursor != null && cursor.getIntrinsicWidth() > 0
                ? cursor.getIntrinsicWidth() : Math.round(2 * getResources().getDisplayMetrics().density);
        ColorDrawable drawable = new ColorDrawable(color) {
            @Override
            public int getIntrinsicWidth() {
                return width;
            }
        };
        setTextCursorDrawable(drawable);
    }
}
