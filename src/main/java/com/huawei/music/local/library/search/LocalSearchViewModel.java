/*
 * ViewModel for the local search screen: debounces typed text, runs the search off the main thread
 * and publishes results to LocalSearchViewData. initSearch must run before onQueryChanged has any
 * effect, because it creates the debounced stream and captures its emitter. Debounced keywords
 * reach performSearch on the main thread. performSearch cancels or skips work depending on whether
 * the keyword changed, and delivers results or an empty list through setData. The ViewModel also
 * listens to SongDeleteHelper through onToggled to search again with the current keyword, and
 * onCleared disposes both tasks and removes that listener.
 */
package com.huawei.music.local.library.search;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.data.bean.BeanCallbacks;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import unnamed.ItemEventHolder;
import unnamed.ItemEventSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MoreMenuShowHelper;
import unnamed.RxJavaUtils;
import unnamed.SongDeleteHelper;

/**
 * 搜索ViewModel.
 */
public class LocalSearchViewModel extends AbsBaseViewModel
        implements BeanCallbacks.Marker, BeanCallbacks.ToggleListener {
    private static final String TAG = "LocalSearchViewModel";

    /**
     * Captured when the debounce stream is subscribed in initSearch; it stays null until then.
     */
    private ObservableEmitter<String> keywordEmitter;

    private Disposable debounceTask;

    /**
     * Running search subscription; performSearch uses it to tell whether a search for the same
     * keyword is still running.
     */
    private Disposable searchTask;

    /**
     * Keyword of the latest search started, reused by onToggled.
     */
    private String keyword = "";

    private MoreMenuShowHelper moreMenuShowHelper = new MoreMenuShowHelper();

    private final ItemEventHolder resultHolder = new ItemEventHolder();

    public LocalSearchViewModel() {
        // Registration is undone in onCleared; without that, the helper would keep a reference to
        // this ViewModel after it is cleared.
        SongDeleteHelper.getInstance().addListener(this);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        RxJavaUtils.disposeSafely(debounceTask);
        RxJavaUtils.disposeSafely(searchTask);
        SongDeleteHelper.getInstance().removeListener(this);
    }

    protected LocalSearchViewData newViewData() {
        return new LocalSearchViewData();
    }

    @Override
    protected void reload() {
    }

    /**
     * init and let the search have intervals.
     *
     * @param onSuccessResult the onSuccessResult
     */
    public void initSearch(final EmptyBundleCallback onSuccessResult) {
        // Only text that stays unchanged for 200 ms is searched. Example: typing "abc" with 100 ms
        // between keys sends "abc" once, 200 ms after the last key.
        debounceTask = io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                keywordEmitter = emitter;
            }
        }).debounce(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onResultLoaded(String newKeyword) {
                        performSearch(newKeyword);
                    }

                    @Override
                    public void accept(Object newKeyword) throws Exception {
                        onResultLoaded((String) newKeyword);
                    }
                }, new SearchErrorHandler());
    }

    /**
     * query from the interface.
     *
     * @param newText the newText
     */
    public void onQueryChanged(String newText) {
        updateKeyword(newText);
        // Before initSearch, or after the debounce stream ends, the text still updates the view
        // data but no search runs.
        if (keywordEmitter != null
                && !RxJavaUtils.isDisposedOrNull(debounceTask)) {
            keywordEmitter.onNext(newText);
        }
    }

    /**
     * update the keyword.
     *
     * @param keyword the keyword
     */
    public void updateKeyword(String keyword) {
        // Null input is stored as an empty string so observers of the keyword never see null.
        String realKeyword = keyword == null ? "" : keyword;
        ((LocalSearchViewData) getViewData()).getKeyword().setSafeValue(realKeyword);
    }

    @Override
    public void onToggled(boolean success) {
        // Called after a song deletion; repeating the current keyword searches again unless a
        // search is still running.
        performSearch(keyword);
    }

    /**
     * 执行搜索.
     *
     * @param newKeyword 关键字
     */
    public void performSearch(String newKeyword) {
        AppLogger.info(TAG, "loadSearchData = " + StringUtils.safeLength(newKeyword));
        // A new keyword disposes the running search so its late results cannot overwrite newer
        // ones.
        if (!StringUtils.equalsNonEmpty(newKeyword, keyword)) {
            AppLogger.info(TAG, "search: keyword changed, re-search.");
            RxJavaUtils.disposeSafely(searchTask);
            keyword = newKeyword;
        } else if (!RxJavaUtils.isDisposedOrNull(searchTask)) {
            AppLogger.info(TAG, "search: still searching, skip.");
            return;
        } else {
            AppLogger.info(TAG, "search: start searching...");
        }
        ((LocalSearchViewData) getViewData()).showLoading();
        // Loading is shown first even for an empty keyword, then replaced at once with an empty
        // result.
        if (StringUtils.isEmptyChars(newKeyword)) {
            AppLogger.info(TAG, "search: keyword is empty, fast return.");
            ((LocalSearchViewData) getViewData()).setData(Collections.<ItemBean>emptyList());
            return;
        }
        boolean isSupportGetAudio = LocalAudioManagerComponentHelper.getInstance().getInteraction() != null;
        if (isSupportGetAudio) {
            // Matching runs on the background executor; setData is called on the main thread.
            searchTask = LocalSearchHelper.getInstance().searchSongs(keyword)
                    .subscribeOn(Schedulers.from(BackgroundTaskUtils.getExecutor()))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        public void onResultLoaded(List<ItemBean> searchResults) {
                            AppLogger.info(TAG, "search: finish loading.");
                            ((LocalSearchViewData) getViewData()).setData(searchResults);
                        }

                        @Override
                        public void accept(Object searchResults) throws Exception {
                            onResultLoaded((List<ItemBean>) searchResults);
                        }
                    }, new SearchErrorHandler());
        } else {
            ((LocalSearchViewData) getViewData()).setData(Collections.<ItemBean>emptyList());
        }
    }

    @Override
    protected AbsBaseViewData createViewData() {
        return newViewData();
    }

    /**
     * Returns the list currently held by the view data, which may be empty or error-cleared.
     */
    public List<ItemBean> getSearchResults() {
        return ((LocalSearchViewData) getViewData()).getDataListLive().currentValue();
    }

    public ItemEventSource getResultHolder() {
        return this.resultHolder;
    }

    /**
     * On any search or debounce error, the throwable is logged and the results are replaced with
     * an empty list, so loading does not stay on screen.
     */
    private class SearchErrorHandler implements Consumer {

        public void onError(Throwable throwable) {
            AppLogger.infoWithThrowable(TAG, "search: ", throwable);
            ((LocalSearchViewData) getViewData()).setData(new ArrayList<ItemBean>());
        }

        @Override
        public void accept(Object throwable) throws Exception {
            onError((Throwable) throwable);
        }
    }
}
