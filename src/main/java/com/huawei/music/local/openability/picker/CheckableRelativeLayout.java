/*
 * A RelativeLayout that holds a checked flag and shows it through its drawable state, so
 * checked-state selectors in its background or children can react. setChecked and toggle change
 * the flag and trigger a drawable refresh, and onCreateDrawableState adds state_checked to the
 * result while the flag is set.
 */
package com.huawei.music.local.openability.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * layout with check state
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    /**
     * 判断Layout选中时用
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * Layout选中标志
     */
    private boolean checked;

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 控件属性集合
     */
    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for the single checked
        // state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean argChecked) {
        // The refresh runs only on a real change, so setting the same value twice rebuilds no
        // drawable state.
        if (checked != argChecked) {
            checked = argChecked;
            refreshDrawableState();
        }

    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}
