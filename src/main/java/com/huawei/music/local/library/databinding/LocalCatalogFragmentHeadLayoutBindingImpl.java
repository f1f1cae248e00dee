/*
 * Binds the catalog header to a LocalBaseViewData and a ThrottledClickListener. It sets the title,
 * shows or hides the header container, wires the back button's click and picks the back button
 * icon by layout direction. Setters and observed live-data callbacks only set bits in mDirtyFlags
 * under the object lock and request a rebind. executeBindings later snapshots and clears those
 * bits and recomputes only the views whose inputs changed. Live values sit in five local field
 * slots (0 title, 1 view data, 2 list, 3 boolean state, 4 boolean flag), so onFieldChange can turn
 * each slot into its dirty bit.
 */
package com.huawei.music.local.library.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataList;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwTextViewEx;

import java.util.List;

import androidx.core.content.ContextCompat;
import unnamed.SafeLiveDataHolder;
import unnamed.SectionViewBindingAdapter;
import unnamed.TextViewUtils;

public class LocalCatalogFragmentHeadLayoutBindingImpl extends LocalCatalogFragmentHeadLayoutBinding  {

    /**
     * No included layouts, so mapBindings only walks this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // A view that has an id but no binding expression gets a fixed slot in the mapped array;
        // play_all_layout lands at index 4, which the private constructor casts to playAllLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_all_layout, 4);
    }

    // views
    private final LinearLayout mboundView0;

    // variables
    private HeadClickListener mUiHandlerOnClickAndroidViewViewOnClickListener;

    // old state
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills a 5-slot array: 0 the root LinearLayout, 1 headContainer, 2 backButton, 3
     * titleText, 4 playAllLayout, matching the casts in the private constructor.
     */
    public LocalCatalogFragmentHeadLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LocalCatalogFragmentHeadLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
                , (RelativeLayout) bindings[1]
                , (HwTextViewEx) bindings[3]
                , (LinearLayout) bindings[4]
                , (AlphaChangedImageView) bindings[2]
                );
        this.headContainer.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backButton.setTag(null);
        setRootTag(root);
        // Replaces the -1 start value with the full-rebind bit, so the first executeBindings fills
        // every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own bits are checked, as it contains no included bindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is the full-rebind bit: every mask tested in executeBindings (0x43, 0x5e, 0x5f,
            // 0x60, 0x40) contains it, so all views are recomputed.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Slot n sets bit 1<<n (slot 3 sets 0x8). Each handler returns true only for the
        // all-fields id, so other property ids do not schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewDataTitle((SafeMutableLiveDataString) variable, fieldId);
            case 1 :
                return onChangeViewDataViewData((LocalBaseViewData) variable, fieldId);
            case 2 :
                return onChangeViewDataList((SafeMutableLiveDataList<SafeLiveDataHolder>) variable, fieldId);
            case 3 :
                return onChangeViewDataBooleanState((SafeMutableLiveDataBoolean) variable, fieldId);
            case 4 :
                return onChangeViewDataBooleanFlag((SafeMutableLiveDataBoolean) variable, fieldId);
        }
        return false;
    }

    //<editor-fold desc="Field ChangeListener">
    private boolean onChangeViewDataTitle(SafeMutableLiveDataString ViewDataTitle, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataViewData(LocalBaseViewData ViewDataViewData, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataList(SafeMutableLiveDataList<SafeLiveDataHolder> ViewDataList, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataBooleanState(SafeMutableLiveDataBoolean ViewDataBooleanState, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataBooleanFlag(SafeMutableLiveDataBoolean ViewDataBooleanFlag, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    //</editor-fold>

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for a variable id this layout does not declare, telling the caller the
        // value was ignored.
        boolean variableSet = true;
        if (LocalBindingConstants.uiHandler == variableId) {
            setUiHandler((ThrottledClickListener) variable);
        }
        else if (LocalBindingConstants.viewData == variableId) {
            setViewData((LocalBaseViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewData(LocalBaseViewData ViewData) {
        // Registering in slot 1 makes an observable change on the view data itself set 0x2, which
        // re-reads title, state, flag and list from it.
        updateRegistration(1, ViewData);
        this.mViewData = ViewData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(LocalBindingConstants.viewData);
        super.requestRebind();
    }
    public void setUiHandler(ThrottledClickListener UiHandler) {

        // The handler is not observed; only assigning a new one sets 0x20, which re-wires the back
        // button's click listener.
        this.mUiHandler = UiHandler;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(LocalBindingConstants.uiHandler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and reset under the lock, so changes that arrive while views update set
            // fresh bits and get their own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ThrottledClickListener uiHandler = mUiHandler;
        LocalBaseViewData viewData = mViewData;

        // the multi-selection icon depends on the layout direction
        if ((dirtyFlags & 0x40L) != 0) {
            if((dirtyFlags & 0x40L) != 0) {
                    if(LanguageUtils.isRtl()) {
                        dirtyFlags |= 0x1000L;
                    } else {
                                dirtyFlags |= 0x800L;
                    }
            }
        }

        HeadClickListener uiHandlerOnClickAndroidViewViewOnClickListener;
        // One listener object is kept and rebound to the current handler on each pass; with no
        // handler the back button gets a null listener, replacing any earlier one.
        if ((dirtyFlags & 0x60L) != 0 && uiHandler != null) {
            HeadClickListener listener = mUiHandlerOnClickAndroidViewViewOnClickListener;
            if(listener == null){
                        listener = new HeadClickListener();
                        mUiHandlerOnClickAndroidViewViewOnClickListener = listener;
                }
            uiHandlerOnClickAndroidViewViewOnClickListener = listener.bind(uiHandler);
        } else {
            uiHandlerOnClickAndroidViewViewOnClickListener = null;
        }

        // headHidden defaults to 1 (hidden) and is replaced by the list's emptiness only when the
        // boolean flag counts as off.
        int headHidden = 1;
        String viewDataTitle;
        boolean booleanStateOff;
        if ((dirtyFlags & 0x5fL) != 0) {
            if ((dirtyFlags & 0x43L) != 0) {
                SafeMutableLiveDataString titleData = viewData != null ? viewData.getTitle() : null;
                // Re-registering slot 0 points the observer at the current title object, so later
                // title changes set 0x1 and reach the title text.
                updateLiveDataRegistration(0, titleData);
                viewDataTitle = titleData != null ? titleData.getSafeValue() : null;
            } else {
                viewDataTitle = null;
            }
            long stateFlags = dirtyFlags & 0x5eL;
            if (stateFlags != 0) {
                SafeMutableLiveDataBoolean booleanState = viewData != null ? viewData.getBooleanState() : null;
                updateLiveDataRegistration(3, booleanState);
                // A missing state object or a null value unboxes to false, which makes
                // booleanStateOff true and causes the flag to be read below.
                booleanStateOff = !ViewDataBinding.safeUnbox(booleanState != null ? booleanState.currentValue() : null);
                if (stateFlags != 0) {
                    if (booleanStateOff) {
                        // 0x100 asks for the flag to be read; with the state on, the flag is
                        // skipped and treated as off.
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            } else {
                booleanStateOff = false;
            }
        } else {
            booleanStateOff = false;
            viewDataTitle = null;
        }

        boolean booleanFlagOn;
        if ((dirtyFlags & 0x100L) != 0) {
            SafeMutableLiveDataBoolean booleanFlag = viewData != null ? viewData.getBooleanFlag() : null;
            updateLiveDataRegistration(4, booleanFlag);
            booleanFlagOn = ViewDataBinding.safeUnbox(booleanFlag != null ? booleanFlag.currentValue() : null);
        } else {
            booleanFlagOn = false;
        }
        long flagFlags = dirtyFlags & 0x5eL;
        if (flagFlags != 0) {
            // The flag can hide the header only while the state is off; with the state on it is
            // forced false, so visibility depends on the list alone.
            if (!booleanStateOff) {
                booleanFlagOn = false;
            }
            if (flagFlags != 0) {
                if (booleanFlagOn) {
                    dirtyFlags |= 0x4000L;
                } else {
                    // 0x2000 asks for the list size below; when the flag is on the list is neither
                    // read nor observed, since the header is hidden anyway.
                    dirtyFlags |= 0x2000L;
                }
            }
        } else {
            booleanFlagOn = false;
        }

        int listEmpty;
        if ((dirtyFlags & 0x2000L) != 0) {
            SafeMutableLiveDataList dataList = viewData != null ? viewData.getDataListLive() : null;
            updateLiveDataRegistration(2, dataList);
            List items = dataList != null ? (List) dataList.currentValue() : null;
            // A null view data or null list counts as size 0, which counts as empty and hides the
            // header.
            if (ViewDataBinding.safeUnbox(Integer.valueOf(items != null ? items.size() : 0)) <= 0) {
                listEmpty = 1;
            } else {
                listEmpty = 0;
            }
        } else {
            listEmpty = 0;
        }

        long visibilityFlags = dirtyFlags & 0x5eL;
        int headVisibility;
        if (visibilityFlags != 0) {
            if (!booleanFlagOn) {
                // Examples: state on with 3 items gives headHidden 0 and VISIBLE; state off and
                // flag on gives 1 and GONE whatever the list holds; state off, flag off and no
                // items gives 1 and GONE.
                headHidden = listEmpty;
            }
            if (visibilityFlags != 0) {
                dirtyFlags |= headHidden != 0 ? 0x400L : 0x200L;
            }
            headVisibility = headHidden != 0 ? android.view.View.GONE : android.view.View.VISIBLE;
        } else {
            headVisibility = 0;
        }

        if ((dirtyFlags & 0x5eL) != 0) {
            // headVisibility holds a computed value only under this same 0x5e mask, so the
            // placeholder 0 from the else branch is never applied.
            this.headContainer.setVisibility(headVisibility);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // Reached only when title, view data or a full rebind is dirty; with no view data the
            // text is set from a null title.
            TextViewUtils.setTextIfChanged(this.titleText, viewDataTitle);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.backButton.setOnClickListener(uiHandlerOnClickAndroidViewViewOnClickListener);
        }
        // The icon is chosen only on a full rebind, so it reflects the direction LanguageUtils
        // reports at that moment until invalidateAll runs again.
        if ((dirtyFlags & 0x40L) != 0) {
            Context context;
            int drawableId;
            if (LanguageUtils.isRtl()) {
                context = this.backButton.getContext();
                drawableId = R.drawable.ic_multiple_selection_mirror;
            } else {
                context = this.backButton.getContext();
                drawableId = R.drawable.ic_multiple_selection;
            }
            SectionViewBindingAdapter.bindImageDrawable(this.backButton, ContextCompat.getDrawable(context, drawableId));
        }
    }

    // Listener Stub Implementations
    public static class HeadClickListener implements android.view.View.OnClickListener{
                /**
                 * Handler that onClick forwards to; assigned through bind before the listener is
                 * installed.
                 */
                private ThrottledClickListener value;
        public HeadClickListener bind(ThrottledClickListener value) {
            this.value = value;
                // Returning null for a null handler lets the caller install no listener at all, so
                // a click never reaches a missing handler.
                return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
        // Passes the clicked view to the handler's onViewReady.
        this.value.onViewReady(arg0);
        }
    }
}
