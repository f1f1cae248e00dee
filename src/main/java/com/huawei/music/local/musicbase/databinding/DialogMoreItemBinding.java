/*
 * Abstract binding for the dialog_more_item layout. It holds the two bound variables, item and
 * selected, for the implementation to set and read. The constructor fills the four final view
 * fields from views that the implementation resolves.
 */
package com.huawei.music.local.musicbase.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.data.bean.DialogItemBean;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class DialogMoreItemBinding extends ViewDataBinding {

    /**
     * Written by the implementation's setters and read in its executeBindings.
     */
    protected DialogItemBean item;

    protected Boolean selected;

    public final FrameLayout iconContainer;

    public final AppCompatImageView icon;

    public final View divider;

    public final HwTextViewEx title;

    protected DialogMoreItemBinding(Object obj, View view, int localFieldCount, FrameLayout iconContainer, AppCompatImageView icon, View divider, HwTextViewEx title) {
        super(obj, view, localFieldCount);
        this.iconContainer = iconContainer;
        this.icon = icon;
        this.divider = divider;
        this.title = title;
    }
}
