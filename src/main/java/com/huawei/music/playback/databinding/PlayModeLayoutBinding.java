/*
 * Declares the play mode layout's binding. It exposes one colour-changing play mode icon as a
 * public field and holds two bindable variables: a click handler type from the play mode fragment
 * and the play mode view model. The implementing class supplies their setters.
 */
package com.huawei.music.playback.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.player.main.palymode.PlayModeFragment;
import com.huawei.music.ui.player.main.palymode.PlayModeViewModel;
import com.huawei.music.ui.view.ColorStateChangeImageView;

public abstract class PlayModeLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ColorStateChangeImageView playModeIcon;
    /**
     * Both variables are protected so the implementing class can read them during a binding pass.
     */
    @Bindable
    protected PlayModeFragment.ModeClickHandler playModeListener;
    @Bindable
    protected PlayModeViewModel viewModel;

    protected PlayModeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ColorStateChangeImageView playModeIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playModeIcon = playModeIcon;
    }
    public abstract void setPlayModeListener(@Nullable PlayModeFragment.ModeClickHandler PlayModeListener);

    public abstract void setViewModel(@Nullable PlayModeViewModel ViewModel);
}
