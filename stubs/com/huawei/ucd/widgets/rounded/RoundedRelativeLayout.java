// Stand-in for the UCD widget library's com.huawei.ucd.widgets.rounded.RoundedRelativeLayout (not served): a
// RelativeLayout whose content is clipped to corners of the radius set with setRadius.
package com.huawei.ucd.widgets.rounded;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

public class RoundedRelativeLayout extends RelativeLayout {
    private float radius;

    public RoundedRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(int radiusPx) {
        this.radius = radiusPx;
        invalidateOutline();
    }
}
