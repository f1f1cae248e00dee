/*
 * Declares the close-button layout binding: it keeps the close button view and a bindable click
 * listener, and subclasses supply setViewModel to store that listener and schedule a rebind.
 */
package com.huawei.music.playback.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.view.ColorStateChangeImageView;

public abstract class CloseMvvmLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ColorStateChangeImageView closeButton;

    /**
     * Listener whose onViewReady runs when the close button is clicked; null leaves the button
     * without a listener.
     */
    @Bindable
    protected ThrottledClickListener viewModel;

    protected CloseMvvmLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ColorStateChangeImageView closeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
    }

    public abstract void setViewModel(@Nullable ThrottledClickListener viewModel);

}
