/*
 * Declares the head tab layout binding: it holds the scrollable tab view and bindable player data,
 * which subclasses use to colour the tabs.
 */
package com.huawei.music.playback.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.ucd.widgets.ScrollableTab;

public abstract class MediaHeadTabLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ScrollableTab tabLayout;
    /**
     * Source of the custom low colour LiveData read by the implementation.
     */
    @Bindable
    protected MediaPlayerViewMode.PlayerViewData playerData;

    protected MediaHeadTabLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ScrollableTab tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
    }

    public abstract void setPlayerData(@Nullable MediaPlayerViewMode.PlayerViewData playerData);

}
