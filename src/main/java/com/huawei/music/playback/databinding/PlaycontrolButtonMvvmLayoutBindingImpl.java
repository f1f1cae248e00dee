/*
 * Binds the play control row to a view data object and a click listener. Setting the view data
 * registers it in observable slot 0. During executeBindings, its repeat count LiveData is
 * registered in slot 1, so a change in either sets a dirty bit and schedules a rebind.
 * executeBindings takes and clears the bits under the lock, sets one shared click listener on the
 * progress bar and the play, repeat and next buttons, passes the repeat text to the repeat button,
 * and starts the loading animation only on a full invalidation. The bits are 0x1 view data, 0x2
 * repeat LiveData, 0x4 listener and 0x10 full invalidation.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;

import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.playback.R;
import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.player.main.mvvm.child.playcontrol.PlayControlButtonMVVMFragment;
import com.huawei.music.ui.player.main.mvvm.child.playcontrol.PlayControlButtonViewModel;
import com.huawei.music.ui.player.mini.customview.LongClickImageView;
import com.huawei.music.ui.player.main.mvvm.utils.PlayBackBindAdapterUtils;
import com.huawei.music.ui.view.ColorStateChangeImageView;

/**
 * <p>播放控制布局</p>
 *
 */
public class PlaycontrolButtonMvvmLayoutBindingImpl extends PlaycontrolButtonMvvmLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The id map covers the views that have no binding expressions: index 5 is the parent layout,
     * 6 the play image and 7 the repeat tips stub.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_play_parent, 5);
        sViewsWithIds.put(R.id.play_imagebutton, 6);
        sViewsWithIds.put(R.id.playcontrol_repeat_tips, 7);
    }

    /**
     * <p>布局总体父布局控件</p>
     */
    private final RelativeLayout rootLayout;

    // 事件
    private PlayControlClickListenerImpl mClickListener;

    // mDirtyFlags表示标志位，通过mDirtyFlags来获取想要标志位操作
    private long mDirtyFlags = -1L;

    public PlaycontrolButtonMvvmLayoutBindingImpl(DataBindingComponent bindingComponent,
                                                  View root) {
        // Eight is the bindings array size: 0 is the root, 1 the next button, 2 the repeat button,
        // 3 the progress bar and 4 the play button, while 5 to 7 come from sViewsWithIds.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 8, sIncludes,
                        sViewsWithIds));
    }

    private PlaycontrolButtonMvvmLayoutBindingImpl(DataBindingComponent bindingComponent,
                                                   View root, Object[] bindings) {
        // Two observable slots are reserved: 0 for the view data object and 1 for its repeat count
        // LiveData. The stub at index 7 is wrapped in a ViewStubProxy here.
        super(bindingComponent, root, 2, (ProgressBar) bindings[3],
                (ColorStateChangeImageView) bindings[4],
                (LongClickImageView) bindings[2], (ImageView) bindings[6],
                new ViewStubProxy((ViewStub) bindings[7]),
                (ColorStateChangeImageView) bindings[1],
                (RelativeLayout) bindings[5]);

        // 进度条
        progressBar.setTag(null);
        // 父布局
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        playButton.setTag(null);
        repeatButton.setTag(null);
        // Links the stub proxy to this binding, so a binding inflated from the stub is tied to it;
        // executeBindings runs that binding whenever it exists.
        repeatTipsStub.setContainingBinding(this);
        nextButton.setTag(null);
        setRootTag(root);
        // Sets bit 0x10, so the first rebind applies the listeners, the repeat text and the
        // loading animation.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than viewData, fragment or helper.
        boolean variableSet = true;
        // 设置数据实体
        if (BindingIds.viewData == variableId) {
            setViewData((PlayControlButtonViewModel.PlayControlViewData) variable);
        } else if (BindingIds.fragment == variableId) {
            // 设置事件监听
            setFragment(
                    (PlayControlButtonMVVMFragment.PlayControlClickListener) variable);
        }
        else if (BindingIds.helper == variableId) {
            setHelper((LanguageUtils) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * helper 设置
     *
     * @param helper helper
     */
    public void setHelper(LanguageUtils helper) {
        // Only stores the helper; no dirty bit is set and no rebind is requested.
        this.helper = helper;
    }

    @Override
    public void setFragment(
            PlayControlButtonMVVMFragment.PlayControlClickListener Fragment) {
        // Sets bit 0x4, which reaches only the listener step (mask 0x14) and not the repeat text
        // step (mask 0x13).
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }

    @Override
    public void setViewData(
            PlayControlButtonViewModel.PlayControlViewData viewData) {
        // Registering slot 0 before storing the field routes later changes of this object to
        // onFieldChange with id 0; passing null removes the old observer.
        updateRegistration(0, viewData);
        this.viewData = viewData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
                                     int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewData(
                        (PlayControlButtonViewModel.PlayControlViewData) object, fieldId);
            case 1:
                // Slot 1 holds the repeat count LiveData registered in executeBindings, so this
                // cast matches what was registered there.
                return onChangeRepeatTips((LiveData<String>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * tips发生修改
     *
     * @param data data数据类型
     * @param fieldId 属性ID
     * @return true tips数据发生修改
     */
    private boolean onChangeRepeatTips(LiveData<String> data, int fieldId) {
        // A whole-value change of the repeat LiveData sets bit 0x2, so the next pass rereads its
        // value.
        if (fieldId == BindingIds._all) {
            synchronized (PlaycontrolButtonMvvmLayoutBindingImpl.this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * <p>ViewData 数据修改</p>
     *
     * @param viewData viewData数据类型
     * @param fieldId  属性ID
     * @return true ViewData数据发生修改
     */
    private boolean onChangeViewData(
            PlayControlButtonViewModel.PlayControlViewData viewData, int fieldId) {
        // A whole-object change sets 0x1, the same bit setViewData sets for a new object.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking the flags and zeroing them in one locked step keeps bits set by concurrent
            // setters for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String repeatTipsData = null;
        PlayControlButtonViewModel.PlayControlViewData viewData = this.viewData;
        PlayControlButtonMVVMFragment.PlayControlClickListener fragment =
                this.fragment;
        LiveData<String> viewDataGetRepeatTips = null;
        PlayControlClickListenerImpl androidViewViewOnClickListenerMClickListener =
                null;

        // Mask 0x13 covers 0x1, 0x2 and 0x10: a new view data object, a change in its repeat
        // LiveData, or a full invalidation. For example, flags of 0x4 alone give 0x13 & 0x4 = 0,
        // so this block is skipped.
        if ((dirtyFlags & 0x13L) != 0) {
            if (viewData != null) {
                viewDataGetRepeatTips = viewData.getRepeatCount();
            }
            // Re-registering on each pass moves the observer to the current view data's LiveData,
            // or removes it when the view data is null.
            updateLiveDataRegistration(1, viewDataGetRepeatTips);

            if (viewDataGetRepeatTips != null) {
                // repeatTipsData stays null when there is no view data or the LiveData returns
                // null.
                repeatTipsData = viewDataGetRepeatTips.getValue();
            }
        }
        // Mask 0x14 covers a new listener (0x4) or a full invalidation (0x10).
        if ((dirtyFlags & 0x14L) != 0) {
            if (fragment != null) {
                // 赋值事件
                if (mClickListener == null) {
                    mClickListener = new PlayControlClickListenerImpl();
                }
                androidViewViewOnClickListenerMClickListener =
                        mClickListener.withFragment(fragment);
            }
        }
        // When the fragment is null, the local listener stays null and setting it removes click
        // listeners from all four views.
        if ((dirtyFlags & 0x14L) != 0) {
            // 设置按钮点击事件
            this.progressBar
                    .setOnClickListener(androidViewViewOnClickListenerMClickListener);
            this.playButton
                    .setOnClickListener(androidViewViewOnClickListenerMClickListener);
            this.repeatButton
                    .setOnClickListener(androidViewViewOnClickListenerMClickListener);
            this.nextButton
                    .setOnClickListener(androidViewViewOnClickListenerMClickListener);
        }
        // Only a full invalidation (0x10) starts the loading animation, with argument 0.
        if ((dirtyFlags & 0x10L) != 0) {
            PlayBackBindAdapterUtils.setLoadingAnimation(
                    this.progressBar, 0);
        }
        // Uses the same mask as the read above, so the repeat text passed on is the value read in
        // this pass.
        if ((dirtyFlags & 0x13L) != 0) {
            PlayBackBindAdapterUtils.updateLongClickRepeatTime(
                    this.repeatButton,
                    repeatTipsData);
        }
        // An inflated repeat tips stub has its own binding, which is run here on every pass,
        // whatever bits were set.
        if (this.repeatTipsStub.getBinding() != null) {
            executeBindingsOn(this.repeatTipsStub.getBinding());
        }
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with 0x10 rather than adding to them; 0x10 falls in both masks 0x13
        // and 0x14, so every step runs.
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * <p>播放点击事件</p>
     */
    public static class PlayControlClickListenerImpl
            implements
            View.OnClickListener {
        /**
         * One instance is kept in mClickListener and re-pointed on each pass; withFragment returns
         * null for a null fragment, so no listener is set then.
         */
        private PlayControlButtonMVVMFragment.PlayControlClickListener fragment;

        /**
         * 设置播放点击事件
         * @param fragment 事件
         */
        public PlayControlClickListenerImpl withFragment(
                PlayControlButtonMVVMFragment.PlayControlClickListener fragment) {
            this.fragment = fragment;
            return (fragment == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onViewReady(arg0);
        }
    }
}
