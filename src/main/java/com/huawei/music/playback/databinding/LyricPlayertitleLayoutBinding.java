/*
 * Declares the song-title layout binding: it holds the parent, the title and subtitle text views
 * and the song-name container, plus bindable song-title and player data that subclasses set.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.player.main.mvvm.child.title.SongTitleViewModel;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class LyricPlayertitleLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout parentLayout;
    @Bindable
    protected SongTitleViewModel.SongTitleViewData songTitleData;
    @NonNull
    public final HwTextViewEx subtitleText;
    /**
     * Player data set by setPlayerData; the view updates in the implementation read only the
     * song-title data.
     */
    @Bindable
    protected MediaPlayerViewMode.PlayerViewData playerData;
    @NonNull
    public final HwTextViewEx titleText;
    @NonNull
    public final RelativeLayout songNameParent;
    // The views again, under the names the fragments use.
    public final HwTextViewEx songName;
    public final HwTextViewEx singerName;
    public final HwTextViewEx subtitle;

    protected LyricPlayertitleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout parentLayout, HwTextViewEx titleText, RelativeLayout songNameParent, HwTextViewEx subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.parentLayout = parentLayout;
        this.titleText = titleText;
        this.songNameParent = songNameParent;
        // songName shares the title view, and singerName and subtitle both share the subtitle
        // view, so text written through any alias lands on the same widget the binding also
        // updates.
        this.songName = titleText;
        this.singerName = subtitleText;
        this.subtitle = subtitleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setPlayerData(@Nullable MediaPlayerViewMode.PlayerViewData playerData);

    public abstract void setSongTitleData(@Nullable SongTitleViewModel.SongTitleViewData songTitleData);

}
