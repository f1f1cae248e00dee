/*
 * Loads the songs of one local artist, album or folder and hands them to the item selector. start
 * stores the PlaylistParams and sets the selector id. loadData then picks a
 * LocalAudioManagerInteraction query from the playlist id, runs it on the DisplayDataExecutor, and
 * feeds the main-thread result to dealLocalSongList. That method either shows an empty normal
 * state or passes the songs to getItemSelector().loadSongs with this view model as callback.
 * refreshSongs replays the selector's current songs through the same path.
 */
package com.huawei.music.local.library.viewmodel;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import unnamed.DisplayDataExecutor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.PlaylistParams;
import unnamed.RxJavaUtils;
import unnamed.SafeLiveDataHolder;

/**
 * @Description: 本地歌手、专辑、文件夹明细页面
 */
public class LocalFolderDetailViewModel extends LocalBaseViewModel {
    private static final String TAG = "LocalFolderDetailViewModel";

    private PlaylistParams folderParam;

    /**
     * Obtained once in the constructor; when it is null, loadData shows the error state without
     * querying.
     */
    private final LocalAudioManagerInteraction audioInteraction;

    private Disposable loadDisposable;

    public LocalFolderDetailViewModel() {
        AppLogger.info(TAG, "LocalFolderDetailViewModel: ");
        //local folder data interactive
        audioInteraction = LocalAudioManagerComponentHelper.getInstance().getInteraction();
    }

    private static void emitEmptyList(SingleEmitter emitter) throws Exception {
        emitter.onSuccess(new ArrayList<>());
    }

    private void dealLocalSongList(List<SongBean> songBeans) {
        AppLogger.info(TAG, "dealLocalSongList: songBeans = " + ArrayUtils.size(songBeans));
        // refresh runs before both branches, which is why refreshSongs copies the selector's songs
        // before calling here.
        getItemSelector().refresh();
        // An empty or null list shows the normal view, not the error view, with a subtitle of "0"
        // and loading turned off.
        if (ArrayUtils.isEmpty(songBeans)) {
            AppLogger.error(TAG, "local songs is null or empty.");
            setHasMore(false);
            getViewData().clearData();
            getViewData().showNormal();
            getViewData().setSubtitle(String.valueOf(ArrayUtils.size(songBeans)));
            setLoading(false);
        } else {
            getItemSelector().loadSongs(false, songBeans, getColumnId(), categoryType, reportBean, this);
        }
    }

    protected void loadData() {
        // Without an interaction or params there is nothing to query, so the page goes straight to
        // the error state.
        if (audioInteraction == null || folderParam == null) {
            AppLogger.info(TAG, "loadData: assetsInteraction or param is null");
            setHasMore(false);
            getViewData().clearData();
            getViewData().showError();
            return;
        }

        // The previous query is disposed first, so only the latest result reaches
        // dealLocalSongList.
        RxJavaUtils.disposeSafely(loadDisposable);
        loadDisposable = createSongSource()
                .subscribeOn(Schedulers.from(DisplayDataExecutor.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FolderDetailSuccessConsumer(this), new FolderDetailErrorConsumer());
    }

    private Single<List<SongBean>> createSongSource() {
        long playListId = folderParam.getPlayListId();
        // The playlist id chooses the query: -1999 by artist name, -2000 by album name, -2001 by
        // folder path. Any other id yields a Single that emits an empty list, which
        // dealLocalSongList shows as the empty normal view.
        if (playListId == -1999L) {
            AppLogger.info(TAG, "get artist data");
            String contentName = folderParam.getContentName();
            return audioInteraction.getDisplayableAudiosByArtistName(contentName);
        } else if (playListId == -2000L) {
            AppLogger.info(TAG, "get album data");
            String contentName = folderParam.getContentName();
            return audioInteraction.getDisplayableAudiosByAlbumName(contentName);
        } else if (playListId == -2001L) {
            AppLogger.info(TAG, "get folder data");
            return audioInteraction.getDisplayableAudiosByFolderPath(folderParam.getFilePath());
        } else {
            AppLogger.error(TAG, "get data no match playlist id");
            return Single.create((SingleOnSubscribe<List<SongBean>>) emitter -> emitEmptyList(emitter));
        }
    }

    @Override
    protected void queryData(String columnId, String totalSize, String pageSize) {
        // The paging arguments are not read; every query reloads the whole list.
        loadData();
    }

    @Override
    protected void onItemsLoaded(List<SafeLiveDataHolder> itemData, boolean append) {
        AppLogger.info(TAG, "itemData size = " + ArrayUtils.size(itemData));
        super.onItemsLoaded(itemData, append);
    }

    @Override
    public void start(PlaylistParams param) {
        // folderParam is assigned before super.start, so a load started from there finds it set.
        folderParam = param;
        getItemSelector().setId(param.getPlayListId());
        super.start(param);
    }

    @Override
    protected void onCleared() {
        // Disposed before the base cleanup, so dealLocalSongList is not called on a cleared view
        // model.
        RxJavaUtils.disposeSafely(loadDisposable);
        super.onCleared();
    }

    @Override
    protected void refreshSongs() {
        if (getItemSelector() == null) {
            return;
        }

        // The songs are copied into a new list before dealLocalSongList refreshes the selector and
        // then reuses the list.
        List<SongBean> songBeans = new ArrayList<>();
        if (!ArrayUtils.isEmpty(getItemSelector().getSongs())) {
            songBeans.addAll(getItemSelector().getSongs());
        }

        dealLocalSongList(songBeans);
    }

    public static class FolderDetailErrorConsumer implements Consumer<Throwable> {

        /**
         * Failures are only logged; the view state stays as it was.
         */
        @Override
        public void accept(Throwable throwable) {
            AppLogger.info(TAG, "DealThrowable accept:  throwable = " + throwable);
        }
    }

    public static class FolderDetailSuccessConsumer implements Consumer<List<SongBean>> {
        LocalFolderDetailViewModel viewModel;

        public FolderDetailSuccessConsumer(LocalFolderDetailViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void accept(List<SongBean> songBeans) {
            if (viewModel != null) {
                viewModel.dealLocalSongList(songBeans);
            } else {
                AppLogger.info(TAG, "accept: DealSuccessConsumer viewModel is null");
            }
        }
    }
}
