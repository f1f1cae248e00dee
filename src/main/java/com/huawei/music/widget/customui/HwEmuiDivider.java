/*
 * Plain View used as a divider. It draws nothing of its own, so its look comes entirely from
 * layout attributes such as background and size.
 */
package com.huawei.music.widget.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义分割线view
 */
public class HwEmuiDivider extends View {
    public HwEmuiDivider(Context context) {
        super(context);
    }

    public HwEmuiDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwEmuiDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
