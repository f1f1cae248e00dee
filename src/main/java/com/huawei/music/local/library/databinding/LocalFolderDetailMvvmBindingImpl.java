/*
 * Implements the folder detail binding by keeping a long bitmask of pending changes and applying
 * it in executeBindings. Setters and observer callbacks OR bits into dirtyFlags and request a
 * rebind. executeBindings reads the list, load-status and divider live data from viewData and
 * derives visibilities for the list container, recycler view, divider, hint and empty frame. It
 * also pushes viewData, uiCallback, presenter and adapterData into four included child bindings.
 * Each live value sits in its own observer slot, so a later change comes back through
 * onFieldChange into the mask. The children are executed last, after this binding's own views.
 */
package com.huawei.music.local.library.databinding;

import com.huawei.music.local.library.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataList;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataT;
import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.framework.ui.mvvm.ViewState;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwRecyclerViewEx;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import java.util.List;

import unnamed.ItemViewBindingAdapter;
import unnamed.ListViewConfig;
import unnamed.SafeLiveDataHolder;

public class LocalFolderDetailMvvmBindingImpl extends LocalFolderDetailMvvmBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // There are sixteen binding slots. Slots 0 to 7 are tagged views, 12 to 15 are views found by
    // id, and 8, 9, 10 and 11 are included layouts hosted by slots 1, 0, 6 and 7 respectively.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    sIncludes.setIncludes(0, new String[] {"progress"}, new int[] {9}, new int[] {R.layout.progress});
    sIncludes.setIncludes(1, new String[] {"layout_local_songs_mvvm_common_title"}, new int[] {8}, new int[] {R.layout.layout_local_songs_mvvm_common_title});
    sIncludes.setIncludes(6, new String[] {"layout_local_all_songs_mvvm_bottom_menu"}, new int[] {10}, new int[] {R.layout.layout_local_all_songs_mvvm_bottom_menu});
    sIncludes.setIncludes(7, new String[] {"user_no_data_layout_local_mvvm"}, new int[] {11}, new int[] {R.layout.user_no_data_layout_local_mvvm});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.statusBarBg, 12);
    sViewsWithIds.put(R.id.content_1, 13);
    sViewsWithIds.put(R.id.uiplus_ll_recyclerview, 14);
    sViewsWithIds.put(R.id.hw_scrollbar, 15);
  }

  private final View hintView;

  private final FrameLayout leftFrame;

  private final FrameLayout emptyFrame;

  private final ProgressBinding progressBinding;

  private final LayoutLocalSongsMvvmCommonTitleBinding titleBinding;

  private final UserNoDataLayoutLocalMvvmBinding noDataBinding;

  /**
   * Starts with every bit set; the constructor's invalidateAll then overwrites it with 0x100. Bit
   * meanings: 0x1 bottom menu, 0x2 viewData, 0x4 list, 0x8 load status, 0x10 divider flag, 0x20
   * uiCallback, 0x40 adapterData, 0x80 presenter, 0x100 full invalidation. Higher bits record
   * branch outcomes within one pass, and 0x2000 and 0x10000 steer later steps.
   */
  private long dirtyFlags = -1L;

  public LocalFolderDetailMvvmBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the root's hierarchy once and returns the 16-slot array that the private
    // constructor casts from.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private LocalFolderDetailMvvmBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The count 5 covers observer slots 0 bottom menu, 1 viewData, 2 list, 3 load status and 4
    // divider flag, matching the cases in onFieldChange.
    super(bindingComponent, root, 5,
        (RelativeLayout) bindings[13],
        (HwScrollbarView) bindings[15],
        (LayoutLocalAllSongsMvvmBottomMenuBinding) bindings[10],
        (View) bindings[12],
        (View) bindings[5],
        (LinearLayout) bindings[2],
        (RelativeLayout) bindings[14],
        (HwRecyclerViewEx) bindings[3],
        (RelativeLayout) bindings[0],
        (FrameLayout) bindings[1]);
    this.progressBinding = (ProgressBinding) bindings[9];
    this.setContainedBinding(progressBinding);
    this.titleBinding = (LayoutLocalSongsMvvmCommonTitleBinding) bindings[8];
    this.setContainedBinding(titleBinding);
    this.hintView = (View) bindings[4];
    // Clearing the tags removes the layout markers used to locate these views; llContainer and
    // recyclerView get fixed string tags instead.
    this.hintView.setTag(null);
    this.leftFrame = (FrameLayout) bindings[6];
    this.leftFrame.setTag(null);
    this.emptyFrame = (FrameLayout) bindings[7];
    this.emptyFrame.setTag(null);
    this.noDataBinding = (UserNoDataLayoutLocalMvvmBinding) bindings[11];
    this.setContainedBinding(noDataBinding);
    this.divider.setTag(null);
    this.llContainer.setTag("ll_container");
    this.recyclerView.setTag("recyclerview");
    this.rootLayout.setTag(null);
    this.containerFrame.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Own bits are checked under the lock, and the children are asked afterwards outside it. Any
    // one of them with work makes the answer true.
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (titleBinding.hasPendingBindings()) {
      return true;
    }
    if (progressBinding.hasPendingBindings()) {
      return true;
    }
    if (bottomMenu.hasPendingBindings()) {
      return true;
    }
    if (noDataBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x100 is part of every mask tested in executeBindings, so the next pass recomputes and
      // reapplies everything.
      dirtyFlags = 0x100L;
    }
    titleBinding.invalidateAll();
    progressBinding.invalidateAll();
    bottomMenu.invalidateAll();
    noDataBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any id other than the four variables returns false and the value is not stored.
    boolean variableSet = true;
    if (LocalBindingConstants.uiCallback == variableId) {
      setUiCallback((ThrottledClickListener) variable);
    }
    else if (LocalBindingConstants.adapterData == variableId) {
      setAdapterData((ViewEventListener) variable);
    }
    else if (LocalBindingConstants.viewData == variableId) {
      setViewData((LocalBaseViewData) variable);
    }
    else if (LocalBindingConstants.presenter == variableId) {
      setPresenter((ListViewConfig) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPresenter(ListViewConfig Presenter) {
    this.presenter = Presenter;
    // The bit is set under the same lock that executeBindings uses to read and clear the mask.
    // 0x80 only re-sends the presenter to noDataBinding.setData.
    synchronized(this) {
      dirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(LocalBindingConstants.presenter);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarding the owner lets each included binding observe its own live data under the same
    // lifecycle.
    this.titleBinding.setLifecycleOwner(lifecycleOwner);
    this.progressBinding.setLifecycleOwner(lifecycleOwner);
    this.bottomMenu.setLifecycleOwner(lifecycleOwner);
    this.noDataBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void setAdapterData(ViewEventListener AdapterData) {
    this.adapterData = AdapterData;
    synchronized(this) {
      // 0x40 only re-applies the section click listener on the recycler view.
      dirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(LocalBindingConstants.adapterData);
    super.requestRebind();
  }

  @Override
  public void setViewData(LocalBaseViewData ViewData) {
    // Re-points observer slot 1 to the new object before storing it, so whole-object notifications
    // from the new viewData reach onChangeViewData.
    this.updateRegistration(1, ViewData);
    this.viewData = ViewData;
    synchronized(this) {
      // 0x2 is in every viewData-derived mask, so swapping viewData re-reads the list, status and
      // divider live data and re-registers slots 2 to 4.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(LocalBindingConstants.viewData);
    super.requestRebind();
  }

  @Override
  public void setUiCallback(ThrottledClickListener UiCallback) {
    this.uiCallback = UiCallback;
    synchronized(this) {
      // 0x20 re-sends the callback to the bottom menu, title and no-data children.
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(LocalBindingConstants.uiCallback);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot the value was registered in. Returning true asks for a rebind; an
    // unknown slot returns false and nothing changes.
    switch (localFieldId) {
      case 0 :
        return onChangeBottomMenu((LayoutLocalAllSongsMvvmBottomMenuBinding) object, fieldId);
      case 1 :
        return onChangeViewData((LocalBaseViewData) object, fieldId);
      case 2 :
        return onChangeLiveList((SafeMutableLiveDataList<SafeLiveDataHolder>) object, fieldId);
      case 3 :
        return onChangeLiveLoadStatus((SafeMutableLiveDataT<ViewState.ViewStateItem>) object, fieldId);
      case 4 :
        return onChangeLiveBoolean((SafeMutableLiveDataBoolean) object, fieldId);
    }
    return false;
  }

  private boolean onChangeBottomMenu(LayoutLocalAllSongsMvvmBottomMenuBinding BottomMenu, int fieldId) {
    // Only the whole-object notification (_all) marks the binding dirty; any other field id
    // returns false. The four handlers below follow the same rule.
    if (fieldId == LocalBindingConstants._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewData(LocalBaseViewData ViewData, int fieldId) {
    if (fieldId == LocalBindingConstants._all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeLiveList(SafeMutableLiveDataList<SafeLiveDataHolder> liveList,
      int fieldId) {
    if (fieldId == LocalBindingConstants._all) {
      synchronized(this) {
        // 0x4 is included in the list, load-status and empty-frame masks.
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeLiveLoadStatus(SafeMutableLiveDataT<ViewState.ViewStateItem> liveLoadStatus,
      int fieldId) {
    if (fieldId == LocalBindingConstants._all) {
      synchronized(this) {
        // 0x8 feeds only the load-status and empty-frame logic under mask 0x10e.
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeLiveBoolean(SafeMutableLiveDataBoolean liveBoolean, int fieldId) {
    if (fieldId == LocalBindingConstants._all) {
      synchronized(this) {
        // 0x10 feeds only the divider and hint visibility under mask 0x112.
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Taking and zeroing the mask together means a change that arrives during this pass sets bits
    // for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    ThrottledClickListener uiCallback = this.uiCallback;
    ViewEventListener adapterData = this.adapterData;
    LocalBaseViewData viewData = this.viewData;
    ListViewConfig Presenter = this.presenter;
    // goneVisibility holds View.GONE's value 8. showListEmptyFlag starts at 1 and is cleared only
    // when the list has items.
    int goneVisibility = 8;
    int showListEmptyFlag = 1;
    Boolean nullBoolean = null;
    List showList = null;
    SafeMutableLiveDataList showLiveDataList;
    int showListSize;
    int showListEmpty;
    int llContainerVisibility;
    ViewState.ViewStateItem loadStatus;
    boolean loadStatusNormal;
    int dividerVisibility;
    int recyclerViewVisibility;
    // 0x11e covers viewData, list, status, divider and full invalidation. With none of these set,
    // all derived values keep neutral defaults and the blocks they feed are skipped.
    if ((0x11eL & dirtyFlags) != 0L) {
      long showFlags = dirtyFlags & 0x106L;
      if (showFlags != 0L) {
        if (viewData != null) {
          // read viewData.show
          showLiveDataList = viewData.getDataListLive();
        } else {
          showLiveDataList = null;
        }
        // Replaces whatever slot 2 observed before, so the observed list follows the current
        // viewData.
        updateLiveDataRegistration(2, showLiveDataList);
        if (showLiveDataList != null) {
          // read viewData.show.value
          showList = (List) showLiveDataList.getValue();
        } else {
          showList = null;
        }
        if (showList != null) {
          showListSize = showList.size();
        } else {
          showListSize = 0;
        }
        // A missing live data or list counts as 0 items, and the boxing round trip leaves the
        // count unchanged.
        int unboxedSize = ViewDataBinding.safeUnbox(Integer.valueOf(showListSize));
        if (unboxedSize == 0) {
          showListEmpty = 1;
        } else {
          showListEmpty = 0;
        }
        int showListNotEmpty;
        if (unboxedSize > 0) {
          showListNotEmpty = 1;
        } else {
          showListNotEmpty = 0;
        }
        if (showFlags != 0L) {
          if (showListEmpty != 0) {
            dirtyFlags |= 0x100000L;
          } else {
            dirtyFlags |= 0x80000L;
          }
        }
        if ((dirtyFlags & 0x106L) != 0L) {
          dirtyFlags |= showListNotEmpty != 0 ? 0x40000L : 0x20000L;
        }
        // Example: 0 items makes both llContainer and recyclerView GONE; 3 items makes both
        // VISIBLE.
        llContainerVisibility = showListEmpty != 0 ? View.GONE : View.VISIBLE;
        recyclerViewVisibility = showListNotEmpty != 0 ? View.VISIBLE : View.GONE;
      } else {
        showLiveDataList = null;
        showList = null;
        llContainerVisibility = 0;
        showListSize = 0;
        recyclerViewVisibility = 0;
        showListEmpty = 0;
      }
      long loadStatusFlags = dirtyFlags & 0x10eL;
      if (loadStatusFlags != 0L) {
        ViewStateTracker viewStateTracker;
        if (viewData != null) {
          // A null viewData or tracker leaves the status null, which matches neither NORMAL nor
          // DEFAULT.
          viewStateTracker = viewData.getViewState();
        } else {
          viewStateTracker = null;
        }
        SafeMutableLiveDataT<ViewState.ViewStateItem> loadStatusLiveData;
        if (viewStateTracker != null) {
          loadStatusLiveData = viewStateTracker.getStateLive();
        } else {
          loadStatusLiveData = null;
        }
        updateLiveDataRegistration(3, loadStatusLiveData);
        if (loadStatusLiveData != null) {
          // read viewData.loadStatus.value
          loadStatus = (ViewState.ViewStateItem) loadStatusLiveData.getValue();
        } else {
          loadStatus = null;
        }
        // read viewData.loadStatus.value == NORMAL
        loadStatusNormal = ViewState.NORMAL.equals(loadStatus);
        if (loadStatusFlags != 0L) {
          // 0x2000, meaning not NORMAL, tells the step after this block to also test for DEFAULT.
          if (loadStatusNormal) {
            dirtyFlags |= 0x4000L;
          } else {
            dirtyFlags |= 0x2000L;
          }
        }
      } else {
        loadStatus = null;
        loadStatusNormal = false;
      }
      long dividerFlags = dirtyFlags & 0x112L;
      if (dividerFlags != 0L) {
        SafeMutableLiveDataBoolean showDividerLiveData;
        if (viewData != null) {
          showDividerLiveData = viewData.getShowDivider();
        } else {
          showDividerLiveData = null;
        }
        updateLiveDataRegistration(4, showDividerLiveData);
        // A null live value unboxes to false, so a missing flag hides the divider.
        boolean showDivider = ViewDataBinding.safeUnbox(
            showDividerLiveData != null ? showDividerLiveData.currentValue() : nullBoolean);
        if (dividerFlags != 0L) {
          dirtyFlags |= showDivider ? 0x400L : 0x200L;
        }
        if (showDivider) {
          dividerVisibility = View.VISIBLE;
        } else {
          dividerVisibility = View.GONE;
        }
      } else {
        dividerVisibility = 0;
      }
    } else {
      loadStatus = null;
      showLiveDataList = null;
      llContainerVisibility = 0;
      dividerVisibility = 0;
      recyclerViewVisibility = 0;
      loadStatusNormal = false;
      showListSize = 0;
      showListEmpty = 0;
    }
    // read viewData.loadStatus.value == DEFAULT
    boolean loadStatusNormalOrEmpty;
    // DEFAULT is only checked when the status was not NORMAL (bit 0x2000 from the branch above).
    if ((dirtyFlags & 0x2000L) != 0L) {
      loadStatusNormalOrEmpty = ViewState.DEFAULT.equals(loadStatus);
    } else {
      loadStatusNormalOrEmpty = false;
    }
    long loadStatusFlags = dirtyFlags & 0x10eL;
    if (loadStatusFlags != 0L) {
      // Example: NORMAL sets the flag here and DEFAULT was already caught above. Any other status,
      // or null, leaves it false.
      if (loadStatusNormal) {
        loadStatusNormalOrEmpty = true;
      }
      if (loadStatusFlags != 0L) {
        if (loadStatusNormalOrEmpty) {
          // 0x10000 makes the next block re-read the list to decide whether the empty frame shows.
          dirtyFlags |= 0x10000L;
        } else {
          dirtyFlags |= 0x8000L;
        }
      }
    } else {
      loadStatusNormalOrEmpty = false;
    }
    if ((dirtyFlags & 0x10000L) != 0L) {
      if (viewData != null) {
        // The list is re-read here because this block also runs when only the status changed,
        // which skipped the 0x106 branch and left showList null.
        showLiveDataList = viewData.getDataListLive();
      }
      updateLiveDataRegistration(2, showLiveDataList);
      if (showLiveDataList != null) {
        showList = (List) showLiveDataList.getValue();
      }
      // Example: status DEFAULT with 0 items keeps the flag at 1. With 2 items it becomes 0.
      if (ViewDataBinding.safeUnbox(Integer.valueOf(showList != null ? showList.size() : showListSize)) != 0) {
        showListEmptyFlag = 0;
      }
      if ((dirtyFlags & 0x106L) != 0L) {
        dirtyFlags |= showListEmptyFlag != 0 ? 0x100000L : 0x80000L;
      }
      showListEmpty = showListEmptyFlag;
    }
    // The no-data frame is shown only for the NORMAL or DEFAULT state with an empty list.
    long emptyFrameFlags = dirtyFlags & 0x10eL;
    int emptyFrameVisibility;
    if (emptyFrameFlags != 0L) {
      // Any status other than NORMAL or DEFAULT forces the frame hidden whatever the list size.
      if (!loadStatusNormalOrEmpty) {
        showListEmpty = 0;
      }
      if (emptyFrameFlags != 0L) {
        dirtyFlags |= showListEmpty != 0 ? 0x1000L : 0x800L;
      }
      // Example: NORMAL with 0 items gives VISIBLE, while NORMAL with 4 items or any other status
      // with 0 items gives GONE.
      emptyFrameVisibility = showListEmpty != 0 ? View.VISIBLE : goneVisibility;
    } else {
      emptyFrameVisibility = 0;
    }

    // Only a new viewData or a full invalidation pushes viewData into the three children; a change
    // inside its live data does not.
    if ((dirtyFlags & 0x102L) != 0) {

          this.bottomMenu.setViewData(viewData);
          this.progressBinding.setData(viewData);
          this.titleBinding.setViewData(viewData);
    }
    if ((dirtyFlags & 0x120L) != 0) {

          this.bottomMenu.setClickListener(uiCallback);
          this.titleBinding.setUiCallback(uiCallback);
          // The no-data child receives the same click listener through its setUiState.
          this.noDataBinding.setUiState(uiCallback);
    }
    if ((dirtyFlags & 0x112L) != 0) {

          // The hint view and the divider share one visibility, driven by viewData's divider flag.
          this.hintView.setVisibility(dividerVisibility);
          this.divider.setVisibility(dividerVisibility);
    }
    if ((dirtyFlags & 0x10eL) != 0) {

          this.emptyFrame.setVisibility(emptyFrameVisibility);
    }
    if ((dirtyFlags & 0x180L) != 0) {

          // The presenter reaches the no-data child only when it changed or on full invalidation.
          this.noDataBinding.setData(Presenter);
    }
    if ((dirtyFlags & 0x106L) != 0) {

          this.llContainer.setVisibility(llContainerVisibility);
          this.recyclerView.setVisibility(recyclerViewVisibility);
          // The current list, which may be null, is handed to the recycler view in the same step
          // as the visibility update.
          ItemViewBindingAdapter.setHeaderFooterData(this.recyclerView, showList);
    }
    if ((dirtyFlags & 0x140L) != 0) {

        ItemViewBindingAdapter.setSectionClickListener(this.recyclerView, adapterData);
    }

    // Children are flushed after this binding's own views are set, so they apply what the setters
    // above gave them. This happens on every pass.
    executeBindingsOn(titleBinding);
    executeBindingsOn(progressBinding);
    executeBindingsOn(bottomMenu);
    executeBindingsOn(noDataBinding);
  }
}
