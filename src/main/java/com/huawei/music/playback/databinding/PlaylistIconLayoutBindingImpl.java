/*
 * Binds a two-view layout, a RelativeLayout root and an icon image view, to a view-data object and
 * a click-handler variable. Setters and observer callbacks each set one bit in mDirtyFlags under
 * the instance lock and request a rebind. executeBindings then snapshots and clears those bits and
 * updates only the view properties they touch. The icon's visibility follows a boolean live value
 * taken from the view data, and taps are forwarded to the handler through one reused ClickHandler.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.player.main.playlist.PlayListIconFragment;
import com.huawei.music.ui.player.main.playlist.PlayListIconViewModel;
import com.huawei.music.ui.view.ColorStateChangeImageView;

/**
 * 播放列表图标样式数据绑定
 */
public class PlaylistIconLayoutBindingImpl extends PlaylistIconLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout mboundView0;

    private ClickHandler mFragmentClickHandler;

    /**
     * Bit 0x1 marks the view data changed, 0x2 the visibility live value, 0x4 the fragment handler
     * and 0x8 a full rebind; starting at -1 sets every bit, so the first pass updates all views.
     */
    private long mDirtyFlags = -1L;

    public PlaylistIconLayoutBindingImpl(final DataBindingComponent bindingComponent,
                                         View root) {
        // The 2 is the number of view slots: slot 0 is the root layout and slot 1 the icon view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PlaylistIconLayoutBindingImpl(final DataBindingComponent bindingComponent,
                                          final View root, final Object[] bindings) {
        super(bindingComponent, root, 2
            , (ColorStateChangeImageView) bindings[1]);
        iconView.setTag(null);
        mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing into them; 0x8 alone is enough because
            // both update masks in executeBindings (11 and 12) contain it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false so the caller can tell this layout has no such variable; a
        // value of the wrong type for a known id fails the cast.
        boolean variableSet = true;
        if (BindingIds.viewData == variableId) {
            setViewData((PlayListIconViewModel.MyAbsBaseViewData) variable);
        } else if (BindingIds.fragment == variableId) {
            setFragment((PlayListIconFragment.PlayQueueClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewData(PlayListIconViewModel.MyAbsBaseViewData viewData) {
        // Registers the view data under local field id 0, so its change callbacks reach case 0 of
        // onFieldChange.
        updateRegistration(0, viewData);
        this.viewData = viewData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewData);
        super.requestRebind();
    }

    @Override
    public void setFragment(PlayListIconFragment.PlayQueueClickHandler fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // Bit 0x4 is only in mask 12, so a new fragment updates the click listener but leaves
            // visibility alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the view data registered in setViewData and 1 is the live value registered
        // in executeBindings; the result tells the base class whether a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onViewDataChanged((PlayListIconViewModel.MyAbsBaseViewData) object, fieldId);
            case 1:
                return onLiveDataChanged((SafeMutableLiveDataBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewDataChanged(PlayListIconViewModel.MyAbsBaseViewData viewData, int fieldId) {
        // Only a whole-object change (_all) marks it dirty; notifications for a single field id
        // return false.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onLiveDataChanged(SafeMutableLiveDataBoolean liveData, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means changes that arrive during
        // binding set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlayListIconViewModel.MyAbsBaseViewData itemViewData = viewData;
        PlayListIconFragment.PlayQueueClickHandler itemFragment = fragment;
        int viewDataUiDataVisibilityViewVISIBLEViewDataUiDataVisibilityViewINVISIBLE = 0;
        boolean itemViewDataVisibilityStateGetValue = false;
        SafeMutableLiveDataBoolean itemViewDataVisibilityState = null;
        // Mask 11 is 0x1|0x2|0x8, so a new view data, a new live value or a full rebind all
        // recompute visibility.
        if ((dirtyFlags & 11L) != 0L) {
            if (itemViewData != null) {
                itemViewDataVisibilityState = itemViewData.getVisibilityState();
            }
            // Registering again under id 1 on each pass makes the observer follow the current view
            // data's live object.
            updateLiveDataRegistration(1, itemViewDataVisibilityState);

            // safeUnbox turns a null view data, live object or value into false, which gives
            // INVISIBLE rather than GONE; a live value of true gives View.VISIBLE.
            itemViewDataVisibilityStateGetValue = ViewDataBinding.safeUnbox(itemViewDataVisibilityState != null ? itemViewDataVisibilityState.getValue() : null);
            if ((dirtyFlags & 11L) != 0) {
                if (itemViewDataVisibilityStateGetValue) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            viewDataUiDataVisibilityViewVISIBLEViewDataUiDataVisibilityViewINVISIBLE = itemViewDataVisibilityStateGetValue ? View.VISIBLE : View.INVISIBLE;
        }
        ClickHandler fragmentClickHandler = null;

        if ((dirtyFlags & 12L) != 0 && itemFragment != null) {
            if (mFragmentClickHandler == null) {
                mFragmentClickHandler = new ClickHandler();
            }
            // With a null fragment the handler stays null, so the listener set below is cleared.
            fragmentClickHandler = mFragmentClickHandler.withListener(itemFragment);
        }

        if ((dirtyFlags & 12L) != 0) {
            iconView.setOnClickListener(fragmentClickHandler);
        }
        if ((dirtyFlags & 11L) != 0) {
            iconView.setVisibility(viewDataUiDataVisibilityViewVISIBLEViewDataUiDataVisibilityViewINVISIBLE);
        }
    }

    /**
     * withListener returns null for a null handler, so the view never gets a listener whose target
     * is null.
     */
    public static class ClickHandler implements View.OnClickListener {

        private PlayListIconFragment.PlayQueueClickHandler listener;

        public ClickHandler withListener(final PlayListIconFragment.PlayQueueClickHandler listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            listener.onViewReady(view);
        }
    }
}
