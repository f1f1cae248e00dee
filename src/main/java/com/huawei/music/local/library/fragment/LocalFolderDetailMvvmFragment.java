/*
 * Shows the songs of one local folder in a RecyclerView headed by a play-all row, on top of the
 * base class's selection and refresh handling. setBinding fills the page binding's empty-page
 * config and header data. initViews wraps a MusicListSectionAdapter in a HeaderFooterAdapter and
 * inserts the lazily inflated head binding. loadData starts the view model with the PlaylistParams
 * built from the bundle. FolderItemListener adds play-all, select-songs and the scan action button
 * to the base listener, and onDestroy removes the header views and releases the head binding.
 */
package com.huawei.music.local.library.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.local.library.BR;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.LocalFolderDetailMvvmBinding;
import com.huawei.music.local.library.databinding.LocalSongListPlayHeadLayoutMvvmBinding;
import com.huawei.music.local.library.viewmodel.LocalFolderDetailViewModel;
import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.ui.adpater.HeaderFooterAdapter;
import com.huawei.music.ui.adpater.MusicListSectionAdapter;
import com.huawei.music.ui.base.StatusBarColorHelper;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;

import java.util.List;

import unnamed.BottomNavHelper;
import unnamed.ListViewConfig;
import unnamed.ViewSpacingHelper;
import unnamed.Router;
import unnamed.DefaultRoute;
import unnamed.Routes;
import unnamed.MultiWindowUtils;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;
import unnamed.AppContextHolder;
import unnamed.ItemBinder;
import unnamed.BundleConsumer;
import unnamed.SafeLiveDataHolder;
import unnamed.PlaylistParams;
import unnamed.PagingInfo;

/**
 * local folder detail fragment
 */
public class LocalFolderDetailMvvmFragment
    extends LocalBaseMvvmFragment<LocalFolderDetailMvvmBinding, LocalFolderDetailViewModel, PlaylistParams> {
    /**
     * A single listener instance is shared by the rows, the head binding and the page binding.
     */
    private final FolderItemListener itemListener = new FolderItemListener();

    private View statusBarView;

    private LinearLayoutManager layoutManager;

    private HeaderFooterAdapter headerAdapter;

    /**
     * Inflated at most once by getPlayHeadBinding and set back to null in releaseHeadViews.
     */
    private LocalSongListPlayHeadLayoutMvvmBinding playHeadBinding;

    /**
     * Must run after initViews assigns headerAdapter; before that it only logs.
     */
    private void addHeadViews() {
        if (headerAdapter == null) {
            AppLogger.info("LocalFolderDetailMvvmFragment", "addHeadViews: headerFooterAdapter is null");
            return;
        }
        headerAdapter.addHeaderView(getPlayHeadBinding());
        // Posted so it runs after layout. If the first child on screen is the first list row right
        // after the headers, the list scrolls back to 0 so the header shows: with one header, a
        // first child at position 1 matches getHeaderCount() and scrolls, while position 0 or 5
        // does not.
        getBinding().recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                int pos = getBinding().recyclerView.getChildLayoutPosition(
                    getBinding().recyclerView.getChildAt(0));
                if (pos > 0 && pos == headerAdapter.getHeaderCount()) {
                    getBinding().recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    @Override
    protected PlaylistParams createParam(Bundle bundle) {
        return buildFolderParam(bundle);
    }

    /**
     * Inflated with attachToParent false because the adapter attaches the header itself. The view
     * data and listener are set only on first inflation, but the Urdu top-padding reset runs on
     * every call.
     */
    private ViewDataBinding getPlayHeadBinding() {
        if (playHeadBinding == null) {
            playHeadBinding = (LocalSongListPlayHeadLayoutMvvmBinding) DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.local_song_list_play_head_layout_mvvm,
                getBinding().recyclerView, false);
            playHeadBinding.setVariable(BR.viewData, getViewModel().getViewData());
            playHeadBinding.setVariable(BR.headListener, itemListener);
        }
        if (LanguageUtils.isUrdu()) {
            ViewUtils.setTopPadding(playHeadBinding.icon, 0);
        }
        return playHeadBinding;
    }

    /**
     * Overridable so subclasses can build their own PlaylistParams from the bundle.
     */
    protected PlaylistParams buildFolderParam(Bundle bundle) {
        return new PlaylistParams(bundle);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.local_folder_detail_mvvm;
    }

    @Override
    protected String getLogTag() {
        return "LocalFolderDetailMvvmFragment";
    }

    @Override
    protected Class<LocalFolderDetailViewModel> getViewModelClass() {
        return LocalFolderDetailViewModel.class;
    }

    @Override
    protected void setBinding(LocalFolderDetailMvvmBinding binding, LocalFolderDetailViewModel viewModel) {
        bindHeaderData(binding, viewModel);
    }

    /**
     * The ListViewConfig gives the empty page its text, icon and scan button text; the view data
     * also gets placeholder icon and title values, and UI callbacks and adapter events go to
     * itemListener.
     */
    protected void bindHeaderData(LocalFolderDetailMvvmBinding headerBinding, LocalFolderDetailViewModel viewModel) {
        ListViewConfig pageConfig = new ListViewConfig();
        pageConfig.setEmptyTextId(R.string.playlist_detail_no_song);
        pageConfig.setStatusId(R.drawable.common_ui_ic_common_no_music);
        pageConfig.setButtonText(R.string.string_menu_scan);
        headerBinding.setViewData(viewModel.getViewData());
        headerBinding.setPresenter(pageConfig);
        viewModel.getViewData().getIconRes().set(R.drawable.icon_music);
        viewModel.getViewData().setTitle(ResUtils.getStringSafe(R.string.no_songs));
        headerBinding.setViewData(viewModel.getViewData());
        headerBinding.setUiCallback(itemListener);
        headerBinding.setAdapterData((ViewEventListener) itemListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        statusBarView = getBinding().statusBarBg;
        View containerView = getBinding().containerFrame;
        StatusBarColorHelper.updateStatusBar(getActivity());
        ViewUtils.adjustHeadPadding(containerView.findViewById(R.id.head_left_btn));
        ViewSpacingHelper.applySpacing(getBinding().containerFrame);

        layoutManager = new LinearLayoutManager(AppContextHolder.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        // Only one off-screen item view is kept in the cache.
        getBinding().recyclerView.setItemViewCacheSize(1);

        // Each row observes LiveData with this fragment as lifecycle owner and gets the shared
        // showEmptyView LiveData as its checked state; executePendingBindings applies the values
        // at once instead of on the next frame.
        ItemBinder<SafeLiveDataHolder> itemBinder = new ItemBinder<SafeLiveDataHolder>() {
            @Override
            public void bindItem(ViewDataBinding itemBind, SafeLiveDataHolder viewData, int index) {
                itemBind.setLifecycleOwner(LocalFolderDetailMvvmFragment.this);
                itemBind.setVariable(BR.clickHandler, itemListener);
                itemBind.setVariable(BR.checkedState, getViewModel().getViewData().getShowEmptyView());
                itemBind.setVariable(BR.itemData, viewData);
                itemBind.setVariable(BR.position, index);
                itemBind.executePendingBindings();
            }
        };

        MusicListSectionAdapter musicListSectionAdapter = new MusicListSectionAdapter(getContext(), this,
            R.layout.item_local_all_songs_mvvm, itemBinder);
        // Wrapping the section adapter places the play head above the rows; addHeadViews depends
        // on this assignment.
        headerAdapter = new HeaderFooterAdapter(musicListSectionAdapter, this);
        addHeadViews();

        getBinding().recyclerView.setAdapter(headerAdapter);
        getBinding().recyclerView.setNestedScrollingEnabled(false);

        // The status bar spacer height is set here and again on every configuration change.
        updateStatusBar(getActivity(), statusBarView);

        HwScrollbarHelper.bindRecyclerView(getBinding().recyclerView, getBinding().hwScrollbar);
        ViewSpacingHelper.applySpacing(getBinding().containerFrame);

        List<PagingInfo> pagingInfos = BottomNavHelper.getInstance().buildLocalMenuItems();
        HwBottomNavigationView navView = getBinding().bottomMenu.bottomNavigationView;
        BottomNavHelper.getInstance().setupMenu(navView, pagingInfos);
    }

    @Override
    public View getRecyclerView() {
        return getBinding().recyclerView;
    }

    @Override
    protected void loadData() {
        getViewModel().start(getParam());
    }

    @Override
    protected void onBackPressed() {
        // While showEmptyView is true, back goes straight to the activity; otherwise the base
        // class decides.
        if (getActivity() != null && getViewModel().getViewData().getShowEmptyView().currentValue()) {
            getActivity().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateStatusBar(getActivity(), statusBarView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseHeadViews();
    }

    /**
     * Returns early when initViews never created the adapter. Otherwise the header is removed
     * before its binding is released and dropped, so a later getPlayHeadBinding inflates a new
     * one.
     */
    private void releaseHeadViews() {
        if (headerAdapter == null) {
            return;
        }
        headerAdapter.clearHeaderViews();
        releaseBinding(playHeadBinding);
        playHeadBinding = null;
    }

    class FolderItemListener extends ItemListener {
        @Override
        public void onViewStateChanged(View v, int state) {
            super.onViewStateChanged(v, state);
        }

        @Override
        public void onThrottledSecondary(View view, int id, int state) {
            super.onThrottledSecondary(view, id, state);
            if (id == R.id.add_to_next) {
                getViewModel().addCheckedToNextPlay();
            }
        }

        @Override
        public void onThrottledClick(View view) {
            // super handles the head back button first; the ids below are the play-all row, the
            // select-songs button and the scan action button.
            super.onThrottledClick(view);
            if (view.getId() == R.id.play_all_layout) {
                // Starts playback at index 0 of the folder's list.
                getViewModel().playAt(0);
            } else if (view.getId() == R.id.local_detail_head_select_songs) {
                bindActivityListener();
                // Binds the back-press listener before calling onItemSelect with no particular
                // holder.
                getViewModel().onItemSelect((SafeLiveDataHolder) null);
            } else if (view.getId() == R.id.action_button) {
                // Opens the scan page by route path, with the host activity as context.
                DefaultRoute route = Routes.defaultCreator.create();
                route.getCommonParam().setPath("/library/fragment/scan_local_operate");
                Router.create(route).onContextReady(getActivity());
            }
        }
    }

    private void updateStatusBar(Activity activity, View statusBar) {
        if (statusBar == null) {
            AppLogger.warn("LocalFolderDetailMvvmFragment", "updateStatusBar statusBar is null!");
            return;
        }
        // In multi-window mode the spacer collapses to height 0, otherwise it takes the status bar
        // height; a null spacer, as before initViews, only logs.
        boolean isInMultiWindowMode = MultiWindowUtils.checkMultiWindow(activity, true);
        statusBar.getLayoutParams().height = isInMultiWindowMode ? 0 : ScreenUtils.getStatusBarHeight();
    }
}
