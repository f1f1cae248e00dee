/*
 * Abstract binding for the dialog_more_song_info_item layout, with a SongInfoDialogItemBean as its
 * item. It holds the item and selected variables for the implementation, and its constructor fills
 * the four final view fields from views the implementation resolves.
 */
package com.huawei.music.local.musicbase.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.data.bean.SongInfoDialogItemBean;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class DialogMoreSongInfoItemBinding extends ViewDataBinding {

    /**
     * Set through the implementation's setters and read back in its executeBindings.
     */
    protected SongInfoDialogItemBean item;

    protected Boolean selected;

    public final FrameLayout iconContainer;

    public final AppCompatImageView icon;

    public final View divider;

    public final HwTextViewEx title;

    protected DialogMoreSongInfoItemBinding(Object obj, View view, int localFieldCount, FrameLayout iconContainer, AppCompatImageView icon, View divider, HwTextViewEx title) {
        super(obj, view, localFieldCount);
        this.iconContainer = iconContainer;
        this.icon = icon;
        this.divider = divider;
        this.title = title;
    }
}
