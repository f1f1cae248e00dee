/*
 * Binds the all-songs bottom menu layout to a LocalBaseViewData and a ThrottledClickListener,
 * recording each change as a bit in mDirtyFlags. Setters and onFieldChange only set bits and
 * request a rebind. executeBindings later takes and clears the bits, re-reads the observed
 * LiveData booleans and updates only the views whose bits are set. Bit 0x1 is viewData, 0x2 to
 * 0x10 are observed local fields 1 to 4, 0x20 is the click listener and 0x40 is a full invalidate.
 * Mask 0x6f drives the bottom navigation view and mask 0x51 drives menuItemsContainer visibility.
 */
package com.huawei.music.local.library.databinding;

import com.huawei.music.local.library.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import unnamed.SectionViewBindingAdapter;

public class LayoutLocalAllSongsMvvmBottomMenuBindingImpl
        extends LayoutLocalAllSongsMvvmBottomMenuBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These two ids land in slots 3 and 4 of the five-slot array that the private constructor
     * casts and hands to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.uiplus_toolbar_4item_1, 3);
        sViewsWithIds.put(R.id.uiplus_bottomaction_group, 4);
    }

    private final FrameLayout frameLayout;

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 0x40
     * alone, and every mask in executeBindings includes 0x40.
     */
    private long mDirtyFlags = -1L;

    public LayoutLocalAllSongsMvvmBottomMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a five-entry array, and the next constructor casts indexes 0 to 4 of
        // it.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LayoutLocalAllSongsMvvmBottomMenuBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 5 here is the number of observable local fields, matching ids 0 to 4 in
        // onFieldChange. The bindings entries are cast by slot, so their order must match the
        // superclass constructor's parameters.
        super(bindingComponent, root, 5,
                (HwBottomNavigationView) bindings[2],
                (View) bindings[4],
                (LinearLayout) bindings[1],
                (LinearLayout) bindings[3]);

        // Clears the tags on the bound views. The root FrameLayout from slot 0 is kept in its own
        // field.
        this.bottomNavigationView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.menuItemsContainer.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings pass bind every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from the moment any setter, observed field or invalidateAll sets a bit
            // until executeBindings clears them.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Pending bits are replaced by 0x40, which is enough because
            // every mask in executeBindings contains it.
            mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // An unknown id returns false so the caller can tell the variable doesn't belong to this
        // layout. A value of the wrong type throws ClassCastException at the cast.
        if (LocalBindingConstants.uiCallback == variableId) {
            setClickListener((ThrottledClickListener) variable);
        } else if (LocalBindingConstants.viewData == variableId) {
            setViewData((LocalBaseViewData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewData(LocalBaseViewData viewData) {
        // Registers viewData as observed local field 0 before storing it, so its property changes
        // reach onFieldChange case 0 and set bit 0x1.
        updateRegistration(0, viewData);
        this.viewData = viewData;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(LocalBindingConstants.viewData);
        super.requestRebind();
    }

    @Override
    public void setClickListener(ThrottledClickListener clickListener) {
        // The listener isn't observed, so only this setter marks bit 0x20. That bit is in mask
        // 0x6f, so a new listener also re-reads the LiveData flags and rebinds the navigation
        // view.
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(LocalBindingConstants.uiCallback);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the registration slots: 0 is viewData, 1 to 3 are the three booleans
        // registered for the navigation view, and 4 is the empty-view boolean. Returning true
        // tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeViewData((LocalBaseViewData) object, fieldId);
            case 1:
                return onChangeLoadingState((SafeMutableLiveDataBoolean) object, fieldId);
            case 2:
                return onChangeEditState((SafeMutableLiveDataBoolean) object, fieldId);
            case 3:
                return onChangeSelectAllState((SafeMutableLiveDataBoolean) object, fieldId);
            case 4:
                return onChangeMoreState((SafeMutableLiveDataBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewData(LocalBaseViewData viewData, int fieldId) {
        // Only the catch-all field id counts as a change. Any other id sets no bit and returns
        // false, and the four handlers below follow the same rule.
        if (fieldId == LocalBindingConstants._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoadingState(SafeMutableLiveDataBoolean state, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEditState(SafeMutableLiveDataBoolean state, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelectAllState(SafeMutableLiveDataBoolean state, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreState(SafeMutableLiveDataBoolean state, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a copy of the bits and clears them under the lock, so a change that arrives
            // during binding sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean showShuffle = false;
        boolean showEditMode = false;
        boolean showMore = false;
        int emptyVisibility = 0;
        // Reads the fields into locals once, so the whole pass uses one listener and one view data
        // object.
        ThrottledClickListener callBack = clickListener;
        LocalBaseViewData mData = viewData;
        SafeMutableLiveDataBoolean shuffleOb = null;
        SafeMutableLiveDataBoolean modeOb = null;
        SafeMutableLiveDataBoolean moreOb = null;

        // Example: after setClickListener alone, dirtyFlags is 0x20. 0x20 & 0x6f is nonzero, so
        // the navigation view is rebound, while 0x20 & 0x51 is zero, so visibility is untouched.
        // When only the empty-view boolean changes (0x10), the reverse happens.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x6fL) != 0) {
                if (mData != null) {
                    shuffleOb = mData.getShowShuffle();
                    modeOb = mData.getShowSelectMode();
                    moreOb = mData.getShowPlayAll();
                }
                // Re-points slots 1 to 3 at the current objects on each pass, so replacing
                // viewData moves the observers. A null object drops the old registration.
                updateLiveDataRegistration(1, shuffleOb);
                updateLiveDataRegistration(2, modeOb);
                updateLiveDataRegistration(3, moreOb);

                Boolean shuffleVal = (shuffleOb != null) ? shuffleOb.currentValue() : null;
                Boolean modeVal = (modeOb != null) ? modeOb.currentValue() : null;
                Boolean moreVal = (moreOb != null) ? moreOb.currentValue() : null;

                boolean hasShuffle = ViewDataBinding.safeUnbox(shuffleVal);
                boolean hasMode = ViewDataBinding.safeUnbox(modeVal);
                boolean hasMore = ViewDataBinding.safeUnbox(moreVal);

                // safeUnbox turns null into false, so with no viewData or no value all three are
                // false.
                showShuffle = hasShuffle;
                showEditMode = hasMode;
                showMore = hasMore;
            }

            if ((dirtyFlags & 0x51L) != 0) {
                SafeMutableLiveDataBoolean emptyOb = null;
                if (mData != null) {
                    emptyOb = mData.getShowEmptyView();
                }
                // Observing slot 4 makes a change in the empty-view value set bit 0x10, which only
                // this branch and the visibility update react to.
                updateLiveDataRegistration(4, emptyOb);
                Boolean emptyVal = (emptyOb != null) ? emptyOb.currentValue() : null;
                boolean hasEmpty = ViewDataBinding.safeUnbox(emptyVal);

                // Marks which branch of the visibility expression was taken
                if ((dirtyFlags & 0x51L) != 0) {
                    if (hasEmpty) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE. The container shows when the empty-view
                // value is true and is gone when it is false or null or viewData is absent.
                emptyVisibility = hasEmpty ? 0 : 8;
            }
        }

        if ((dirtyFlags & 0x6fL) != 0) {
            // When viewData is null all three flags are false, and the adapter still runs with the
            // current listener, which may be null.
            SectionViewBindingAdapter.bindBottomNavWithSelectAll(
                    this.bottomNavigationView,
                    showShuffle,
                    showEditMode,
                    showMore,
                    callBack
            );
        }

        if ((dirtyFlags & 0x51L) != 0) {
            this.menuItemsContainer.setVisibility(emptyVisibility);
        }
    }
}
