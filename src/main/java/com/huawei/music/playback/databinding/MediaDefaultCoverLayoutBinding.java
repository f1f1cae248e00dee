/*
 * Declares the default cover layout binding. It holds the rounded album container, the shade
 * container and images, two clipped cover image views, two proxy image views and the root. It also
 * has bindable rhythm data and a rhythm view model, which subclasses set and turn into an album
 * cover update.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.playback.view.SafeDrawImageView;
import com.huawei.music.ui.player.main.mvvm.cover.RythmViewModel;
import com.huawei.music.ui.player.main.mvvm.utils.TopBottomClipImageView;
import com.huawei.ucd.widgets.rounded.RoundedRelativeLayout;

public abstract class MediaDefaultCoverLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RoundedRelativeLayout albumContainer;
    @NonNull
    public final RelativeLayout shadeContainer;
    @NonNull
    public final TopBottomClipImageView albumCoverImage;
    @NonNull
    public final TopBottomClipImageView albumCoverImageSecond;
    @NonNull
    public final ImageView proxyAlbumCover;
    @NonNull
    public final ImageView proxyShadeImage;
    /**
     * Supplies the cover bitmap LiveData that the implementation observes and passes on.
     */
    @Bindable
    protected RythmViewModel.RythmViewData rythmData;
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Read only for isGradientEnabled, which chooses the gradient flag passed along with the
     * cover.
     */
    @Bindable
    protected RythmViewModel rythmViewModel;
    @NonNull
    public final SafeDrawImageView shadeImageDefaultCover;

    /**
     * Each view argument is stored in the final field of the same name; the implementation decides
     * which binding slot fills each one.
     */
    protected MediaDefaultCoverLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RoundedRelativeLayout albumContainer, RelativeLayout shadeContainer, TopBottomClipImageView albumCoverImage,
        TopBottomClipImageView albumCoverImageSecond, ImageView proxyAlbumCover, ImageView proxyShadeImage,
        RelativeLayout rootLayout, SafeDrawImageView shadeImageDefaultCover) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumContainer = albumContainer;
        this.shadeContainer = shadeContainer;
        this.albumCoverImage = albumCoverImage;
        this.albumCoverImageSecond = albumCoverImageSecond;
        this.proxyAlbumCover = proxyAlbumCover;
        this.proxyShadeImage = proxyShadeImage;
        this.rootLayout = rootLayout;
        this.shadeImageDefaultCover = shadeImageDefaultCover;
    }

    public abstract void setRythmData(@Nullable RythmViewModel.RythmViewData rythmData);

    public abstract void setRythmViewModel(@Nullable RythmViewModel rythmViewModel);

}
