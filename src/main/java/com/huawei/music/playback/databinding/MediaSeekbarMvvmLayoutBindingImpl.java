/*
 * Drives a seek bar row from two sources. The seek view data provides progress, buffer progress
 * and the position and duration texts. The player view model's player view data provides the time
 * colour for both texts and the row. Seven observed slots feed dirty bits 0x1 to 0x40, setViewMode
 * adds 0x80, setSeekViewData adds 0x4 and invalidateAll sets 0x100. executeBindings tests each
 * group of views against its own mask, so a single change reaches only the views that depend on
 * it.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.HwSeekBarEx;
import com.huawei.music.ui.player.main.mvvm.child.seekbar.MediaSeekViewModel;
import com.huawei.music.ui.player.main.mvvm.utils.PlayBackBindAdapterUtils;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.widget.customui.HwTextViewEx;

import unnamed.PlayScreenReaderHelper;
import unnamed.SeekBarHelper;
import unnamed.TextViewUtils;

public class MediaSeekbarMvvmLayoutBindingImpl extends MediaSeekbarMvvmLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-mapped views; all four views are found through their tags.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;

    public MediaSeekbarMvvmLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 the root row, 1 the position text, 2 the duration text and 3 the seek bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MediaSeekbarMvvmLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven observed slots: 0 player view data, 1 time colour, 2 seek view data, 3 position
        // text, 4 buffer progress, 5 duration text and 6 progress.
        super(bindingComponent, root, 7
                , (HwSeekBarEx) bindings[3]
                , (HwTextViewEx) bindings[1]
                , (RelativeLayout) bindings[0]
                , (HwTextViewEx) bindings[2]
        );

        this.seekBar.setTag(null);
        this.positionText.setTag(null);
        this.rootLayout.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x100 lies inside every mask in executeBindings, so a full invalidation updates each
            // view.
            mDirtyFlags = 0x100L;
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
        if (BindingIds.viewMode == variableId) {
            setViewMode((MediaPlayerViewMode) variable);
        }
        else if (BindingIds.seekViewData == variableId) {
            setSeekViewData((MediaSeekViewModel.SeekViewData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewMode(@Nullable MediaPlayerViewMode ViewMode) {
        this.mPlayerViewMode = ViewMode;
        synchronized(this) {
            // The view model itself is not observed; only its player view data is, and that
            // registration happens in executeBindings.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BindingIds.viewMode);
        super.requestRebind();
    }
    @Override
    public void setSeekViewData(@Nullable MediaSeekViewModel.SeekViewData SeekViewData) {
        // Observing the seek view data lets a whole-object change set the same 0x4 bit as this
        // setter; null removes the observer.
        updateRegistration(2, SeekViewData);
        this.mSeekViewData = SeekViewData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.seekViewData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1 shifted left by n; for example, slot 6, the progress, sets 0x40.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerViewData((MediaPlayerViewMode.PlayerViewData) object, fieldId);
            case 1 :
                return onChangeLiveData((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeSeekViewData((MediaSeekViewModel.SeekViewData) object, fieldId);
            case 3 :
                return onChangeSafeString((SafeMutableLiveDataString) object, fieldId);
            case 4 :
                return onChangeSafeInteger((SafeMutableLiveDataInteger) object, fieldId);
            case 5 :
                return onChangeSecondaryString((SafeMutableLiveDataString) object, fieldId);
            case 6 :
                return onChangeSecondaryInteger((SafeMutableLiveDataInteger) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerViewData(MediaPlayerViewMode.PlayerViewData PlayerViewData, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveData(MutableLiveData<Integer> LiveData, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeekViewData(MediaSeekViewModel.SeekViewData SeekViewData, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 3, the position text registered in executeBindings.
     */
    private boolean onChangeSafeString(SafeMutableLiveDataString SafeMutableLiveDataString, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 4, the buffer progress.
     */
    private boolean onChangeSafeInteger(SafeMutableLiveDataInteger SafeMutableLiveDataInteger, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 5, the duration text.
     */
    private boolean onChangeSecondaryString(SafeMutableLiveDataString SafeMutableLiveDataString, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 6, the main progress.
     */
    private boolean onChangeSecondaryInteger(SafeMutableLiveDataInteger SafeMutableLiveDataInteger, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a change during the updates below sets new bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediaPlayerViewMode playerViewMode = mPlayerViewMode;
        MediaSeekViewModel.SeekViewData seekViewData = mSeekViewData;
        // 0x183 is 0x1, 0x2, 0x80 and 0x100: the player view data, its time colour, the view model
        // setter and invalidateAll.
        long viewModeDirtyFlags = dirtyFlags & 0x183L;
        int viewModePlayerViewDataTimeColorGet;
        if (viewModeDirtyFlags != 0) {
            MediaPlayerViewMode.PlayerViewData viewModePlayerViewData;
            if (playerViewMode != null) {
                // read viewMode.playerViewData
                viewModePlayerViewData = playerViewMode.getViewData();
            } else {
                viewModePlayerViewData = null;
            }
            // Re-registers slot 0 on each colour pass so the observer follows the current player
            // view data; a null view model leaves it unobserved.
            updateRegistration(0, viewModePlayerViewData);
            MutableLiveData<Integer> viewModePlayerViewDataTimeColor;
            if (viewModePlayerViewData != null) {
                // read viewMode.playerViewData.timeColor
                viewModePlayerViewDataTimeColor = viewModePlayerViewData.getTimeColor();
            } else {
                viewModePlayerViewDataTimeColor = null;
            }
            updateLiveDataRegistration(1, viewModePlayerViewDataTimeColor);
            // A missing view model, player view data, LiveData or value all unbox to 0; for
            // example, after setViewMode(null) the colour passed to the three adapters is 0.
            viewModePlayerViewDataTimeColorGet = ViewDataBinding.safeUnbox(viewModePlayerViewDataTimeColor != null ? viewModePlayerViewDataTimeColor.getValue() : null);
        } else {
            viewModePlayerViewDataTimeColorGet = 0;
        }

        String seekViewDataPositionSafeValue;
        String seekViewDataDurationSafeValue;
        int seekViewDataSecondaryProgressSafeValue;
        String durationTextContentDescription;
        String seekBarPlayTimeDescription;
        int seekViewDataProgressSafeValue;
        String positionTextContentDescription;
        // 0x17c gathers every bit that can change seek data: 0x4, 0x8, 0x10, 0x20, 0x40 and 0x100.
        // When none is set, every seek value stays null or 0 and no seek view is touched.
        if ((dirtyFlags & 0x17cL) != 0) {
            // 0x12c covers the seek view data, position text, duration text and invalidateAll
            // bits; both texts are read together because the seek bar description needs both.
            if ((dirtyFlags & 0x12cL) != 0) {
                SafeMutableLiveDataString seekViewDataPosition;
                SafeMutableLiveDataString seekViewDataDuration;
                if (seekViewData != null) {
                    // read seekViewData.position and seekViewData.duration
                    seekViewDataPosition = seekViewData.getCurrentTimeText();
                    seekViewDataDuration = seekViewData.getDurationText();
                } else {
                    seekViewDataDuration = null;
                    seekViewDataPosition = null;
                }
                // Both text LiveData are registered whenever either may have changed, so slots 3
                // and 5 follow the current seek view data.
                updateLiveDataRegistration(3, seekViewDataPosition);
                updateLiveDataRegistration(5, seekViewDataDuration);
                if ((dirtyFlags & 0x10cL) != 0) {
                    // 0x10c leaves out the duration bit 0x20, so a duration-only change leaves
                    // this null; it is then not applied, because the position update uses the same
                    // mask.
                    positionTextContentDescription = PlayScreenReaderHelper.formatListenTime(seekViewDataPosition);
                } else {
                    positionTextContentDescription = null;
                }
                if (seekViewDataPosition != null) {
                    seekViewDataPositionSafeValue = seekViewDataPosition.safeValue();
                } else {
                    seekViewDataPositionSafeValue = null;
                }
                if (seekViewDataDuration != null) {
                    seekViewDataDurationSafeValue = seekViewDataDuration.safeValue();
                } else {
                    seekViewDataDurationSafeValue = null;
                }
                // position + "," + duration
                seekBarPlayTimeDescription = seekViewDataPositionSafeValue + "," + seekViewDataDurationSafeValue;
                // 0x124 leaves out the position bit 0x8, mirroring the position case.
                if ((dirtyFlags & 0x124L) != 0) {
                    durationTextContentDescription = PlayScreenReaderHelper.formatListenTime(seekViewDataDuration);
                } else {
                    durationTextContentDescription = null;
                }
            } else {
                positionTextContentDescription = null;
                durationTextContentDescription = null;
                seekViewDataPositionSafeValue = null;
                seekViewDataDurationSafeValue = null;
                seekBarPlayTimeDescription = null;
            }
            // 0x114 is the buffer progress bit 0x10 with the seek view data and invalidateAll
            // bits.
            if ((dirtyFlags & 0x114L) != 0) {
                SafeMutableLiveDataInteger seekViewDataSecondaryProgress;
                if (seekViewData != null) {
                    // read seekViewData.secondaryProgress
                    seekViewDataSecondaryProgress = seekViewData.getBufferProgress();
                } else {
                    seekViewDataSecondaryProgress = null;
                }
                updateLiveDataRegistration(4, seekViewDataSecondaryProgress);
                // A null LiveData or value unboxes to 0.
                seekViewDataSecondaryProgressSafeValue = ViewDataBinding.safeUnbox(seekViewDataSecondaryProgress != null ? seekViewDataSecondaryProgress.safeValue() : null);
            } else {
                seekViewDataSecondaryProgressSafeValue = 0;
            }
            // 0x144 is the progress bit 0x40 with the seek view data and invalidateAll bits.
            if ((dirtyFlags & 0x144L) != 0) {
                SafeMutableLiveDataInteger seekViewDataProgress;
                if (seekViewData != null) {
                    // read seekViewData.progress
                    seekViewDataProgress = seekViewData.getProgress();
                } else {
                    seekViewDataProgress = null;
                }
                updateLiveDataRegistration(6, seekViewDataProgress);
                seekViewDataProgressSafeValue = ViewDataBinding.safeUnbox(seekViewDataProgress != null ? seekViewDataProgress.safeValue() : null);
            } else {
                seekViewDataProgressSafeValue = 0;
            }
        } else {
            positionTextContentDescription = null;
            seekViewDataProgressSafeValue = 0;
            seekBarPlayTimeDescription = null;
            seekViewDataPositionSafeValue = null;
            seekViewDataSecondaryProgressSafeValue = 0;
            durationTextContentDescription = null;
            seekViewDataDurationSafeValue = null;
        }
        // Example: a new progress value sets only 0x40. The outer 0x17c test passes, the text and
        // buffer branches are skipped, and only this call runs, with the new value.
        if ((dirtyFlags & 0x144L) != 0) {
            SeekBarHelper.setProgressIfChanged(this.seekBar, seekViewDataProgressSafeValue);
        }
        if ((dirtyFlags & 0x114L) != 0) {
            this.seekBar.setSecondaryProgress(seekViewDataSecondaryProgressSafeValue);
        }
        // The combined position and duration description goes on the seek bar itself.
        if ((dirtyFlags & 0x12cL) != 0) {
            PlayBackBindAdapterUtils.setPlayTimeDescription(this.seekBar, seekBarPlayTimeDescription);
        }
        if ((dirtyFlags & 0x10cL) != 0) {
            TextViewUtils.setTextIfChanged(this.positionText, seekViewDataPositionSafeValue);
            // setContentDescription needs API level 4, so this step is skipped below it.
            if (getBuildSdkInt() >= 4) {
                this.positionText.setContentDescription(positionTextContentDescription);
            }
        }
        // One colour goes to both texts and, through the seek bar colour adapter, to the root row.
        if (viewModeDirtyFlags != 0) {
            PlayBackBindAdapterUtils.setPlaytimeColor(this.positionText, viewModePlayerViewDataTimeColorGet);
            PlayBackBindAdapterUtils.setSeekBarColor(this.rootLayout, viewModePlayerViewDataTimeColorGet);
            PlayBackBindAdapterUtils.setPlaytimeColor(this.durationText, viewModePlayerViewDataTimeColorGet);
        }
        if ((dirtyFlags & 0x124L) != 0) {
            // Mirrors the position text: both the text and the description come from the duration
            // LiveData.
            TextViewUtils.setTextIfChanged(this.durationText, seekViewDataDurationSafeValue);
            if (getBuildSdkInt() >= 4) {
                this.durationText.setContentDescription(durationTextContentDescription);
            }
        }
    }
}
