/*
 * Binds one song row of a local song list to a SongItemViewModel, a click handler and a
 * checked-state live value. Setters and live-data change callbacks only OR bits into mDirtyFlags
 * and request a rebind. executeBindings later takes a snapshot of those bits and clears them,
 * reads the item's values and live data, and pushes text, visibility, enabled state, buffer status
 * and checked state onto the row's views. Taps on the option button and long presses on the row
 * return through the position listeners to onItemClick and onItemLongClick.
 */
package com.huawei.music.local.library.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.local.library.BR;
import com.huawei.music.local.library.R;
import com.huawei.music.widget.customui.AutoResizeTextView;
import com.huawei.music.widget.customui.HwCheckBoxEx;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.music.widget.customui.OptionImageView;
import com.huawei.ucd.music.widgets.melody.BufferMelody;

import unnamed.CompoundButtonUtils;
import unnamed.ItemViewBindingAdapter;
import unnamed.PositionClickListener;
import unnamed.PositionLongClickListener;
import unnamed.SectionViewBindingAdapter;
import unnamed.SongItemViewModel;
import unnamed.TextViewUtils;

public class ItemLocalAllSongsMvvmBindingImpl extends ItemLocalAllSongsMvvmBinding implements PositionClickListener.OnItemClickListener, PositionLongClickListener.OnItemLongClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.listview_divider, 7);
        sViewsWithIds.put(R.id.optionImage_checkBox_container, 8);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;
    @NonNull
    private final View.OnClickListener mClickCallback;
    @NonNull
    private final View.OnLongClickListener mLongClickCallback;
    // 0x1-0x8: observed live data, 0x20/0x40: variables, 0x80: full rebind
    private long mDirtyFlags = -1L;

    public ItemLocalAllSongsMvvmBindingImpl(
            @NonNull DataBindingComponent component,
            @NonNull View view) {
        // Nine is the number of view slots; mapBindings fills them from the layout's tagged views
        // plus sViewsWithIds before the private constructor casts each slot.
        this(component, view, mapBindings(component, view, 9, sIncludes, sViewsWithIds));
    }

    private ItemLocalAllSongsMvvmBindingImpl(
            @NonNull DataBindingComponent component,
            @NonNull View view,
            @NonNull Object[] objects) {
        // The count of 4 reserves the observable slots 0 to 3 that updateLiveDataRegistration and
        // onFieldChange use; slots 7 and 8 hold the views that have ids only.
        super(component,
                view,
                4,
                (View) objects[7],
                (AppCompatImageView) objects[2],
                (BufferMelody) objects[4],
                (FrameLayout) objects[8],
                (OptionImageView) objects[5],
                (HwCheckBoxEx) objects[6],
                (HwTextViewEx) objects[3],
                (AutoResizeTextView) objects[1]
        );
        // Tags are cleared once the views are mapped; setRootTag then marks the root view as
        // belonging to this binding.
        this.moreIcon.setTag(null);
        this.mRootLayout = (ConstraintLayout) objects[0];
        this.mRootLayout.setTag(null);
        this.melodyView.setTag(null);
        this.optionButton.setTag(null);
        this.checkBox.setTag(null);
        this.songTitle.setTag(null);
        this.songSubtitle.setTag(null);
        setRootTag(view);
        this.mClickCallback = new PositionClickListener(this, 2);
        this.mLongClickCallback = new PositionLongClickListener(this, 1);
        // Sets only the full-rebind bit, so the first executeBindings evaluates every branch, and
        // schedules that pass.
        invalidateAll();
    }

    /**
     * Registers the new object in observable slot 3 before storing it, so later value changes
     * arrive through onFieldChange case 3 and set the same 0x8 bit this setter sets.
     */
    public void setCheckedState(@Nullable SafeMutableLiveDataBoolean checkedState) {
        updateLiveDataRegistration(3, checkedState);
        this.checkedState = checkedState;
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 0x8L;
        }
        notifyPropertyChanged(BR.checkedState);
        super.requestRebind();
    }

    /**
     * The handler is not pushed to any view; onItemLongClick reads it when a long press happens,
     * so the 0x20 bit selects no work in executeBindings.
     */
    public void setClickHandler(@Nullable ViewEventListener clickHandler) {
        this.listener = clickHandler;
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 0x20L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }

    /**
     * Bit 0x40 is part of every item-related mask (0xc0, 0xc1, 0xc2, 0xc4), so the next pass
     * rereads all item values and moves the three live-data registrations to the new item's
     * objects.
     */
    public void setItemData(@Nullable SongItemViewModel itemData) {
        this.songItem = itemData;
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 0x40L;
        }
        notifyPropertyChanged(BR.itemData);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.position == variableId) {
            setPosition((Integer) variable);
        } else if (BR.clickHandler == variableId) {
            setClickHandler((ViewEventListener) variable);
        } else if (BR.itemData == variableId) {
            setItemData((SongItemViewModel) variable);
        } else if (BR.checkedState == variableId) {
            setCheckedState((SafeMutableLiveDataBoolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch ((int) localFieldId) {
            case 0:
                return onBooleanDataChanged((SafeMutableLiveDataBoolean) object, fieldId);
            case 1:
                return onIntegerDataChanged((SafeMutableLiveDataInteger) object, fieldId);
            case 2:
                return onSecondaryBooleanDataChanged((SafeMutableLiveDataBoolean) object, fieldId);
            case 3:
                return onTertiaryBooleanDataChanged((SafeMutableLiveDataBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onBooleanDataChanged(@Nullable SafeMutableLiveDataBoolean object, int fieldId) {
        // Only a whole-value change (BR.all) counts; any other field id is ignored and no rebind
        // follows.
        if (fieldId != BR.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 0x1L;
        }
        return true;
    }

    private boolean onIntegerDataChanged(@Nullable SafeMutableLiveDataInteger object, int fieldId) {
        if (fieldId != BR.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 0x2L;
        }
        return true;
    }

    private boolean onSecondaryBooleanDataChanged(@Nullable SafeMutableLiveDataBoolean object, int fieldId) {
        if (fieldId != BR.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 0x4L;
        }
        return true;
    }

    /**
     * Shares bit 0x8 with setCheckedState, so replacing the checked-state object and a change of
     * its value lead to the same work.
     */
    private boolean onTertiaryBooleanDataChanged(@Nullable SafeMutableLiveDataBoolean object, int fieldId) {
        if (fieldId != BR.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 0x8L;
        }
        return true;
    }

    /**
     * Only stores the position; no dirty bit is set and no rebind is requested.
     */
    public void setPosition(@Nullable Integer position) {
        this.position = position;
    }

    @Override
    public final boolean onItemLongClick(int position, android.view.View callbackArg_0) {
        final SongItemViewModel itemData = songItem;
        final ViewEventListener clickHandler = this.listener;
        if (clickHandler != null) {
            return clickHandler.onViewEvent(callbackArg_0, itemData);
        } else {
            return false;
        }
    }

    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) {
        final SongItemViewModel itemData = this.songItem;
        if (itemData != null) {
            itemData.dismiss();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and reset under the lock, so changes that arrive during this pass set
        // fresh bits and trigger another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ViewEventListener clickHandler = this.listener;
        SongItemViewModel itemData = this.songItem;
        SafeMutableLiveDataBoolean checkedState = this.checkedState;
        // 8 equals View.GONE.
        int viewGone = 8;

        SafeMutableLiveDataBoolean songVisibleState = null;

        boolean songVisibleStateBoolean = false;

        SafeMutableLiveDataInteger bufferStatus = null;

        int bufferStatusInt = 0;

        SafeMutableLiveDataBoolean songInfoAvailableState = null;

        boolean songInfoAvailableStateBoolean = false;

        boolean checkedStateBoolean = false;

        String itemDataContentName = null;

        String itemDataContentSubTitle = null;

        SpannableString itemDataSubtitleSpannable = null;

        boolean itemDataIsLocalFile = false;

        boolean itemDataIsLocalFileBoolean = false;

        String contentDescription = null;

        int moreIconVisibility = 0;

        int rootLayoutVisibility = 0;

        int checkBoxVisibility = 0;

        int optionButtonVisibility = 0;

        // 0xc7 covers full rebind, item change and the three item live-data slots; the checked
        // state is handled separately because it is not read from the item.
        if ((dirtyFlags & 0xc7L) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                if (itemData != null) {
                    songVisibleState = itemData.getVisibleState();
                }
                // Rebinding slot 0 to the item's current visible-state object keeps observation on
                // the new item after setItemData; when itemData is null the slot is given null.
                updateLiveDataRegistration(0, songVisibleState);

                Boolean songVisibleStateBoolean2 = songVisibleState != null ? songVisibleState.currentValue() : null;
                // A missing object or a null value unboxes to false.
                songVisibleStateBoolean = ViewDataBinding.safeUnbox(songVisibleStateBoolean2);
                if ((dirtyFlags & 0xc1L) != 0) {
                    // Bits from 0x100 upward exist only in this local copy and record which branch
                    // was taken; 0x200 and 0x2000 mean visible, and the 0x2200 test below relies
                    // on them.
                    if (songVisibleStateBoolean) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc0L) != 0) {
                ItemBean itemDataItem = null;
                if (itemData != null) {
                    itemDataSubtitleSpannable = itemData.buildSubtitleSpannable();
                    itemDataContentName = itemData.getContentName();
                    itemDataItem = itemData.getItem();
                    itemDataContentSubTitle = itemData.getContentSubTitle();
                    itemDataIsLocalFile = itemData.isLocalFile();
                }

                boolean itemDataItemIsLocalSong = false;
                if (itemDataItem != null) {
                    itemDataItemIsLocalSong = itemDataItem.isLocalSong();
                }
                if ((dirtyFlags & 0xc0L) != 0) {
                    if (itemDataItemIsLocalSong) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }

                // Plain string concatenation: a name Title and subtitle Artist give the content
                // description TitleArtist.
                contentDescription = itemDataContentName + itemDataContentSubTitle;

                itemDataIsLocalFileBoolean = ViewDataBinding.safeUnbox(Boolean.valueOf(itemDataIsLocalFile));

                // The more icon shows only when the underlying ItemBean reports a local song; with
                // no item or no bean it stays gone.
                moreIconVisibility = itemDataItemIsLocalSong ? View.VISIBLE : View.GONE;
                boolean notLocalFile = !itemDataIsLocalFileBoolean;

                if ((dirtyFlags & 0xc0L) != 0) {
                    if (notLocalFile) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }

                // The whole row is hidden unless the item is a local file: isLocalFile false gives
                // GONE, true gives VISIBLE.
                rootLayoutVisibility = notLocalFile ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (itemData != null) {
                    bufferStatus = itemData.getIntLiveData();
                }
                // Slot 1 follows the item's integer live data, whose value drives the melody
                // view's buffer status; a missing value unboxes to 0.
                updateLiveDataRegistration(1, bufferStatus);

                Integer bufferStatusInt2 = bufferStatus != null ? bufferStatus.currentValue() : null;
                bufferStatusInt = ViewDataBinding.safeUnbox(bufferStatusInt2);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (itemData != null) {
                    songInfoAvailableState = itemData.getEnabledState();
                }
                updateLiveDataRegistration(2, songInfoAvailableState);

                Boolean songInfoAvailableStateBoolean2 = songInfoAvailableState != null ? songInfoAvailableState.currentValue() : null;
                songInfoAvailableStateBoolean = ViewDataBinding.safeUnbox(songInfoAvailableStateBoolean2);
            }

        }
        // 0x88 means full rebind or checked-state change. Checked true shows the check box and
        // hides the option button; false does the reverse.
        if ((dirtyFlags & 0x88L) != 0) {
            Boolean checkedStateBoolean2 = checkedState != null ? checkedState.currentValue() : null;
            checkedStateBoolean = ViewDataBinding.safeUnbox(checkedStateBoolean2);
            if ((dirtyFlags & 0x88L) != 0) {
                if (checkedStateBoolean) {
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x40000L;
                }
            }

            checkBoxVisibility = checkedStateBoolean ? View.VISIBLE : viewGone;
            optionButtonVisibility = checkedStateBoolean ? View.GONE : View.VISIBLE;
        }

        // Runs only when the visible state was true, rereading isLocalFile so the enabled values
        // below are correct even when only the visible state changed and the 0xc0 block was
        // skipped.
        if ((dirtyFlags & 0x2200L) != 0) {
            if (itemData != null) {
                itemDataIsLocalFile = itemData.isLocalFile();
            }
            if ((dirtyFlags & 0x200L) != 0) {
                itemDataIsLocalFileBoolean = ViewDataBinding.safeUnbox(Boolean.valueOf(itemDataIsLocalFile));
            }
        }

        boolean optionButtonEnabled = false;
        boolean rootLayoutEnabled = false;

        // Both enabled values need the visible state and a local file: visible true with a local
        // file gives true, and either one false gives false.
        if ((dirtyFlags & 0xc1L) != 0) {
            optionButtonEnabled = songVisibleStateBoolean ? itemDataIsLocalFileBoolean : false;
            rootLayoutEnabled = ViewDataBinding.safeUnbox(Boolean.valueOf(songVisibleStateBoolean ? itemDataIsLocalFile : false));
        }

        if ((dirtyFlags & 0xc0L) != 0) {
            this.moreIcon.setVisibility(moreIconVisibility);

            this.mRootLayout.setVisibility(rootLayoutVisibility);

            TextViewUtils.setTextIfChanged(this.songTitle, itemDataContentSubTitle);
            TextViewUtils.setTextIfChanged(this.songSubtitle, itemDataSubtitleSpannable);

            // The content description is set only when getBuildSdkInt reports a level of at least
            // 4.
            if (getBuildSdkInt() >= 4) {
                this.mRootLayout.setContentDescription(contentDescription);
            }
        }
        // Listeners are attached only on a full rebind because the callback objects are created
        // once and never replaced.
        if ((dirtyFlags & 0x80L) != 0) {
            this.mRootLayout.setOnLongClickListener(this.mLongClickCallback);
            this.optionButton.setOnClickListener(this.mClickCallback);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            SectionViewBindingAdapter.bindViewState(this.mRootLayout, rootLayoutEnabled);
            SectionViewBindingAdapter.bindViewState(this.optionButton, optionButtonEnabled);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            ItemViewBindingAdapter.setBufferStatus(this.melodyView, bufferStatusInt);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.optionButton.setVisibility(optionButtonVisibility);

            this.checkBox.setVisibility(checkBoxVisibility);

        }
        // The check box's checked mark follows the item's enabled-state live data, false when that
        // object or its value is absent.
        if ((dirtyFlags & 0xc4L) != 0) {
            CompoundButtonUtils.setCheckedIfChanged(this.checkBox, songInfoAvailableStateBoolean);

        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
