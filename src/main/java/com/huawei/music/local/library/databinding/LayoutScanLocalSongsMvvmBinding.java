/*
 * Holds references to the eighteen views of the scan-local-songs layout, plus its
 * ScanLocalOperateViewData and ViewCallback variables. A subclass supplies the views through the
 * constructor and implements the two setters.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.framework.ui.ViewCallback;
import com.huawei.music.local.library.viewData.ScanLocalOperateViewData;
import com.huawei.music.widget.customui.HwButtonEx;
import com.huawei.music.widget.customui.HwHalfScreenButton;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class LayoutScanLocalSongsMvvmBinding extends ViewDataBinding {
    public final HwHalfScreenButton primaryButton;
    public final HwHalfScreenButton secondaryButton;
    public final HwButtonEx actionButton;
    public final CheckBox selectAllCheckBox;
    public final LinearLayout bottomContainer;
    public final HwTextViewEx headerTitle;
    public final AppCompatImageView backIcon;
    public final ImageView arrowIcon;
    public final ImageView moreIcon;
    public final LinearLayout actionLayout;
    public final HwTextViewEx timeText;
    public final HwTextViewEx countText;
    public final HwTextViewEx sizeText;
    public final HwTextViewEx titleText;
    public final AppCompatImageView coverIcon;
    public final LinearLayout emptyLayout;
    public final HwTextViewEx hintText;
    public final LinearLayout footerLayout;

    /**
     * Set through the abstract setters below and null until they are called.
     */
    protected ScanLocalOperateViewData viewData;
    protected ViewCallback uiCallback;

    /**
     * Views arrive by position, and several parameter names differ from the fields they fill:
     * previousBtn becomes primaryButton, songCount becomes countText and notFoundView becomes
     * emptyLayout. Callers must pass them in exactly this order, because swapping two views of the
     * same type still compiles but binds the wrong view.
     */
    protected LayoutScanLocalSongsMvvmBinding(Object bindingComponent, View root, int localFieldCount,
                                              HwHalfScreenButton previousBtn, HwHalfScreenButton playAllBtn,
                                              HwButtonEx selectItemsBtn, CheckBox selectAllCb, LinearLayout bottomActionLayout,
                                              HwTextViewEx title, AppCompatImageView backBtn, ImageView songListMenuStart,
                                              ImageView songListMenu, LinearLayout actionBar, HwTextViewEx days,
                                              HwTextViewEx songCount, HwTextViewEx sizeText, HwTextViewEx songTitle,
                                              AppCompatImageView coverView, LinearLayout notFoundView,
                                              HwTextViewEx notFoundHint, LinearLayout mergeViewLive) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);

        this.primaryButton = previousBtn;
        this.secondaryButton = playAllBtn;
        this.actionButton = selectItemsBtn;
        this.selectAllCheckBox = selectAllCb;
        this.bottomContainer = bottomActionLayout;
        this.headerTitle = title;
        this.backIcon = backBtn;
        this.arrowIcon = songListMenuStart;
        this.moreIcon = songListMenu;
        this.actionLayout = actionBar;
        this.timeText = days;
        this.countText = songCount;
        this.sizeText = sizeText;
        this.titleText = songTitle;
        this.coverIcon = coverView;
        this.emptyLayout = notFoundView;
        this.hintText = notFoundHint;
        this.footerLayout = mergeViewLive;
    }

    /**
     * Both setters are abstract, so each subclass decides how a new callback or view data is
     * stored and rebound.
     */
    public abstract void setUiCallback(ViewCallback viewCallback);

    public abstract void setViewData(ScanLocalOperateViewData viewData);
}
