/*
 * Declares the seek bar row's binding. It holds the seek bar, the position and duration texts and
 * the root row as public final fields. It also has two bindable variables, the player view model
 * and the seek view data, whose setters the implementing class supplies.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.HwSeekBarEx;
import com.huawei.music.ui.player.main.mvvm.child.seekbar.MediaSeekViewModel;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class MediaSeekbarMvvmLayoutBinding extends ViewDataBinding {
    @NonNull
    public final HwSeekBarEx seekBar;
    @NonNull
    public final HwTextViewEx positionText;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final HwTextViewEx durationText;
    // The views again, under the names the fragments use.
    public final HwSeekBarEx playSeekbar;
    public final HwTextViewEx playtimeText;
    public final HwTextViewEx totaltimeText;
    public final RelativeLayout seekbarLayout;
    /**
     * Its player view data carries the time colour the implementation applies to the texts and the
     * row.
     */
    @Bindable
    protected MediaPlayerViewMode mPlayerViewMode;
    /**
     * Supplies the progress, buffer progress and the two time texts.
     */
    @Bindable
    protected MediaSeekViewModel.SeekViewData mSeekViewData;

    protected MediaSeekbarMvvmLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, HwSeekBarEx seekBar, HwTextViewEx positionText, RelativeLayout rootLayout, HwTextViewEx durationText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekBar = seekBar;
        this.positionText = positionText;
        this.rootLayout = rootLayout;
        // Each alias is assigned from the same argument as its main field, so both names refer to
        // one view object.
        this.playSeekbar = seekBar;
        this.playtimeText = positionText;
        this.totaltimeText = durationText;
        this.seekbarLayout = rootLayout;
        this.durationText = durationText;
    }
    public abstract void setViewMode(@Nullable MediaPlayerViewMode ViewMode);

    public abstract void setSeekViewData(@Nullable MediaSeekViewModel.SeekViewData SeekViewData);
}
