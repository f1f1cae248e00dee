/*
 * Holds the top layout, the lyric fragment container and a plain view of one layout as public
 * final fields, with no bindable variables.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MediaLyricMvvmLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout lyricFragment;
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final View view2;

    /**
     * Passes the binding component, root and local field count to the base class, then keeps the
     * three views.
     */
    protected MediaLyricMvvmLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout lyricFragment, RelativeLayout topLayout, View view2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lyricFragment = lyricFragment;
        this.topLayout = topLayout;
        this.view2 = view2;
    }

}
