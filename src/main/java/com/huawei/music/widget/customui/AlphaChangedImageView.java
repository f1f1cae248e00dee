/*
 * Clipping image view that delegates press-alpha feedback to a PressAlphaEffect helper built in
 * the constructor. The XML attribute change_enabled (default true) and setChangeAble switch the
 * effect on or off. setPressed posts feedback and setEnabled cancels it.
 */
package com.huawei.music.widget.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.huawei.music.local.common.R;

public class AlphaChangedImageView extends ClipAppCompatImageView {
    private PressAlphaEffect alphaHelper;

    public AlphaChangedImageView(final Context context) {
        this(context, null);
    }

    public AlphaChangedImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaChangedImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Stays true when the view is built from code with no attributes.
        boolean isChangeAble = true;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AlphaChangedImageView, 0,
                    0);
            isChangeAble = ta.getBoolean(R.styleable.AlphaChangedImageView_change_enabled, true);
            ta.recycle();
        }

        alphaHelper = new PressAlphaEffect(this);
        alphaHelper.setEnabled(isChangeAble);
    }

    /**
     * A subclass can override this to skip press feedback in setPressed without disabling the
     * helper. Here it always returns true.
     */
    protected boolean isAlphaChangeEnabled() {
        return true;
    }

    /**
     * Set true if you want the button press alpha changed when pressed.
     *
     * @param isChangeAble true if you want the alpha changed, false otherwise.
     */
    public void setChangeAble(final boolean isChangeAble) {
        alphaHelper.setEnabled(isChangeAble);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        alphaHelper.cancelPressFeedback(enabled);
    }

    @Override
    public void setPressed(final boolean pressed) {
        super.setPressed(pressed);
        // Checked on every press, so an override takes effect immediately.
        if (isAlphaChangeEnabled()) {
            alphaHelper.postPressFeedback(pressed);
        }
    }
}
