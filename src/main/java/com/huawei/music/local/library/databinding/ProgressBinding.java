/*
 * Holds the views of the loading-progress layout and its bound LocalBaseViewData, and requires
 * subclasses to implement setData.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class ProgressBinding extends ViewDataBinding {

    // bind data
    public final HwTextViewEx tipSongs;
    public final LinearLayout rootLayout;
    public final RelativeLayout innerLayout;
    public final ProgressBar progressBar;
    // binding data
    protected LocalBaseViewData data;


    /**
     * The four views are passed in already located; localFieldCount reserves the observable slots
     * the subclass uses.
     */
    protected ProgressBinding(Object bindingComponent, View root, int localFieldCount,
        HwTextViewEx tipSongs, LinearLayout rootLayout, RelativeLayout innerLayout,
        ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.tipSongs = tipSongs;
        this.rootLayout = rootLayout;
        this.innerLayout = innerLayout;
        this.progressBar = progressBar;
    }
    /**
     * The implementation registers the data so that its changes request a rebind.
     */
    public abstract void setData(LocalBaseViewData data);
}
