/*
 * Exposes the views of a tips layout as public final fields set once in the constructor: an action
 * button, a picture, and a title and message pair inside wrapping layouts. It also keeps a
 * LocalBaseViewData and a ThrottledClickListener for the binding to use.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwButtonEx;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class LocalSongListOnlineTipsLayoutMvvmBinding extends ViewDataBinding {

    public final HwButtonEx actionButton;

    public final LinearLayout tipsLayout;

    public final AppCompatImageView pic;

    public final RelativeLayout wrapSongMsg;

    public final HwTextViewEx songTitle;

    public final HwTextViewEx songMsg;

    public final LinearLayout innerLayout;

    protected LocalBaseViewData viewData;

    protected ThrottledClickListener clickListener;

    /**
     * Parameters are assigned by position, so button becomes actionButton and wrapSong becomes
     * innerLayout; localFieldCount is the number of observable slots the base class tracks.
     */
    protected LocalSongListOnlineTipsLayoutMvvmBinding(Object _bindingComponent, View _root,
                              int _localFieldCount, HwButtonEx button, LinearLayout tipsLayout, AppCompatImageView pic, RelativeLayout wrapSongMsg,
                              HwTextViewEx songTitle, HwTextViewEx songMsg, LinearLayout wrapSong) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = button;
        this.tipsLayout = tipsLayout;
        this.pic = pic;
        this.wrapSongMsg = wrapSongMsg;
        this.songTitle = songTitle;
        this.songMsg = songMsg;
        this.innerLayout = wrapSong;
    }

}
