package com.huawei.music.playback.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.huawei.music.playback.R;
import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.player.main.mvvm.cover.RythmViewModel;

/**
 * Pushes the current cover bitmap and gradient setting into the album container. Setting the
 * rhythm data, a change in its cover LiveData, setting the view model, or invalidateAll each sets
 * one dirty bit (0x1, 0x2, 0x4, 0x8). Any set bit makes executeBindings re-read both inputs and
 * call PlayBackBindAdapterUtils.setAlbumCover. The cover LiveData is re-registered on every pass,
 * so its later updates come back through onFieldChange.
 */
public class MediaDefaultCoverLayoutBindingImpl extends MediaDefaultCoverLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = 0xffffffffffffffffL;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 7 are filled by view id; slots 0 and 1 are the views whose tags the
        // constructor clears.
        sViewsWithIds.put(R.id.album_container, 2);
        sViewsWithIds.put(R.id.proxy_shade_image, 3);
        sViewsWithIds.put(R.id.shade_image_default_cover, 4);
        sViewsWithIds.put(R.id.proxy_albumcover, 5);
        sViewsWithIds.put(R.id.albumcover_image_second, 6);
        sViewsWithIds.put(R.id.albumcover_image, 7);
    }

    public MediaDefaultCoverLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MediaDefaultCoverLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Two local fields: slot 0 the rhythm data, slot 1 its cover LiveData.
        super(bindingComponent, root, 2, (com.huawei.ucd.widgets.rounded.RoundedRelativeLayout) bindings[1],
            (android.widget.RelativeLayout) bindings[2],
            (com.huawei.music.ui.player.main.mvvm.utils.TopBottomClipImageView) bindings[7],
            (com.huawei.music.ui.player.main.mvvm.utils.TopBottomClipImageView) bindings[6],
            (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[3],
            (android.widget.RelativeLayout) bindings[0],
            (com.huawei.music.playback.view.SafeDrawImageView) bindings[4]);
        this.albumContainer.setTag(null);
        this.rootLayout.setTag(null);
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
            // 0x8 is the invalidate bit, inside the 0xf mask.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRythmData((com.huawei.music.ui.player.main.mvvm.cover.RythmViewModel.RythmViewData) object,
                    fieldId);
            case 1:
                // Slot 1 only receives the LiveData registered in executeBindings, which is why
                // this cast holds.
                return onChangeCoverBitmap((androidx.lifecycle.MutableLiveData<android.graphics.Bitmap>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCoverBitmap(MutableLiveData<Bitmap> CoverBitmap, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRythmData(RythmViewModel.RythmViewData rythmData, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setRythmData(@Nullable RythmViewModel.RythmViewData rythmData) {
        updateRegistration(0, rythmData);
        this.rythmData = rythmData;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.rythmData);
        super.requestRebind();
    }

    @Override
    public void setRythmViewModel(@Nullable RythmViewModel rythmViewModel) {
        // The view model is not registered as an observed field, so a later change in
        // isGradientEnabled is picked up only on the next rebind.
        this.rythmViewModel = rythmViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.rythmViewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.rythmData == variableId) {
            setRythmData((RythmViewModel.RythmViewData) variable);
        } else if (BindingIds.rythmViewModel == variableId) {
            setRythmViewModel((RythmViewModel) variable);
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

        RythmViewModel.RythmViewData rythmData = this.rythmData;
        boolean rythmViewModelReleasePendingIds = false;
        com.huawei.music.ui.player.main.mvvm.cover.RythmViewModel rythmViewModel = this.rythmViewModel;
        MutableLiveData<Bitmap> rythmDataGetCover = null;
        android.graphics.Bitmap rythmDataGetCoverMDispatchToObservers = null;

        // 0xf is every bit, so any change recomputes both the bitmap and the gradient flag.
        if ((dirtyFlags & 0xfL) != 0) {

            if (rythmData != null) {
                rythmDataGetCover = rythmData.getCover();
            }
            // Registering null when there is no data or cover drops observation of the previous
            // cover LiveData.
            updateLiveDataRegistration(1, rythmDataGetCover);

            if (rythmViewModel != null) {
                // Without a view model, the gradient flag stays false.
                rythmViewModelReleasePendingIds = rythmViewModel.isGradientEnabled();
            }
            if (rythmDataGetCover != null) {
                rythmDataGetCoverMDispatchToObservers = rythmDataGetCover.getValue();
            }
        }
        // batch finished
        if ((dirtyFlags & 0xfL) != 0) {
            // A null bitmap is passed through when the data, its LiveData or its value is missing.
            com.huawei.music.ui.player.main.mvvm.utils.PlayBackBindAdapterUtils.setAlbumCover(this.albumContainer,
                rythmDataGetCoverMDispatchToObservers, rythmViewModelReleasePendingIds);
        }
    }
}
