/*
 * Abstract binding for the playlist icon. It exposes the icon view and holds the icon view data
 * and a queue click handler, which subclasses fill through the two abstract setters. The subclass
 * constructor passes the icon in once.
 */
package com.huawei.music.playback.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.player.main.playlist.PlayListIconFragment;
import com.huawei.music.ui.player.main.playlist.PlayListIconViewModel;
import com.huawei.music.ui.view.ColorStateChangeImageView;

/**
 * 播放列表图标布局
 *
 */
public abstract class PlaylistIconLayoutBinding extends ViewDataBinding {

    /**
     * 播放列表图标
     */
    public final ColorStateChangeImageView iconView;

    /**
     * 播放列表图标实体
     */
    protected     PlayListIconViewModel.MyAbsBaseViewData viewData;

    /**
     * click事件
     */
    protected     PlayListIconFragment.PlayQueueClickHandler fragment;

    /**
     * localFieldCount is the number of observable slots the subclass reserves in the base binding.
     */
    protected PlaylistIconLayoutBinding(Object bindingComponent, View root, int localFieldCount,
                                        ColorStateChangeImageView iconView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
    }

    /**
     * 播放列表图标实体 set方法
     *
     * @param viewData 实体类
     */
    public abstract void setViewData(PlayListIconViewModel.MyAbsBaseViewData viewData);

    /**
     * 播放列表图标事件监听 set方法
     *
     * @param Fragment 播放列表图标事件
     */
    public abstract void setFragment(PlayListIconFragment.PlayQueueClickHandler Fragment);
}
