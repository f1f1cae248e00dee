/*
 * Abstract binding for the lyric layout: it exposes the lyric container view and holds the lyric
 * view data, which subclasses set through setViewData.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.player.main.mvvm.child.head.headchild.EmptyViewModel;

/**
 * <p>歌词布局</p>
 *
 */
public abstract class PlayerLyricMvvmLayoutBinding extends ViewDataBinding {
    // 歌词父控件
    public final LinearLayout lyricContent;
    // The views again, under the names the fragments use.
    public final LinearLayout lyricContainer;

    // 歌词数据实体
    protected EmptyViewModel.BaseViewData viewData;

    protected PlayerLyricMvvmLayoutBinding(Object bindingComponent, View root,
            int localFieldCount, LinearLayout lyricContent) {
        super(bindingComponent, root, localFieldCount);
        this.lyricContent = lyricContent;
        // Both public fields point at the same LinearLayout instance, so changes made through
        // either name affect one view.
        this.lyricContainer = lyricContent;
    }

    /**
     * 歌词数据 set方法
     *
     * @param viewData 数据实体类
     */
    public abstract void setViewData(EmptyViewModel.BaseViewData viewData);
}
