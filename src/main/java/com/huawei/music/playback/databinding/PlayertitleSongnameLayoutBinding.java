/*
 * Abstract binding for the player title block. It exposes the song title text, the artist text,
 * the title layout and the root frame, and it holds the song title view data, the player view data
 * and a throttled click helper. The subclass constructor passes the views in once, and the two
 * abstract setters fill the data fields.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.player.main.mvvm.child.title.SongTitleViewModel;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.ui.view.TextViewGradient;

public abstract class PlayertitleSongnameLayoutBinding extends ViewDataBinding {
    // 获取父布局控件和歌名，歌手名
    public final TextViewGradient titleView;
    public final TextViewGradient artistView;
    public final LinearLayout songTitleLayout;
    public final FrameLayout rootFrame;
    protected SongTitleViewModel.SongTitleViewData songTitleViewData;
    /**
     * Typed as a throttled click listener; the subclass fills it from the fragment variable id.
     */
    protected ThrottledClickListener helper;
    protected MediaPlayerViewMode.PlayerViewData playerViewData;

    /**
     * The parameters layoutSongTitle and rootLayout are stored as songTitleLayout and rootFrame.
     */
    protected PlayertitleSongnameLayoutBinding(Object bindingComponent, View root, int localFieldCount,
                                               TextViewGradient titleView, TextViewGradient artistView,
                                               LinearLayout layoutSongTitle, FrameLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.artistView = artistView;
        this.songTitleLayout = layoutSongTitle;
        this.rootFrame = rootLayout;
    }

    public abstract void setSongTitleViewData(SongTitleViewModel.SongTitleViewData songTitleViewData);

    public abstract void setPlayerViewData(MediaPlayerViewMode.PlayerViewData playerViewData);
}
