/*
 * Backs a local music list screen with query scheduling, selection and edit mode, action bar state
 * and play or next-play actions; subclasses supply loadData and queryData. A query runs through
 * doQuery, which sets isLoadingData. When the view state leaves loading, the observer set up in
 * initHandler clears that flag. Any query asked for meanwhile is only recorded in hasPendingReload
 * and replayed about 200 ms later through MSG_CHECK_NEXT_RELOAD and processMessage. Selection
 * lives in the view data's selected items, kept in step with each song item's boolean live data,
 * and every selection change ends in onActionBarChanged. start must run first, since it creates
 * the handler thread that doQuery checks before deferring.
 */
package com.huawei.music.local.library.viewmodel;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.framework.core.report.ReportBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.AddNextPlayCallback;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.ViewState;
import com.huawei.music.local.library.LocalLibrary;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.model.bean.SectionBean;
import com.huawei.music.local.library.ui.PlaylistSongFilter;
import com.huawei.music.local.library.viewData.LocalBaseViewData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.LocalSongsPresenter;
import unnamed.MessageHandler;
import unnamed.WeakMessageHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.PlayStateController;
import unnamed.PresenterFactory;
import unnamed.RxJavaUtils;
import unnamed.Switchable;
import unnamed.SafeLiveDataHolder;
import unnamed.SongItemViewModel;
import unnamed.PlaylistParams;

/**
 * Load results arrive through onSongsLoaded, and messages posted to the handler are delivered
 * through processMessage.
 */
public abstract class LocalBaseViewModel extends SongViewModel<LocalBaseViewData, PlaylistParams>
        implements LocalSongsPresenter.SongsLoadCallback, MessageHandler {

    private static final String TAG = "LocalBaseViewModel";

    /**
     * Message that replays a query deferred while another one was still loading.
     */
    private static final int MSG_CHECK_NEXT_RELOAD = 101;

    /**
     * Delay in milliseconds before a deferred query is retried once the view state leaves loading.
     */
    private static final int POLL_DELAY_TIME = 200;

    /**
     * Taps less than this many milliseconds after the last accepted tap are dropped outside edit
     * mode.
     */
    private static final int CLICK_TIME_THRESHOLD = 500;

    /**
     * Page size passed to queryData when the list already holds data.
     */
    String initialPageSize = "50";

    /**
     * Page size passed to queryData when the list is empty.
     */
    String reloadPageSize = "100";

    /**
     * 上报数据
     */
    protected ReportBean reportBean = new ReportBean();

    /**
     * 加载id
     */
    protected AtomicInteger loadCount = new AtomicInteger(-1);

    /**
     * Taken from the params in bindParams.
     */
    protected String categoryType;

    /**
     * Column id passed to queryData on every query; set from the params in bindParams.
     */
    private String columnId;

    private final SectionBean sectionBean = new SectionBean();

    /**
     * 是否有即将加载的数据
     */
    private AtomicBoolean hasPendingReload = new AtomicBoolean(false);

    /**
     * 是否正在加载数据
     */
    private AtomicBoolean isLoadingData = new AtomicBoolean(false);

    /**
     * Built on handlerThread's looper in initHandler and set back to null in releaseHandler.
     */
    private Handler handler;

    /**
     * sendDelayedMessage and doQuery only trust the handler while this thread is alive.
     */
    private HandlerThread handlerThread;

    /**
     * Disposed in onCleared together with the other subscriptions.
     */
    private Disposable query2Disposable;

    /**
     * Time of the last accepted tap, read and updated by canTriggerClick.
     */
    private long lastClickTime = 0L;

    /**
     * Updated by playAt each time a position is played.
     */
    private long lastPlayTime = 0L;

    /**
     * When true, start queries again even if data is already loaded.
     */
    private boolean needReloadData;

    /**
     * Taken from the params in bindParams.
     */
    private long playListId;

    private Disposable loadDisposable;

    private Disposable nextPlayDisposable;

    /**
     * Uses the presenter factory held by the LocalLibrary singleton.
     */
    public LocalBaseViewModel() {
        this(LocalLibrary.getInstance().getPresenterFactory());
    }

    public LocalBaseViewModel(PresenterFactory presenterFactory) {
        super(presenterFactory);
        // Binding runs in the constructor, so title and edit mode changes refresh the action bar
        // from the start.
        bindObservers();
    }

    @Override
    protected LocalBaseViewData createViewData() {
        return createLocalViewData();
    }

    /**
     * The handler has to exist before a query, because doQuery only defers a second query while
     * the handler thread is alive.
     */
    public void start(PlaylistParams params) {
        initHandler();
        bindParams(params);
        boolean isDataEmpty = getViewData().isDataEmpty();
        AppLogger.info(TAG, "start: isDataEmpty" + isDataEmpty + ",isNeedReloadData" + needReloadData);
        // An empty list, or a forced reload, starts a full query; otherwise the subclass decides
        // how to load.
        if (isDataEmpty || needReloadData) {
            AppLogger.info(TAG, "start: ");
            doQuery();
        } else {
            loadData();
        }
    }

    /**
     * Title and edit mode changes both rebuild the action bar, so the title and the cancel or back
     * icon stay in step.
     */
    protected void bindObservers() {
        getViewData().getTitleText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String searchKey) {
                refreshActionBar();
            }
        });

        getViewData().getEditMode().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVisible) {
                refreshActionBar();
            }
        });
    }

    /**
     * Debounce based on the absolute time gap. Example: last accepted tap at 1000 ms, tap at 1400
     * ms gives a 400 ms gap, which is rejected with lastClickTime left at 1000; a tap at 1600 ms
     * gives 600 ms, which is accepted and becomes the new reference.
     */
    private boolean canTriggerClick() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        if (Math.abs(currentTime - lastClickTime) > CLICK_TIME_THRESHOLD) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The page title is set from the same title text that onActionBarChanged uses outside edit
     * mode.
     */
    protected void refreshActionBar() {
        onActionBarChanged();
        getViewData().getPageTitle()
                .set(getViewData().getTitleText().getSafeValue());
    }

    protected LocalBaseViewData createLocalViewData() {
        return new LocalBaseViewData();
    }

    protected abstract void loadData();

    /**
     * Copies column, category and playlist id from the params, and sets the title, which through
     * bindObservers also refreshes the action bar.
     */
    protected void bindParams(PlaylistParams parameters) {
        columnId = parameters.getColumnId();
        categoryType = parameters.getCategoryType();
        playListId = parameters.getPlayListId();
        getViewData().setTitleText(parameters.getTitle());
    }

    public String getColumnId() {
        return columnId;
    }

    /**
     * A reload goes through doQuery, so it is deferred if a query is still running.
     */
    @Override
    public void reload() {
        doQuery();
    }

    protected abstract void queryData(String columnId, String totalSize, String pageSize);

    /**
     * An empty list gets reloadPageSize ("100"); a list with data gets initialPageSize ("50").
     */
    protected String getPageSize() {
        if (getViewData().isDataEmpty()) {
            return reloadPageSize;
        }
        return initialPageSize;
    }

    /**
     * Messages are sent only while both handler and thread exist and the thread is alive, so
     * nothing is posted after releaseHandler.
     */
    private void sendDelayedMessage(int what, long delayTime) {
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            Message message = handler.obtainMessage(what);
            handler.sendMessageDelayed(message, delayTime);
        }
    }

    /**
     * Single entry point for queries; it lets only one run at a time.
     */
    private void doQuery() {
        AppLogger.info(TAG, " doQuery: isLoadingData = " + isLoadingData.get() + ";isHasNextWaitReloadTask = " +
                hasPendingReload.get() + ";mHandlerThread = " + (handlerThread == null));
        // While a query runs, a second request only raises hasPendingReload; several requests in
        // that time collapse into one later query.
        if (isLoadingData.get() && handlerThread != null && handlerThread.isAlive()) {
            if (!hasPendingReload.get()) {
                hasPendingReload.set(true);
            }
            return;
        }

        isLoadingData.set(true);

        // The loading state is shown only when the size text is "0"; otherwise the list already on
        // screen stays during the query.
        if ("0".equals(getViewData().getSizeText())) {
            getViewData().showLoading();
        }
        queryData(columnId, getViewData().getSizeText(), getPageSize());
    }

    /**
     * True if any selected song item is a local file; false when nothing is selected.
     * onActionBarChanged uses this for the all-songs screen.
     */
    public boolean hasLocalFile() {
        if (ArrayUtils.size(getViewData().getSelectedItems()) == 0) {
            return false;
        }
        for (SafeLiveDataHolder item : getViewData().getSelectedItems()) {
            if (!(item instanceof SongItemViewModel)) {
                continue;
            }
            if (((SongItemViewModel) item).isLocalFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * append is inverted into clearBeforeAdd, and hasLocalFile is passed as false, so on this path
     * onItemsLoaded always runs.
     */
    @Override
    public void onSongsLoaded(List<SafeLiveDataHolder> items, boolean append) {//加载本地歌曲时调用
        onSongsLoaded(items, !append, false);
    }

    /**
     * Replaces the list when clearBeforeAdd is true and appends otherwise; when hasLocalFile is
     * true, onItemsLoaded is skipped and the load state is left as it is.
     */
    public void onSongsLoaded(List<SafeLiveDataHolder> items, boolean clearBeforeAdd, boolean hasLocalFile) {//加载本地歌曲时调用
        LocalBaseViewData viewData = getViewData();
        if (clearBeforeAdd) {
            viewData.setData(items);
        } else {
            viewData.addData(items);
        }
        if (!hasLocalFile) {
            onItemsLoaded(items, clearBeforeAdd);
        }
        AppLogger.info(TAG, "onFinish: data-loadfinish-and-show");

        // In edit mode the new list size changes what "all selected" means, so the action bar
        // state is recomputed without changing the selection.
        if (getViewData().getEditMode().currentValue()) {
            onActionBarChanged();
        }
    }

    /**
     * Rebuilds title, icon, mini player visibility and the all, none and action flags from the
     * current selection count.
     */
    private void onActionBarChanged() {//更新ActionBar选中状态
        LocalBaseViewData viewData = getViewData();
        int checkedSize = viewData.getSelectedItems().size();
        AppLogger.info(TAG, "acctionBar changed, checked num is : " + checkedSize);
        if (!viewData.getEditMode().currentValue()) {//不是编辑模式，则展示返回按钮
            viewData.getActionBarTitle().set(viewData.getTitleText().getSafeValue());
            viewData.getActionBarIcon().set(R.drawable.uiplus_ic_public_music_back);
            tryHideMini(false);
        } else {//编辑模式下，标题展示数量信息，展示取消按钮
            if (checkedSize > 0) {
                // Example: with 3 items checked, the plural string gets 3 both as the quantity and
                // as the format argument.
                viewData.getActionBarTitle().set(ResUtils.getQuantityStringSafe(R.plurals.edit_selected_num, checkedSize, checkedSize));
            } else {
                viewData.getActionBarTitle().set(ResUtils.getStringSafe(R.string.edit_no_selected));
            }
            viewData.getActionBarIcon().set(R.drawable.uiplus_ic_public_music_cancel);
            tryHideMini(true);
        }
        // All-selected needs a non-zero count equal to the list size, so an empty list is never
        // all-selected.
        viewData.setAllSelected(checkedSize != 0 && checkedSize == viewData.getSize());
        viewData.setNoneSelected(checkedSize == 0);
        // On the all-songs screen, actions are enabled only when a selected song is a local file;
        // other screens need only a non-empty selection.
        if (this instanceof LocalAllSongsMvvmViewModel) {
            viewData.setActionEnabled(hasLocalFile());
        } else {
            viewData.setActionEnabled(checkedSize != 0);
        }
    }

    /**
     * Called after a load put items into the view data: hands the list to the play controller,
     * stops paging and loading, and ends the load with the normal state, or the error (empty)
     * state when nothing was loaded.
     */
    protected void onItemsLoaded(List<SafeLiveDataHolder> items, boolean clearBeforeAdd) {
        LocalBaseViewData viewData = getViewData();
        setPlayContents(viewData.getDataList(), false);
        // Paging and the loading bar are switched off on every completed load.
        setHasMore(false);
        setLoading(false);
        // An empty result leads to the error state, which is also what the observer in initHandler
        // sees as the end of loading.
        if (viewData.isDataEmpty()) {
            viewData.showError();
        } else {
            viewData.showNormal();
        }
    }

    protected void setHasMore(boolean hasMore) {
        getViewData().getHasMoreFlag().setValue(hasMore);
    }

    protected void setLoading(boolean loading) {
        getViewData().setShowLoadingBar(loading);
    }

    /**
     * The library changed (scan, filter, hide or delete): rebuild the list.
     */
    public void refreshData() {
        refreshSongs();
    }

    /**
     * Runs through reload and so through doQuery's deferral.
     */
    protected void refreshSongs() {
        reload();
    }

    /**
     * Passes the flag to the top activity when it is a Switchable; for any other activity the
     * request is only logged.
     */
    public void tryHideMini(boolean hide) {
        Activity activity = ActivityLifecycleManager.getTopActivity();
        if (activity instanceof Switchable) {
            ((Switchable) activity).setActive(hide);
        } else {
            Log.i(TAG, "tryHideMini: " + hide);
        }
    }

    /**
     * If every item is already selected, all are cleared; otherwise all are selected. The action
     * bar is then recomputed.
     */
    public void onSelectAllChanged() {
        LocalBaseViewData viewData = getViewData();
        selectAll(viewData.getSelectedItems().size() == viewData.getSize() ? false : true);
        onActionBarChanged();
    }

    /**
     * The selected set is cleared first, then rebuilt through updateSelection from each song
     * item's new flag; items that are not songs are skipped.
     */
    private void selectAll(boolean selected) {
        getViewData().getSelectedItems().clear();
        ArrayUtils.forEach(getViewData().getDataList(), new ArrayUtils.EachCallback() {
            @Override
            public void onEach(Object item) {
                applySelection((SafeLiveDataHolder) item);
            }

            private void applySelection(SafeLiveDataHolder item) {
                if (item instanceof SongItemViewModel) {
                    item.getBoolLiveData().setValue(selected);
                    updateSelection(item);
                }
            }
        });
        AppLogger.info(TAG, "selectAll data size: " + getViewData().getSelectedItems().size());
    }

    /**
     * Copying the selection into a HashSet gives a snapshot without duplicates; only SongBeans
     * whose file exists are kept.
     */
    private List<SongBean> getCheckedSongs() {
        List<SongBean> result = new ArrayList<>();
        Set<SafeLiveDataHolder> setData = new HashSet<>(getViewData().getSelectedItems());
        for (SafeLiveDataHolder item : setData) {
            if (item instanceof SongItemViewModel) {
                ItemBean itemBean = toItemBean(item);
                if (itemBean instanceof SongBean && ((SongBean) itemBean).isFileExits()) {
                    result.add((SongBean) itemBean);
                }
            }
        }
        return result;
    }

    /**
     * Checked songs are collected and filtered on the background executor and handed to
     * addToNextPlay on the main thread; errors are only logged.
     */
    public void addCheckedToNextPlay() {
        AppLogger.info(TAG, "doAddingToNextPlay");
        nextPlayDisposable = Observable.create(new ObservableOnSubscribe<List<SongBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SongBean>> emitter) throws Exception {
                emitter.onNext(getItemSelector().filterSongs(getCheckedSongs()));
            }
        }).subscribeOn(Schedulers.from(BackgroundTaskUtils.getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> addToNextPlay(list), (e) -> onError(e));
    }

    /**
     * If the media control reports that the songs play now, selection mode is left on the UI
     * thread.
     */
    private void addToNextPlay(List list) throws Exception {
        AppLogger.info(TAG, "size == " + ArrayUtils.size(list));
        IPlayServiceHelper.inst().getMediaControl().addNextPlayWithFilter(list, false, R.string.add_next_song_suc, true, false, false,
            new AddNextPlayCallback() {
                @Override
                public void onResult(boolean isPlayNow) {
                    if (isPlayNow) {
                        BackgroundTaskUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onSelectModeChanged(false);
                            }
                        });
                    }
                }
            });
    }

    private static void onError(Throwable throwable) throws Exception {
        AppLogger.error(TAG, "throwable : " + throwable);
    }

    /**
     * Only MSG_CHECK_NEXT_RELOAD is handled. Queued copies are removed first, and a deferred query
     * runs only if nothing is loading; the pending flag is cleared before doQuery, so the check
     * repeats through doQuery if loading started again.
     */
    @Override
    public void processMessage(Message message) {
        if (message.what == MSG_CHECK_NEXT_RELOAD) {
            Handler currentHandler = handler;
            if (currentHandler != null) {
                currentHandler.removeMessages(MSG_CHECK_NEXT_RELOAD);
            }
            if (!isLoadingData.get() && hasPendingReload.get()) {
                AppLogger.info(TAG, "processMessage: doQuery");
                hasPendingReload.set(false);
                doQuery();
            }
        }
    }

    /**
     * Returns null for anything that is not a SongItemViewModel.
     */
    public ItemBean toItemBean(Object object) {
        return object instanceof SongItemViewModel ? ((SongItemViewModel) object).getItem() : null;
    }

    /**
     * A null item selects every song; otherwise only the given item stays selected. Either way
     * selection mode is switched on.
     */
    public void onItemSelect(SafeLiveDataHolder item) {
        if (item == null) {
            selectAll(true);
        } else {
            selectAll(false);
            item.getBoolLiveData().setValue(true);
            updateSelection(item);
        }
        onSelectModeChanged(true);
    }

    /**
     * Adds or removes the item in the selected set to match its boolean live data; null is
     * ignored.
     */
    private void updateSelection(SafeLiveDataHolder item) {
        if (item == null) {
            return;
        }
        if (item.getBoolLiveData().currentValue()) {
            getViewData().getSelectedItems().add(item);
        } else {
            getViewData().getSelectedItems().remove(item);
        }
    }

    /**
     * Leaving selection mode clears every selection.
     */
    public void onSelectModeChanged(boolean selected) {
        getViewData().setShowEmptyView(selected);
        if (!selected) {
            selectAll(false);
        }
    }

    /**
     * A long press is ignored in edit mode and on items that are not songs; on a song it enters
     * selection with that item selected.
     */
    public boolean onItemLongClick(View view, SafeLiveDataHolder item) {
        if (getViewData().getEditMode().currentValue()) {
            return false;
        }
        if (item instanceof SongItemViewModel) {
            onItemSelect(item);
            return true;
        }
        return false;
    }

    /**
     * In edit mode a tap toggles the song's selection; otherwise it plays the song, subject to the
     * tap debounce.
     */
    public void onItemClick(View view, int position, boolean isUserPlay) {
        LocalBaseViewData viewData = getViewData();
        SafeLiveDataHolder item = viewData.getItem(position);
        if (!(item instanceof SongItemViewModel)) {
            return;
        }
        if (viewData.getEditMode().currentValue()) {
            item.getBoolLiveData().setValue(!item.getBoolLiveData().currentValue());
            updateSelection(item);
            onActionBarChanged();
        } else {
            if (!canTriggerClick()) {
                return;
            }
            tryPlay(position, item, isUserPlay);
        }
    }

    /**
     * Items without a bean are not played.
     */
    private void tryPlay(int position, SafeLiveDataHolder item, boolean isUserPlay) {
        ItemBean tempBean = item instanceof SongItemViewModel ? ((SongItemViewModel) item).getItem() : null;
        if (tempBean == null) {
            return;
        }
        AppLogger.info(TAG, "call play, pos = " + position);
        playAt(position);
    }

    /**
     * Records when playback was requested before handing the position to selectPosition.
     */
    public void playAt(int position) {
        lastPlayTime = Calendar.getInstance().getTimeInMillis();
        selectPosition(position);
    }

    /**
     * Runs once; later calls return early while the handler exists, so start can be called again
     * without creating another thread.
     */
    private void initHandler() {
        if (handler != null) {
            return;
        }
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new WeakMessageHandler(LocalBaseViewModel.this, handlerThread.getLooper());
        // Each time the view state leaves loading, a query counts as finished: loadCount goes up,
        // which takes it from -1 to 0 after the first load, the loading flag is cleared, and any
        // deferred query is scheduled after POLL_DELAY_TIME.
        getViewData().getViewState().getStateLive().observe(this, new Observer<ViewState.ViewStateItem>() {

            @Override
            public void onChanged(ViewState.ViewStateItem state) {
                AppLogger.info(TAG, "initHandler.innerState: isLoadingData = "
                        + isLoadingData.get()
                        + ";isHasNextWaitReloadTask = "
                        + hasPendingReload.get()
                        + ";state = "
                        + state);
                if (getViewData().getViewState().isLoading()) {
                    return;
                }
                loadCount.getAndIncrement();
                isLoadingData.set(false);
                if (hasPendingReload.get()) {
                    sendDelayedMessage(MSG_CHECK_NEXT_RELOAD, POLL_DELAY_TIME);
                }
            }
        });
    }

    /**
     * Works on a copy of the list and returns the index of the first song item whose int value is
     * 1, 2 or 3; returns -1 when none matches or the list is empty.
     */
    public int findPlayingIndex() {
        List<SafeLiveDataHolder> sourceDataList = new ArrayList<>(getViewData().getDataList());
        int dataSize = ArrayUtils.size(sourceDataList);
        for (int i = 0; i < dataSize; i++) {
            SafeLiveDataHolder dataViewHolder = ArrayUtils.getItem(sourceDataList, i);
            if (dataViewHolder instanceof SongItemViewModel) {
                int playPosition = dataViewHolder.getIntLiveData().currentValue();
                if (playPosition == 1 || playPosition == 2 || playPosition == 3) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void createPlayController() {
        playController = new PlaylistSongFilter();
    }

    /**
     * Does nothing when no item selector is available.
     */
    public void activateSelector() {
        if (getItemSelector() != null) {
            getItemSelector().setChecked(true);
        }
    }

    /**
     * The handler goes first so that no deferred query is posted, then data is cleared,
     * subscriptions are disposed and the play controller is released and set to null.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        AppLogger.info(TAG, "onCleared: ");
        releaseHandler();
        getViewData().clearData();
        RxJavaUtils.disposeSafely(query2Disposable);
        RxJavaUtils.disposeSafely(loadDisposable);
        RxJavaUtils.disposeSafely(nextPlayDisposable);
        if (playController != null) {
            playController.clear();
            if (playController instanceof PlayStateController) {
                ((PlayStateController) playController).setCatalogItems(null);
            }
            playController = null;
        }
    }

    /**
     * Drops all queued messages, quits the thread and resets both flags, so a later start and
     * doQuery begin without a stale loading or pending state.
     */
    private void releaseHandler() {
        if (handler == null) {
            return;
        }

        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(MSG_CHECK_NEXT_RELOAD);
        handler = null;
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        isLoadingData.set(false);
        hasPendingReload.set(false);
    }

}
