/*
 * A Switch whose track drawable is replaced with a common track resource after inflation,
 * overriding any track set in XML.
 */
package com.huawei.music.local.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SkinSwitch extends Switch {

    public SkinSwitch(Context context) {
        super(context);
    }

    public SkinSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for XML inflation, so a SkinSwitch built in code keeps its
        // default track.
        setTrackResource(R.drawable.common_ui_hwswitch_track_emui);
    }
}
