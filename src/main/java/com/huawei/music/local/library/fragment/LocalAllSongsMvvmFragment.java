/*
 * Shows every local song in a RecyclerView, with the song rows from a section adapter wrapped in a
 * HeaderFooterAdapter. The adapter adds an online-service tips header, a play-all header and a
 * scan footer. initViews builds the list, inflates the header and footer bindings lazily, records
 * header heights for the base class animation and starts observing view data and the online
 * service install state. One ViewClickListener receives clicks from rows, headers, footer and the
 * empty-state layout and forwards them to the view model or the router. The song-select presenter
 * is created in onCreate, has its scroll listener attached or detached as the view data's
 * getShowEmptyView flag changes, and is destroyed in onDestroy together with the header and footer
 * bindings.
 */
package com.huawei.music.local.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.LayoutLocalAllSongsMvvmBinding;
import com.huawei.music.local.library.databinding.LocalSongListOnlineTipsLayoutMvvmBinding;
import com.huawei.music.local.library.databinding.LocalSongListPlayHeadLayoutMvvmBinding;
import com.huawei.music.local.library.databinding.ScanLocalSongFooterMvvmBinding;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.local.library.viewmodel.LocalAllSongsMvvmViewModel;
import com.huawei.music.ui.adpater.HeaderFooterAdapter;
import com.huawei.music.ui.adpater.MusicListSectionAdapter;
import com.huawei.music.ui.songselect.SongSelectContract;
import com.huawei.music.ui.songselect.SongSelectPresenterRecyclerViewImpl;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;

import java.util.List;

import unnamed.AppContextHolder;
import unnamed.BottomNavHelper;
import unnamed.BundleConsumer;
import unnamed.DefaultRoute;
import unnamed.ItemBinder;
import unnamed.ListViewConfig;
import unnamed.MusicAppManager;
import unnamed.PagingInfo;
import unnamed.PlaylistParams;
import unnamed.ResultCallback;
import unnamed.Router;
import unnamed.Routes;
import unnamed.SafeLiveDataHolder;
import unnamed.ToastUtils;
import unnamed.ViewSpacingHelper;
import unnamed.ViewUtils;

public class LocalAllSongsMvvmFragment extends LocalBaseMvvmFragment
        implements SongSelectContract.SongSelectView {

    private static final String TAG = "LocalAllSongsMvvmFragment";

    /**
     * Wraps sectionAdapter, so adapter positions are song indexes shifted by getHeaderCount (see
     * onSelectClicked).
     */
    private HeaderFooterAdapter headerFooterAdapter;

    private MusicListSectionAdapter sectionAdapter;

    /**
     * Header and footer bindings are inflated on first use by their getters and released and
     * nulled in onDestroy.
     */
    private LocalSongListPlayHeadLayoutMvvmBinding playHeadBinding;

    /**
     * A single instance is shared by item rows, both headers, the footer and the root layout
     * binding.
     */
    private LocalAllSongsMvvmFragment.ViewClickListener clickListener =
            new LocalAllSongsMvvmFragment.ViewClickListener();

    private LocalSongListOnlineTipsLayoutMvvmBinding onlineTipsBinding;

    private ScanLocalSongFooterMvvmBinding footerBinding;

    private LinearLayoutManager layoutManager;

    /**
     * Null until onCreate runs with an attached activity and again after onDestroy, so every use
     * checks for null first.
     */
    private SongSelectContract.SongSelectPresenter<RecyclerView.OnScrollListener> songSelectPresenter = null;

    @Override
    protected int getContentViewLayout() {
        return R.layout.layout_local_all_songs_mvvm;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Class<LocalAllSongsMvvmViewModel> getViewModelClass() {
        return LocalAllSongsMvvmViewModel.class;
    }

    /**
     * Delegates to buildParam so a subclass overriding buildParam changes the params that loadData
     * later passes on.
     */
    @Override
    protected BundleConsumer createParam(Bundle params) {
        return buildParam(params);
    }

    /**
     * Casts without checking; a binding or view model of another type throws ClassCastException.
     */
    @Override
    protected void setBinding(ViewDataBinding binding, ViewModel viewModel) {
        bindLayout((LayoutLocalAllSongsMvvmBinding) binding,
                (LocalAllSongsMvvmViewModel) viewModel);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout manager is kept in a field because onSelectClicked scrolls through it
        // directly.
        layoutManager = new LinearLayoutManager(AppContextHolder.getAppContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView.setLayoutManager(layoutManager);
        ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView.setItemViewCacheSize(1);
        // Runs for every bound row. Setting the lifecycle owner lets LiveData expressions in the
        // item layout update. executePendingBindings applies the variables at once, so a recycled
        // row does not keep the previous song's values until the next frame.
        ItemBinder<SafeLiveDataHolder> itemBinder =
                new ItemBinder<SafeLiveDataHolder>() {
            @Override
            public void bindItem(ViewDataBinding binding, SafeLiveDataHolder data, int position) {
                binding.setLifecycleOwner(LocalAllSongsMvvmFragment.this);
                binding.setVariable(LocalBindingConstants.itemClickListener, clickListener);
                binding.setVariable(LocalBindingConstants.multiCheckMode,
                        ((LocalAllSongsMvvmViewModel) getViewModel()).getViewData()
                                .getShowEmptyView());
                binding.setVariable(LocalBindingConstants.item, data);
                binding.setVariable(LocalBindingConstants.position, position);
                binding.executePendingBindings();
            }
        };
        sectionAdapter = new MusicListSectionAdapter(getContext(), this,
                R.layout.item_local_all_songs_mvvm, itemBinder);
        // The wrapper must exist before addHeaderViews and addFooter, which return early when it
        // is null. The tips header is added before the play head, so it comes first in the list.
        headerFooterAdapter = new HeaderFooterAdapter(sectionAdapter, this);
        addHeaderViews();
        addFooter();
        ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView.setAdapter(headerFooterAdapter);
        RecyclerView.ItemAnimator itemAnimator =
                ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) itemAnimator;
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView.setItemAnimator(null);
        addScrollListener();
        ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView.setNestedScrollingEnabled(false);
        HwScrollbarHelper.bindRecyclerView(((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView,
                ((LayoutLocalAllSongsMvvmBinding) getBinding()).scrollbar);
        observeMultiCheckMode();
        ViewSpacingHelper.applySpacing(((LayoutLocalAllSongsMvvmBinding) getBinding()).bottomPanel);

        // The bottom navigation menu is filled with the local menu items from the shared helper.
        List<PagingInfo> datas = BottomNavHelper.getInstance().buildLocalMenuItems();
        HwBottomNavigationView navigationView =
                ((LayoutLocalAllSongsMvvmBinding) getBinding()).bottomMenu.bottomNavigationView;
        BottomNavHelper.getInstance().setupMenu(navigationView, datas);
        // Runs after addHeaderViews, so the header bindings exist and their views can be recorded.
        updateHeaderHeights();
        observeInstallState();

    }

    private void observeInstallState() {
        // Observing with this fragment as lifecycle owner stops updates once the fragment's
        // lifecycle is destroyed.
        MusicAppManager.getInstallState().observe(this, state -> onOnlineServiceStateChanged(state));
    }

    private void onOnlineServiceStateChanged(Integer state) {
        AppLogger.info(TAG, "state " + state);
        // States 0 and 3 both show the reopen text, 1 shows installing and 2 shows open. Any other
        // value leaves the current tips text unchanged.
        switch (ObjectUtils.unboxInt(state)) {
            case 0:
                ((LocalAllSongsMvvmViewModel) getViewModel()).setOnlineTipsText(
                        R.string.settings_reopen_online_music_service);
                break;
            case 1:
                ((LocalAllSongsMvvmViewModel) getViewModel()).setOnlineTipsText(
                        com.huawei.music.local.musicbase.R.string.online_service_installing);
                break;
            case 2:
                ((LocalAllSongsMvvmViewModel) getViewModel()).setOnlineTipsText(
                        com.huawei.music.local.musicbase.R.string.online_service_open);
                break;
            case 3:
                ((LocalAllSongsMvvmViewModel) getViewModel()).setOnlineTipsText(
                        R.string.settings_reopen_online_music_service);
                break;
            default:
                break;
        }
    }

    private void addFooter() {
        if (null == headerFooterAdapter) {
            return;
        }
        // A failure while inflating or adding the footer is logged and swallowed, so initViews
        // continues without a footer.
        try {
            headerFooterAdapter.addFooterView(getFooterBinding());
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "addFooterView", e);
        }
    }

    private void addScrollListener() {
        // Attaches nothing when the presenter was not created, for example when onCreate ran
        // without an activity.
        if (songSelectPresenter != null) {
            ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView.addOnScrollListener(
                    songSelectPresenter.getScrollListener());
        }
    }

    private void removeScrollListener() {
        if (null != songSelectPresenter) {
            ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView.removeOnScrollListener(
                    songSelectPresenter.getScrollListener());
        }
    }

    /**
     * Inflated against the RecyclerView so it gets that parent's layout params, but with
     * attachToParent false because the adapter attaches it. Later calls return the cached binding.
     */
    private ViewDataBinding getFooterBinding() {
        if (null == footerBinding) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            footerBinding = DataBindingUtil.inflate(inflater,
                    R.layout.scan_local_song_footer_mvvm,
                    ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView,
                    false);

            footerBinding.setVariable(LocalBindingConstants.viewData,
                    ((LocalAllSongsMvvmViewModel) getViewModel()).getViewData());
            footerBinding.setVariable(LocalBindingConstants.clickListener,
                    clickListener);
        }

        return footerBinding;
    }

    /**
     * When getShowEmptyView becomes true, the presenter is hidden at once (delay 0) and its scroll
     * listener is detached. When it becomes false, the listener is removed before being added, so
     * it is not registered twice on top of an earlier registration.
     */
    private void observeMultiCheckMode() {
        ((LocalAllSongsMvvmViewModel) getViewModel()).getViewData().getShowEmptyView()
                .observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean multiCheckMode) {
                boolean isMultiCheckMode = ObjectUtils.unboxBoolean(multiCheckMode);
                AppLogger.info(TAG, "setMultiCheckModeObserver onChanged: isMultiCheckMode = "
                        + isMultiCheckMode);
                if (isMultiCheckMode) {
                    if (songSelectPresenter != null) {
                        songSelectPresenter.scheduleHide(0L);
                    }
                    removeScrollListener();
                } else {
                    removeScrollListener();
                    addScrollListener();
                }
            }
        });
    }

    private void addHeaderViews() {
        if (headerFooterAdapter == null) {
            return;
        }
        headerFooterAdapter.addHeaderView(getOnlineTipsBinding());
        headerFooterAdapter.addHeaderView(getPlayHeadBinding());
    }

    /**
     * The Urdu top-padding reset sits outside the null check, so it runs on every call, not only
     * on first inflation.
     */
    private ViewDataBinding getPlayHeadBinding() {
        if (null == playHeadBinding) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            playHeadBinding = DataBindingUtil.inflate(inflater,
                    R.layout.local_song_list_play_head_layout_mvvm,
                    ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView, false);
            playHeadBinding.setVariable(LocalBindingConstants.viewData,
                    ((LocalAllSongsMvvmViewModel) getViewModel()).getViewData());
            playHeadBinding.setVariable(LocalBindingConstants.clickListener,
                    clickListener);
        }
        if (LanguageUtils.isUrdu()) {
            ViewUtils.setPaddingTop(playHeadBinding.icon, 0);
        }
        return playHeadBinding;
    }

    private ViewDataBinding getOnlineTipsBinding() {
        if (null == onlineTipsBinding) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            onlineTipsBinding = DataBindingUtil.inflate(inflater,
                    R.layout.local_song_list_online_tips_layout_mvvm,
                    ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView, false);
            onlineTipsBinding.setVariable(LocalBindingConstants.viewData,
                    ((LocalAllSongsMvvmViewModel) getViewModel()).getViewData());
            onlineTipsBinding.setVariable(LocalBindingConstants.clickListener,
                    clickListener);
        }
        return onlineTipsBinding;
    }

    private void removeFooter() {
        if (headerFooterAdapter == null) {
            return;
        }
        // Footer views leave the adapter before the binding is released; nulling the field lets
        // getFooterBinding inflate a fresh one later.
        headerFooterAdapter.clearFooterViews();
        releaseBinding(footerBinding);
        footerBinding = null;
    }

    /**
     * Follows the same order as removeFooter: detach from the adapter, release the bindings, then
     * null the fields so the getters inflate fresh ones.
     */
    private void removeHeaderViews() {
        if (headerFooterAdapter == null) {
            return;
        }
        headerFooterAdapter.clearHeaderViews();
        releaseBinding(playHeadBinding);
        playHeadBinding = null;
        releaseBinding(onlineTipsBinding);
        onlineTipsBinding = null;
    }

    private void updateHeaderHeights() {
        // Headers that were never inflated pass null, which recordViewHeights skips.
        recordViewHeights(playHeadBinding == null ? null : playHeadBinding.rootLayout,
                onlineTipsBinding == null ? null : onlineTipsBinding.tipsLayout);
        if (getViewModel() != null) {
            ((LocalAllSongsMvvmViewModel) getViewModel()).getViewData()
                    .getUpdateLiveData().setValue(Boolean.TRUE);
        }
    }

    protected PlaylistParams buildParam(Bundle params) {
        // Overwrites these keys in the incoming bundle; loadData passes the resulting
        // PlaylistParams to the view model's start through getParam().
        BundleUtils.putString(params, "category_type", "33");
        BundleUtils.putString(params, "columnId", "-999");
        BundleUtils.putLong(params, "play_list_id", -999L);
        // The title is read from resources each time params are built.
        BundleUtils.putString(params, "title_name", ResUtils.getStringSafe(
                R.string.local_song));
        return new PlaylistParams(params);
    }

    @Override
    protected void loadData() {
        ((LocalAllSongsMvvmViewModel) getViewModel()).start((PlaylistParams) getParam());
    }

    protected void bindLayout(LayoutLocalAllSongsMvvmBinding binding,
            LocalAllSongsMvvmViewModel viewModel) {
        // Configures the empty-state view: its message, icon and scan button label.
        ListViewConfig listViewConfig = new ListViewConfig();
        listViewConfig.setEmptyTextId(R.string.playlist_detail_no_song);
        listViewConfig.setStatusId(R.drawable.common_ui_ic_common_no_music);
        listViewConfig.setButtonText(R.string.string_menu_scan);

        binding.setViewData(viewModel.getViewData());
        binding.setListViewModel(listViewConfig);
        binding.setPresenter(clickListener);
        // The cast requires the ItemListener hierarchy to implement ViewEventListener; otherwise
        // binding fails with ClassCastException.
        binding.setClickHandler((ViewEventListener) clickListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming invisible hides the song-select presenter at once. Becoming visible does not
        // show it again here.
        if (!isVisibleToUser && songSelectPresenter != null) {
            songSelectPresenter.scheduleHide(0L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an attached activity the presenter stays null and the select features do
        // nothing.
        if (getActivity() != null) {
            songSelectPresenter = new SongSelectPresenterRecyclerViewImpl(this,
                    getActivity());
        }
    }

    @Override
    public View getRecyclerView() {
        return ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView;
    }

    @Override
    public boolean isPanelVisible() {
        // findPlayingIndex returns -1 when the playing song is not in this list, which keeps the
        // select panel hidden.
        return ((LocalAllSongsMvvmViewModel) getViewModel()).findPlayingIndex() != -1;
    }

    @Override
    public void onSelectClicked() {
        // The view model returns a song index, so it is shifted past the headers. For example,
        // index 5 with the tips and play headers present scrolls to adapter position 7.
        int selectIndex = ((LocalAllSongsMvvmViewModel) getViewModel()).findPlayingIndex();
        if (selectIndex != -1) {
            if (headerFooterAdapter != null) {
                selectIndex += headerFooterAdapter.getHeaderCount();
            }

            ((LayoutLocalAllSongsMvvmBinding) getBinding()).recyclerView.scrollToPosition(selectIndex);
            // The offset-0 call pins the song row to the top edge, after scrollToPosition has
            // brought it into range.
            layoutManager.scrollToPositionWithOffset(selectIndex, 0);
            ToastUtils.showShortToastRes(R.string.quick_select_song_toast);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed first; then the headers and footer are cleared from the
        // adapter and their bindings released.
        super.onDestroy();
        if (songSelectPresenter != null) {
            songSelectPresenter.onDestroy();
            songSelectPresenter = null;
        }

        removeHeaderViews();
        removeFooter();
    }

    //view点击处理监听器，参与数据绑定
    class ViewClickListener extends
            LocalBaseMvvmFragment<LayoutLocalAllSongsMvvmBinding, LocalAllSongsMvvmViewModel, PlaylistParams>.ItemListener {

        @Override
        public void onThrottledClick(View view) {
            // The base ItemListener handling runs for every click before the ids below are
            // checked.
            super.onThrottledClick(view);
            // The empty-state button and the footer scan button both open the same scan route with
            // the current activity as context.
            if (view.getId() == R.id.action_button ||
                    view.getId() == R.id.footer_btn_start_scan) {
                DefaultRoute route = Routes.defaultCreator.create();
                route.getCommonParam().setPath("/library/fragment/scan_local_operate");
                Router.create(route).onContextReady(getActivity());
            } else if (view.getId() == R.id.play_all_layout) {
                //全部播放
                ((LocalAllSongsMvvmViewModel) getViewModel()).playAt(0);
            } else if (view.getId() == R.id.local_detail_head_select_songs) {
                // The activity listener is bound before the view model enters selection with no
                // song chosen.
                bindActivityListener();
                ((LocalAllSongsMvvmViewModel) getViewModel()).onItemSelect((SafeLiveDataHolder) null);
            } else if (view.getId() == R.id.download_and_open) {
                // Opens the online service through a fixed URI without a dialog. Both results are
                // only logged.
                MusicAppManager.gotoOnlineWithoutDialog("hwmediacenter"
                        + "://com.android.mediacenter/starthwmediacenter", new ResultCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        AppLogger.info(TAG, "start online failed"
                                + code);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        AppLogger.info(TAG, "start online success");
                    }
                });
            } else if (view.getId() == R.id.image_delete) {
                // Dismissing the tips clears the view model flag and records that the tips were
                // shown.
                AppLogger.info(TAG, "remove online tips");
                ((LocalAllSongsMvvmViewModel) getViewModel()).setFlag(false);
                ((LocalAllSongsMvvmViewModel) getViewModel()).markOnlineTipsShown();
            }
        }
    }
}
