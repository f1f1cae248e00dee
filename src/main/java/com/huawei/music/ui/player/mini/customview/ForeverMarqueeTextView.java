/*
 * A text view that always reports itself as focused, so a horizontal marquee keeps scrolling even
 * when the view does not really hold focus.
 */
package com.huawei.music.ui.player.mini.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.huawei.music.widget.customui.HwTextViewEx;

/**
 * 用来实现horizontally marquee一直滚动.
 *
 */
@SuppressLint("AppCompatCustomView")
public class ForeverMarqueeTextView extends HwTextViewEx {
    public ForeverMarqueeTextView(Context context) {
        super(context);
    }

    public ForeverMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForeverMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView runs its marquee only while the view is focused or selected, so always answering
     * true keeps the scroll going at all times.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
