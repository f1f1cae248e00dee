/*
 * Binds the play mode icon to a click handler and a view model. Setters, and changes in the
 * observed song-changed LiveData, set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits under the lock and updates the icon. The handler is wrapped in
 * one reused PlayModeClickListener and passed to PlayModeBindingAdapter.setClickState together
 * with the flag value, and the same flag value picks VISIBLE or INVISIBLE. The bits are 0x1 for a
 * LiveData change, 0x2 for the handler, 0x4 for the view model and 0x8 for a full invalidation.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.player.main.palymode.PlayModeFragment;
import com.huawei.music.ui.player.main.palymode.PlayModeViewModel;
import com.huawei.music.ui.view.ColorStateChangeImageView;

import unnamed.PlayModeBindingAdapter;

/**
 * 播放模式按钮的数据绑定
 *
 */
public class PlayModeLayoutBindingImpl extends PlayModeLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * With no id map, mapBindings fills the two-slot array from the layout alone: slot 0 is the
     * root and slot 1 the icon.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout rootLayout;
    // 事件
    private PlayModeClickListener mClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public PlayModeLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two is the size of the bindings array: index 0 is the root RelativeLayout and index 1
        // the play mode icon.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PlayModeLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 1 reserves one observable slot, which executeBindings uses as slot 0 for the
        // song-changed LiveData.
        super(bindingComponent, root, 1,
                (ColorStateChangeImageView) bindings[1]);
        rootLayout = (RelativeLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to find these views.
        rootLayout.setTag(null);
        playModeIcon.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit 0x8, so the first executeBindings sets visibility and click
        // state even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than fragment or viewModel, so the caller can tell the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BindingIds.fragment == variableId) {
            setPlayModeListener((PlayModeFragment.ModeClickHandler) variable);
        } else if (BindingIds.viewModel == variableId) {
            setViewModel((PlayModeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPlayModeListener(PlayModeFragment.ModeClickHandler PlayMode) {
        this.playModeListener = PlayMode;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PlayModeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
            int fieldId) {
        // Slot 0 is the only registered slot; any other id returns false and triggers nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeData((SafeMutableLiveDataBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(SafeMutableLiveDataBoolean data, int fieldId) {
        // Only a whole-object change (_all) sets bit 0x1; returning true tells the framework the
        // binding is stale and must be rebound.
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
            // Copying and zeroing the flags inside the lock means a setter that runs during the
            // rebind sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SafeMutableLiveDataBoolean songChangedFlag = null;
        PlayModeFragment.ModeClickHandler playModeListener = this.playModeListener;
        Boolean songChangedFlagGetValue = null;
        PlayModeViewModel viewModel = this.viewModel;
        int viewModelVisibility = 0;
        PlayModeClickListener androidViewViewOnClickListenerMClickListener = null;
        boolean isCarMode = false;

        // Mask 0xf matches any of the four bits; when none is set, the method changes nothing.
        if ((dirtyFlags & 0xfL) != 0) {
            if (playModeListener != null) {
                // 赋值事件
                if (mClickListener == null) {
                    mClickListener = new PlayModeClickListener();
                }
                androidViewViewOnClickListenerMClickListener =
                        mClickListener.withPlayMode(playModeListener);
            }

            // With a null view model, songChangedFlag stays null, and passing null to
            // updateLiveDataRegistration drops any observer held on an earlier LiveData in slot 0.
            if (viewModel != null) {
                songChangedFlag = viewModel.getSongChangedFlag();
            }
            updateLiveDataRegistration(0, songChangedFlag);

            songChangedFlagGetValue = songChangedFlag != null ? songChangedFlag.currentValue() : null;
            // safeUnbox turns a null value into false. For example, a null view model gives a null
            // flag, which gives false and then View.INVISIBLE.
            isCarMode = ViewDataBinding.safeUnbox(songChangedFlagGetValue);
            if ((dirtyFlags & 0xdL) != 0) {
                if (isCarMode) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // 标志为false时隐藏图标（INVISIBLE）
            if ((dirtyFlags & 0xdL) != 0) {
                viewModelVisibility = isCarMode ? View.VISIBLE
                        : View.INVISIBLE;
            }
        }

        // Visibility is only written for bits 0x1, 0x4 or 0x8 (mask 0xd); a flags value of 0x2
        // skips this call, and the icon keeps its last visibility.
        if ((dirtyFlags & 0xdL) != 0) {
            // api: android.view.View.setVisibility(int)
            playModeIcon.setVisibility(viewModelVisibility);
        }
        // setClickState receives a null listener when no handler is set, because withPlayMode
        // returns null for a null handler.
        if ((dirtyFlags & 0xfL) != 0) {
            // 设置点击事件和状态
            PlayModeBindingAdapter.setClickState(playModeIcon, androidViewViewOnClickListenerMClickListener, isCarMode);
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
     * One instance is kept in mClickListener and re-pointed on each rebind instead of being
     * recreated.
     */
    public static class PlayModeClickListener implements View.OnClickListener {

        private PlayModeFragment.ModeClickHandler playMode;

        public PlayModeClickListener withPlayMode(PlayModeFragment.ModeClickHandler playMode) {
            this.playMode = playMode;
            // Returning null for a null handler lets the caller install no listener at all.
            return (playMode == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the handler's onViewReady.
            this.playMode.onViewReady(arg0);
        }
    }
}
