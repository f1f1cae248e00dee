/*
 * RecyclerView subclass that logs layout failures instead of letting them propagate. onLayout
 * catches any Throwable, including Errors, while onMeasure catches only IllegalArgumentException,
 * so other measuring exceptions still reach the caller. In both cases the failed pass is logged
 * under the tag SafeHwRecyclerViewEx and the method returns normally.
 */
package com.huawei.music.local.library.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.widget.customui.HwRecyclerViewEx;

public class SafeHwRecyclerViewEx extends HwRecyclerViewEx {
    public SafeHwRecyclerViewEx(final Context context) {
        super(context);
    }

    public SafeHwRecyclerViewEx(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SafeHwRecyclerViewEx(final Context context,
        final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
        final int bottom) {
        try {
            // If this throws partway through, the children may keep the positions from the
            // previous layout pass.
            super.onLayout(changed, left, top, right, bottom);
        } catch (Throwable tr) {
            AppLogger.errorWithThrowable("SafeHwRecyclerViewEx", "onLayout err.", tr);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            // Any exception other than IllegalArgumentException is not caught here.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IllegalArgumentException e) {
            AppLogger.errorWithThrowable("SafeHwRecyclerViewEx", "onMeasure err.", e);
        }
    }
}
