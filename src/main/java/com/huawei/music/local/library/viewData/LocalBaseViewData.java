/*
 * Holds the observable state a local song list screen binds to: titles, subtitle and counts,
 * visibility switches, select-mode state and the set of selected items, on top of the item list
 * kept by AbsBaseViewData through SongViewData. Setters each write one field, and some return this
 * so calls can be chained. Getters hand out the live field objects themselves, so writers and
 * observers share one instance. Several getters are second names for the same field; for example
 * getEditMode, getBooleanFlag and getMenuVisible all return showEmptyView, so a write made under
 * one name is seen under all of them.
 */
package com.huawei.music.local.library.viewData;

import com.huawei.music.common.core.utils.NumberFormatUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataT;
import com.huawei.music.common.lifecycle.safedata.SafeObservableFieldInteger;
import com.huawei.music.common.lifecycle.safedata.SafeObservableFieldString;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.local.library.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.SafeLiveDataHolder;
import unnamed.ScreenUtils;

/**
 * Fixes the view state type to ViewStateTracker; the item type SafeLiveDataHolder comes from
 * SongViewData.
 */
public class LocalBaseViewData extends SongViewData<ViewStateTracker> {
    /**
     * drawable res.
     */
    private final SafeObservableFieldInteger iconRes = new SafeObservableFieldInteger(
            R.drawable.uiplus_ic_public_music_back);
    /**
     * Read as both getCountText and getActionBarTitle; no method in this class writes it, so
     * callers set it through the returned object.
     */
    private final SafeObservableFieldString countText = new SafeObservableFieldString();

    /**
     * Written only by setSubtitle with plural song-count text, and read as both getPageTitle and
     * the field itself.
     */
    private final SafeObservableFieldString subtitle = new SafeObservableFieldString();

    /**
     * Read as both getTitleText and getTitle and written by setTitleText.
     */
    private final SafeMutableLiveDataString titleText = new SafeMutableLiveDataString();

    /**
     * The same set object is returned by getSelectedItems and createIdSet, so adding or removing
     * through either changes the selection seen by both.
     */
    private final Set<SafeLiveDataHolder> selectedItems = new HashSet<>();

    /**
     * Also written by setNoneSelected, which uses setValue instead of setIfChanged.
     */
    private final SafeMutableLiveDataBoolean showShuffle;
    /**
     * Also written by setActionEnabled with setValue.
     */
    private final SafeMutableLiveDataBoolean showSelectMode;

    private final SafeMutableLiveDataString searchText = new SafeMutableLiveDataString();

    private List<String> indexSet;

    private final SafeMutableLiveDataBoolean showCheckbox;

    /**
     * Returned by getFlag, but setFlag writes showOnlineTips and leaves this field as it was.
     */
    private final SafeMutableLiveDataBoolean flag;

    /**
     * String behind getHintText and setHintText; it is separate from the boolean field named
     * hintText.
     */
    private final SafeMutableLiveDataString hintMessage = new SafeMutableLiveDataString();

    private SafeMutableLiveDataString songCountHint = new SafeMutableLiveDataString();

    private final SafeMutableLiveDataT<HashMap<String, Integer>> positionMap;

    /**
     * Shared by four getters (getShowEmptyView, getEditMode, getBooleanFlag, getMenuVisible) and
     * written by setShowEmptyView.
     */
    private final SafeMutableLiveDataBoolean showEmptyView;

    /**
     * Read as getShowPlayAll and getSelectContent; written by both setShowPlayAll and
     * setAllSelected.
     */
    private final SafeMutableLiveDataBoolean showPlayAll;

    private final SafeMutableLiveDataBoolean showLoading;

    private final SafeMutableLiveDataBoolean showFastScroll;

    private final SafeMutableLiveDataBoolean showSortButton;

    private final SafeMutableLiveDataInteger sortMode;

    /**
     * Starts at 0; read as getCountValue and getSelectedCount, written by setCountValue.
     */
    private final SafeMutableLiveDataInteger countValue = new SafeMutableLiveDataInteger(0);

    private final SafeMutableLiveDataString headerText;

    private final SafeMutableLiveDataString footerText;

    private final SafeMutableLiveDataBoolean showBack;

    private final SafeMutableLiveDataBoolean showDivider;

    private final SafeMutableLiveDataBoolean showLoadingBar;

    private final SafeMutableLiveDataBoolean showSelectAll;

    private final SafeMutableLiveDataBoolean showOnlineTips;

    private final SafeMutableLiveDataBoolean hintText;

    private final SafeMutableLiveDataInteger selectedIndex;

    private final SafeMutableLiveDataBoolean showSearch;

    /**
     * Fast scroll, sort button, back and hintText start true, online tips depend on the navigation
     * bar, showLoading gets no starting value, sortMode starts at 0, selectedIndex at -1 and the
     * remaining boolean flags start false.
     */
    public LocalBaseViewData() {
        showEmptyView = new SafeMutableLiveDataBoolean(false);
        showPlayAll = new SafeMutableLiveDataBoolean(false);
        showSelectMode = new SafeMutableLiveDataBoolean(false);
        showShuffle = new SafeMutableLiveDataBoolean(false);
        positionMap = new SafeMutableLiveDataT<HashMap<String, Integer>>();
        // Built with no starting value, unlike the flags around it.
        showLoading = new SafeMutableLiveDataBoolean();
        showFastScroll = new SafeMutableLiveDataBoolean(true);
        showSortButton = new SafeMutableLiveDataBoolean(true);
        sortMode = new SafeMutableLiveDataInteger(0);
        indexSet = new ArrayList<>();

        headerText = new SafeMutableLiveDataString();
        footerText = new SafeMutableLiveDataString();
        showBack = new SafeMutableLiveDataBoolean(true);
        showDivider = new SafeMutableLiveDataBoolean(false);
        showLoadingBar = new SafeMutableLiveDataBoolean(false);
        showSelectAll = new SafeMutableLiveDataBoolean(false);
        // Online tips start shown only when the navigation bar is not hidden at construction;
        // setFlag (the seven-day check, the close button) updates the value afterwards.
        showOnlineTips = new SafeMutableLiveDataBoolean(!ScreenUtils.isNavigationBarHiddenNow());
        hintText = new SafeMutableLiveDataBoolean(true);
        selectedIndex = new SafeMutableLiveDataInteger(-1);

        showSearch = new SafeMutableLiveDataBoolean(false);
        showCheckbox = new SafeMutableLiveDataBoolean(false);

        flag = new SafeMutableLiveDataBoolean(false);
    }

    /**
     * Returns the string hintMessage, not the boolean field hintText.
     */
    public SafeMutableLiveDataString getHintText() {
        return hintMessage;
    }

    @Override
    protected ViewStateTracker createViewState() {
        return new ViewStateTracker("LocalBaseViewData");
    }

    public void setShowLoadingBar(boolean isShow) {
        // Writes showLoadingBar, which no getter in this class returns.
        showLoadingBar.setValue(isShow);
    }

    public LocalBaseViewData setShowPlayAll(boolean show) {
        // Uses setIfChanged, whereas setAllSelected writes the same field with setValue.
        showPlayAll.setIfChanged(show);
        return this;
    }

    public void setTitleText(String title) {
        titleText.setSafeValue(title);
    }

    public LocalBaseViewData setSubtitle(String songCountStr) {
        // A blank argument leaves the result empty. Otherwise the string is parsed with 0 as the
        // fallback argument of NumberUtils.parseInt, and the number both picks the plural form of
        // total_count_song and fills it through NumberFormatUtils.formatNumber; for "12" the
        // plural form for 12 gets the formatted 12.
        String result = "";
        if (!StringUtils.isBlank(songCountStr)) {
            int songCount = NumberUtils.parseInt(songCountStr, 0);
            String desc = ResUtils.getQuantityStringSafe(R.plurals.total_count_song, songCount, NumberFormatUtils.formatNumber(songCount));
            result = desc;
        }
        // Set on every call, so a blank argument clears an earlier subtitle.
        subtitle.set(result);
        return this;
    }

    public LocalBaseViewData setShowShuffle(boolean showShuffle) {
        this.showShuffle.setIfChanged(showShuffle);
        return this;
    }

    public void setCountValue(int count) {
        countValue.setValue(count);
    }

    public LocalBaseViewData setSearchText(String text) {
        searchText.setSafeValue(text);
        return this;
    }

    public LocalBaseViewData setShowSelectMode(boolean isShowSelectMode) {
        showSelectMode.setIfChanged(isShowSelectMode);
        return this;
    }

    public LocalBaseViewData setShowEmptyView(boolean show) {
        showEmptyView.setIfChanged(show);
        return this;
    }

    public void setHintText(String hintText) {
        // Uses postValue, whereas the other setters in this class use setValue, setSafeValue or
        // setIfChanged.
        hintMessage.postValue(hintText);
    }

    public LocalBaseViewData setShowSortButton(boolean show) {
        showSortButton.setIfChanged(show);
        return this;
    }

    public LocalBaseViewData setShowCheckbox(boolean show) {
        showCheckbox.setIfChanged(show);
        return this;
    }

    /**
     * 设置flag: whether the online tips show
     *
     * @param flag boolean变量
     */
    public void setFlag(boolean flag) {
        // Writes showOnlineTips, which getShowOnlineTips returns; the field flag is not touched.
        this.showOnlineTips.setValue(flag);
    }


    @Override
    public Object createIdSet() {
        // Returns the live selection set, not a copy built from it.
        return getSelectedItems();
    }

    public SafeMutableLiveDataString getTitleText() {
        return titleText;
    }

    public SafeObservableFieldString getCountText() {
        return countText;
    }

    public SafeObservableFieldInteger getIconRes() {
        return iconRes;
    }

    public Set<SafeLiveDataHolder> getSelectedItems() {
        return selectedItems;
    }

    public SafeMutableLiveDataBoolean getShowPlayAll() {
        return showPlayAll;
    }

    public SafeMutableLiveDataBoolean getShowShuffle() {
        return showShuffle;
    }

    public SafeMutableLiveDataBoolean getShowSelectMode() {
        return showSelectMode;
    }

    public SafeMutableLiveDataBoolean getShowEmptyView() {
        return showEmptyView;
    }

    public SafeMutableLiveDataString getSearchText() {
        return searchText;
    }

    public SafeMutableLiveDataBoolean getShowCheckbox() {
        return showCheckbox;
    }

    public SafeMutableLiveDataInteger getCountValue() {
        return countValue;
    }

    public SafeMutableLiveDataBoolean getFlag() {
        return flag;
    }

    /**
     * Whether the list is being refreshed, whether its footer is hidden, whether more items can
     * be loaded, and a pulse set when the header heights change.
     */
    private final SafeMutableLiveDataBoolean isRefresh = new SafeMutableLiveDataBoolean(false);

    private final SafeMutableLiveDataBoolean footerHidden = new SafeMutableLiveDataBoolean(false);

    private final SafeMutableLiveDataBoolean hasMoreFlag = new SafeMutableLiveDataBoolean(false);

    private final SafeMutableLiveDataBoolean updateLiveData = new SafeMutableLiveDataBoolean(false);

    /**
     * Select mode is showEmptyView, the flag the lists' fragments and bindings read as select
     * mode; in it showPlayAll tells all selected, showShuffle none selected and showSelectMode
     * that the actions apply, as the bottom menus bind them.
     */
    public SafeMutableLiveDataBoolean getEditMode() {
        return showEmptyView;
    }

    public SafeObservableFieldString getActionBarTitle() {
        // Same field as getCountText.
        return countText;
    }

    public SafeObservableFieldInteger getActionBarIcon() {
        // Same field as getIconRes.
        return iconRes;
    }

    public SafeObservableFieldString getPageTitle() {
        // Same field that setSubtitle fills.
        return subtitle;
    }

    public SafeMutableLiveDataString getTitle() {
        return titleText;
    }

    public SafeMutableLiveDataBoolean getBooleanFlag() {
        return showEmptyView;
    }

    public SafeMutableLiveDataBoolean getBooleanState() {
        // Same field as getShowCheckbox.
        return showCheckbox;
    }

    public SafeMutableLiveDataBoolean getMenuVisible() {
        return showEmptyView;
    }

    public SafeMutableLiveDataBoolean getSelectContent() {
        return showPlayAll;
    }

    public SafeMutableLiveDataInteger getSelectedCount() {
        // Same field as getCountValue, written by setCountValue.
        return countValue;
    }

    public SafeMutableLiveDataBoolean getShowDivider() {
        return showDivider;
    }

    public SafeMutableLiveDataBoolean getShowOnlineTips() {
        return showOnlineTips;
    }

    public SafeMutableLiveDataBoolean getIsRefresh() {
        return isRefresh;
    }

    public SafeMutableLiveDataBoolean getFooterHidden() {
        return footerHidden;
    }

    public SafeMutableLiveDataBoolean getHasMoreFlag() {
        return hasMoreFlag;
    }

    public SafeMutableLiveDataBoolean getUpdateLiveData() {
        return updateLiveData;
    }

    public boolean isDataEmpty() {
        // True exactly when the inherited hasData returns false.
        return !hasData();
    }

    public void addData(List<SafeLiveDataHolder> items) {
        // Delegates to the inherited appendData.
        appendData(items);
    }

    public void setActionEnabled(boolean enabled) {
        // Writes showSelectMode with setValue, so observers of getShowSelectMode see the change.
        showSelectMode.setValue(enabled);
    }

    public void setAllSelected(boolean allSelected) {
        // Writes showPlayAll, the field also read as getSelectContent.
        showPlayAll.setValue(allSelected);
    }

    public void setNoneSelected(boolean none) {
        // Writes showShuffle, the field read as getShowShuffle.
        showShuffle.setValue(none);
    }
}
