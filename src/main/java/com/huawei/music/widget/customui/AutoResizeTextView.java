package com.huawei.music.widget.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoResizeTextView extends HwTextViewEx {
    /**
     *
     * @param context context
     */
    public AutoResizeTextView(final Context context) {
        super(context);
    }

    /**
     *
     * @param context context
     * @param attrs attrs
     */
    public AutoResizeTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     *
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public AutoResizeTextView(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Forces a new layout pass after every text change, so the view is measured again for the new
     * text even when its bounds would otherwise be reused.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        requestLayout();
    }
}
