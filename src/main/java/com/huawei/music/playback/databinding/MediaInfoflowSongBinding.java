/*
 * Declares the binding for the info-flow song layout: it holds the layout's containers, text views
 * and images as final fields, plus bindable info data and a click listener that subclasses set.
 * The constructor stores every view once under its layout name and again under a second set of
 * names. Both names therefore refer to the same widget objects, and a change made through one is
 * seen through the other.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.player.main.mvvm.child.info.InfomationViewModel;
import com.huawei.music.widget.customui.AlphaChangedTextView;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.music.common.view.round.RoundedImageView;

public abstract class MediaInfoflowSongBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final AlphaChangedTextView titleView;
    @NonNull
    public final HwTextViewEx artistView;
    @NonNull
    public final LinearLayout topContainer;
    @NonNull
    public final LinearLayout bottomContainer;
    /**
     * Info data stored by the subclass's setInfoData.
     */
    @Bindable
    protected InfomationViewModel.InfomationData infoData;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final HwTextViewEx albumView;
    @NonNull
    public final LinearLayout tagContainer;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final LinearLayout secondaryContainer;
    /**
     * Click listener stored by the subclass's setViewModel.
     */
    @Bindable
    protected ThrottledClickListener viewModel;
    @NonNull
    public final HwTextViewEx durationView;
    @NonNull
    public final LinearLayout playCountContainer;
    @NonNull
    public final HwTextViewEx playCountView;
    @NonNull
    public final RoundedImageView coverImageA;
    @NonNull
    public final RoundedImageView coverImageB;
    @NonNull
    public final HwTextViewEx labelView;
    @NonNull
    public final RoundedImageView thumbA;
    @NonNull
    public final RoundedImageView thumbB;
    @NonNull
    public final RoundedImageView thumbC;
    @NonNull
    public final HwTextViewEx extraViewA;
    @NonNull
    public final HwTextViewEx extraViewB;
    @NonNull
    public final HwTextViewEx extraViewC;
    // The views again, under the names the fragments use.
    public final RoundedImageView firstAuthorImage;
    public final RoundedImageView secondAuthorImage;
    public final RoundedImageView thirdAuthorImage;
    public final LinearLayout singleAuthorLayout;
    public final LinearLayout multiAuthorLayout;
    public final HwTextViewEx singleAuthorName;
    public final HwTextViewEx multiAuthorNames;
    public final AlphaChangedTextView infoTitleText;
    public final HwTextViewEx infoSubtitleText;
    public final HwTextViewEx infoDescriptionText;
    public final HwTextViewEx infoStartText;
    public final HwTextViewEx infoEndText;
    public final HwTextViewEx actionButtonText;
    public final ImageView tintedIcon;
    public final HwTextViewEx tintedIconLabel;
    public final RelativeLayout wideLayoutView;

    /**
     * Takes one argument per layout view; the second names are filled from these same arguments
     * rather than from new views, so no extra widgets exist.
     */
    protected MediaInfoflowSongBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout rootLayout, AlphaChangedTextView titleView, HwTextViewEx artistView, LinearLayout topContainer,
        LinearLayout bottomContainer, ImageView coverImage, HwTextViewEx albumView, LinearLayout tagContainer,
        RelativeLayout contentLayout, LinearLayout secondaryContainer, HwTextViewEx durationView,
        LinearLayout playCountContainer, HwTextViewEx playCountView, RoundedImageView coverImageA,
        RoundedImageView coverImageB, HwTextViewEx labelView, RoundedImageView thumbA, RoundedImageView thumbB,
        RoundedImageView thumbC, HwTextViewEx extraViewA, HwTextViewEx extraViewB,
        HwTextViewEx extraViewC) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.artistView = artistView;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.coverImage = coverImage;
        this.albumView = albumView;
        this.tagContainer = tagContainer;
        this.contentLayout = contentLayout;
        this.secondaryContainer = secondaryContainer;
        this.durationView = durationView;
        this.playCountContainer = playCountContainer;
        this.playCountView = playCountView;
        this.coverImageA = coverImageA;
        this.coverImageB = coverImageB;
        this.labelView = labelView;
        this.thumbA = thumbA;
        this.thumbB = thumbB;
        this.thumbC = thumbC;
        this.extraViewA = extraViewA;
        this.extraViewB = extraViewB;
        // The three round thumbnails double as the first, second and third author images.
        this.firstAuthorImage = thumbA;
        this.secondAuthorImage = thumbB;
        this.thirdAuthorImage = thumbC;
        // topContainer and bottomContainer double as the single-author and multi-author layouts,
        // artistView as the single author name, and extraViewA as the multi-author names view.
        this.singleAuthorLayout = topContainer;
        this.multiAuthorLayout = bottomContainer;
        this.singleAuthorName = artistView;
        this.multiAuthorNames = extraViewA;
        // titleView, albumView, labelView, durationView and playCountView serve as the info title,
        // subtitle, description, start and end texts.
        this.infoTitleText = titleView;
        this.infoSubtitleText = albumView;
        this.infoDescriptionText = labelView;
        this.infoStartText = durationView;
        this.infoEndText = playCountView;
        // extraViewB doubles as the action button text, coverImage as the tinted icon, extraViewC
        // as its label, and contentLayout as the wide layout view.
        this.actionButtonText = extraViewB;
        this.tintedIcon = coverImage;
        this.tintedIconLabel = extraViewC;
        this.wideLayoutView = contentLayout;
        // Assigned last but from the parameter, like tintedIconLabel, so both hold the same view
        // whatever the order; every final field must be set before the constructor ends.
        this.extraViewC = extraViewC;
    }

    public abstract void setInfoData(@Nullable InfomationViewModel.InfomationData infoData);

    public abstract void setViewModel(@Nullable ThrottledClickListener viewModel);

}
