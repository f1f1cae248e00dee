/*
 * Base for song list view models; it owns a play controller and a LocalSongsPresenter item
 * selector built by the injected PresenterFactory. initComponents runs in the constructor and can
 * run again. Each run clears the current selector and controller, creates new ones, and wires the
 * ItemEventHolder in as the selector's dialog provider; getDataChangeNotifier exposes that same
 * object. onCleared clears both components after the base cleanup.
 */
package com.huawei.music.local.library.viewmodel;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.local.library.viewData.SongViewData;

import java.util.List;

import unnamed.ItemEventHolder;
import unnamed.ItemEventSource;
import unnamed.LocalSongsPresenter;
import unnamed.PlayListController;
import unnamed.PlayStateController;
import unnamed.PresenterFactory;
import unnamed.SafeLiveDataHolder;
import unnamed.BundleConsumer;

/**
 * 说明：Song列表ViewModel
 * 类名：SongViewModel
 */
public abstract class SongViewModel<VD extends SongViewData, P extends BundleConsumer>
        extends AbsBaseViewModel<VD, P> {
    private static final String TAG = "SongViewModel";

    /**
     * Final, so the same holder stays both the selector's dialog provider and the object returned
     * by getDataChangeNotifier across every initComponents call.
     */
    private final ItemEventHolder dataChangeNotifier;

    private LocalSongsPresenter itemSelector;

    protected PlayListController playController;

    /**
     * Kept so that each initComponents call can build a fresh selector.
     */
    private PresenterFactory itemSelectorFactory;

    /**
     * Constructor
     */
    public SongViewModel(PresenterFactory itemSelectorFactory) {
        super();
        this.dataChangeNotifier = new ItemEventHolder();
        this.itemSelectorFactory = itemSelectorFactory;
        // This calls the overridable createPlayController during construction, before any subclass
        // field initializers have run.
        initComponents();
    }

    private void clearComponents() {
        if (this.itemSelector != null) {
            this.itemSelector.refresh();
        }
        if (this.playController != null) {
            this.playController.clear();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        clearComponents();
    }

    /**
     * setPlayContents
     *
     * @param itemDatas 歌曲信息
     * @param backPlay  backPlay
     */
    protected void setPlayContents(List<SafeLiveDataHolder> itemDatas, boolean
            backPlay) {
        try {
            // Any Throwable from the controller is logged and swallowed, so callers see no
            // failure.
            playController.setItems((List) itemDatas, backPlay);
        } catch (Throwable e) {
            AppLogger.error(TAG, "setPlayContents error.");
        }
    }

    /**
     * selectPosition
     *
     * @param position position
     */
    public void selectPosition(int position) {
        // Does nothing while no selector exists.
        if (this.itemSelector != null) {
            this.itemSelector.setPosition(position);
        }
    }

    /**
     * Subclasses may override this to supply another controller; the default creates a
     * PlayStateController.
     */
    protected void createPlayController() {
        playController = new PlayStateController();
    }

    protected void initComponents() {
        // Clearing first means that a repeated call does not leave the old controller or selector
        // holding state.
        clearComponents();
        createPlayController();
        this.itemSelector = this.itemSelectorFactory.createPresenter();
        this.itemSelector.setDialogProvider(dataChangeNotifier);
    }

    /**
     * getDataChangeNotifier
     *
     * @return Dialog Provider
     */
    public ItemEventSource getDataChangeNotifier() {
        return dataChangeNotifier;
    }

    /**
     * getItemSelector
     *
     * @return item selector
     */
    public LocalSongsPresenter getItemSelector() {
        return itemSelector;
    }
}
