/*
 * Binds a FilterSettingsHolder to a list row. The title view shows a plural song count, the other
 * two text views show the holder's title and subtitle, and the checkbox follows the holder's
 * enabled LiveData. The divider is shown or hidden by showDivider. Setters store a variable, set a
 * dirty bit and request a rebind; executeBindings later reads and clears those bits under the lock
 * and updates only the views whose masks match. Bit 0x1 marks an enabled-data change, 0x4
 * showDivider, 0x10 the filter item and 0x20 a full invalidation.
 */
package com.huawei.music.local.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.local.library.BR;
import com.huawei.music.local.library.setting.filter.FilterSettingsHolder;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.widget.customui.HwTextViewEx;

import java.util.List;

import unnamed.CompoundButtonUtils;
import unnamed.TextViewUtils;

public class CommonListitem2textCheckboxDividerBindingImpl extends CommonListitem2textCheckboxDividerBinding {

    /**
     * Both are null because no included layouts and no id-only views are mapped, so all six views
     * are found through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Root view at binding index 0; the base class does not expose it.
     */
    private final ConstraintLayout rootLayout;

    public CommonListitem2textCheckboxDividerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six binding slots: index 0 is the root, 1 to 3 are the text views, 4 is the checkbox and
        // 5 is the divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CommonListitem2textCheckboxDividerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable local fields; slot 0 is the enabled LiveData registered
        // during binding.
        super(bindingComponent, root, 2
            , (CheckBox) bindings[4]
            , (View) bindings[5]
            , (HwTextViewEx) bindings[2]
            , (HwTextViewEx) bindings[3]
            , (HwTextViewEx) bindings[1]
            );
        // The tags were needed only to find the views during mapping, so they are cleared
        // afterwards.
        this.checkBox.setTag(null);
        this.divider.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.summaryText.setTag(null);
        setRootTag(root);
        // Sets only the full-invalidation bit, so the first bind fills every view.
        invalidateAll();
    }

    /**
     * A LiveData change (reported as _all) marks the row dirty, and returning true requests a rebind.
     */
    private boolean onCheckedStateChanged(SafeMutableLiveDataBoolean CheckedState, int fieldId) {
        // Local field 0 is the enabled data registered in executeBindings; bit 0x1 falls only
        // under the 0x31 mask, so just the checkbox is refreshed.
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFilterStateChanged(SafeMutableLiveDataBoolean FilterState, int fieldId) {
        if (fieldId == BR.currentValue) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the value without setting a dirty bit or requesting a rebind.
     */
    public void setCheckedState(SafeMutableLiveDataBoolean CheckedState) {
        this.mCheckedState = CheckedState;
    }
    public void setPresenter(ViewEventListener Presenter) {
        this.mPresenter = Presenter;
    }
    /**
     * Bit 0x10 falls under both the 0x30 and 0x31 masks, so the next bind refreshes the three
     * texts and the checkbox.
     */
    public void setFilterItem(FilterSettingsHolder FilterItem) {
        this.mFilterItem = FilterItem;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.FilterItem);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (BR.isNotLast == variableId) {
                setShowDivider((Boolean) variable);
            }
            else if (BR.clickListener == variableId) {
                setPresenter((ViewEventListener) variable);
            }
            else if (BR.item == variableId) {
                setFilterItem((FilterSettingsHolder) variable);
            }
            else if (BR.CheckedState == variableId) {
                setCheckedState((SafeMutableLiveDataBoolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown local field ids report no change, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onCheckedStateChanged((SafeMutableLiveDataBoolean) object, fieldId);
            case 1 :
                return onFilterStateChanged((SafeMutableLiveDataBoolean) object, fieldId);
        }
        return false;
    }


    /**
     * A null value is read as false at bind time through safeUnbox, which hides the divider.
     */
    public void setShowDivider(Boolean ShowDivider) {
        this.mShowDivider = ShowDivider;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showDivider);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags under the lock lets changes that arrive during the bind
        // set new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Boolean showDivider = mShowDivider;
        FilterSettingsHolder filterItem = mFilterItem;
        // Mask 0x24 means showDivider was set (0x4) or everything was invalidated (0x20).
        long showDividerDirty = dirtyFlags & 0x24L;
        boolean isChecked = false;
        int dividerVisibility;
        if (showDividerDirty != 0L) {
            boolean isShowDivider = ViewDataBinding.safeUnbox(showDivider);
            if (showDividerDirty != 0L) {
                dirtyFlags |= isShowDivider ? 0x80L : 0x40L;
            }
            if (!isShowDivider) {
                dividerVisibility = View.GONE;
            } else {
                dividerVisibility = View.VISIBLE;
            }
        } else {
            dividerVisibility = 0;
        }
        // Mask 0x30 means the filter item was set (0x10) or everything was invalidated.
        long filterItemDirty = 0x30L & dirtyFlags;
        int songPlurals;
        if (filterItemDirty != 0L) {
            songPlurals = R.plurals.song;
        } else {
            songPlurals = 0;
        }
        // Mask 0x31 adds enabled-data changes, so a LiveData update on its own refreshes the
        // checkbox without recomputing the texts.
        long enabledDataDirty = 0x31L & dirtyFlags;
        String summaryValue;
        String songCountText;
        String subtitleValue;
        if (enabledDataDirty != 0L) {
            if (filterItemDirty != 0L) {
                List<SongBean> songs;
                if (filterItem != null) {
                    summaryValue = filterItem.getSubtitle();
                    songs = filterItem.getSongs();
                    subtitleValue = filterItem.getTitle();
                } else {
                    summaryValue = null;
                    songs = null;
                    subtitleValue = null;
                }
                // Example: a holder with 3 songs yields the plural "song" string for 3; a null
                // holder or a null song list counts as 0.
                int songCount = ViewDataBinding.safeUnbox(Integer.valueOf(songs != null ? songs.size() : 0));
                ResUtils.getQuantityStringSafe(songPlurals, songCount, Integer.valueOf(songCount));
                songCountText = ResUtils.getQuantityStringSafe(songPlurals, songCount, Integer.valueOf(songCount));
            } else {
                songCountText = null;
                summaryValue = null;
                subtitleValue = null;
            }
            SafeMutableLiveDataBoolean enabledData;
            if (filterItem != null) {
                enabledData = filterItem.getEnabledData();
            } else {
                enabledData = null;
            }
            // Re-registers local field 0 on each such pass, so the binding observes the current
            // holder's LiveData, or none when the holder is null.
            updateLiveDataRegistration(0, enabledData);
            // A null LiveData or a null value leaves the box unchecked.
            isChecked = ViewDataBinding.safeUnbox(enabledData != null ? enabledData.currentValue() : null);
        } else {
            subtitleValue = null;
            songCountText = null;
            summaryValue = null;
        }
        if (enabledDataDirty != 0L) {
            CompoundButtonUtils.setChecked(this.checkBox, isChecked);
        }
        if ((dirtyFlags & 0x24L) != 0L) {
            this.divider.setVisibility(dividerVisibility);
        }
        if (filterItemDirty != 0L) {
            // The title view gets the count text, the subtitle view the holder's title and the
            // summary view the holder's subtitle.
            TextViewUtils.setText(this.titleText, songCountText);
            TextViewUtils.setText(this.subtitleText, subtitleValue);
            TextViewUtils.setText(this.summaryText, summaryValue);
        }
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than OR-ing into them, leaving only 0x20.
        synchronized (this) {
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is still set since the last executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Every bit is set until the constructor's invalidateAll narrows the value to 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
