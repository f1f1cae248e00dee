/*
 * Drives the local all-songs list. On loadData or queryData it subscribes to the local audio
 * manager's displayable songs on a background executor, receives each emitted list on the Android
 * main thread, and either hands the songs to the item selector or shows the empty state. Stream
 * errors and a missing manager both fall back to the empty state. start sets the selector id and
 * decides whether online tips show, using a seven-day window kept in shared preferences that
 * markOnlineTipsShown restarts. The single subscription is held in a field and disposed in
 * onCleared.
 */
package com.huawei.music.local.library.viewmodel;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;

import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.PlaylistParams;
import unnamed.RxJavaUtils;
import unnamed.SafeLiveDataHolder;
import unnamed.SharedPrefs;
import io.reactivex.schedulers.Schedulers;

/**
 * Local AllSongs viewmodel
 */
public class LocalAllSongsMvvmViewModel extends LocalBaseViewModel {
    /**
     * May be null; subscribeDisplayableAudios checks it before subscribing.
     */
    private final LocalAudioManagerInteraction localAudioManager = LocalAudioManagerComponentHelper.getInstance()
            .getInteraction();

    /**
     * The current subscription; it is replaced on each resubscribe and disposed in onCleared.
     */
    private Disposable displayableDisposable;


    /**
     * Runs on the main thread because the subscription observes there. The selector is refreshed
     * in both branches; a non-empty list goes to loadSongs together with the column id, category
     * type, report bean and this view model.
     */
    private void dealSongList(List<SongBean> songBeans) {
        getItemSelector().refresh();
        AppLogger.info("LocalAllSongsMvvmViewModel",
                "dealLocalSongList songBeans size = " + ArrayUtils.size(songBeans));
        if (ArrayUtils.isEmpty(songBeans)) {
            AppLogger.info("LocalAllSongsMvvmViewModel", "local songs is null or empty.");
            showEmptyState(songBeans);
        } else {
            getItemSelector().loadSongs(false, songBeans, getColumnId(),
                    categoryType, reportBean, LocalAllSongsMvvmViewModel.this);
        }
    }

    /**
     * Hides the sort button, marks that no more pages follow, clears the list, shows the error
     * state and sets the subtitle from the list size, then turns loading off. An empty list gives
     * the subtitle string "0", which setSubtitle turns into the zero plural form of the song
     * count.
     */
    private void showEmptyState(List<SongBean> songBeans) {
        getViewData().setShowSortButton(false);
        setHasMore(false);
        getViewData().clearData();
        getViewData().showError();
        getViewData().setSubtitle(ArrayUtils.size(songBeans) + "");
        setLoading(false);
    }

    /**
     * Drops any earlier subscription first, so repeated calls from loadData and queryData
     * keep only one active.
     */
    private void subscribeDisplayableAudios() {
        if (localAudioManager != null) {
            RxJavaUtils.disposeSafely(displayableDisposable);
            // Emission work runs on the shared background executor, and results are delivered on
            // the main thread, where view data is updated.
            displayableDisposable = localAudioManager.getDisplayableAudios()
                    .subscribeOn(Schedulers.from(BackgroundTaskUtils.getExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    // 普通模式下，如果是空的，使用空view
                    .subscribe(new Consumer<List<SongBean>>() {
                        @Override
                        public void accept(List<SongBean> resources) {
                            AppLogger.info("LocalAllSongsMvvmViewModel",
                                    "displayableAudioDisposable  size: " + ArrayUtils.size(resources));
                            dealSongList(resources);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            AppLogger.error("LocalAllSongsMvvmViewModel", "throwable : " + throwable.getMessage());
                            // An error ends the RxJava stream, so no further lists arrive until
                            // loadData or queryData subscribes again.
                            showEmptyState(null);
                        }
                    });
        } else {
            AppLogger.error("LocalAllSongsMvvmViewModel", "assetsInteraction is null");
            // Without a manager the screen goes straight to the empty state.
            showEmptyState(null);
        }
    }

    private boolean canShowOnlineTips() {
        // The stored time defaults to -1 when never written, so the first check returns true.
        // 604800000 ms = 7 × 24 × 3600 × 1000. markOnlineTipsShown restarts this window by storing
        // the current time.
        long now = System.currentTimeMillis();
        long lastTime = SharedPrefs.getLong("online_tips_sp",
                "online_tips_last_time", -1L);
        // 7 days
        if (now - lastTime >= 604800000L) {
            AppLogger.info("LocalAllSongsMvvmViewModel", "canShowOnlineTips true");
            return true;
        }
        AppLogger.info("LocalAllSongsMvvmViewModel", "canShowOnlineTips false");
        return false;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the subscription so no later list is delivered after the view model is cleared.
        RxJavaUtils.disposeSafely(displayableDisposable);
    }

    public void setOnlineTipsText(int hintTextRes) {
        // Resolves the string resource here; LocalBaseViewData.setHintText then posts it to the
        // hint.
        getViewData().setHintText(ResUtils.getStringSafe(hintTextRes));
    }

    @Override
    protected void queryData(String columnId, String totalSize, String pageSize) {
        // Ignores its arguments: the whole displayable list arrives through one subscription, with
        // no paging.
        subscribeDisplayableAudios();
    }

    @Override
    protected void onItemsLoaded(List<SafeLiveDataHolder> itemData, boolean isNoMoreData) {
        AppLogger.info("LocalAllSongsMvvmViewModel", "itemData size = " + ArrayUtils.size(itemData));
        super.onItemsLoaded(itemData, isNoMoreData);
    }

    @Override
    public void start(PlaylistParams params) {
        // Loading is switched off before the base start runs.
        setLoading(false);
        super.start(params);
        // params must be non-null, since its playlist id is read after super.init.
        getItemSelector().setId(params.getPlayListId());
        // Passes the seven-day check to showOnlineTips through setFlag.
        setFlag(canShowOnlineTips());
    }

    public void setFlag(boolean flag) {
        // Reaches LocalBaseViewData.setFlag, which writes showOnlineTips.
        getViewData().setFlag(flag);
    }

    @Override
    protected void loadData() {
        subscribeDisplayableAudios();
    }

    public void markOnlineTipsShown() {
        // Storing the current time makes canShowOnlineTips return false until 604800000 ms have
        // passed.
        SharedPrefs.putLong("online_tips_sp", "online_tips_last_time",
                System.currentTimeMillis());
    }
}
