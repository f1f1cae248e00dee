/*
 * Binds a LocalBaseViewData, a ThrottledClickListener presenter, a ListViewConfig and a
 * ViewEventListener to the all-songs layout and to its three included bindings (progress, bottom
 * menu, no-data). Setters and change callbacks only OR bits into mDirtyFlags under the object lock
 * and request a rebind. executeBindings later takes and clears those bits, reads the LiveData and
 * observable fields held by viewData, and works out visibilities, a drawable and texts. It applies
 * each view update only when a bit in that update's mask is set. Bit 0x800, set by invalidateAll,
 * is in every mask, so it forces a full pass, and the included bindings are executed after the
 * parent's own updates.
 */
package com.huawei.music.local.library.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataList;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataT;
import com.huawei.music.common.lifecycle.safedata.SafeObservableFieldString;
import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.framework.ui.mvvm.ViewState;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.local.library.BindingConstants;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwRecyclerViewEx;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import java.util.List;

import androidx.core.content.ContextCompat;
import unnamed.ItemViewBindingAdapter;
import unnamed.ListViewConfig;
import unnamed.SafeLiveDataHolder;
import unnamed.SectionViewBindingAdapter;
import unnamed.TextViewUtils;

public class LayoutLocalAllSongsMvvmBindingImpl extends LayoutLocalAllSongsMvvmBinding {

    /**
     * Maps container slots 1, 9 and 10 to the included layouts, which are bound into slots 11, 12
     * and 13.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, mapped to slots 14 to 16 so mapBindings
     * still collects them.
     */
    private static final SparseIntArray sViewsWithIds;
    // views
    private final ProgressBinding mboundView11;
    /**
     * Holds the no-data include; its visibility comes from the list size and the view state
     * together.
     */
    private final FrameLayout mboundView10;
    private final UserNoDataLayoutLocalMvvmBinding mboundView131;
    /**
     * Title layout; it is visible only when hasMoreFlag is not true and showEmptyView is true.
     */
    private final RelativeLayout mboundView2;
    /**
     * Shown or hidden together with dividerView and titleCenter, following the showEmptyView
     * value.
     */
    private final View mboundView7;
    private final FrameLayout mboundView9;
    // listeners
    private ItemClickListener mPresenterClickListener;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll then replaces this with
     * 0x800 before any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // Seventeen slots in all: 0 to 10 for views of this layout, 11 to 13 for included bindings
        // and 14 to 16 for the id-only views.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, new String[]{"progress"}, new int[]{11}, new int[]{R.layout.progress});
        sIncludes.setIncludes(9, new String[]{"layout_local_all_songs_mvvm_bottom_menu"}, new int[]{12}, new int[]{R.layout.layout_local_all_songs_mvvm_bottom_menu});
        sIncludes.setIncludes(10, new String[]{"user_no_data_layout_local_mvvm"}, new int[]{13}, new int[]{R.layout.user_no_data_layout_local_mvvm});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.uiplus_title_layout, 14);
        sViewsWithIds.put(R.id.uiplus_ll_recyclerview, 15);
        sViewsWithIds.put(R.id.hw_scrollbar, 16);
    }

    // use bindingComponent for databinding
    public LayoutLocalAllSongsMvvmBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills a 17-entry array indexed by slot; the
        // private constructor then casts each entry by its index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private LayoutLocalAllSongsMvvmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed here is the number of observable slots; onFieldChange handles exactly slots
        // 0 to 7.
        super(bindingComponent, root, 8
              , (RelativeLayout) bindings[1]
              , (AppCompatImageView) bindings[3]
              , (HwScrollbarView) bindings[16]
              , (LayoutLocalAllSongsMvvmBottomMenuBinding) bindings[12]
              , (View) bindings[8]
              , (LinearLayout) bindings[5]
              , (RelativeLayout) bindings[15]
              , (HwRecyclerViewEx) bindings[6]
              , (RelativeLayout) bindings[0]
              , (HwTextViewEx) bindings[4]
              , (FrameLayout) bindings[14]
              );
        // Null tags clear the tags used while parsing the layout. A few views instead keep fixed
        // string tags such as "title_layout", which findViewWithTag can look up.
        this.progressLayout.setTag(null);
        this.backIcon.setTag(null);
        this.mboundView11 = (ProgressBinding) bindings[11];
        // Registering the included binding as contained ties it to this binding, so it is rebound
        // through executeBindingsOn below.
        setContainedBinding(this.mboundView11);
        this.mboundView10 = (FrameLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView131 = (UserNoDataLayoutLocalMvvmBinding) bindings[13];
        setContainedBinding(this.mboundView131);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag("title_layout");
        this.mboundView7 = (View) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.dividerView.setTag(null);
        this.llContainer.setTag("ll_container");
        this.recyclerView.setTag("recyclerview");
        this.title.setTag(null);
        this.titleCenter.setTag("title_center");
        setRootTag(root);
        // Forces the first binding pass to bind every view, because 0x800 is part of every mask in
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending bits; 0x800 alone already covers
                // every update.
                mDirtyFlags = 0x800L;
        }
        // The included bindings keep their own dirty flags, so each one has to be invalidated
        // separately.
        mboundView11.invalidateAll();
        bottomMenu.invalidateAll();
        mboundView131.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work is reported if either this binding or any of its three included bindings
        // has dirty bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (bottomMenu.hasPendingBindings()) {
            return true;
        }
        if (mboundView131.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Unknown variable ids leave everything unchanged and return false, so the caller can tell
        // the variable does not belong to this layout.
        boolean variableSet = true;
        if (BindingConstants.presenter == variableId) {
            setPresenter((ThrottledClickListener) variable);
        }
        else if (BindingConstants.viewData == variableId) {
            setViewData((LocalBaseViewData) variable);
        }
        else if (BindingConstants.listViewModel == variableId) {
            setListViewModel((ListViewConfig) variable);
        }
        else if (BindingConstants.clickHandler == variableId) {
            setClickHandler((ViewEventListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(ThrottledClickListener Presenter) {
        // The presenter is not observed; only its bit 0x100 is set, so later changes inside the
        // presenter object do not trigger a rebind.
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BindingConstants.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewData(LocalBaseViewData ViewData) {
        // Observes the new viewData in slot 0 in place of the previous one, so its change
        // notifications arrive in onFieldChange as localFieldId 0 and set bit 0x1.
        updateRegistration(0, ViewData);
        this.viewData = ViewData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingConstants.viewData);
        super.requestRebind();
    }
    @Override
    public void setListViewModel(ListViewConfig ListViewModel) {
        // Bit 0x200 is checked only by the mask 0xa00, which passes listViewModel to the no-data
        // include.
        this.listViewModel = ListViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BindingConstants.listViewModel);
        super.requestRebind();
    }
    @Override
    public void setClickHandler(ViewEventListener ClickHandler) {
        // Bit 0x400 is checked only by the mask 0xc00, which sets the section click listener on
        // the recycler view.
        this.clickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BindingConstants.clickHandler);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is passed on so that LiveData observation in the included bindings follows the
        // same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        bottomMenu.setLifecycleOwner(lifecycleOwner);
        mboundView131.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration. Each
        // handler sets its own bit (0x1, 0x2, 0x4, 0x8, 0x10, 0x20, 0x40, 0x80 for slots 0 to 7)
        // and returns true so a rebind is requested. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewData((LocalBaseViewData) object, fieldId);
            case 1 :
                return onChangeBoolLiveData((SafeMutableLiveDataBoolean) object, fieldId);
            case 2 :
                return onChangeSleepModeLiveData((SafeMutableLiveDataBoolean) object, fieldId);
            case 3 :
                return onChangeBottomMenu((LayoutLocalAllSongsMvvmBottomMenuBinding) object, fieldId);
            case 4 :
                return onChangeViewDataAux((LocalBaseViewData) object, fieldId);
            case 5 :
                return onChangeSongListLiveData((SafeMutableLiveDataList<SafeLiveDataHolder>) object, fieldId);
            case 6 :
                return onChangeStateLiveData((SafeMutableLiveDataT<ViewState.ViewStateItem>) object, fieldId);
            case 7 :
                return onChangeTitleField((SafeObservableFieldString) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewData(LocalBaseViewData ViewData, int fieldId) {
        // Only a change notice for the whole object (BindingConstants.all) marks the slot dirty;
        // notices for a single property id return false and cause no rebind.
        if (fieldId == BindingConstants.all) {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeBoolLiveData(SafeMutableLiveDataBoolean BoolLiveData, int fieldId) {
        if (fieldId == BindingConstants.all) {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeSleepModeLiveData(SafeMutableLiveDataBoolean SleepModeLiveData, int fieldId) {
        if (fieldId == BindingConstants.all) {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeBottomMenu(LayoutLocalAllSongsMvvmBottomMenuBinding BottomMenu, int fieldId) {
        if (fieldId == BindingConstants.all) {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataAux(LocalBaseViewData ViewDataAux, int fieldId) {
        if (fieldId == BindingConstants.all) {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeSongListLiveData(SafeMutableLiveDataList<SafeLiveDataHolder> SongListLiveData, int fieldId) {
        if (fieldId == BindingConstants.all) {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeStateLiveData(SafeMutableLiveDataT<ViewState.ViewStateItem> StateLiveData, int fieldId) {
        if (fieldId == BindingConstants.all) {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleField(SafeObservableFieldString TitleField, int fieldId) {
        if (fieldId == BindingConstants.all) {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits and leads to another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ThrottledClickListener presenter = this.presenter;
        LocalBaseViewData viewData = this.viewData;
        ListViewConfig listViewModel = this.listViewModel;
        ViewEventListener clickHandler = this.clickHandler;
        ItemClickListener presenterOnClick;
        // 0x900 is presenter (0x100) or a full pass (0x800). The single ItemClickListener is
        // created once and reused, with only its target replaced.
        if ((dirtyFlags & 0x900L) != 0 && presenter != null) {
            ItemClickListener clickListener = this.mPresenterClickListener;
            if (clickListener == null) {
                clickListener = new ItemClickListener();
                this.mPresenterClickListener = clickListener;
            }
            presenterOnClick = clickListener.setValue(presenter);
        } else {
            presenterOnClick = null;
        }
        boolean noMoreFlag;
        Boolean sleepModeValue;
        boolean sleepMode;
        String contentDescription;
        Drawable backDrawable;
        int sleepModeVisibility;
        boolean listEmpty;
        int listSize;
        SafeMutableLiveDataList songListLiveData;
        boolean stateIsNormal;
        ViewState.ViewStateItem state;
        int containerVisibility;
        String titleText;
        int recyclerVisibility;
        SafeMutableLiveDataBoolean sleepModeLiveData;
        List songList;
        // 0x8f7 covers every bit that makes data be read from viewData: slots 0, 1, 2, 4, 5, 6, 7
        // and a full pass. If none is set, the else branch at the end fills all locals with
        // defaults.
        if ((dirtyFlags & 0x8f7L) != 0) {
            long hasMoreDirty = dirtyFlags & 0x807L;
            if (hasMoreDirty != 0) {
                SafeMutableLiveDataBoolean boolLiveData;
                if (viewData != null) {
                    boolLiveData = viewData.getHasMoreFlag();
                } else {
                    boolLiveData = null;
                }
                updateLiveDataRegistration(1, boolLiveData);
                // safeUnbox turns a null Boolean into false. So a missing hasMoreFlag LiveData or
                // a null value gives noMoreFlag = true; for example, a value of true gives
                // noMoreFlag = false.
                noMoreFlag = !safeUnbox(boolLiveData != null ? boolLiveData.currentValue() : null);
                if (hasMoreDirty != 0) {
                    if (noMoreFlag) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
            } else {
                noMoreFlag = false;
            }
            long sleepModeDirty = dirtyFlags & 0x805L;
            if (sleepModeDirty != 0) {
                if (viewData != null) {
                    sleepModeLiveData = viewData.getShowEmptyView();
                } else {
                    sleepModeLiveData = null;
                }
                // showEmptyView is observed in slot 2. Its value, stored in sleepMode, selects the
                // back icon drawable and its description and the visibility of three views.
                updateLiveDataRegistration(2, sleepModeLiveData);
                if (sleepModeLiveData != null) {
                    sleepModeValue = sleepModeLiveData.currentValue();
                } else {
                    sleepModeValue = null;
                }
                sleepMode = safeUnbox(sleepModeValue);
                if (sleepModeDirty != 0) {
                    if (sleepMode) {
                        // The high bits set here and further down record which branch was taken.
                        // They live only in the local copy, so they never reach mDirtyFlags.
                        dirtyFlags = dirtyFlags | 0x2000L | 0x800000L | 0x2000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x400000L | 0x1000000L;
                    }
                }
                // true gives the cancel drawable with the settings_sleep_mode_close text, false
                // gives the back drawable with the back text.
                contentDescription = backIcon.getResources()
                        .getString(sleepMode ? R.string.settings_sleep_mode_close : R.string.back);
                backDrawable = ContextCompat.getDrawable(backIcon.getContext(),
                        sleepMode ? R.drawable.uiplus_ic_public_music_cancel : R.drawable.uiplus_ic_public_music_back);
                if (sleepMode) {
                    sleepModeVisibility = View.VISIBLE;
                } else {
                    sleepModeVisibility = View.GONE;
                }
            } else {
                sleepModeLiveData = null;
                contentDescription = null;
                backDrawable = null;
                sleepModeVisibility = 0;
                sleepModeValue = null;
                sleepMode = false;
            }
            // 0x821 is viewData, the list LiveData (slot 5) or a full pass. A null LiveData or a
            // null list counts as size 0, which hides the recycler view and llContainer.
            long songListDirty = dirtyFlags & 0x821L;
            if (songListDirty != 0) {
                if (viewData != null) {
                    songListLiveData = viewData.getDataListLive();
                } else {
                    songListLiveData = null;
                }
                // The list LiveData is observed in slot 5, so a new list value sets bit 0x20 and
                // rebinds the recycler view and its container.
                updateLiveDataRegistration(5, songListLiveData);
                if (songListLiveData != null) {
                    songList = (List) songListLiveData.getValue();
                } else {
                    songList = null;
                }
                if (songList != null) {
                    listSize = songList.size();
                } else {
                    listSize = 0;
                }
                int unboxedSize = safeUnbox(Integer.valueOf(listSize));
                boolean hasSongs = unboxedSize > 0;
                listEmpty = unboxedSize == 0;
                if (songListDirty != 0) {
                    dirtyFlags |= hasSongs ? 0x200000L : 0x100000L;
                }
                if ((dirtyFlags & 0x821L) != 0) {
                    dirtyFlags |= listEmpty ? 0x200000000L : 0x100000000L;
                }
                // Both visibilities depend only on whether the list has items: 3 items make both
                // VISIBLE, 0 items make both GONE.
                recyclerVisibility = hasSongs ? View.VISIBLE : View.GONE;
                if (listEmpty) {
                    containerVisibility = View.GONE;
                } else {
                    containerVisibility = View.VISIBLE;
                }
            } else {
                songList = null;
                listSize = 0;
                songListLiveData = null;
                recyclerVisibility = 0;
                listEmpty = false;
                containerVisibility = 0;
            }
            // The view state is read through viewData.getViewState() and then its state LiveData;
            // a null at either step leaves state null.
            if ((dirtyFlags & 0x871L) != 0) {
                ViewStateTracker stateTracker;
                if (viewData != null) {
                    stateTracker = viewData.getViewState();
                } else {
                    stateTracker = null;
                }
                SafeMutableLiveDataT<ViewState.ViewStateItem> stateLiveData;
                if (stateTracker != null) {
                    stateLiveData = stateTracker.getStateLive();
                } else {
                    stateLiveData = null;
                }
                // The state LiveData is observed in slot 6, so a new state sets bit 0x40.
                updateLiveDataRegistration(6, stateLiveData);
                if (stateLiveData != null) {
                    state = (ViewState.ViewStateItem) stateLiveData.getValue();
                } else {
                    state = null;
                }
                long stateDirty = dirtyFlags & 0x861L;
                if (stateDirty != 0) {
                    // equals is called on the constant, so a null state gives false, not an
                    // exception.
                    stateIsNormal = ViewState.NORMAL.equals(state);
                    if (stateDirty != 0) {
                        if (stateIsNormal) {
                            dirtyFlags |= 0x20000000L;
                        } else {
                            dirtyFlags |= 0x10000000L;
                        }
                    }
                } else {
                    stateIsNormal = false;
                }
                long stateAuxDirty = dirtyFlags & 0x851L;
                if (stateAuxDirty != 0) {
                    boolean hasState = state != null;
                    if (stateAuxDirty != 0) {
                        dirtyFlags |= hasState ? 0x80000000L : 0x40000000L;
                    }
                }
            } else {
                state = null;
                stateIsNormal = false;
            }
            if ((dirtyFlags & 0x881L) != 0) {
                SafeObservableFieldString titleField;
                if (viewData != null) {
                    titleField = viewData.getActionBarTitle();
                } else {
                    titleField = null;
                }
                // The title is an observable field, not LiveData, so it is registered with
                // updateRegistration in slot 7; a change sets bit 0x80.
                updateRegistration(7, titleField);
                if (titleField != null) {
                    titleText = titleField.get();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
        } else {
            // Defaults for a pass in which nothing read from viewData is dirty; the later blocks
            // still read these locals.
            containerVisibility = 0;
            state = null;
            stateIsNormal = false;
            recyclerVisibility = 0;
            noMoreFlag = false;
            contentDescription = null;
            backDrawable = null;
            sleepModeVisibility = 0;
            sleepModeValue = null;
            sleepMode = false;
            sleepModeLiveData = null;
            listEmpty = false;
            titleText = null;
            songList = null;
            listSize = 0;
            songListLiveData = null;
        }
        // the title layout also depends on the sleep mode flag when there is no "more" flag
        if ((dirtyFlags & 0x8000000L) != 0) {
            if (viewData != null) {
                sleepModeLiveData = viewData.getShowEmptyView();
            }
            updateLiveDataRegistration(2, sleepModeLiveData);
            // When the LiveData is null, the value read earlier in this pass is used instead; a
            // null from either source is treated as false.
            sleepMode = safeUnbox(sleepModeLiveData != null ? sleepModeLiveData.currentValue() : sleepModeValue);
            if ((dirtyFlags & 0x805L) != 0) {
                if (sleepMode) {
                    dirtyFlags = dirtyFlags | 0x2000L | 0x800000L | 0x2000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x1000L | 0x400000L | 0x1000000L;
                }
            }
        }
        LocalBaseViewData viewDataAux;
        if ((dirtyFlags & 0x851L) != 0) {
            // The same viewData object is also registered in slot 4, so its change notices set bit
            // 0x10 as well, which rebinds the title through bindRelativeCustomLocalAllSongs.
            updateRegistration(4, viewData);
            viewDataAux = viewData;
        } else {
            viewDataAux = null;
        }
        boolean showNoData;
        // Bit 0x10000000 is set only when the state is dirty and not NORMAL. So showNoData becomes
        // true for DEFAULT here and for NORMAL further down; every other state, including null,
        // leaves it false.
        if ((dirtyFlags & 0x10000000L) != 0) {
            showNoData = ViewState.DEFAULT.equals(state);
        } else {
            showNoData = false;
        }
        long titleLayoutDirty = dirtyFlags & 0x807L;
        int titleLayoutVisibility;
        if (titleLayoutDirty != 0) {
            // The title layout is VISIBLE only when noMoreFlag and the showEmptyView value are
            // both true. For example, hasMoreFlag true forces sleepMode to false and the layout
            // GONE, while hasMoreFlag null with showEmptyView true shows it.
            if (!noMoreFlag) {
                sleepMode = false;
            }
            if (titleLayoutDirty != 0) {
                dirtyFlags |= sleepMode ? 0x20000L : 0x10000L;
            }
            if (!sleepMode) {
                titleLayoutVisibility = View.GONE;
            } else {
                titleLayoutVisibility = View.VISIBLE;
            }
        } else {
            titleLayoutVisibility = 0;
        }
        // NORMAL sets showNoData here, and DEFAULT set it above; outside this mask showNoData is
        // reset to false.
        long noDataDirty = dirtyFlags & 0x861L;
        if (noDataDirty != 0) {
            if (stateIsNormal) {
                showNoData = true;
            }
            if (noDataDirty != 0) {
                dirtyFlags |= showNoData ? 0x80000L : 0x40000L;
            }
        } else {
            showNoData = false;
        }
        if ((dirtyFlags & 0x80000L) != 0) {
            // When only the state changed, the list block above was skipped and listEmpty still
            // holds its default, so the list is read again here. For example, state DEFAULT with a
            // list of 0 items gives listEmpty true.
            SafeMutableLiveDataList songListLiveData1 = viewData != null ? viewData.getDataListLive() : songListLiveData;
            updateLiveDataRegistration(5, songListLiveData1);
            if (songListLiveData1 != null) {
                songList = (List) songListLiveData1.getValue();
            }
            listEmpty = safeUnbox(Integer.valueOf(songList != null ? songList.size() : listSize)) == 0;
            if ((dirtyFlags & 0x821L) != 0) {
                dirtyFlags |= listEmpty ? 0x200000000L : 0x100000000L;
            }
        }
        long noDataVisibilityDirty = dirtyFlags & 0x861L;
        int noDataVisibility;
        if (noDataVisibilityDirty != 0) {
            // From here listEmpty means "show the no-data frame". The frame is visible only when
            // the state is NORMAL or DEFAULT and the list is null or has zero items.
            if (!showNoData) {
                listEmpty = false;
            }
            if (noDataVisibilityDirty != 0) {
                dirtyFlags |= listEmpty ? 0x8000L : 0x4000L;
            }
            // For example, state NORMAL with an empty list makes the no-data frame VISIBLE; state
            // NORMAL with 5 items, or any state other than NORMAL or DEFAULT, makes it GONE.
            noDataVisibility = listEmpty ? View.VISIBLE : View.GONE;
        } else {
            noDataVisibility = 0;
        }
        if ((dirtyFlags & 0x805L) != 0) {
            // View.setContentDescription exists from API level 4, so the call is made only from
            // that level up.
            if (getBuildSdkInt() >= 4) {
                this.backIcon.setContentDescription(contentDescription);
            }
            // The back icon, the divider, mboundView7 and titleCenter are all updated whenever
            // viewData, showEmptyView or a full pass is dirty.
            SectionViewBindingAdapter.bindImageDrawable(this.backIcon, backDrawable);
            this.mboundView7.setVisibility(sleepModeVisibility);
            this.dividerView.setVisibility(sleepModeVisibility);
            this.titleCenter.setVisibility(sleepModeVisibility);
        }
        if ((dirtyFlags & 0x900L) != 0) {
            // presenterOnClick is null when there is no presenter, which clears the back icon's
            // click listener.
            this.backIcon.setOnClickListener(presenterOnClick);
            this.bottomMenu.setClickListener(presenter);
            this.mboundView131.setUiState(presenter);
        }
        if ((dirtyFlags & 0x801L) != 0) {
            // viewData goes to the bottom menu and to the progress include, and the bottom menu
            // copies it into its own protected field.
            this.bottomMenu.setViewData(viewData);
            this.mboundView11.setData(viewData);
        }
        if ((dirtyFlags & 0x861L) != 0) {
            this.mboundView10.setVisibility(noDataVisibility);
        }
        if ((dirtyFlags & 0xa00L) != 0) {
            // Runs only when listViewModel or a full pass is dirty, so the no-data include keeps
            // its config across other rebinds.
            this.mboundView131.setData(listViewModel);
        }
        if ((dirtyFlags & 0x807L) != 0) {
            this.mboundView2.setVisibility(titleLayoutVisibility);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            this.llContainer.setVisibility(containerVisibility);
            this.recyclerView.setVisibility(recyclerVisibility);
            // The list is handed on only when the 0x821 bits are set; on other passes the recycler
            // view keeps the data it already has.
            ItemViewBindingAdapter.setHeaderFooterData(this.recyclerView, songList);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            ItemViewBindingAdapter.setSectionClickListener(this.recyclerView, clickHandler);
        }
        if ((dirtyFlags & 0x851L) != 0) {
            SectionViewBindingAdapter.bindRelativeCustomLocalAllSongs(this.title, viewDataAux, false);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            // setTextIfChanged is used for the centered title, so passes that produce the same
            // text don't reset it.
            TextViewUtils.setTextIfChanged(this.titleCenter, titleText);
        }
        // The included bindings run after this binding's own setters, so each one binds the values
        // passed to it in this same pass.
        executeBindingsOn(mboundView11);
        executeBindingsOn(bottomMenu);
        executeBindingsOn(mboundView131);
    }
    // Listener Stub Implementations

    public static class ItemClickListener implements View.OnClickListener {
        private ThrottledClickListener value;
        /**
         * Returns itself for a non-null target and null otherwise, so a view with no presenter
         * gets no click listener at all.
         */
        public ItemClickListener setValue(ThrottledClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Every click on the bound view is passed to the presenter's onViewReady along with
            // the clicked view.
            this.value.onViewReady(arg0);
        }
    }
}
