/*
 * Holds the four views of the local head layout as public fields for the implementing class to
 * fill, and declares no binding variables.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MediaLocalBaseHeadLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout closeContent;
    @NonNull
    public final LinearLayout closeLayout;
    @NonNull
    public final RelativeLayout headContentLayout;
    @NonNull
    public final FrameLayout radioButtonContent;
    // The views again, under the names the fragments use.
    public final RelativeLayout headLayout;

    /**
     * localFieldCount goes straight to ViewDataBinding; MediaLocalBaseHeadLayoutBindingImpl passes
     * 0 because nothing here is observed.
     */
    protected MediaLocalBaseHeadLayoutBinding(Object e, View root, int localFieldCount
        , FrameLayout closeContent
        , LinearLayout closeLayout
        , RelativeLayout headContentLayout
        , FrameLayout radioButtonContent
    ) {
        super(e, root, localFieldCount);
        this.closeContent = closeContent;
        this.closeLayout = closeLayout;
        this.headContentLayout = headContentLayout;
        // Both fields hold one view, so changes made through either name affect the same layout.
        this.headLayout = headContentLayout;
        this.radioButtonContent = radioButtonContent;
    }
}
