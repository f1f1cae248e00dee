/*
 * LinearLayout that consumes every touch reaching its own onTouchEvent by default;
 * setNoTouch(false) makes it report those touches as unhandled so its parent handles them.
 */
package com.huawei.music.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class FooterViewLinearLayout extends LinearLayout {
    private boolean noTouch = true;
    public FooterViewLinearLayout(Context context) {
        super(context);
    }

    public FooterViewLinearLayout(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterViewLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on the down event keeps the rest of the gesture here; false passes it to
        // the parent.
        return noTouch;
    }

    public void setNoTouch(boolean noTouch) {
        this.noTouch = noTouch;
    }
}
