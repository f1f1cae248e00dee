/*
 * Exposes the content container and top layout of one info layout as public final fields, with no
 * bindable variables.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MediaMvvmInfoLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout infoMvvmContent;
    @NonNull
    public final RelativeLayout topLayout;

    /**
     * Passes the component, root and local field count on, then keeps the two views.
     */
    protected MediaMvvmInfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout infoMvvmContent, RelativeLayout topLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.infoMvvmContent = infoMvvmContent;
        this.topLayout = topLayout;
    }

}
