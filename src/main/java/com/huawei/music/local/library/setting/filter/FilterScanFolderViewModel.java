/*
 * Loads the folder list off the main thread and wraps each non-null FolderInfo in a
 * FilterSettingsHolder. It publishes the holders to LocalBaseViewData and keeps the selection
 * state there: the selected set, a count, and two flags. showShuffle is true when nothing is
 * selected, and showPlayAll is true when everything is. Every selection change keeps the set, each
 * holder's enabled flag and the count in step. applyFolderSelection writes the selection back onto
 * each FolderInfo as its special flag and passes the whole list to operateFolders. The folder load
 * subscription is disposed in onCleared.
 */
package com.huawei.music.local.library.setting.filter;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.BundleConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.FolderInfo;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import unnamed.RxJavaUtils;
import unnamed.SafeLiveDataHolder;

public class FilterScanFolderViewModel extends AbsBaseViewModel {
    private static final String TAG = "FilterScanFolderViewModel";
    /**
     * Looked up once at construction and used by loadFolders. applyFolderSelection looks the
     * interaction up again on each call.
     */
    private LocalAudioManagerInteraction localAudioManager;
    /**
     * Kept so that onCleared can dispose the load if it is still running.
     */
    private Disposable folderSubscription;

    public FilterScanFolderViewModel() {
        localAudioManager = LocalAudioManagerComponentHelper.getInstance().getInteraction();
    }

    @Override
    protected AbsBaseViewData createViewData() {
        // Delegates to newViewData so a subclass can supply its own view data.
        return newViewData();
    }

    protected LocalBaseViewData newViewData() {
        return new LocalBaseViewData();
    }

    @Override
    protected void reload() {
    }

    /**
     * This runs in the map step on the background executor. folderList must not be null because
     * its size is read directly. Null entries are skipped, so [a, null, b] yields two holders.
     */
    protected List<SafeLiveDataHolder> convertToItems(List<FolderInfo> folderList) {
        AppLogger.info(TAG, "iColumnBean2ItemBean: size = " + ArrayUtils.size(folderList));
        List<SafeLiveDataHolder> result = new ArrayList<>(folderList.size());
        for (FolderInfo folderInfo : folderList) {
            if (folderInfo == null) {
                continue;
            }
            result.add(new FilterSettingsHolder(folderInfo));
        }
        return result;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops a pending load from delivering results to a cleared view model.
        RxJavaUtils.disposeSafely(folderSubscription);
    }

    public void toggleSelectAll() {
        // showPlayAll being true means all items are selected, so the toggle clears everything.
        // Otherwise, with none or only some selected, it selects all. Example: with 3 of 5
        // selected, the count becomes 5.
        if (ObjectUtils.unboxBoolean(((LocalBaseViewData) getViewData()).getShowPlayAll().currentValue())) {
            AppLogger.info(TAG, "clear ALL");
            ((LocalBaseViewData) getViewData()).setShowShuffle(true);
            ((LocalBaseViewData) getViewData()).setShowPlayAll(false);
            ((LocalBaseViewData) getViewData()).setCountValue(0);
            ((LocalBaseViewData) getViewData()).getSelectedItems().clear();
            setAllItemsChecked(false);
        } else {
            AppLogger.info(TAG, "selectAll");
            ((LocalBaseViewData) getViewData()).setShowShuffle(false);
            ((LocalBaseViewData) getViewData()).setShowPlayAll(true);
            ((LocalBaseViewData) getViewData()).setCountValue(
                ArrayUtils.size(((LocalBaseViewData) getViewData()).getDataList()));
            ((LocalBaseViewData) getViewData()).getSelectedItems()
                .addAll(((LocalBaseViewData) getViewData()).getDataList());
            setAllItemsChecked(true);
        }
    }

    /**
     * One tap flips the row's membership in the selected set and its enabled flag, moves the count
     * by one and then recomputes both flags. Example: with 5 rows and 4 selected, selecting the
     * fifth gives count 5, so showPlayAll is true and showShuffle is false. Tapping it again gives
     * 4, so both flags are false.
     */
    public void toggleItemSelection(int position) {
        SafeLiveDataHolder itemData = ArrayUtils.getItem(((LocalBaseViewData) getViewData()).getDataList(), position);
        // Any result that is not a FilterSettingsHolder, null included, is only logged and changes
        // nothing.
        if (itemData instanceof FilterSettingsHolder) {
            FilterSettingsHolder filterScanFolderItemData = (FilterSettingsHolder) itemData;
            Set<SafeLiveDataHolder> selectedItems = ((LocalBaseViewData) getViewData()).getSelectedItems();
            if (selectedItems.contains(itemData)) {
                selectedItems.remove(itemData);
                filterScanFolderItemData.setEnabled(false);
                ((LocalBaseViewData) getViewData()).setCountValue(
                    ObjectUtils.unboxInt(((LocalBaseViewData) getViewData()).getCountValue().currentValue()) - 1);
            } else {
                selectedItems.add(itemData);
                filterScanFolderItemData.setEnabled(true);
                ((LocalBaseViewData) getViewData()).setCountValue(
                    ObjectUtils.unboxInt(((LocalBaseViewData) getViewData()).getCountValue().currentValue()) + 1);
            }
            if (ObjectUtils.unboxInt(((LocalBaseViewData) getViewData()).getCountValue().currentValue()) == ArrayUtils
                .size(((LocalBaseViewData) getViewData()).getDataList())) {
                ((LocalBaseViewData) getViewData()).setShowShuffle(false);
                ((LocalBaseViewData) getViewData()).setShowPlayAll(true);
            } else {
                // When the count is below the list size, showShuffle is true only at zero.
                // showPlayAll is false in both of these cases.
                if (ObjectUtils.unboxInt(((LocalBaseViewData) getViewData()).getCountValue().currentValue()) == 0) {
                    ((LocalBaseViewData) getViewData()).setShowShuffle(true);
                } else {
                    ((LocalBaseViewData) getViewData()).setShowShuffle(false);
                }
                ((LocalBaseViewData) getViewData()).setShowPlayAll(false);
            }
        } else {
            AppLogger.error(TAG, "itemData instanceof FilterScanFolderItemData = false");
        }
    }

    private void setAllItemsChecked(boolean isAllChecked) {
        List<SafeLiveDataHolder> dataList = ((LocalBaseViewData) getViewData()).getDataList();
        // An empty list leaves nothing to update.
        if (ArrayUtils.size(dataList) > 0) {
            for (SafeLiveDataHolder dataBinding : dataList) {
                if (dataBinding instanceof FilterSettingsHolder) {
                    ((FilterSettingsHolder) dataBinding).setEnabled(isAllChecked);
                }
            }
        }
    }

    /**
     * If no local audio manager interaction is available, nothing runs and none of the three
     * callbacks fire.
     */
    public void applyFolderSelection(final Consumer<Disposable> onSubscribe,
                                     final Consumer<Boolean> successAction,
                                     final Consumer<Throwable> errorConsumer) {
        AppLogger.info(TAG, "select apply Folders");
        LocalAudioManagerInteraction localAudioManager =
            LocalAudioManagerComponentHelper.getInstance().getInteraction();
        if (localAudioManager != null) {
            ArrayList<FolderInfo> selectedFolderList = new ArrayList<>();
            List<SafeLiveDataHolder> dataList = ((LocalBaseViewData) getViewData()).getDataList();
            Set<SafeLiveDataHolder> selectedItems = ((LocalBaseViewData) getViewData()).getSelectedItems();
            // Every holder goes into the list, not only the selected ones. Example: with folders
            // A, B and C and only B selected, the list is [A special=false, B special=true, C
            // special=false].
            for (SafeLiveDataHolder dataBinding : dataList) {
                if (dataBinding instanceof FilterSettingsHolder) {
                    FolderInfo folderInfo = ((FilterSettingsHolder) dataBinding).getSource();
                    // This changes the holder's source FolderInfo in place.
                    folderInfo.setSpecial(selectedItems.contains(dataBinding));
                    selectedFolderList.add(folderInfo);
                }
            }
            // onSubscribe fires on subscription. Success and error are delivered on the
            // main thread.
            localAudioManager.operateFolders(selectedFolderList).doOnSubscribe(onSubscribe)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(successAction, errorConsumer);
        }
    }

    /**
     * The data argument is ignored, and every call starts a new load.
     */
    public void onParamLoaded(BundleConsumer data) {
        loadFolders();
    }

    private void loadFolders() {
        if (localAudioManager != null) {
            ((LocalBaseViewData) getViewData()).showLoading();
            // subscribeOn puts the fetch and the FolderListMapper conversion on the
            // BackgroundTaskUtils executor. observeOn delivers the result and any error on the
            // main thread.
            folderSubscription = localAudioManager.getFolders(false).map(new FolderListMapper()).subscribeOn(
                    Schedulers.from(BackgroundTaskUtils.getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Consumer<List<SafeLiveDataHolder>>() {
                        @Override
                        public void accept(List<SafeLiveDataHolder> folderList) throws Exception {
                            // An empty result only switches the view to normal and does not
                            // replace the current data list.
                            if (ArrayUtils.isEmpty(folderList)) {
                                ((LocalBaseViewData) getViewData()).showNormal();
                            } else {
                                ((LocalBaseViewData) getViewData()).setData(folderList);
                                // This runs after setData, so the count and flags describe the
                                // holders that were just loaded.
                                updateSelectionState(folderList);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(final Throwable throwable) throws Exception {
                            ((LocalBaseViewData) getViewData()).showNormal();
                        }
                    });
        } else {
            ((LocalBaseViewData) getViewData()).showNormal();
        }
    }

    private class FolderListMapper implements Function<List<FolderInfo>, List<SafeLiveDataHolder>> {
        @Override
        public List<SafeLiveDataHolder> apply(List<FolderInfo> folderList) throws Exception {
            return convertToItems(folderList);
        }
    }

    /**
     * Rebuilds the selection from each holder's isEnabled: enabled holders are added to the
     * selected set and counted. Items that are not FilterSettingsHolder are never counted.
     */
    private void updateSelectionState(List<SafeLiveDataHolder> dataList) {
        int selectedCount = 0;
        if (!ArrayUtils.isEmpty(dataList)) {
            for (SafeLiveDataHolder dataHolder : dataList) {
                if (dataHolder instanceof FilterSettingsHolder) {
                    FilterSettingsHolder filterHolder = (FilterSettingsHolder)dataHolder;
                    if (filterHolder.isEnabled()) {
                        ((LocalBaseViewData) getViewData()).getSelectedItems().add(filterHolder);
                        selectedCount++;
                    }
                }
            }
        }

        LocalBaseViewData viewData = (LocalBaseViewData) getViewData();
        // Example: 5 rows with 2 enabled leaves both flags false and the count at 2. 5 of 5 sets
        // showPlayAll, and 0 sets showShuffle.
        if (selectedCount == 0) {
            viewData.setShowShuffle(true);
            ((LocalBaseViewData) getViewData()).setShowPlayAll(false);
        } else if (selectedCount == viewData.getSize()) {
            ((LocalBaseViewData) getViewData()).setShowShuffle(false);
            ((LocalBaseViewData) getViewData()).setShowPlayAll(true);
        } else {
            ((LocalBaseViewData) getViewData()).setShowShuffle(false);
            ((LocalBaseViewData) getViewData()).setShowPlayAll(false);
        }
        ((LocalBaseViewData) getViewData()).setCountValue(selectedCount);
    }

}
