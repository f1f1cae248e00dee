package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

/**
 * Colours the tab layout with the player's custom low colour. setPlayerData registers the data in
 * slot 1 and sets bit 0x2, a change in the colour LiveData in slot 0 sets 0x1, and invalidateAll
 * sets 0x4. Any of these makes executeBindings re-read the colour, re-register its LiveData and
 * call PlayBackBindAdapterUtils.setTabColor.
 */
public class MediaHeadTabLayoutBindingImpl extends MediaHeadTabLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final RelativeLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public MediaHeadTabLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        // Two slots: 0 the root RelativeLayout and 1 the tab view, both found by binding tag since
        // there is no id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MediaHeadTabLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Two local fields: slot 0 the colour LiveData, slot 1 the player data.
        super(bindingComponent, root, 2, (com.huawei.ucd.widgets.ScrollableTab) bindings[1]);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the invalidate bit, inside the 0x7 mask.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTabIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1:
                return onChangePlayerData((com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode.PlayerViewData) object,
                    fieldId);
        }
        return false;
    }

    private boolean onChangeTabIndex(MutableLiveData<Integer> TabIndex, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayerData(MediaPlayerViewMode.PlayerViewData playerData, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPlayerData(@Nullable MediaPlayerViewMode.PlayerViewData playerData) {
        // Registering slot 1 first moves observation to the new data, so its changes reach
        // onChangePlayerData.
        updateRegistration(1, playerData);
        this.playerData = playerData;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.playerData);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.playerData == variableId) {
            setPlayerData((MediaPlayerViewMode.PlayerViewData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode.PlayerViewData playerData = this.playerData;

        int getPlayerDataGetCustomLowColorAEmptyColor = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            MutableLiveData<Integer> playerDataGetCustomLowColor = null;
            if (playerData != null) {
                playerDataGetCustomLowColor = playerData.getCustomLowColor();
            }
            // Called even with null, so a previous colour LiveData stops being observed.
            updateLiveDataRegistration(0, playerDataGetCustomLowColor);

            java.lang.Integer playerDataGetCustomLowColorA = null;
            if (playerDataGetCustomLowColor != null) {
                playerDataGetCustomLowColorA = playerDataGetCustomLowColor.getValue();
            }

            // safeUnbox turns a missing value into 0: with no player data, no LiveData or no
            // value, setTabColor receives 0.
            getPlayerDataGetCustomLowColorAEmptyColor = ViewDataBinding.safeUnbox(playerDataGetCustomLowColorA);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            com.huawei.music.ui.player.main.mvvm.utils.PlayBackBindAdapterUtils.setTabColor(this.tabLayout,
                getPlayerDataGetCustomLowColorAEmptyColor);
        }
    }
}
