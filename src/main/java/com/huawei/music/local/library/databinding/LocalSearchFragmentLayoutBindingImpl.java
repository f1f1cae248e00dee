/*
 * Binds the local search screen to a LocalSearchViewData and a ViewCallback: the search text and
 * its clear icon, the result list adapter, and the loading, empty and result panels chosen from
 * the view state. Each input owns a bit in mDirtyFlags: 0x1 view data, 0x2 keyword, 0x4 result
 * list, 0x8 view state, 0x10 click handler and 0x20 full rebind. Setters and observer callbacks
 * only set bits and request a rebind. executeBindings snapshots the bits, recomputes the affected
 * groups, applies them to the views and re-registers observers on the view data's LiveData as it
 * reads them. Clicks on four views reach the ViewCallback through one reused
 * LocalSearchClickListener.
 */
package com.huawei.music.local.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataList;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataT;
import com.huawei.music.framework.ui.ViewCallback;
import com.huawei.music.framework.ui.mvvm.ViewState;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.local.library.BR;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.search.LocalSearchViewData;
import com.huawei.music.local.library.search.SearchAdapterHelper;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwHalfScreenButton;
import com.huawei.music.widget.customui.HwRecyclerViewEx;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.ucd.widgets.actionbar.BackEditText;

import java.util.List;

import unnamed.TextViewUtils;

public class LocalSearchFragmentLayoutBindingImpl extends LocalSearchFragmentLayoutBinding {

    // includes
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These nine views have ids but no binding tags and fill slots 10 to 18 of the array;
        // slots 0 to 9 are the tagged views.
        sViewsWithIds.put(R.id.baseHeadLayout, 10);
        sViewsWithIds.put(R.id.image_sign, 11);
        sViewsWithIds.put(R.id.wait_tip_inner_layout, 12);
        sViewsWithIds.put(R.id.waiting_progress, 13);
        sViewsWithIds.put(R.id.tip_songs, 14);
        sViewsWithIds.put(R.id.top_space, 15);
        sViewsWithIds.put(R.id.image, 16);
        sViewsWithIds.put(R.id.tv_msg, 17);
        sViewsWithIds.put(R.id.middle_space, 18);
    }

    // variables
    private LocalSearchClickListener mClickHandlerOnClickAndroidViewViewcallback;
    // views
    private final LinearLayout contentLayout;
    // variables
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills a 19-slot array from the inflated tree, which the private constructor
     * casts into the base-class fields.
     */
    public LocalSearchFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
    }

    private LocalSearchFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View view,
            Object[] bindings) {
        // Four observable slots: 0 for the view data itself, 1 for the keyword, 2 for the result
        // list and 3 for the view state LiveData.
        super(bindingComponent, view, 4
                , (HwHalfScreenButton) bindings[9]
                , (HwHalfScreenButton) bindings[6]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[10]
                , (BackEditText) bindings[2]
                , (AppCompatImageView) bindings[16]
                , (AlphaChangedImageView) bindings[3]
                , (AlphaChangedImageView) bindings[11]
                , (ConstraintLayout) bindings[0]
                , (HwRecyclerViewEx) bindings[4]
                , (Space) bindings[18]
                , (AlphaChangedImageView) bindings[1]
                , (HwTextViewEx) bindings[14]
                , (Space) bindings[15]
                , (HwTextViewEx) bindings[17]
                , (LinearLayout) bindings[7]
                , (RelativeLayout) bindings[12]
                , (ProgressBar) bindings[13]
        );
        this.buttonCancel.setTag(null);
        this.buttonOk.setTag(null);
        this.searchListRightLayout.setTag(null);
        this.etSearchInput.setTag(null);
        this.ivBackImg.setTag(null);
        this.layoutContent.setTag(null);
        this.listSearchResults.setTag(null);
        this.contentLayout = (LinearLayout) bindings[8];
        this.contentLayout.setTag(null);
        this.moreIcon.setTag(null);
        this.waitTipLayout.setTag(null);
        setRootTag(view);
        // Starts with only the full-rebind bit, which every group mask in executeBindings
        // includes, so the first pass computes all of them.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for variable ids this layout does not declare, leaving the state
        // unchanged.
        boolean variableSet = true;
        if (BR.viewData == variableId) {
            setViewData((LocalSearchViewData) variable);
        } else if (BR.clickHandler == variableId) {
            setClickHandler((ViewCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The casts are unchecked; the slot number alone decides the type, and it matches the
        // registrations made in setViewData and executeBindings.
        switch (localFieldId) {
            case 0:
                return onViewDataChanged((LocalSearchViewData) object, fieldId);
            case 1:
                return onStringChanged((SafeMutableLiveDataString) object, fieldId);
            case 2:
                return onListChanged((SafeMutableLiveDataList<ItemBean>) object, fieldId);
            case 3:
                return onStateChanged((SafeMutableLiveDataT<ViewState.ViewStateItem>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewDataChanged(LocalSearchViewData viewData,
            int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onStringChanged(SafeMutableLiveDataString searchText,
            int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onListChanged(SafeMutableLiveDataList<ItemBean> searchResultList,
            int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onStateChanged(SafeMutableLiveDataT<ViewState.ViewStateItem> viewState,
            int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewData(LocalSearchViewData viewData) {
        // Registering the view data itself in slot 0 means its BR.all notifications set bit 0x1,
        // which makes the next pass re-read keyword, list and view state from it.
        updateRegistration(0, viewData);
        this.viewData = viewData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(ViewCallback clickHandler) {
        // No observer is registered for the handler; bit 0x10 only reattaches the click listeners.
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ViewCallback clickHandler = this.clickHandler;
        LocalSearchViewData viewData = this.viewData;
        LocalSearchClickListener clickHandlerOnClick;
        // With a null handler, every clickable view gets a null listener; otherwise the cached
        // listener is rebound to the new handler instead of a new one being created.
        if ((dirtyFlags & 0x30L) != 0L && clickHandler != null) {
            LocalSearchClickListener listener = this.mClickHandlerOnClickAndroidViewViewcallback;
            if (listener == null) {
                listener = new LocalSearchClickListener();
                this.mClickHandlerOnClickAndroidViewViewcallback = listener;
            }
            clickHandlerOnClick = listener.bind(clickHandler);
        } else {
            clickHandlerOnClick = null;
        }
        int noResult = 0;
        String keyword;
        List resultList;
        int clearVisibility;
        int waitTipVisibility;
        int noResultVisibility;
        int resultVisibility;
        // Mask 0x2f covers view data, keyword, list, state and full rebind, so a change of the
        // click handler alone skips all of this.
        if ((0x2fL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x27L) != 0L) {
                SafeMutableLiveDataString keywordData;
                SafeMutableLiveDataList resultListData;
                if (viewData != null) {
                    keywordData = viewData.getKeyword();
                    resultListData = viewData.getDataListLive();
                } else {
                    keywordData = null;
                    resultListData = null;
                }
                // Registering slots 1 and 2 on each pass moves the observers to the LiveData
                // objects of the current view data; a null value unregisters the old one.
                updateLiveDataRegistration(1, keywordData);
                updateLiveDataRegistration(2, resultListData);
                if (keywordData != null) {
                    keyword = keywordData.getSafeValue();
                } else {
                    keyword = null;
                }
                resultList = resultListData != null ? (List) resultListData.currentValue() : null;
                long keywordFlags = dirtyFlags & 0x23L;
                if (keywordFlags != 0L) {
                    // When StringUtils.isEmptyChars reports the keyword empty, ivBackImg is
                    // hidden; otherwise it is shown so there is something to clear.
                    boolean keywordEmpty = StringUtils.isEmptyChars(keyword);
                    if (keywordFlags != 0L) {
                        dirtyFlags |= keywordEmpty ? 128L : 64L;
                    }
                    if (keywordEmpty) {
                        clearVisibility = View.GONE;
                    } else {
                        clearVisibility = View.VISIBLE;
                    }
                } else {
                    clearVisibility = 0;
                }
            } else {
                clearVisibility = 0;
                keyword = null;
                resultList = null;
            }
            // Mask 0x29 means view data, view state or full rebind: loading shows the wait tip,
            // shouldShowEmpty shows contentLayout, and shouldShowResults shows the result column;
            // with null view data both panels are hidden.
            long viewStateFlags = dirtyFlags & 0x29L;
            if (viewStateFlags != 0L) {
                ViewStateTracker stateTracker;
                if (viewData != null) {
                    stateTracker = viewData.getViewState();
                } else {
                    stateTracker = null;
                }
                SafeMutableLiveDataT<ViewState.ViewStateItem> stateData;
                if (stateTracker != null) {
                    stateData = stateTracker.getStateLive();
                } else {
                    stateData = null;
                }
                updateLiveDataRegistration(3, stateData);
                ViewState.ViewStateItem state;
                if (stateData != null) {
                    // The state can be null before any value is posted; LOADING.equals then yields
                    // false, so the wait tip stays hidden.
                    state = (ViewState.ViewStateItem) stateData.getValue();
                } else {
                    state = null;
                }
                boolean isLoading = ViewState.LOADING.equals(state);
                if (viewStateFlags != 0L) {
                    dirtyFlags |= isLoading ? 8192L : 4096L;
                }
                boolean showResult;
                if (viewData != null) {
                    noResult = viewData.shouldShowEmpty(state) ? 1 : 0;
                    showResult = viewData.shouldShowResults(state);
                } else {
                    showResult = false;
                    noResult = 0;
                }
                if ((dirtyFlags & 0x29L) != 0L) {
                    // Bits 0x800 and 0x400 choose which description string is loaded below, so
                    // only the needed string is resolved; an empty result, for example, sets 0x800
                    // and loads the no-matching-results text.
                    if (noResult != 0) {
                        dirtyFlags = dirtyFlags | 0x200L | 0x800L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x100L | 0x400L;
                    }
                }
                if ((dirtyFlags & 0x29L) != 0L) {
                    dirtyFlags |= showResult ? 32768L : 16384L;
                }
                waitTipVisibility = isLoading ? View.VISIBLE : View.GONE;
                noResultVisibility = noResult != 0 ? View.VISIBLE : View.GONE;
                resultVisibility = showResult ? View.VISIBLE : View.GONE;
            } else {
                resultVisibility = 0;
                waitTipVisibility = 0;
                noResultVisibility = 0;
            }
        } else {
            resultVisibility = 0;
            waitTipVisibility = 0;
            noResultVisibility = 0;
            clearVisibility = 0;
            keyword = null;
            resultList = null;
        }
        String resultDescription = (dirtyFlags & 0x400L) != 0L
                ? ResUtils.getStringSafe(com.huawei.music.local.musicbase.R.string.humsearch_search_result) : null;
        String noResultDescription = (0x800L & dirtyFlags) != 0L
                ? ResUtils.getStringSafe(com.huawei.music.local.musicbase.R.string.search_no_matching_results) : null;
        long stateFlags = dirtyFlags & 0x29L;
        String listDescription = stateFlags != 0L ? noResult != 0 ? noResultDescription : resultDescription : null;

        // batch finished
        if ((0x30L & dirtyFlags) != 0L) {
            this.buttonCancel.setOnClickListener(clickHandlerOnClick);
            this.buttonOk.setOnClickListener(clickHandlerOnClick);
            this.ivBackImg.setOnClickListener(clickHandlerOnClick);
            this.moreIcon.setOnClickListener(clickHandlerOnClick);
        }
        if (stateFlags != 0L) {
            this.searchListRightLayout.setVisibility(resultVisibility);
            this.contentLayout.setVisibility(noResultVisibility);
            this.waitTipLayout.setVisibility(waitTipVisibility);
            // The content description is applied only when the build SDK is at least 4.
            if (getBuildSdkInt() >= 4) {
                this.listSearchResults.setContentDescription(listDescription);
            }
        }
        if ((0x23L & dirtyFlags) != 0L) {
            TextViewUtils.setText(this.etSearchInput, keyword);
            this.ivBackImg.setVisibility(clearVisibility);
        }
        // The adapter helper gets both the list and the keyword, so a change to either one
        // refreshes the results.
        if ((dirtyFlags & 0x27L) != 0L) {
            SearchAdapterHelper.updateSearchAdapter(this.listSearchResults, resultList, keyword);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits instead of adding to them, since the single full-rebind
            // bit already selects every group.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    // Listener Stub Implementations
    public static class LocalSearchClickListener implements View.OnClickListener {
        /**
         * Holds the handler bound most recently; onClick always calls that one.
         */
        private ViewCallback value;

        /**
         * Returns null for a null handler, so the result can go straight to setOnClickListener and
         * clear the listener.
         */
        public LocalSearchClickListener bind(ViewCallback callbackArg_) {
            this.value = callbackArg_;
            if (callbackArg_ == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View callbackArg_0) {
            // Passes the clicked view to the handler's onViewReady.
            value.onViewReady(callbackArg_0);
        }
    }
}
