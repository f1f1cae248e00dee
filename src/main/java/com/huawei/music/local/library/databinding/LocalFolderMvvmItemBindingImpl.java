/*
 * Binds one folder row of a list to a SongDetailViewModel: the folder title, a storage
 * description, a plural song count, a buffer-status indicator, a check box and a divider. Setters
 * and LiveData observers do not touch views; they set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views that
 * depend on the bits it found. A long click on the root view goes through
 * PositionLongClickListener to onItemLongClick, which hands the current item to the click
 * listener.
 */
package com.huawei.music.local.library.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.local.library.BR;
import com.huawei.music.local.library.R;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwCheckBoxEx;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.ucd.music.widgets.melody.BufferMelody;

import java.util.List;

import unnamed.CompoundButtonUtils;
import unnamed.ItemViewBindingAdapter;
import unnamed.PositionLongClickListener;
import unnamed.SongDetailViewModel;
import unnamed.StorageUtils;
import unnamed.TextViewUtils;

public class LocalFolderMvvmItemBindingImpl extends LocalFolderMvvmItemBinding implements PositionLongClickListener.OnItemLongClickListener {

    // includes
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The divider has an id but no binding tag, so it is found by id and placed in slot 7 of
        // the eight-slot array; slots 0 to 6 hold the tagged views.
        sViewsWithIds.put(R.id.listview_divider, 7);
    }

    // views
    private final FrameLayout mboundView0;
    /**
     * Kept only so its binding tag can be cleared in the constructor; executeBindings never writes
     * to this view.
     */
    private final LinearLayout mboundView1;
    // variables
    private long mDirtyFlags = -1L;
    // OnLongItemClickListener
    private final View.OnLongClickListener mCallback23;

    /**
     * mapBindings walks the inflated view tree and fills an array of eight views, which the
     * private constructor casts and hands to the base class.
     */
    public LocalFolderMvvmItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private LocalFolderMvvmItemBindingImpl(DataBindingComponent bindingComponent, View view,
            Object[] bindings) {
        // The 3 is the number of observable slots, matching the registration indices used below: 0
        // for the item's loading flag, 1 for its integer status and 2 for the playing state.
        super(bindingComponent, view, 3
                , (View) bindings[7]
                , (HwTextViewEx) bindings[2]
                , (HwTextViewEx) bindings[4]
                , (HwTextViewEx) bindings[3]
                , (BufferMelody) bindings[5]
                , (HwCheckBoxEx) bindings[6]
        );
        // The tags were only needed to locate the views during mapBindings, so they are cleared
        // once the views are held in fields.
        this.title.setTag(null);
        this.subTitle.setTag(null);
        this.durationView.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.muted.setTag(null);
        this.checkBox.setTag(null);
        setRootTag(view);
        // listeners
        mCallback23 = new PositionLongClickListener(this, 1);
        // Sets only the full-rebind bit 0x80 so the first executeBindings fills every view; the
        // long-click listener is attached only under that bit.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for a variable id this layout does not declare; a null position throws
        // NullPointerException when the cast unboxes it to int.
        boolean variableSet = true;
        if (BR.position == variableId) {
            setPosition((int) variable);
        } else if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        } else if (BR.itemData == variableId) {
            setItemData((SongDetailViewModel) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((ThrottledClickListener) variable);
        } else if (BR.playingState == variableId) {
            setPlayingState((SafeMutableLiveDataBoolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateLiveDataRegistration; each handler sets
        // its own dirty bit only for BR.all events and returns true so the base class requests a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onBooleanLiveChanged((SafeMutableLiveDataBoolean) object, fieldId);
            case 1:
                return onIntegerLiveChanged((SafeMutableLiveDataInteger) object, fieldId);
            case 2:
                return onSecondBooleanLiveChanged((SafeMutableLiveDataBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onBooleanLiveChanged(
            SafeMutableLiveDataBoolean safeMutableLiveDataBoolean, int fieldId) {
        if (fieldId == BR.all) {
            // The lock keeps this update from interleaving with executeBindings, which reads and
            // clears the same flags under the same lock.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onIntegerLiveChanged(SafeMutableLiveDataInteger safeMutableLiveDataInteger,
            int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondBooleanLiveChanged(
            SafeMutableLiveDataBoolean safeMutableLiveDataBoolean, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public void setPosition(int position) {
        // Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
        // never reads position, so a new position alone redraws nothing.
        this.position = position;
    }

    public void setSelected(Boolean selected) {
        // Bit 0x10 drives only the divider; a null value later unboxes to false and hides it.
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    public void setItemData(SongDetailViewModel
            itemData) {
        // Bit 0x20 causes title, storage text, song count, check state and buffer status to be
        // recomputed, and re-registers the observers on the new item's LiveData.
        this.itemData = itemData;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.itemData);
        super.requestRebind();
    }

    public void setClickListener(ThrottledClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    public void setPlayingState(SafeMutableLiveDataBoolean playingState) {
        // Moving the observer to the new LiveData first means later value changes on it set bit
        // 0x4 through onFieldChange; passing null drops the old observer.
        updateLiveDataRegistration(2, playingState);
        this.playingState = playingState;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.playingState);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and cleared together, so a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final Boolean selected = this.selected;
        final SongDetailViewModel itemData = this.itemData;
        final SafeMutableLiveDataBoolean playingState = this.playingState;

        // Mask 0x90 is the selected bit plus the full-rebind bit; selected true shows the divider,
        // false or null hides it.
        long selectedFlags = dirtyFlags & 0x90L;
        int checkBoxVisibility = 0;
        int dividerVisibility;
        if (selectedFlags != 0L) {
            boolean isSelected = ViewDataBinding.safeUnbox(selected);
            if (selectedFlags != 0L) {
                dirtyFlags |= isSelected ? 512L : 256L;
            }
            if (!isSelected) {
                dividerVisibility = View.GONE;
            } else {
                dividerVisibility = View.VISIBLE;
            }
        } else {
            dividerVisibility = View.VISIBLE;
        }
        // Mask 0xa0 means itemData changed or a full rebind; the plural resource id is needed only
        // then.
        long itemDataFlags = dirtyFlags & 0xa0L;
        int songPluralsId;
        if (itemDataFlags != 0L) {
            songPluralsId = com.huawei.music.local.musicbase.R.plurals.song;
        } else {
            songPluralsId = 0;
        }
        String name;
        boolean nameEmpty;
        String songCountText;
        boolean checked;
        int bufferStatus;
        String storageDescription;
        // Mask 0xa3 adds the two item LiveData bits, so a change of the loading flag or buffer
        // status alone enters this block but skips the text work inside.
        if ((dirtyFlags & 0xa3L) != 0L) {
            if (itemDataFlags != 0L) {
                List<ItemBean> files;
                String storagePath;
                if (itemData != null) {
                    files = itemData.getItems();
                    storagePath = itemData.getFilesUrl();
                    name = itemData.getTitle();
                } else {
                    files = null;
                    storagePath = null;
                    name = null;
                }
                // A null item or a null item list counts as zero songs, so a count string is still
                // produced for an empty folder.
                int fileCount = files != null ? files.size() : 0;
                storageDescription = StorageUtils.getStorageDescription(storagePath);
                // An empty or null title sets bit 0x800, which later loads the localized unknown
                // string; a title of "" therefore displays that string instead of blank text.
                nameEmpty = TextUtils.isEmpty(name);
                if (itemDataFlags != 0L) {
                    if (nameEmpty) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                int count = ViewDataBinding.safeUnbox(Integer.valueOf(fileCount));
                ResUtils.getQuantityStringSafe(songPluralsId, count, Integer.valueOf(count));
                songCountText = ResUtils.getQuantityStringSafe(songPluralsId, count, Integer.valueOf(count));
            } else {
                nameEmpty = false;
                songCountText = null;
                storageDescription = null;
                name = null;
            }
            // The loading LiveData of the current item is registered in slot 0 here, so replacing
            // itemData moves the observer; a missing item or missing value unboxes to unchecked.
            if ((dirtyFlags & 0xa1L) != 0L) {
                SafeMutableLiveDataBoolean itemChecked;
                if (itemData != null) {
                    itemChecked = itemData.getLoading();
                } else {
                    itemChecked = null;
                }
                updateLiveDataRegistration(0, itemChecked);
                checked = ViewDataBinding.safeUnbox(itemChecked != null ? itemChecked.currentValue() : null);
            } else {
                checked = false;
            }
            // The integer LiveData is registered in slot 1 the same way; a missing item or value
            // binds a buffer status of 0.
            if ((dirtyFlags & 0xa2L) != 0L) {
                SafeMutableLiveDataInteger itemBufferStatus;
                if (itemData != null) {
                    itemBufferStatus = itemData.getIntLiveData();
                } else {
                    itemBufferStatus = null;
                }
                updateLiveDataRegistration(1, itemBufferStatus);
                bufferStatus = ViewDataBinding.safeUnbox(itemBufferStatus != null ? itemBufferStatus.currentValue() : null);
            } else {
                bufferStatus = 0;
            }
        } else {
            bufferStatus = 0;
            checked = false;
            nameEmpty = false;
            songCountText = null;
            storageDescription = null;
            name = null;
        }
        // Mask 0x84 means the playing state changed or a full rebind; playing true shows the check
        // box, false or null hides it.
        long playingStateFlags = dirtyFlags & 0x84L;
        if (playingStateFlags != 0L) {
            boolean isPlaying = ViewDataBinding.safeUnbox(playingState != null ? playingState.currentValue() : null);
            if (playingStateFlags != 0L) {
                dirtyFlags |= isPlaying ? 8192L : 4096L;
            }
            checkBoxVisibility = isPlaying ? View.VISIBLE : View.GONE;
        }
        String unknownName = (dirtyFlags & 0x800L) != 0L
                ? ResUtils.getStringSafe(com.huawei.music.local.musicbase.R.string.unknown) : null;
        long titleFlags = 0xa0L & dirtyFlags;
        // When only a LiveData bit is set, titleFlags is zero and the three text views are left
        // untouched.
        String displayTitle = titleFlags != 0L ? nameEmpty ? unknownName : name : null;

        // batch finished
        if ((0x90L & dirtyFlags) != 0L) {
            this.divider.setVisibility(dividerVisibility);
        }
        if (titleFlags != 0L) {
            TextViewUtils.setText(this.title, displayTitle);
            TextViewUtils.setText(this.subTitle, storageDescription);
            TextViewUtils.setText(this.durationView, songCountText);
        }
        // The listener object never changes, so it is attached only on a full rebind.
        if ((0x80L & dirtyFlags) != 0L) {
            this.mboundView0.setOnLongClickListener(this.mCallback23);
        }
        if ((dirtyFlags & 0xa2L) != 0L) {
            ItemViewBindingAdapter.setBufferStatus(this.muted, bufferStatus);
        }
        if ((dirtyFlags & 0xa1L) != 0L) {
            CompoundButtonUtils.setChecked(this.checkBox, checked);
        }
        if ((dirtyFlags & 0x84L) != 0L) {
            this.checkBox.setVisibility(checkBoxVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, including the initial value of -1, means some views are out of
            // date.
            return mDirtyFlags != 0;
        }
    }

    // Listener Stub Implementations
    @Override
    public final boolean onItemLongClick(int callbackArg_0, View callbackArg_1) {
        // Fields are read at click time, so the listener receives the item bound when the click
        // happens; the position argument is ignored and a missing listener reports the click as
        // unhandled by returning false.
        SongDetailViewModel itemData = this.itemData;
        ThrottledClickListener clickListener = this.clickListener;
        return clickListener != null && clickListener.onViewEvent(callbackArg_1, itemData);
    }
}
