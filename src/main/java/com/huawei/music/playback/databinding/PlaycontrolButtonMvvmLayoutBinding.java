/*
 * Abstract binding for the play control row. It holds the progress bar, the play, repeat and next
 * buttons, the play image, the repeat tips stub and the parent layout, all passed in once by the
 * subclass constructor. It also holds the view data, click listener and helper variables that the
 * subclass setters fill. Callers set the view data and listener through the two abstract setters
 * and reach the views through the public fields.
 */
package com.huawei.music.playback.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.ui.player.main.mvvm.child.playcontrol.PlayControlButtonMVVMFragment;
import com.huawei.music.ui.player.main.mvvm.child.playcontrol.PlayControlButtonViewModel;
import com.huawei.music.ui.player.mini.customview.LongClickImageView;
import com.huawei.music.ui.view.ColorStateChangeImageView;

/**
 * <p>播放控制布局</p>
 *
 */
public abstract class PlaycontrolButtonMvvmLayoutBinding extends ViewDataBinding {

    public final ProgressBar progressBar;

    public final ColorStateChangeImageView playButton;

    public final LongClickImageView repeatButton;

    public final ImageView playImage;

    /**
     * The repeat tips view is a ViewStub wrapped in a proxy, so it may not be inflated yet; its
     * binding is only reachable after inflation.
     */
    public final ViewStubProxy repeatTipsStub;

    public final ColorStateChangeImageView nextButton;

    public final RelativeLayout playParent;

    /**
     * 数据实体类
     */
    protected     PlayControlButtonViewModel.PlayControlViewData viewData;

    /**
     * 响应事件
     */
    protected     PlayControlButtonMVVMFragment.PlayControlClickListener fragment;

    /**
     * Has no abstract setter here; the subclass declares its own setter for it.
     */
    protected     LanguageUtils helper;

    protected PlaycontrolButtonMvvmLayoutBinding(Object bindingComponent, View root, int localFieldCount,
                                                 ProgressBar progressBar, ColorStateChangeImageView playButton, LongClickImageView repeatButton, ImageView playImage,
                                                 ViewStubProxy repeatTipsStub, ColorStateChangeImageView nextButton,
                                                 RelativeLayout playParent) {
        // localFieldCount is the number of observable slots the base binding keeps for this
        // layout.
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.playButton = playButton;
        this.repeatButton = repeatButton;
        this.playImage = playImage;
        this.repeatTipsStub = repeatTipsStub;
        this.nextButton = nextButton;
        this.playParent = playParent;
    }

    /**
     * 设置数据实体
     *
     * @param viewData 数据
     */
    public abstract void setViewData(PlayControlButtonViewModel.PlayControlViewData viewData);

    /**
     * 设置事件监听
     */
    public abstract void setFragment(PlayControlButtonMVVMFragment.PlayControlClickListener fragment);
}
