/*
 * Holds the views of the play-all header layout and the data and listener bound to it; a subclass
 * supplies the logic that reads those variables and updates these views.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class LocalSongListPlayHeadLayoutMvvmBinding extends ViewDataBinding {

    // bind data
    public final RelativeLayout rootLayout;
    public final AppCompatImageView icon;
    public final HwTextViewEx title;
    public final AlphaChangedImageView playAllIcon;
    public final LinearLayout playAllLayout;
    // binding viewData
    protected LocalBaseViewData data;
    // binding listener
    protected ThrottledClickListener listener;


    /**
     * The views arrive already located from the subclass's mapBindings array. localFieldCount
     * tells ViewDataBinding how many observable slots to reserve.
     */
    protected LocalSongListPlayHeadLayoutMvvmBinding(Object bindingComponent, View root, int localFieldCount,
        RelativeLayout rootLayout, AppCompatImageView icon, HwTextViewEx title,
        AlphaChangedImageView playAllIcon, LinearLayout playAllLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.title = title;
        this.playAllIcon = playAllIcon;
        this.playAllLayout = playAllLayout;
    }

}
