/*
 * Declares the player layout's views as public fields, plus two variables, viewData and viewMode,
 * that subclasses store through the abstract setters. The constructor copies each view argument
 * into its own field and also into a second alias field, so code can reach one view under two
 * names.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.player.main.mvvm.player.main.MyLinearLayout;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.ui.player.viewmodel.MediaBasePlayerViewModel;

public abstract class MediaLocalBasePlayerLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout acRagContent;
    @NonNull
    public final MyLinearLayout bottomParent;
    @NonNull
    public final FrameLayout favContent;
    @NonNull
    public final FrameLayout guideContent;
    @NonNull
    public final FrameLayout playContent;
    @NonNull
    public final RelativeLayout playControlContent;
    @NonNull
    public final FrameLayout playModeContent;
    @NonNull
    public final RelativeLayout playTopLayout;
    @NonNull
    public final FrameLayout playbackPlayLayout;
    @NonNull
    public final LinearLayout playcontentLinear;
    @NonNull
    public final FrameLayout seekBarContent;
    @NonNull
    public final FrameLayout titleContent;
    @NonNull
    public final View view1;
    @NonNull
    public final View view2;
    @NonNull
    public final View view3;
    @NonNull
    public final View view4;
    @NonNull
    public final View view5;
    @NonNull
    public final View view6;
    // The views again, under the names the fragments use.
    public final MyLinearLayout controllerLayout;
    public final FrameLayout albumLayout;
    public final FrameLayout titleLayout;
    public final FrameLayout seekBarLayout;
    public final RelativeLayout playerPlatformToolBar;
    public final View backgroundView;
    public final View clickArea;
    public final View seekBarTop;
    public final View seekBarBottom;
    public final View timeLayout;
    public final View titleSpace;
    /**
     * Current view data, which MediaLocalBasePlayerLayoutBindingImpl registers as an observed
     * field and rebinds on change.
     */
    protected MediaBasePlayerViewModel.MediaCnBasePlayerViewData mViewData;
    /**
     * Current view mode, which MediaLocalBasePlayerLayoutBindingImpl only stores without any
     * binding work.
     */
    protected MediaPlayerViewMode mViewMode;

    /**
     * The argument order must match the order in which the implementing class casts its bindings
     * slots. A swap would put views into the wrong fields or fail a cast.
     */
    protected MediaLocalBasePlayerLayoutBinding(Object e, View root, int localFieldCount
        , RelativeLayout acRagContent
        , MyLinearLayout bottomParent
        , FrameLayout favContent
        , FrameLayout guideContent
        , FrameLayout playContent
        , RelativeLayout playControlContent
        , FrameLayout playModeContent
        , RelativeLayout playTopLayout
        , FrameLayout playbackPlayLayout
        , LinearLayout playcontentLinear
        , FrameLayout seekBarContent
        , FrameLayout titleContent
        , View view1
        , View view2
        , View view3
        , View view4
        , View view5
        , View view6
    ) {
        super(e, root, localFieldCount);
        this.acRagContent = acRagContent;
        this.bottomParent = bottomParent;
        this.favContent = favContent;
        this.guideContent = guideContent;
        this.playContent = playContent;
        this.playControlContent = playControlContent;
        this.playModeContent = playModeContent;
        this.playTopLayout = playTopLayout;
        this.playbackPlayLayout = playbackPlayLayout;
        this.playcontentLinear = playcontentLinear;
        this.seekBarContent = seekBarContent;
        this.titleContent = titleContent;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        // Alias fields share views with the fields above: controllerLayout is bottomParent,
        // albumLayout is playContent, titleLayout is titleContent, seekBarLayout is seekBarContent
        // and playerPlatformToolBar is playTopLayout.
        this.controllerLayout = bottomParent;
        this.albumLayout = playContent;
        this.titleLayout = titleContent;
        this.seekBarLayout = seekBarContent;
        this.playerPlatformToolBar = playTopLayout;
        // backgroundView through timeLayout take view1 to view5 in order, so these names and the
        // numbered fields stay paired only while the argument order holds.
        this.backgroundView = view1;
        this.clickArea = view2;
        this.seekBarTop = view3;
        this.seekBarBottom = view4;
        this.timeLayout = view5;
        // view6 is assigned here beside its alias titleSpace, and both end up holding the same
        // view.
        this.titleSpace = view6;
        this.view6 = view6;
    }
    /**
     * MediaLocalBasePlayerLayoutBindingImpl registers the object as local field 2, sets bit 0x4
     * and requests a rebind.
     */
    public abstract void setViewData(@Nullable MediaBasePlayerViewModel.MediaCnBasePlayerViewData ViewData);

    public abstract void setViewMode(@Nullable MediaPlayerViewMode ViewMode);

}
