package com.huawei.music.widget.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.ucd.widgets.uikit.HwTextView;

/**
 * Common base for the app's text views. It adds nothing over HwTextView, so anything added here
 * reaches AlphaChangedTextView and AutoResizeTextView.
 */
public class HwTextViewEx extends HwTextView {
    /**
     * @param context The context for this View.
     */
    public HwTextViewEx(final Context context) {
        super(context);
    }

    /**
     * @param context The context for this View.
     * @param attrs   The Attributes.
     */
    public HwTextViewEx(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context  The context for this View.
     * @param attrs    The Attributes.
     * @param defStyle The Default Style.
     */
    public HwTextViewEx(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


}
