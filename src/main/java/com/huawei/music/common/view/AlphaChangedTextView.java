package com.huawei.music.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按下或禁用时改变透明度的TextView
 */
public class AlphaChangedTextView extends TextView {

    /**
     * The helper holds this view through a weak reference, so it does not keep the view alive.
     */
    private AlphaChangeHelper alphaHelper = new AlphaChangeHelper(this);

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public AlphaChangedTextView(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public AlphaChangedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of View allows subclasses to use their own base style when
     * they are inflating. For example, a Button class's constructor would call
     * this version of the super class constructor and supply
     * <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>; this allows
     * the theme's button style to modify all of the base view attributes (in
     * particular its background) as well as the Button class's attributes.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme). This may
     *                 either be an attribute resource, whose value will be retrieved
     *                 from the current theme, or an explicit style resource.
     */
    public AlphaChangedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否响应透明度
     *
     * @param changeAble 是否响应
     */
    public void setChangeAble(boolean changeAble) {
        // When false, pressing and enabling leave the current alpha untouched.
        alphaHelper.setChangeable(changeAble);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The super call comes first so the view's enabled state is updated before the helper
        // acts.
        super.setEnabled(enabled);
        // Sets alpha to 1 when enabled and 0.3 when disabled, and cancels any pending press reset.
        if (alphaHelper != null) {
            alphaHelper.applyEnabledAlpha(enabled);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // The pressed state must be updated first, because the delayed reset reads isPressed when
        // it runs.
        super.setPressed(pressed);
        // Pressing dims to 0.5 at once, and release restores alpha after 30 ms. This is ignored
        // while disabled.
        alphaHelper.applyPressedAlpha(pressed);
    }
}
