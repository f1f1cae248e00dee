/*
 * Declares the service layout's six views as public fields, plus two variables, a Fragment and a
 * view mode, that subclasses store through the abstract setters. The constructor only copies each
 * view argument into its matching field.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.ui.player.mini.customview.PlayerCustomViewPager;

public abstract class MediaLocalBaseServiceLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final PlayerCustomViewPager viewPager;
    @NonNull
    public final FrameLayout serviceLayout;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView centerIcon;
    @NonNull
    public final ImageView rightIcon;
    /**
     * The hosting fragment and the view mode are protected, so only subclasses assign them.
     */
    protected Fragment fragment;
    protected MediaPlayerViewMode viewMode;

    /**
     * localFieldCount goes straight to ViewDataBinding. The view arguments must arrive in the
     * order the implementing class casts them.
     */
    protected MediaLocalBaseServiceLayoutBinding(Object e, View root, int localFieldCount
        , FrameLayout contentLayout
        , PlayerCustomViewPager viewPager
        , FrameLayout serviceLayout
        , ImageView leftIcon
        , ImageView centerIcon
        , ImageView rightIcon
    ) {
        super(e, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.viewPager = viewPager;
        this.serviceLayout = serviceLayout;
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.rightIcon = rightIcon;
    }
    public abstract void setFragment(@Nullable Fragment Fragment);

    public abstract void setViewMode(@Nullable MediaPlayerViewMode ViewMode);

}
