/*
 * Presenter for a local song list. It keeps the loaded songs, builds PlayInfoBean requests for the
 * media controller, and converts each loaded batch into song item view models off the main thread.
 * loadSongs turns on content mode and calls addByContentSongBeans. That method appends the batch
 * to three parallel lists, converts each song to a ContentSimpleInfo, and calls doCallback.
 * doCallback cancels any earlier conversion and runs toItemDataList on the display-data pool.
 * DoCallbackConsumer receives the result on the main thread, replaces itemDataList and notifies
 * the callback. refresh clears the lists and cancels the conversion.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.PlayInfoBean;
import com.huawei.music.framework.core.report.ReportBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.android.mediacenter.data.serverbean.PictureInfo;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.local.library.model.bean.SectionBean;
import com.huawei.music.ui.Action;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地歌曲列表：构建播放信息，并异步生成条目展示数据。
 */
public class SongListLocalImpl implements LocalSongsPresenter {
    private static final String TAG = "SongListLocalImpl";

    /**
     * itemBeans, contentInfos and songBeans grow together, one batch at a time. When itemBeans is
     * non-empty, loadSongs passes isNew as true.
     */
    private final List<ItemBean> itemBeans = new ArrayList<ItemBean>();

    /**
     * Holds the last delivered conversion result; DoCallbackConsumer replaces its contents on the
     * main thread.
     */
    private final List<SafeLiveDataHolder> itemDataList = new ArrayList<>();

    /**
     * Handle of the running conversion. toItemDataList checks it before each item so that a
     * cancelled conversion stops early.
     */
    private Disposable toItemDataDisposable;

    private final List<ContentSimpleInfo> contentInfos = new ArrayList<>();

    private final List<SongBean> songBeans = new ArrayList<>();

    private IMediaController mediaController = null;

    private long playlistId = -1004L;

    private String onlineCatalogId = null;

    private String onlineCatalogType = null;

    /**
     * Set to true only by loadSongs; it gates creating item view models in fillItemData and the
     * filtering in updatePlayInfoBean.
     */
    private boolean contentMode = false;

    private boolean sequenceEnabled;

    private MoreMenuShowHelper itemClickHandler = new MoreMenuShowHelper();

    private ItemEventSource itemDataBuilder;

    public SongListLocalImpl() {
        // Fetched once here. buildPlayInfoBean and setPosition call it without a null check, so it
        // must be non-null whenever a play request is built.
        mediaController = IPlayServiceHelper.inst().getMediaControl();
    }

    private PlayInfoBean buildPlayInfoBean(int pos, int playMode, final SectionBean sectionInfo) {
        return buildPlayInfoBean(pos, playMode, sectionInfo, false);
    }

    /**
     * The request covers the whole songBeans list, the given position, the online catalog fields
     * and the playlist id.
     */
    private PlayInfoBean buildPlayInfoBean(int pos, int playMode, final SectionBean sectionInfo,
                                           boolean forceStartPlayActivity) {
        PlayInfoBean playInfoBean = new PlayInfoBean();
        playInfoBean.setPos(pos);
        playInfoBean.setSongs(songBeans);
        playInfoBean.setOnlineCatlogType(onlineCatalogType);
        playInfoBean.setOnlineCatlogId(onlineCatalogId);
        playInfoBean.setPlaylistId(playlistId);
        playInfoBean.setUpdateSameList(false);
        // Must run after the songs and position are set, because it reads both and rewrites them.
        updatePlayInfoBean(playInfoBean);
        // 0: 列表循环，1: 随机播放
        if (playMode == 0) {
            playInfoBean.setRepeatAll(true);
        } else if (playMode == 1) {
            playInfoBean.setShuffle(true);
        } else {
            // Both callers in this class pass -1, so this is the branch taken: neither repeat-all
            // nor shuffle is set.
            AppLogger.info(TAG, "mode:" + playMode);
        }
        playInfoBean.setStartPlayActivityWhenPlayTheSameSong(true);
        // A forced start happens when the controller's current online playlist differs from this
        // list's catalog id, or when the caller asks for it.
        if (!StringUtils.equalsSafe(mediaController.getOnlineCurrentPlaylistId(), onlineCatalogId) || forceStartPlayActivity) {
            AppLogger.info(TAG, "makePlayInfoBean: setForceStartPlayActivity is true");
            playInfoBean.setForceStartPlayActivity(true);
        }

        if (sectionInfo != null) {
            // The mid banner is preferred, with the big banner as the fallback when it is null.
            // The callers here pass null, so the cover fields stay unset.
            String imageUrl = sectionInfo.getMidBannerImageURL() != null ? sectionInfo.getMidBannerImageURL()
                : sectionInfo.getBigBannerImageURL();
            playInfoBean.setCoverUrl(imageUrl);
            playInfoBean.setCoverName(sectionInfo.getTitle());
        }

        // Called on every request built, just before it is returned.
        mediaController.setPaySongPlayStatus(1);
        return playInfoBean;
    }

    /**
     * 将SongBean转为ContentSimpleInfo
     */
    private ContentSimpleInfo toContentSimpleInfo(SongBean songBean) {
        if (null == songBean) {
            // A null song still yields an entry, so infos stays aligned index by index with the
            // item list.
            return new ContentSimpleInfo();
        }
        ContentSimpleInfo contentSimpleInfo = new ContentSimpleInfo();
        contentSimpleInfo.setContentID(songBean.getContentID());
        contentSimpleInfo.setContentName(songBean.getTitle());
        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setMiddleImgURL(songBean.getMidImageURL());
        contentSimpleInfo.setPicture(pictureInfo);
        contentSimpleInfo.setSubTitle(songBean.getSubTitle());
        contentSimpleInfo.setQuality(songBean.getQuality());
        // The numeric content type is stored as its decimal string.
        contentSimpleInfo.setContentType(songBean.getContentType() + "");
        contentSimpleInfo.setSongExInfo(songBean.getSongExInfo());
        if (songBean.getContentSimpleInfo() != null) {
            // The nested boolean status becomes "1" or "0" and stays unset when there is no nested
            // info.
            contentSimpleInfo.setStatus(songBean.getContentSimpleInfo().getStatus() ? "1" : "0");
        }
        return contentSimpleInfo;
    }

    /**
     * 转换为item展示实体
     */
    private List<SafeLiveDataHolder> toItemDataList(List<ContentSimpleInfo> contentSimpleInfoList, List<? extends ItemBean> itemBeans) {
        List<SafeLiveDataHolder> mMusicSectionInfos = new ArrayList<>();
        AppLogger.info(TAG, "toItemData disposableToItemData = " + toItemDataDisposable);
        // Items are read by the same index as the infos, so both lists must have equal length, as
        // addByContentSongBeans builds them. A cancelled run returns the partial list, which a
        // disposed subscription does not deliver.
        for (int i = 0; i < contentSimpleInfoList.size(); i++) {
            // 任务已取消时停止获取展示数据
            if (toItemDataDisposable != null && toItemDataDisposable.isDisposed()) {
                AppLogger.warn(TAG, "toItemData: inner-0");
                return mMusicSectionInfos;
            }
            // A new empty list is passed for every item and not kept.
            fillItemData(contentSimpleInfoList, mMusicSectionInfos, i, itemBeans.get(i), new ArrayList<SafeLiveDataHolder>());
        }
        AppLogger.info(TAG, "toItemData finish");
        return mMusicSectionInfos;
    }

    private void updatePlayInfoBean(PlayInfoBean bean) {
        // Filtering needs content mode, sequence mode and a non-null bean; otherwise the request
        // is left untouched.
        final boolean needsUpdate = contentMode && sequenceEnabled && bean != null;
        if (!needsUpdate) {
            AppLogger.info(TAG, "updatePlayInfoBean no need.");
            return;
        }

        List<SongBean> newSongBeans = new ArrayList<>();
        List<SongBean> beans = bean.getSongs();
        int pos = bean.getPos();
        if (!ArrayUtils.isEmpty(beans)) {
            int newPos = pos;
            for (int j = 0; j < ArrayUtils.size(beans); j++) {
                SongBean songBean = ArrayUtils.getItem(beans, j);

                // A song is dropped if it is null or both isFileExist checks fail. Each drop at or
                // before pos moves pos back by one, never below 0. For example, with [A,B,C,D],
                // pos 2 and B missing, the result is [A,C,D] and pos 1, still pointing at C.
                if (null == songBean || (!songBean.isFileExist(true) && !songBean.isFileExist(false))) {
                    if (j <= pos && newPos > 0) {
                        newPos--;
                    }
                    continue;
                }
                newSongBeans.add(songBean);
            }
            pos = newPos;
        }
        // With a null or empty song list this sets an empty list and keeps pos.
        bean.setSongs(newSongBeans);
        bean.setPos(pos);
    }

    /**
     * Only playInfoBean reaches the controller; a null controller is logged, not thrown.
     */
    private void playImpl(PlayInfoBean playInfoBean, boolean isCheckParamter, boolean isShowToast, boolean isRefreshCurrentPosition, boolean isAllSelect) {
        AppLogger.info(TAG, "call playImpl" + isAllSelect);
        AppLogger.debug(TAG, "call mediaController.playImpl, playInfoBean=" + playInfoBean.toString());
        if (mediaController != null) {
            mediaController.playAll(playInfoBean);
        } else {
            AppLogger.error(TAG, "mediaController is null");
        }
    }

    private void fillItemData(final List<ContentSimpleInfo> contentSimpleInfoList, final List<SafeLiveDataHolder> mMusicSectionInfos,
                              final int i, final ItemBean itemBean, final List<SafeLiveDataHolder> handlers) {
        // Outside content mode no view models are created, so the delivered list is empty.
        if (contentMode) {
            addItemData(contentSimpleInfoList, mMusicSectionInfos, i, itemBean, handlers);
        }
    }

    private void doCallback(final List<ContentSimpleInfo> contentInfos,
                            final List<ItemBean> itemBeans,
                            final LocalSongsPresenter.SongsLoadCallback songsLoadCallback,
                            final boolean isNew) {
        // With a null callback no conversion runs and itemDataList keeps its old contents.
        if (songsLoadCallback != null) {
            AppLogger.info(TAG, "doCallback...");
            // Cancels the previous conversion so that only the latest load reaches the callback
            // and itemDataList; the field is cleared so that the new conversion, which may start
            // before the field holds its own handle, does not stop on the old one.
            RxJavaUtils.disposeSafely(toItemDataDisposable);
            toItemDataDisposable = null;
            // The value 1 is ignored; subscribeOn moves the map onto the display pool, and
            // observeOn hands the result to the main thread. The lists here are the current
            // batch's, so the result holds only this batch, and DoCallbackConsumer receives isNew
            // as its show flag.
            toItemDataDisposable = io.reactivex.Single.just(1)
                .subscribeOn(Schedulers.from(DisplayDataExecutor.getExecutor()))
                .map(new Function<Integer, List<SafeLiveDataHolder>>() {
                    @Override
                    public List<SafeLiveDataHolder> apply(Integer t) {
                        return toItemDataList(contentInfos, itemBeans);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DoCallbackConsumer(songsLoadCallback, isNew, false, SongListLocalImpl.this),
                    new ErrorConsumer());
            AppLogger.debug(TAG, "disposableToItemData: " + toItemDataDisposable);
        }
    }

    /**
     * 为下标处的内容生成条目展示数据，并挂上更多菜单的点击处理
     *
     * @param contentSimpleInfoList 传入的SimpleInfo集合
     * @param mMusicSectionInfos 输出的展示数据，与入参原数据一一对应
     * @param i 下标
     * @param bean 原数据
     * @param onlineContentIdHandlers 未使用
     */
    private void addItemData(final List<ContentSimpleInfo> contentSimpleInfoList, final List<SafeLiveDataHolder> mMusicSectionInfos,
                             final int i, final ItemBean bean,
                             final List<SafeLiveDataHolder> onlineContentIdHandlers) {
        // One view model per index; its more-menu action captures this item's bean and runs only
        // when triggered.
        SongItemViewModel songItemViewModel = new SongItemViewModel(contentSimpleInfoList.get(i), new Action() {
            @Override
            public void execute() {
                if (itemClickHandler != null) {
                    // getItemDataBuilder creates a default source if none was set, and the menu
                    // receives a new empty song list.
                    itemClickHandler.showMoreMenu(bean, getItemDataBuilder(), new ArrayList<SongBean>());
                }
            }
        }, bean);
        // The sub name and name are set from the catalog type and id current at build time, so
        // every item in a batch gets the same values.
        songItemViewModel.setSubName(onlineCatalogType);
        songItemViewModel.setName(onlineCatalogId);
        mMusicSectionInfos.add(songItemViewModel);
    }

    @Override
    public List<SongBean> filterSongs(List<SongBean> toFind) {
        // Empty input, or nothing loaded yet, returns a new empty list.
        if (ArrayUtils.isEmpty(toFind) || ArrayUtils.isEmpty(songBeans)) {
            AppLogger.info(TAG, "buildSequenceSongBeans: empty songs");
            return new ArrayList<>();
        }

        List<SongBean> tempSongBeans = new ArrayList<>(songBeans);
        List<SongBean> songBeans = new ArrayList<>(toFind.size());
        // Results keep the loaded order, not the order of toFind, and matching uses contains. The
        // loop stops once the match count equals toFind's size. For example, toFind [X,Y] against
        // loaded [Y,Z,X] gives [Y,X].
        for (SongBean songBean : tempSongBeans) {
            if (toFind.contains(songBean)) {
                songBeans.add(songBean);
            }
            if (ArrayUtils.size(songBeans) == toFind.size()) {
                break;
            }
        }
        return songBeans;
    }

    @Override
    public void refresh() {
        AppLogger.info(TAG, "release:disposableToItemData = " + toItemDataDisposable);
        // Only the lists are cleared; the playlist id, the catalog fields and content mode keep
        // their values.
        itemBeans.clear();
        contentInfos.clear();
        songBeans.clear();
        itemDataList.clear();
        // The field keeps the disposed handle until the next doCallback replaces it.
        RxJavaUtils.disposeSafely(toItemDataDisposable);
    }

    @Override
    public void setPosition(int position) {
        AppLogger.info(TAG, "play position == " + position);
        // Plays the full song list from the given position, with no play mode set.
        PlayInfoBean playInfoBean = buildPlayInfoBean(position, -1, null);
        mediaController.playAll(playInfoBean);

    }

    @Override
    public void setId(long id) {
        playlistId = id;
    }

    @Override
    public void setDialogProvider(ItemEventSource provider) {
        // The source is replaced for later more-menu clicks; getItemDataBuilder makes a default
        // only when this is null.
        itemDataBuilder = provider;
    }

    /**
     * 根据播放顺序来强制播放
     */
    @Override
    public void setChecked(boolean isSequencePlay) {
        AppLogger.info(TAG, "play1 isSequencePlay = " + isSequencePlay);
        PlayInfoBean playInfoBean = buildPlayInfoBean(0, -1, null);
        // Starts from position 0 and passes the controller's current play mode along with the
        // sequence flag.
        playInfoBean.setSequencePlay(isSequencePlay, mediaController.getPlayMode());
        playImpl(playInfoBean, false, false, false, true);
    }

    @Override
    public void loadSongs(boolean isNew, List<SongBean> songBeans, String onlineCatalogId, String onlineCatalogType, ReportBean reportBean,
                          LocalSongsPresenter.SongsLoadCallback songsLoadCallback) {
        // Content mode is set before the batch is added, so fillItemData builds view models for
        // it.
        contentMode = true;
        addByContentSongBeans(!ArrayUtils.isEmpty(this.itemBeans), songBeans, onlineCatalogId, onlineCatalogType,
            reportBean, songsLoadCallback);
    }

    @Override
    public List<SongBean> getSongs() {
        // Returns the field itself, so callers see later batches, and refresh empties it.
        return songBeans;
    }

    public void addByContentSongBeans(final boolean isNew, final List<SongBean> songBeans, final String onlineCatalogId, final String onlineCatalogType,
                                      ReportBean reportBean, final LocalSongsPresenter.SongsLoadCallback songsLoadCallback) {
        // The catalog fields change even when the batch is empty and nothing else happens.
        this.onlineCatalogId = onlineCatalogId;
        this.onlineCatalogType = onlineCatalogType;
        if (ArrayUtils.isEmpty(songBeans)) {
            return;
        }
        AppLogger.info(TAG, "addByContentSongBeans...");

        final List<ItemBean> items = new ArrayList<>();
        final List<ContentSimpleInfo> infos = new ArrayList<>();
        // items and infos are filled in the same order, keeping them index-aligned for
        // toItemDataList.
        for (SongBean songBean : songBeans) {
            items.add(songBean);
            infos.add(toContentSimpleInfo(songBean));
        }
        this.itemBeans.addAll(songBeans);
        this.contentInfos.addAll(infos);
        this.songBeans.addAll(songBeans);

        AppLogger.info(TAG, "addByContentSongBeans. songBean size = " + ArrayUtils.size(this.songBeans));
        // Only this batch's lists are converted, not the accumulated fields.
        doCallback(infos, items, songsLoadCallback, isNew);
    }

    public ItemEventSource getItemDataBuilder() {
        // A default ItemEventHolder is created lazily on first use and then kept.
        if (itemDataBuilder == null) {
            itemDataBuilder = new ItemEventHolder();
        }
        return itemDataBuilder;
    }

    @Override
    public String toString() {
        // Only itemBeans appears in the text.
        return "SongList{" + "itemBeans=" + itemBeans + '}';
    }

    /**
     * 记录异步生成展示数据时的异常
     */
    private static class ErrorConsumer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) throws Exception {
            // Errors are only logged; the callback is not called and itemDataList is not changed.
            AppLogger.errorWithThrowable(TAG, "accept: ", throwable);
        }
    }

    /**
     * 保存生成的展示数据并回调给调用方
     */
    private static class DoCallbackConsumer implements Consumer<List<SafeLiveDataHolder>> {
        /**
         * Held weakly, so a pending conversion does not keep the callback reachable. If it has
         * been collected, the result is still stored but no one is told.
         */
        private final WeakReference<LocalSongsPresenter.SongsLoadCallback> callback;

        private final boolean showFlag;

        private final boolean updateFlag;

        /**
         * Strong reference, used to write the result into the owner's itemDataList.
         */
        private final SongListLocalImpl songListOwner;

        public DoCallbackConsumer(final LocalSongsPresenter.SongsLoadCallback callback,
                                  final boolean showFlag, boolean updateFlag, SongListLocalImpl songListOwner) {
            this.callback = new WeakReference<>(callback);
            this.showFlag = showFlag;
            this.updateFlag = updateFlag;
            this.songListOwner = songListOwner;
        }

        @Override
        public void accept(List<SafeLiveDataHolder> mMusicSectionInfos) {
            AppLogger.info(TAG, "DoCallbackConsumer finish");
            // Replaces, rather than appends to, the stored display data on the main thread.
            songListOwner.itemDataList.clear();
            songListOwner.itemDataList.addAll(mMusicSectionInfos);
            if (callback.get() != null) {
                // showFlag carries the isNew value chosen in loadSongs.
                callback.get().onSongsLoaded(mMusicSectionInfos, showFlag);
            }
        }
    }
}
