/*
 * Drives a local catalog list. A subclass supplies a Single of FolderInfo lists. queryData maps it
 * through mapColumnsToItems and CatalogItemMapper into SongDetailViewModel rows off the main
 * thread, and onDataLoaded hands those rows to the view data, the play controller and the subclass
 * hooks. The view data's showEmptyView flag acts as the selection-mode switch, and each row's
 * loading flag acts as its checked state. selectAll, updateSelectedItem and refreshActionBar keep
 * the selected set, the action bar texts and the play-all/shuffle flags consistent with these
 * flags. initFromArgs must run first, since it sets the columnId and catalogPath that every mapped
 * row is tagged with.
 */
package com.huawei.music.local.library.viewmodel;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.framework.core.report.ReportBean;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.viewData.LocalBaseViewData;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import unnamed.DisplayDataExecutor;
import io.reactivex.schedulers.Schedulers;
import unnamed.FolderInfo;
import io.reactivex.disposables.Disposable;
import unnamed.ItemEventHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.PlayStateController;
import unnamed.ReportBundleParams;
import unnamed.RxJavaUtils;
import unnamed.SafeLiveDataHolder;
import unnamed.SharedPrefs;
import unnamed.SongDetailViewModel;
import unnamed.Switchable;

/**
 * 说明：本地页面列表
 * 类名：LocalCatalogListViewModel
 */
public abstract class LocalCatalogListViewModel extends AbsBaseViewModel {
    private static final String TAG = "LocalCatalogListViewModel";

    /**
     * Seven days in milliseconds, 604,800,000; the product fits in int range before it is widened
     * to long.
     */
    private static final long WEEK_MILLISECONDS = 7 * 24 * 60 * 60 * 1000;

    /**
     * SharedPrefs file and key that hold the last time the online tips were marked shown, in
     * System.currentTimeMillis milliseconds.
     */
    private static final String ONLINE_TIPS_SP = "online_tips_sp";

    private static final String ONLINE_TIPS_LAST_TIME = "online_tips_last_time";

    /**
     * Last non-empty list accepted by onDataLoaded; subclasses index into it in playItem, so
     * positions match the order the view data received.
     */
    protected List<SafeLiveDataHolder> itemDatas = new ArrayList<>();

    protected ReportBean reportBean = new ReportBean();

    private final ItemEventHolder eventHolder;

    /**
     * Receives the loaded rows in onDataLoaded and is cleared in onCleared.
     */
    private PlayStateController playController;

    protected FragmentManager fragmentManager;

    /**
     * Set from getCatalogColumnId in initFromArgs and stamped as the source on every row built by
     * CatalogItemMapper.
     */
    private String columnId;

    /**
     * Category type from the launch arguments, stamped as the source name on every mapped row.
     */
    private String catalogPath;

    /**
     * Current query subscription; queryData disposes it before starting another, so an older
     * result cannot be delivered after a newer query starts.
     */
    private Disposable queryDisposable;

    /**
     * Disposed together with the query subscription in onCleared.
     */
    private Disposable extraDisposable;

    /**
     * Constructor
     */
    public LocalCatalogListViewModel() {
        super();
        eventHolder = new ItemEventHolder();
        playController = new PlayStateController();
        // Registers the action bar observer with this view model as lifecycle owner, so changes of
        // the selection-mode flag re-run refreshActionBar.
        observeActionBar();
    }

    /**
     * 更新所选歌曲
     *
     * @param model
     */
    private void updateSelectedItem(SongDetailViewModel model) {
        if (model == null) {
            return;
        }
        // The loading flag serves as the row's checked state: true puts the model into the
        // selected set and false takes it out; a null model is ignored.
        if (model.getLoading().currentValue()) {
            ((LocalBaseViewData) getViewData()).getSelectedItems().add(model);
        } else {
            ((LocalBaseViewData) getViewData()).getSelectedItems().remove(model);
        }
    }

    private void setMiniPlayerHidden(boolean flag) {
        com.huawei.music.common.core.log.AppLogger.info(TAG, "tryHideMini: ");
        // Passes the flag straight to setActive on the top activity when it implements Switchable;
        // refreshActionBar passes false outside selection mode and true inside it, and other
        // activity types are left alone.
        Activity top = ActivityLifecycleManager.INSTANCE.getTopActivity();
        if (top instanceof Switchable) {
            ((Switchable) top).setActive(flag);
        }
    }

    /**
     * 全选操作
     *
     * @param isSelectAll
     */
    private void selectAll(final boolean isSelectAll) {
        com.huawei.music.common.core.log.AppLogger.info(TAG, "selectAll: " + isSelectAll);
        ((LocalBaseViewData) getViewData()).getSelectedItems().clear();
        ArrayUtils.forEach(((LocalBaseViewData) getViewData()).getDataList(),
                new ArrayUtils.EachCallback<SafeLiveDataHolder>() {
            @Override
            public void onEach(SafeLiveDataHolder safeLiveDataHolder) {
                if (safeLiveDataHolder instanceof SongDetailViewModel) {
                    SongDetailViewModel model = (SongDetailViewModel) safeLiveDataHolder;
                    model.setLoading(isSelectAll);
                    updateSelectedItem(model);
                }
            }
        });
    }

    /**
     * 观察ActionBar
     */
    private void observeActionBar() {
        ((LocalBaseViewData) getViewData()).getShowEmptyView().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                refreshActionBar();
            }
        });
    }

    private boolean canShowOnlineTips() {
        // A missing timestamp reads as -1, so the difference is roughly the current time and far
        // above a week, which shows the tips on first use; with the last mark at t, now at t + 3
        // days gives false and t + 7 days gives true.
        long lastTime = SharedPrefs.getLong(ONLINE_TIPS_SP, ONLINE_TIPS_LAST_TIME, -1L);
        long curTime = System.currentTimeMillis();
        if ((curTime - lastTime) >= WEEK_MILLISECONDS) {
            com.huawei.music.common.core.log.AppLogger.info(TAG, "canShowOnlineTips true");
            return true;
        }
        com.huawei.music.common.core.log.AppLogger.info(TAG, "canShowOnlineTips false");
        return false;
    }

    private void refreshActionBar() {
        // The count is read once, so both branches and the play-all/shuffle flags below use the
        // same number.
        int selectSize = ArrayUtils.size(((LocalBaseViewData) getViewData()).getSelectedItems());
        com.huawei.music.common.core.log.AppLogger.info(TAG, "onActionBarChange: cureent size is: " + selectSize);
        // Outside selection mode the counter shows the page title from searchText with the back
        // icon; inside it, it shows the plural "n selected" text or the no-selection text with the
        // cancel icon.
        if (!((LocalBaseViewData) getViewData()).getShowEmptyView().currentValue()) {
            ((LocalBaseViewData) getViewData()).getCountText()
                    .set(((LocalBaseViewData) getViewData()).getSearchText().getSafeValue());
            ((LocalBaseViewData) getViewData()).getIconRes().set(R.drawable.uiplus_ic_public_music_back);
            setMiniPlayerHidden(false);
        } else {
            ((LocalBaseViewData) getViewData()).getCountText().set(selectSize > 0
                    ? ResUtils.getQuantityStringSafe(R.plurals.edit_selected_num,
                    selectSize, selectSize)
                    : ResUtils.getStringSafe(R.string.edit_no_selected));
            ((LocalBaseViewData) getViewData()).getIconRes().set(R.drawable.uiplus_ic_public_music_cancel);
            setMiniPlayerHidden(true);
        }
        ((LocalBaseViewData) getViewData()).setShowPlayAll(
                selectSize != 0 && selectSize == ((LocalBaseViewData) getViewData()).getSize());
        ((LocalBaseViewData) getViewData()).setShowShuffle(selectSize == 0);
    }

    /**
     * 本地播放中遍历收集需要播放的内容
     */
    public List<ItemBean> collectItems(Set<SafeLiveDataHolder> datas) {
        // Flattens the child item lists of each SongDetailViewModel in the set and skips other
        // holders; an empty input gives an empty list, and the order follows the Set's iteration
        // order.
        List<ItemBean> itemBeans = new ArrayList<>();
        if (!ArrayUtils.isEmpty(datas)) {
            for (SafeLiveDataHolder item : datas) {
                if (item instanceof SongDetailViewModel) {
                    itemBeans.addAll(((SongDetailViewModel) item).getItems());
                }
            }
        }
        return itemBeans;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Both subscriptions are disposed so that no query callback reaches this view model after
        // it is cleared.
        RxJavaUtils.disposeSafely(queryDisposable);
        RxJavaUtils.disposeSafely(extraDisposable);
        if (playController != null) {
            playController.clear();
        }
    }

    public void setHintText(int resourceId) {
        ((LocalBaseViewData) getViewData()).setHintText(ResUtils.getStringSafe(resourceId));
    }

    /**
     * 单首播放
     *
     * @param position
     */
    protected abstract void playItem(int position);

    /**
     * Item Click
     *
     * @param view     clicked view
     * @param position position
     */
    public void onItemClick(View view, int position) {
        LocalBaseViewData e = (LocalBaseViewData) getViewData();
        SafeLiveDataHolder safeLiveDataHolder = e.getItem(position);
        // A position that does not hold a song row is logged and ignored.
        if (!(safeLiveDataHolder instanceof SongDetailViewModel)) {
            com.huawei.music.common.core.log.AppLogger.error(TAG, "onItemClick: params is invalid");
            return;
        }
        SongDetailViewModel model = (SongDetailViewModel) safeLiveDataHolder;
        // In selection mode a click toggles the row's checked state and refreshes the counter
        // instead of playing; otherwise playItem receives the raw position.
        if (e.getShowEmptyView().currentValue()) {
            model.setLoading(!model.getLoading().currentValue());
            updateSelectedItem(model);
            refreshActionBar();
        } else {
            com.huawei.music.common.core.log.AppLogger.info(TAG, "call play, pos = " + position);
            playItem(position);
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * 该位置主要是根据内容个数，或者tab显示等等做一些内容，适合父类继承
     *
     * @param count
     */
    protected void onItemCountChanged(int count) {
    }

    /**
     * Runs after the new data is set and its count reported, and before selection mode is reset;
     * the default does nothing.
     */
    protected void onDataLoadedHook() {
    }

    /**
     * onDataLoaded
     *
     * @param itemDatas itemDatas
     */
    public void onDataLoaded(List<SafeLiveDataHolder> itemDatas) {
        com.huawei.music.common.core.log.AppLogger.info(TAG, "dataCallBack: itemDatas = " + ArrayUtils.size(
                (List<?>) itemDatas));
        // A non-empty list replaces the view data and itemDatas, reports its size and runs the
        // hook; an empty or null list takes the same path as CatalogErrorConsumer: no more pages,
        // cleared data and the error view.
        if (!ArrayUtils.isEmpty((List<?>) itemDatas)) {
            ((LocalBaseViewData) getViewData()).setData(itemDatas);
            this.itemDatas = itemDatas;
            onItemCountChanged(ArrayUtils.size((List<?>) itemDatas));
            onDataLoadedHook();
            // setData already ran, so leaving selection mode here unchecks the new rows and
            // empties the selected set.
            onSelectModeChanged(false);
            try {
                // Any Throwable from the play controller is caught and only logged, so a player
                // failure does not keep the list from showing.
                playController.setItems((List) itemDatas, false);
            } catch (Throwable e) {
                com.huawei.music.common.core.log.AppLogger.error(TAG, "setPlayContents error.");
            }
        } else {
            setHasMore(false);
            ((LocalBaseViewData) getViewData()).clearData();
            ((LocalBaseViewData) getViewData()).showError();
            com.huawei.music.common.core.log.AppLogger.info(TAG, "dataCallBack: itemdata is null");
        }
    }

    /**
     * Select Item
     *
     * @param detailModel DetailModel
     */
    public void selectItem(SongDetailViewModel detailModel) {
        // A null model means select every row; otherwise all rows are unchecked first, so only the
        // given one stays selected. Selection mode is then turned on, which keeps the selection
        // because onSelectModeChanged clears only when leaving.
        if (detailModel == null) {
            selectAll(true);
        } else {
            selectAll(false);
            detailModel.setLoading(true);
            updateSelectedItem(detailModel);
        }
        onSelectModeChanged(true);
    }

    @Override
    protected AbsBaseViewData createViewData() {
        return newViewData();
    }

    public String getCatalogTag() {
        return "";
    }

    /**
     * Takes the category, report bean and title from the arguments, then loads the data.
     *
     * @param t param need initialize
     */
    public void initFromArgs(ReportBundleParams t) {
        com.huawei.music.common.core.log.AppLogger.debug(TAG, "start");
        // columnId and catalogPath must be set before loadData, because CatalogItemMapper reads
        // them while building each row on the worker thread.
        columnId = getCatalogColumnId();
        catalogPath = t.getCategoryType();
        reportBean.with(t.getReportBean());
        ((LocalBaseViewData) getViewData()).setSearchText(t.getTitle());
        ((LocalBaseViewData) getViewData()).setShowLoadingBar(String.valueOf(-2001L).equals(columnId));
        // This only decides visibility; markOnlineTipsShown must be called separately to restart
        // the one-week wait.
        setShowOnlineTips(canShowOnlineTips());
        loadData();
    }

    /**
     * 设置展示"是否需要开启在线听歌" 提示语的标志
     *
     * @param flag 显示的标志
     */
    public void setShowOnlineTips(boolean flag) {
        ((LocalBaseViewData) getViewData()).setFlag(flag);
    }

    /**
     * just refresh data .
     */
    @Override
    public void reload() {
        loadData();
    }

    public void updateSelectAllState() {
        LocalBaseViewData localBaseViewData = (LocalBaseViewData) getViewData();
        int selectSize = ArrayUtils.size(localBaseViewData.getSelectedItems());

        // Acts as a toggle: if none or only some rows are selected, every row gets selected; if
        // all are selected, every row gets cleared. With 5 rows, 3 selected gives selectAll(true)
        // and 5 selected gives selectAll(false).
        boolean isAllSelected = selectSize != localBaseViewData.getSize();
        selectAll(isAllSelected);

        refreshActionBar();
    }

    public boolean onItemLongClick(View view, SafeLiveDataHolder liveDataHolder) {
        LocalBaseViewData localBaseViewData = (LocalBaseViewData) getViewData();
        // A long press in selection mode returns false, so it is not consumed; on a song row
        // outside selection mode, that row becomes the only selection and selection mode starts.
        boolean isEdited = localBaseViewData.getShowEmptyView().currentValue();
        if (isEdited) {
            return false;
        }
        if (liveDataHolder instanceof SongDetailViewModel) {
            selectItem((SongDetailViewModel) liveDataHolder);
            return true;
        }
        return false;
    }

    protected LocalBaseViewData newViewData() {
        return new LocalBaseViewData();
    }

    /**
     * onSelectModeChanged
     *
     * @param selected boolean
     */
    public void onSelectModeChanged(boolean selected) {
        LocalBaseViewData localBaseViewData = (LocalBaseViewData) getViewData();
        // Entering the mode keeps the current selection; leaving it unchecks every row and empties
        // the selected set.
        localBaseViewData.setShowEmptyView(selected);
        if (!selected) {
            selectAll(false);
        }
    }

    protected abstract String getCatalogColumnId();

    public void markOnlineTipsShown() {
        // Stores the current time as the last shown time, so canShowOnlineTips returns false until
        // a week has passed.
        SharedPrefs.putLong(ONLINE_TIPS_SP, ONLINE_TIPS_LAST_TIME, System.currentTimeMillis());
    }

    public void loadData() {
        com.huawei.music.common.core.log.AppLogger.info(TAG,
                "loadData: " + ((LocalBaseViewData) getViewData()).getSizeText());
        // The loading view is shown only while the size text is "0", so reloading a populated list
        // keeps its rows visible until the new result arrives.
        if ("0".equals(((LocalBaseViewData) getViewData()).getSizeText())) {
            ((LocalBaseViewData) getViewData()).showLoading();
        }
        queryData();
    }

    public void queryData() {
        com.huawei.music.common.core.log.AppLogger.info(TAG, "doQuery: ");
        RxJavaUtils.disposeSafely(queryDisposable);
        // Mapping runs on DisplayDataExecutor threads and results arrive on the main thread, where
        // onDataLoaded and the error consumer update the view data.
        queryDisposable = createDataSource().map(new CatalogColumnMapper())
                .map(new CatalogItemMapper())
                .subscribeOn(Schedulers.from(DisplayDataExecutor.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CatalogSuccessConsumer(this), new CatalogErrorConsumer(this));
        com.huawei.music.common.core.log.AppLogger.info(TAG, "doQuery: disposableDoQuery is " + queryDisposable);
    }

    /**
     * Must emit a List of FolderInfo, since CatalogColumnMapper consumes that type; the raw Single
     * return type leaves this unchecked at compile time.
     */
    protected abstract Single createDataSource();

    protected abstract List<ItemBean> mapColumnsToItems(List<FolderInfo> columns);

    /**
     * 数据类转换
     */
    private class CatalogColumnMapper implements Function<List<FolderInfo>, List<ItemBean>> {
        @Override
        public List<ItemBean> apply(List<FolderInfo> folders) throws Exception {
            return mapColumnsToItems(folders);
        }
    }

    /**
     * 数据类转换
     */
    protected class CatalogItemMapper implements Function<List<ItemBean>, List<SafeLiveDataHolder>> {
        @Override
        public List<SafeLiveDataHolder> apply(List<ItemBean> itemBeans) throws Exception {
            com.huawei.music.common.core.log.AppLogger.info(TAG,
                    "LocalCatalogFunction apply: size = " + ArrayUtils.size(
                            (List<?>) itemBeans));
            if (!ArrayUtils.isEmpty((List<?>) itemBeans)) {
                // Each bean becomes its own SongDetailViewModel, tagged with catalogPath and
                // columnId and kept in input order; null or empty input yields an empty list,
                // which onDataLoaded shows as the error state.
                List<SafeLiveDataHolder> safeLiveDataHolders = new ArrayList<>(
                        itemBeans.size());
                for (ItemBean bean : itemBeans) {
                    SongDetailViewModel model = new SongDetailViewModel(bean);
                    model.setSourceName(catalogPath);
                    model.setSource(columnId);
                    safeLiveDataHolders.add(model);
                }
                return safeLiveDataHolders;
            }
            return new ArrayList<>();
        }
    }

    /**
     * Forwards each mapped list to onDataLoaded on the main thread; with a null view model the
     * result is logged and dropped.
     */
    public static class CatalogSuccessConsumer implements Consumer<List<SafeLiveDataHolder>> {
        LocalCatalogListViewModel viewModel;

        public CatalogSuccessConsumer(LocalCatalogListViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void accept(List<SafeLiveDataHolder> itemBeans) {
            LocalCatalogListViewModel currentViewModel = this.viewModel;
            if (currentViewModel != null) {
                currentViewModel.onDataLoaded(itemBeans);
            } else {
                com.huawei.music.common.core.log.AppLogger.info(TAG,
                        "accept: DealSuccessConsumer viewModel is null");
            }
        }
    }

    /**
     * Treats a failure in the source or in either mapper like an empty result: no more pages,
     * cleared data and the error view.
     */
    public static class CatalogErrorConsumer implements Consumer<Throwable> {
        LocalCatalogListViewModel viewModel;

        public CatalogErrorConsumer(LocalCatalogListViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void accept(Throwable throwable) {
            com.huawei.music.common.core.log.AppLogger.info(TAG, "DealThrowable accept:  throwable = " + throwable);
            LocalCatalogListViewModel currentViewModel = this.viewModel;
            if (currentViewModel != null) {
                currentViewModel.setHasMore(false);
                ((LocalBaseViewData) currentViewModel.getViewData()).clearData();
                ((LocalBaseViewData) currentViewModel.getViewData()).showError();
            } else {
                com.huawei.music.common.core.log.AppLogger.info(TAG,
                        "accept: DealThrowable viewModel is null");
            }
        }
    }
}
