/*
 * Binds a view pager, a right-side icon and several background and header views to a fragment and
 * a media player view model. Each setter stores its value, sets a dirty bit and requests a rebind.
 * A whole-object change on the observed player view data sets another bit. executeBindings later
 * takes and clears the bits under the lock, then applies only the view updates those bits select:
 * 0x1 for player view data, 0x2 for fragment, 0x4 for view model and 0x8 for a full invalidation.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.huawei.music.playback.R;
import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.player.main.mvvm.utils.PlayBackBindAdapterUtils;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.ui.player.mini.customview.PlayerCustomViewPager;

public class MediaLocalBaseServiceLayoutBindingImpl extends MediaLocalBaseServiceLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by resource id, keyed to their slot in the bindings array; slots 3 to 6 come
        // from here, while slots 0 to 2 are left to the tag lookup in mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mvvm_second_bg, 3);
        sViewsWithIds.put(R.id.mvvm_bg, 4);
        sViewsWithIds.put(R.id.album_layout, 5);
        sViewsWithIds.put(R.id.head_layout, 6);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public MediaLocalBaseServiceLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, the two tagged views and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MediaLocalBaseServiceLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, slot 0, is used to observe the player view data.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[5]
                , (PlayerCustomViewPager) bindings[2]
                , (FrameLayout) bindings[6]
                , (ImageView) bindings[4]
                , (ImageView) bindings[3]
                , (ImageView) bindings[1]
        );

        // The tags used to find these views are cleared once the views are held in fields.
        this.viewPager.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rightIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only 0x8 is set, and the 0xf mask in executeBindings includes it, so the view pager
            // data and the icon state are both applied.
            mDirtyFlags = 8;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller learns the variable is not part of this
        // layout.
        if (BindingIds.fragment == variableId) {
            setFragment((Fragment) variable);
        }
        else if (BindingIds.mediaPlayerViewMode == variableId) {
            setViewMode((MediaPlayerViewMode) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }
    @Override
    public void setViewMode(@Nullable MediaPlayerViewMode ViewMode) {
        this.viewMode = ViewMode;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.mediaPlayerViewMode);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable; other slots are ignored.
                return onChangePlayerViewData((MediaPlayerViewMode.PlayerViewData) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerViewData(MediaPlayerViewMode.PlayerViewData PlayerViewData, int fieldId) {
        // Only a whole-object change counts; a change reported for a single property id returns
        // false and leaves the flags untouched.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while the views are
            // updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Fragment fragmentValue = this.fragment;
        MediaPlayerViewMode.PlayerViewData viewModePlayerViewData = null;
        MediaPlayerViewMode viewMode = this.viewMode;
        if ((dirtyFlags & 0xfL) != 0) {

                if (viewMode != null) {
                    // read viewMode.playerViewData
                    viewModePlayerViewData = viewMode.getViewData();
                }
                // Re-registering on each pass moves the observer to the current player view data,
                // or drops it when the view model is null.
                updateRegistration(0, viewModePlayerViewData);

        }
        if ((dirtyFlags & 0xfL) != 0) {
            PlayBackBindAdapterUtils.setViewPagerData(this.viewPager, fragmentValue, viewModePlayerViewData);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only the full-invalidation bit reaches this call, so the icon state is set on the
            // first pass and after invalidateAll, never from a setter.
            PlayBackBindAdapterUtils.setShadeImageState(this.rightIcon, true, false);
        }
    }
}
