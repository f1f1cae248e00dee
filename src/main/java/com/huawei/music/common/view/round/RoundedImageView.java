package com.huawei.music.common.view.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.music.common.view.R;

/**
 * An image view with rounded corners, drawn by a painter chosen by API level.
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * 圆角的弧度
     **/
    private int cornerRadius;

    private RoundCornerDefaultPainter painter;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public RoundedImageView(Context context) {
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
    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from
     * a theme attribute. This constructor of View allows subclasses to use their
     * own base style when they are inflating. For example, a Button class's
     * constructor would call this version of the super class constructor and
     * supply <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>; this
     * allows the theme's button style to modify all of the base view attributes
     * (in particular its background) as well as the Button class's attributes.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a
     *                 reference to a style resource that supplies default values for
     *                 the view. Can be 0 to not look for defaults.
     */
    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Only read when inflated from XML. Created from code, the radius stays 0 and the
            // painter swaps in its 10 dp default.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImage, 0, 0);
            // The value is in pixels and truncated, so 7.9 px becomes 7. The fallback of 4.0 is 4
            // px, not 4 dp.
            cornerRadius = (int) typedArray.getDimension(R.styleable.RoundImage_riv_corner_radius, 4.0f);
            typedArray.recycle();
        }
        // The painter gets the radius once. Changing cornerRadius later has no effect on drawing.
        painter = RoundCornerPainterFactory.create(cornerRadius, this);
        // This must be called before the first draw, because the Xfermode painter creates its
        // drawing objects here.
        painter.applyClipOutline();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawBefore opens a layer that drawAfter masks and restores, so both calls must bracket
        // super.onDraw.
        painter.drawBefore(canvas);
        super.onDraw(canvas);
        painter.drawAfter(canvas);
    }
}
