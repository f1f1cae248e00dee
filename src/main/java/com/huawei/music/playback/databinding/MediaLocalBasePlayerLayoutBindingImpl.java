/*
 * Binds the local player layout. A view-data object supplies an Integer LiveData and a Boolean
 * LiveData that set the heights of acRagContent and guideContent, and three spacer views get fixed
 * dimension-based sizes. setViewData and the LiveData callbacks set bits in dirtyFlags and request
 * a rebind. executeBindings then consumes the bits, re-registers observers on the current LiveData
 * and applies only the updates whose masks match. setViewMode only stores its value.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.huawei.music.playback.R;
import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.player.main.mvvm.player.main.MyLinearLayout;
import com.huawei.music.ui.player.main.mvvm.utils.PlayBackBindAdapterUtils;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.ui.player.viewmodel.MediaBasePlayerViewModel;

public class MediaLocalBasePlayerLayoutBindingImpl extends MediaLocalBasePlayerLayoutBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for the 13 views found by id, in slots 6 to 18. Slots 1 to 5 come from the layout's
     * binding tags, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_top_layout, 6);
        sViewsWithIds.put(R.id.play_content, 7);
        sViewsWithIds.put(R.id.playcontent_linear, 8);
        sViewsWithIds.put(R.id.title_content, 9);
        sViewsWithIds.put(R.id.view_5, 10);
        sViewsWithIds.put(R.id.view_1, 11);
        sViewsWithIds.put(R.id.bottom_parent, 12);
        sViewsWithIds.put(R.id.seek_bar_content, 13);
        sViewsWithIds.put(R.id.view_6, 14);
        sViewsWithIds.put(R.id.play_control_content, 15);
        sViewsWithIds.put(R.id.play_mode_content, 16);
        sViewsWithIds.put(R.id.fav_content, 17);
        sViewsWithIds.put(R.id.playback_play_layout, 18);
    }
    // views
    private final RelativeLayout rootView;

    // State
    private long dirtyFlags = -1L;

    public MediaLocalBasePlayerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots cover the root, the five tagged views and the thirteen id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private MediaLocalBasePlayerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields: 0 and 1 are the LiveData values, and 2 is the view-data
        // object.
        super(bindingComponent, root, 3
            , (RelativeLayout) bindings[1]
            , (MyLinearLayout) bindings[12]
            , (FrameLayout) bindings[17]
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[7]
            , (RelativeLayout) bindings[15]
            , (FrameLayout) bindings[16]
            , (RelativeLayout) bindings[6]
            , (FrameLayout) bindings[18]
            , (LinearLayout) bindings[8]
            , (FrameLayout) bindings[13]
            , (FrameLayout) bindings[9]
            , (View) bindings[11]
            , (View) bindings[5]
            , (View) bindings[3]
            , (View) bindings[4]
            , (View) bindings[10]
            , (View) bindings[14]
            );
        // Clears the tags on the root and on the five tagged views, which are the ones that take
        // binding expressions.
        this.acRagContent.setTag(null);
        this.guideContent.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.view2.setTag(null);
        this.view3.setTag(null);
        this.view4.setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit, so the fixed spacer sizes are applied on the first
        // pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0x10 is part of every mask in executeBindings, and the fixed-size block runs on that bit
     * alone.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewDataIntValue((MutableLiveData<Integer>) object, fieldId);
            }
            case 1: {
                return onChangeViewDataBoolValue((MutableLiveData<Boolean>) object, fieldId);
            }
            case 2: {
                return onChangeViewData((MediaBasePlayerViewModel.MediaCnBasePlayerViewData) object, fieldId);
            }
        }
        return false;
    }
    /**
     * Bit 0x1 refreshes only the acRagContent height.
     */
    private boolean onChangeViewDataIntValue(MutableLiveData<Integer> viewDataIntValue, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 refreshes only the guideContent height.
     */
    private boolean onChangeViewDataBoolValue(MutableLiveData<Boolean> viewDataBoolValue, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 rereads both LiveData objects from the view data.
     */
    private boolean onChangeViewData(MediaBasePlayerViewModel.MediaCnBasePlayerViewData ViewData, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewMode(@Nullable MediaPlayerViewMode ViewMode) {
        this.mViewMode = ViewMode;
    }
    @Override
    public void setViewData(@Nullable MediaBasePlayerViewModel.MediaCnBasePlayerViewData ViewData) {
        // Registers the object as field 2 before storing it, so its later changes set 0x4. A null
        // value drops the observation.
        updateRegistration(2, ViewData);
        this.mViewData = ViewData;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewData);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits set during this pass are kept for the next
        // one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.huawei.music.ui.player.viewmodel.MediaBasePlayerViewModel.MediaCnBasePlayerViewData viewData = this.mViewData;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewDataBoolValue = null;
        boolean viewDataBoolValueGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewDataIntValue = null;
        int viewDataIntValueSafeUnboxInt = 0;

        // Example: replacing viewData gives 0x4, which matches 0x17, 0x15 and 0x16, so both
        // LiveData are reread and both heights set. 0x4 & 0x10 is 0, so the fixed sizes are not
        // reapplied.
        if ((dirtyFlags & 0x17L) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {

                    // read viewData.getIntegerLiveData()
                    if (viewData != null) {
                        viewDataIntValue = viewData.getIntegerLiveData();
                    }
                // Moves the field 0 observer to the current Integer LiveData, or drops it when the
                // view data is null.
                updateLiveDataRegistration(0, viewDataIntValue);


                // safeUnbox turns a null value into 0, so an unset LiveData still yields a height
                // argument of 0.
                if (viewDataIntValue != null) {
                    // read safeUnbox(viewData.getIntegerLiveData().getValue())
                    viewDataIntValueSafeUnboxInt = ViewDataBinding.safeUnbox(viewDataIntValue.getValue());
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    // read viewData.getBooleanLiveData()
                    if (viewData != null) {
                        viewDataBoolValue = viewData.getBooleanLiveData();
                    }
                // Field 1 follows the current Boolean LiveData the same way.
                updateLiveDataRegistration(1, viewDataBoolValue);


                // A null Boolean unboxes to false.
                if (viewDataBoolValue != null) {
                    // read safeUnbox(viewData.getBooleanLiveData().getValue())
                    viewDataBoolValueGetValue = ViewDataBinding.safeUnbox(viewDataBoolValue.getValue());
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {

            // The unboxed int is the height value passed for acRagContent.
            PlayBackBindAdapterUtils.setViewHeight(this.acRagContent, viewDataIntValueSafeUnboxInt);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            PlayBackBindAdapterUtils.setHeightByDimen(this.guideContent, viewDataBoolValueGetValue);
        }
        // getDimension returns pixel values as floats, read from each view's own resources. The
        // sizes therefore follow the configuration those resources resolve against.
        if ((dirtyFlags & 0x10L) != 0) {
            // fixed sizes, applied only on a full rebind
            PlayBackBindAdapterUtils.setMeasureHeight(this.view2, this.view2.getResources().getDimension(R.dimen.uiplus_dimen_48), this.view2.getResources().getDimension(R.dimen.uiplus_dimen_30));
            PlayBackBindAdapterUtils.setMeasureHeight(this.view3, this.view3.getResources().getDimension(R.dimen.uiplus_dimen_40), this.view3.getResources().getDimension(R.dimen.uiplus_dimen_20));
            PlayBackBindAdapterUtils.setViewMeasureHeight(this.view4, this.view4.getResources().getDimension(R.dimen.uiplus_dimen_30), this.view4.getResources().getDimension(R.dimen.uiplus_dimen_56));
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewMode == variableId) {
            setViewMode((com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode) variable);
        }
        else if (BindingIds.viewData == variableId) {
            setViewData((MediaBasePlayerViewModel.MediaCnBasePlayerViewData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
