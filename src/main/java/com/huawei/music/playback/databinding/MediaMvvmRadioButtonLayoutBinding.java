/*
 * Declares the radio button row's binding: the row view, plus two bindable variables, button view
 * data and the player view model, whose setters the implementing class supplies.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.player.main.mvvm.child.radiobutton.MediaRadioButtonViewModel;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

public abstract class MediaMvvmRadioButtonLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout radioButtonLayout;
    /**
     * Supplies the hidden LiveData that decides the row's visibility.
     */
    @Bindable
    protected MediaRadioButtonViewModel.ButtonViewData mButtonViewData;
    /**
     * The implementing class only stores this value, without marking anything dirty.
     */
    @Bindable
    protected MediaPlayerViewMode mViewMode;

    protected MediaMvvmRadioButtonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout radioButtonLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButtonLayout = radioButtonLayout;
    }
    public abstract void setButtonViewData(@Nullable MediaRadioButtonViewModel.ButtonViewData ButtonViewData);

    public abstract void setViewMode(@Nullable MediaPlayerViewMode ViewMode);
}
