/*
 * Declares the views of the local search screen as public final fields, along with the two
 * variables that drive them: a LocalSearchViewData and a ViewCallback. The setters are abstract
 * and left to a subclass. The fields are filled once in the protected constructor from views the
 * subclass takes out of the inflated layout, so they never change after construction. The
 * variables are protected and change through setViewData and setClickHandler.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.huawei.music.framework.ui.ViewCallback;
import com.huawei.music.local.library.search.LocalSearchViewData;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwHalfScreenButton;
import com.huawei.music.widget.customui.HwRecyclerViewEx;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.ucd.widgets.actionbar.BackEditText;

public abstract class LocalSearchFragmentLayoutBinding extends ViewDataBinding {
    public final HwHalfScreenButton buttonCancel;
    public final HwHalfScreenButton buttonOk;
    public final LinearLayout searchListRightLayout;
    public final LinearLayout baseHeadLayout;
    /**
     * etSearchInput shows the keyword from the view data, and ivBackImg is hidden while that
     * keyword is empty.
     */
    public final BackEditText etSearchInput;
    public final AppCompatImageView image;
    public final AlphaChangedImageView ivBackImg;
    public final AlphaChangedImageView imageSign;
    public final ConstraintLayout layoutContent;
    public final HwRecyclerViewEx listSearchResults;
    public final Space middleSpace;
    public final AlphaChangedImageView moreIcon;
    public final HwTextViewEx tipSongs;
    public final Space topSpace;
    public final HwTextViewEx tvMsg;
    public final LinearLayout waitTipLayout;
    public final RelativeLayout waitTipInnerLayout;
    public final ProgressBar waitingProgress;

    // variables
    protected LocalSearchViewData viewData;
    /**
     * Click target for buttonCancel, buttonOk, ivBackImg and moreIcon; the subclass forwards
     * clicks on those views to it.
     */
    protected ViewCallback clickHandler;

    protected LocalSearchFragmentLayoutBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            HwHalfScreenButton buttonCancel,
            HwHalfScreenButton buttonOk,
            LinearLayout searchListRightLayout,
            LinearLayout baseHeadLayout,
            BackEditText etSearchInput,
            AppCompatImageView image,
            AlphaChangedImageView ivBackImg,
            AlphaChangedImageView imageSign,
            ConstraintLayout layoutContent,
            HwRecyclerViewEx listSearchResults,
            Space middleSpace,
            AlphaChangedImageView moreIcon,
            HwTextViewEx tipSongs,
            Space topSpace,
            HwTextViewEx tvMsg,
            LinearLayout waitTipLayout,
            RelativeLayout waitTipInnerLayout,
            ProgressBar waitingProgress) {
        // localFieldCount sets how many observable slots the base class tracks; the search
        // subclass passes 4.
        super(bindingComponent, root, localFieldCount);
        this.buttonCancel = buttonCancel;
        this.buttonOk = buttonOk;
        this.searchListRightLayout = searchListRightLayout;
        this.baseHeadLayout = baseHeadLayout;
        this.etSearchInput = etSearchInput;
        this.image = image;
        this.ivBackImg = ivBackImg;
        this.imageSign = imageSign;
        this.layoutContent = layoutContent;
        this.listSearchResults = listSearchResults;
        this.middleSpace = middleSpace;
        this.moreIcon = moreIcon;
        this.tipSongs = tipSongs;
        this.topSpace = topSpace;
        this.tvMsg = tvMsg;
        this.waitTipLayout = waitTipLayout;
        this.waitTipInnerLayout = waitTipInnerLayout;
        this.waitingProgress = waitingProgress;
    }

    /**
     * In the subclass this also registers the view data as an observable and schedules a rebind.
     */
    public abstract void setViewData(LocalSearchViewData viewData);

    public abstract void setClickHandler(ViewCallback clickHandler);
}
