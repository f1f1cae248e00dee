/*
 * Binds a LocalBaseViewData and a ThrottledClickListener to the online-tips layout. The root is
 * shown only when the data does not ask for an empty view, has a non-empty song list and has
 * online tips switched on. The data's hint text goes on the action button, and clicks on the
 * button and the inner layout go to the listener. Setters and live-data callbacks only set bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock, re-registers observers on the live fields it reads, and updates only the views
 * whose inputs changed.
 */
package com.huawei.music.local.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataList;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwButtonEx;
import com.huawei.music.widget.customui.HwTextViewEx;

import java.util.List;

import unnamed.SafeLiveDataHolder;
import unnamed.TextViewUtils;

public class LocalSongListOnlineTipsLayoutMvvmBindingImpl extends LocalSongListOnlineTipsLayoutMvvmBinding {

    /**
     * No included layouts. sViewsWithIds lists the views that have ids but no binding expressions,
     * each with the slot it gets in the array that mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.image_delete, 5);
        sViewsWithIds.put(R.id.online_tips_title, 6);
        sViewsWithIds.put(R.id.online_tips_desc, 7);
    }
    /**
     * The RelativeLayout found at slot 1; its visibility is what executeBindings switches between
     * visible and GONE.
     */
    private final RelativeLayout rootView;
    /**
     * Created on the first bind with a non-null listener and reused afterwards, so rebinding does
     * not allocate a new wrapper each time.
     */
    private ClickListener clickCallback;
    /**
     * Pending-work bits: 0x1 data object, 0x2 song list, 0x4 online-tips flag, 0x8 hint text, 0x10
     * empty-view flag, 0x20 listener, 0x40 full invalidation. The -1 start is replaced by
     * invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;

    // OnClickListener
    public static class ClickListener implements View.OnClickListener {
        private ThrottledClickListener listener;

        /**
         * Returns null for a null listener, so the caller installs no click handler at all instead
         * of this wrapper.
         */
        public ClickListener withListener(ThrottledClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.listener.onViewReady(arg0);
        }
    }
    public LocalSongListOnlineTipsLayoutMvvmBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and fills an 8-slot array: tagged views by their
        // tag, and the views in sViewsWithIds at slots 4 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LocalSongListOnlineTipsLayoutMvvmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observed slots, matching onFieldChange: 0 data, 1 song list, 2 online-tips flag, 3
        // hint text, 4 empty-view flag.
        super(bindingComponent, root, 5
            , (HwButtonEx) bindings[2]
            , (LinearLayout) bindings[0]
            , (AppCompatImageView) bindings[4]
            , (RelativeLayout) bindings[3]
            , (HwTextViewEx) bindings[6]
            , (HwTextViewEx) bindings[7]
            , (LinearLayout) bindings[5]
            );
        // Clears the tags that mapBindings used to locate these views; the root gets the binding's
        // own tag through setRootTag instead.
        this.actionButton.setTag(null);
        this.tipsLayout.setTag(null);
        this.innerLayout.setTag(null);
        this.rootView = (RelativeLayout) bindings[1];
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets every bound view.
        invalidateAll();
    }
    // Invalidate and requestRebind
    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use when they set bits.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x40 is enough, because every mask tested in executeBindings includes
            // 0x40.
            this.dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for ids this layout does not declare, so a generic caller can tell the
        // variable was not taken.
        boolean variableSet = true;
        if (LocalBindingConstants.clickListener == variableId) {
            setListener((ThrottledClickListener) variable);
        }
        else if (LocalBindingConstants.viewData == variableId) {
            setData((LocalBaseViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only the click wiring tests bit 0x20, so a listener change leaves the text and visibility
     * untouched.
     */
    public void setListener(ThrottledClickListener listener) {
        this.clickListener = listener;
        synchronized(this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(LocalBindingConstants.listener);
        super.requestRebind();
    }
    public void setData(LocalBaseViewData data) {
        // Slot 0 observes the data object itself; registering a new one moves the observer off the
        // previous data.
        updateRegistration(0, data);
        this.viewData = data;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(LocalBindingConstants.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used at registration; a true result makes ViewDataBinding
        // schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeData((LocalBaseViewData) object, fieldId);
            case 1 :
                return onChangeSongList((SafeMutableLiveDataList<SafeLiveDataHolder>) object, fieldId);
            case 2 :
                return onChangeStatus((SafeMutableLiveDataBoolean) object, fieldId);
            case 3 :
                return onChangeTitle((SafeMutableLiveDataString) object, fieldId);
            case 4 :
                return onChangeFlag((SafeMutableLiveDataBoolean) object, fieldId);
                }
        return false;
    }
    private boolean onChangeData(LocalBaseViewData data, int fieldId) {
        // Only a notification for LocalBindingConstants.all counts; a single-property id returns
        // false and causes no rebind.
        if (fieldId == LocalBindingConstants.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSongList(SafeMutableLiveDataList<SafeLiveDataHolder> SongList, int fieldId) {
        // Same rule for the song list, online-tips flag, hint text and empty-view flag; each sets
        // its own dirty bit.
        if (fieldId == LocalBindingConstants.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatus(SafeMutableLiveDataBoolean status, int fieldId) {
        if (fieldId == LocalBindingConstants.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(SafeMutableLiveDataString title, int fieldId) {
        if (fieldId == LocalBindingConstants.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag(SafeMutableLiveDataBoolean flag, int fieldId) {
        if (fieldId == LocalBindingConstants.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying the flags and zeroing them under the lock means changes that arrive during
        // binding set fresh bits and cause another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String hintTextViewData = null;
        ClickListener clickListenerOnClickListener1 = null;
        ThrottledClickListener clickListener = this.clickListener;
        LocalBaseViewData viewData = this.viewData;
        boolean showEmptyView = false;
        boolean songListEmpty = false;
        boolean hideForEmpty = false;
        boolean tipsDisabled = false;
        int rootViewVisibility = 0;
        // 0x60 means the listener changed or everything was invalidated. With a null listener the
        // wrapper variable stays null, so both views lose their click handler below.
        if ((dirtyFlags & 0x60L) != 0) {
            if (clickListener != null) {
                ClickListener clickListenerOnClickListener = this.clickCallback;
                if (clickListenerOnClickListener == null) {
                    clickListenerOnClickListener = new ClickListener();
                    this.clickCallback = clickListenerOnClickListener;
                }
                clickListenerOnClickListener1 = clickListenerOnClickListener.withListener(clickListener);
            }
        }
        // 0x5f covers every input except the listener.
        if ((dirtyFlags & 0x5fL) != 0) {
            // 0x49 covers data, hint text or full invalidation; a null data or null hint live
            // value leaves the button text null.
            if ((dirtyFlags & 0x49L) != 0) {
                SafeMutableLiveDataString viewDataGetHintText = null;
                if (viewData != null) {
                    viewDataGetHintText = viewData.getHintText();
                }
                // Registering slot 3 even with null removes any observer left on a previous data's
                // hint live value.
                updateLiveDataRegistration(3, viewDataGetHintText);
                if (viewDataGetHintText != null) {
                    hintTextViewData = viewDataGetHintText.getSafeValue();
                }
            }
            // 0x57 covers data, song list, online-tips flag, empty-view flag or full invalidation,
            // which are the inputs of root visibility.
            if ((dirtyFlags & 0x57L) != 0) {
                SafeMutableLiveDataBoolean viewDataShowEmptyView = null;
                if (viewData != null) {
                    viewDataShowEmptyView = viewData.getShowEmptyView();
                }
                updateLiveDataRegistration(4, viewDataShowEmptyView);
                // safeUnbox turns a null Boolean into false, so missing data means no empty view
                // is requested.
                showEmptyView = ViewDataBinding.safeUnbox(
                    viewDataShowEmptyView != null ? viewDataShowEmptyView.currentValue() : null);
                // The 0x1000 and 0x800 bits mark the branch within this pass, so the song list is
                // read only when no empty view is requested.
                if (showEmptyView) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {
            SafeMutableLiveDataList viewDataSongList = null;
            if (viewData != null) {
                viewDataSongList = viewData.getDataListLive();
            }
            updateLiveDataRegistration(1, viewDataSongList);
            List songs = null;
            if (viewDataSongList != null) {
                songs = (List) viewDataSongList.currentValue();
            }
            // A null list counts as size 0 and therefore as empty; for example, a list of 3 songs
            // gives 3 <= 0, which is false.
            songListEmpty = ViewDataBinding.safeUnbox(songs != null ? songs.size() : 0) <= 0;
        }
        if ((dirtyFlags & 0x57L) != 0) {
            // When hideForEmpty is true, the 0x80 block is skipped, so the online-tips value is
            // neither read nor observed in this pass.
            hideForEmpty = showEmptyView || songListEmpty;
            if (hideForEmpty) {
                dirtyFlags |= 0x100L;
            }
            else {
                dirtyFlags |= 0x80L;
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {
            SafeMutableLiveDataBoolean viewDataShowOnlineTips = null;
            if (viewData != null) {
                viewDataShowOnlineTips = viewData.getShowOnlineTips();
            }
            updateLiveDataRegistration(2, viewDataShowOnlineTips);
            // Tips count as disabled unless the flag is explicitly true, since a null value
            // unboxes to false.
            tipsDisabled = !ViewDataBinding.safeUnbox(
                viewDataShowOnlineTips != null ? viewDataShowOnlineTips.currentValue() : null);
        }
        if ((dirtyFlags & 0x57L) != 0) {
            // Worked case: empty view false, 3 songs and online tips true give hideTips false and
            // visibility 0. An empty list, an empty view of true, or tips false or null each give
            // GONE.
            boolean hideTips = hideForEmpty ? true : tipsDisabled;
            dirtyFlags |= hideTips ? 0x400L : 0x200L;
            if (hideTips) {
                rootViewVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.actionButton.setOnClickListener(clickListenerOnClickListener1);
            this.innerLayout.setOnClickListener(clickListenerOnClickListener1);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // Runs only under mask 0x49, so visibility-only changes never touch the button text.
            TextViewUtils.setTextIfChanged(this.actionButton, hintTextViewData);
        }
        if ((dirtyFlags & 0x57L) != 0) {
            // rootViewVisibility starts at 0, the value of View.VISIBLE, and becomes GONE only
            // when hideTips holds.
            this.rootView.setVisibility(rootViewVisibility);
        }
    }

}
