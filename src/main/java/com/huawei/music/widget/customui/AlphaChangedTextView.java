package com.huawei.music.widget.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.ScreenReaderHelper;

/**
 * Text view with press alpha feedback. A screen reader announces it as a Button.
 */
public class AlphaChangedTextView extends HwTextViewEx {
    private PressAlphaEffect alphaHelper = new PressAlphaEffect(this);

    /**
     * @param context The context for this View.
     */
    public AlphaChangedTextView(final Context context) {
        this(context, null);
    }

    /**
     * @param context The context for this View.
     * @param attrs   The Attributes.
     */
    public AlphaChangedTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context  The context for this View.
     * @param attrs    The Attributes.
     * @param defStyle The Default Style.
     */
    public AlphaChangedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reported as a Button only while a screen reader is enabled; otherwise the normal text view
     * class name is kept.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        if (ScreenReaderHelper.isEnabled()) {
            return Button.class.getName();
        } else {
            return super.getAccessibilityClassName();
        }
    }

    /**
     * Set true if you want the button press alpha changed when pressed.
     *
     * @param isChangeAble true if you want the alpha changed, false otherwise.
     */
    public void setChangeAble(final boolean isChangeAble) {
        // Unlike AlphaChangedImageView, no XML attribute controls the feedback here; only this
        // setter does.
        alphaHelper.setEnabled(isChangeAble);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        if (alphaHelper != null) {
            alphaHelper.cancelPressFeedback(enabled);
        }
    }

    @Override
    public void setPressed(final boolean pressed) {
        super.setPressed(pressed);
        alphaHelper.postPressFeedback(pressed);
    }
}
