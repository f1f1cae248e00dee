/*
 * Binds the common title bar. The count text from LocalBaseViewData becomes the title, and the
 * view data's empty-view boolean switches the back button between a back and a close icon and
 * description. Setters and field callbacks set bits in mDirtyFlags and request a rebind, and
 * executeBindings takes a copy of the bits and updates only the matching views. The bits are 0x1
 * for the count text field, 0x2 for viewData, 0x4 for the empty-view LiveData, 0x8 for uiCallback
 * and 0x10 for a full invalidate. One TitleClickListener is reused, so the back button forwards
 * clicks to whichever ThrottledClickListener is current.
 */
package com.huawei.music.local.library.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeObservableFieldString;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwTextViewEx;

import androidx.core.content.ContextCompat;
import unnamed.SectionViewBindingAdapter;
import unnamed.TextViewUtils;

public class LayoutLocalSongsMvvmCommonTitleBindingImpl
        extends LayoutLocalSongsMvvmCommonTitleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so none of the three slots is mapped by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout titleLayout;

    private long mDirtyFlags = -1L;

    /**
     * Created on the first pass that has a callback and then reused, with only its callback
     * swapped on later passes.
     */
    private TitleClickListener mClickListener;

    public LayoutLocalSongsMvvmCommonTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutLocalSongsMvvmCommonTitleBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 3,
                (AppCompatImageView) bindings[1],
                (HwTextViewEx) bindings[2]);

        this.backButton.setTag(null);
        this.titleLayout = (LinearLayout) bindings[0];
        // These two views get fixed string tags, while the back button's tag is simply cleared.
        this.titleLayout.setTag("title_layout");
        this.titleView.setTag("title_center");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning drops any pending bits in favour of 0x10, which every mask below contains,
            // so the next pass rebinds everything.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (LocalBindingConstants.uiCallback == variableId) {
            setUiCallback((ThrottledClickListener) variable);
        } else if (LocalBindingConstants.viewData == variableId) {
            setViewData((LocalBaseViewData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewData(LocalBaseViewData viewData) {
        // Observed as local field 1, so a property change on the view data lands in
        // onChangeViewData and sets 0x2.
        updateRegistration(1, viewData);
        this.viewData = viewData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(LocalBindingConstants.viewData);
        super.requestRebind();
    }

    @Override
    public void setUiCallback(ThrottledClickListener uiCallback) {
        // Not observed. Bit 0x8 appears only in mask 0x18, so a new callback rebinds just the
        // click listener.
        this.uiCallback = uiCallback;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(LocalBindingConstants.uiCallback);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the registrations made in executeBindings: 0 is the count text field, 1 the
        // view data and 2 the empty-view boolean. Returning true asks the base class for a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeTitleText((SafeObservableFieldString) object, fieldId);
            case 1:
                return onChangeViewData((LocalBaseViewData) object, fieldId);
            case 2:
                return onChangeSleepMode((SafeMutableLiveDataBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTitleText(SafeObservableFieldString titleText, int fieldId) {
        // Only the catch-all id marks a change; other ids return false, as in the two handlers
        // below.
        if (fieldId == LocalBindingConstants._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewData(LocalBaseViewData viewData, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSleepMode(SafeMutableLiveDataBoolean showEmptyView, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bits under the lock lets a change made during this pass trigger another
            // one.
            mDirtyFlags = 0;
        }

        String titleValue = null;
        boolean inSleepMode = false;
        String dynamicDesc = null;
        Drawable iconDrawable = null;
        TitleClickListener clickHandler = null;

        ThrottledClickListener uiCallback = this.uiCallback;
        LocalBaseViewData mData = viewData;

        // Example: with only 0x8 set, this branch and the setOnClickListener step run, while 0x8 &
        // 0x17 is zero, so the title and icon stay as they were.
        if ((dirtyFlags & 0x18L) != 0) {
            if (uiCallback != null) {
                TitleClickListener existing = mClickListener;
                if (existing == null) {
                    existing = new TitleClickListener();
                    mClickListener = existing;
                }
                // setCallback returns null for a null callback. When uiCallback is null this block
                // is skipped and clickHandler stays null, so the back button's listener is
                // cleared.
                clickHandler = existing.setCallback(uiCallback);
            }
        }

        if ((dirtyFlags & 0x17L) != 0) {
            SafeObservableFieldString counter = null;
            if ((dirtyFlags & 0x13L) != 0) {
                if (mData != null) {
                    counter = mData.getCountText();
                }
                // Observing the field on each pass means a later text change sets 0x1 and rebinds
                // only the title, since 0x1 is in masks 0x17 and 0x13 but not in 0x16.
                updateRegistration(0, counter);
                if (counter != null) {
                    titleValue = counter.get();
                }
            }

            SafeMutableLiveDataBoolean modeLive = null;
            if ((dirtyFlags & 0x16L) != 0) {
                if (mData != null) {
                    modeLive = mData.getShowEmptyView();
                }
                updateLiveDataRegistration(2, modeLive);
                Boolean modeVal = (modeLive != null) ? modeLive.currentValue() : null;
                // Null view data or a null value unboxes to false, which gives the back
                // description and the back icon.
                inSleepMode = ViewDataBinding.safeUnbox(modeVal);

                // Marks which branches of the description and icon expressions were taken
                if ((dirtyFlags & 0x16L) != 0) {
                    if (inSleepMode) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                    dirtyFlags |= inSleepMode ? 0x100L : 0x80L;
                }

                if (inSleepMode) {
                    // Strings and drawables are resolved through the back button's own resources
                    // and context.
                    dynamicDesc = backButton.getResources().getString(R.string.settings_sleep_mode_close);
                } else {
                    dynamicDesc = backButton.getResources().getString(R.string.back);
                }

                if (inSleepMode) {
                    iconDrawable = ContextCompat.getDrawable(backButton.getContext(),
                            R.drawable.uiplus_ic_public_music_cancel);
                } else {
                    iconDrawable = ContextCompat.getDrawable(backButton.getContext(),
                            R.drawable.uiplus_ic_public_music_back);
                }
            }
        }

        if ((dirtyFlags & 0x18L) != 0) {
            this.backButton.setOnClickListener(clickHandler);
        }

        if ((dirtyFlags & 0x16L) != 0) {
            // The content description is not set on SDK levels below 4.
            if (getBuildSdkInt() >= 4) {
                this.backButton.setContentDescription(dynamicDesc);
            }
            SectionViewBindingAdapter.bindImageDrawable(this.backButton, iconDrawable);
        }

        if ((dirtyFlags & 0x13L) != 0) {
            // titleValue is null when the view data or its count field is absent.
            TextViewUtils.setTextIfChanged(this.titleView, titleValue);
        }
    }

    /**
     * Adapts View.OnClickListener to ThrottledClickListener by passing the clicked view to
     * onViewReady.
     */
    public static class TitleClickListener implements View.OnClickListener {

        private ThrottledClickListener callback;

        public TitleClickListener setCallback(ThrottledClickListener callback) {
            this.callback = callback;
            // Returning null for a null callback lets the caller clear the button's listener
            // rather than install one with nothing to call.
            return callback != null ? this : null;
        }

        @Override
        public void onClick(View v) {
            this.callback.onViewReady(v);
        }
    }
}
