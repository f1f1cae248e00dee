/*
 * Base fragment for lists of local music catalogs. Subclasses supply the title, subtitle, item
 * layout and catalog type, and this class builds a vertical RecyclerView inside a
 * HeaderFooterAdapter with two header views, all bound to the view model's LocalBaseViewData. One
 * ClickListener instance receives item taps, long presses, menu actions and header buttons, and
 * forwards them to the view model. The view data's showEmptyView flag changes how back press, item
 * clicks and the action bar behave. While that flag is true, refreshes triggered by broadcasts are
 * recorded in pendingReload instead of run; header bindings are released in onDestroy.
 */
package com.huawei.music.local.library.fragment;

import com.huawei.music.local.library.R;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.base.activity.MusicBaseActivity;
import com.huawei.music.base.activity.component.BackPressStack;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.components.report.BehaviorAnalyticsUtil;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.base.UserAssetsActivityEnum;
import com.huawei.music.local.library.databinding.LocalCatalogFragmentHeadLayoutBinding;
import com.huawei.music.local.library.databinding.LocalCatalogFragmentLayoutBinding;
import com.huawei.music.local.library.databinding.LocalSongListOnlineTipsLayoutMvvmBinding;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.local.library.viewmodel.LocalCatalogListViewModel;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.adpater.HeaderFooterAdapter;
import com.huawei.music.ui.adpater.MusicListSectionAdapter;
import com.huawei.music.ui.base.BaseActivity;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;

import java.util.Collection;
import java.util.Set;

import unnamed.AppContextHolder;
import unnamed.BundleConsumer;
import unnamed.DefaultRoute;
import unnamed.ImmersiveUtils;
import unnamed.ItemBinder;
import unnamed.ListViewConfig;
import unnamed.LocalCatalogsDelHelper;
import unnamed.MusicAppManager;
import unnamed.ReportBundleParams;
import unnamed.ResultCallback;
import unnamed.Router;
import unnamed.Routes;
import unnamed.SafeLiveDataHolder;
import unnamed.ScreenReaderHelper;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;
import unnamed.MultiWindowUtils;

/**
 * 本地目录列表MVVM Fragment基类
 */
public abstract class LocalBaseCatalogMvvmFragment<VM extends LocalCatalogListViewModel>
        extends ListAnimMvvmBaseFragment implements ImmersiveUtils.PaddingAware {

    /**
     * 返回事件处理，处于该状态时先退出该状态
     */
    protected BackPressStack.BackPressListener backPressHandler = new BackPressStack.BackPressListener() {
        // Consumes the back press by returning true only while showEmptyView is true, after
        // switching select mode off in the view model. Otherwise it returns false and leaves the
        // event to other handling.
        @Override
        public boolean onBackPress() {
            LocalBaseViewData localBaseViewData =
                    (LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData();
            if (localBaseViewData.getShowEmptyView().currentValue()) {
                ((LocalCatalogListViewModel) getViewModel()).onSelectModeChanged(false);
                return true;
            }
            return false;
        }
    };

    /**
     * Wraps the MusicListSectionAdapter built in initViews and is null before that, so addHeadView
     * and removeHeadView check it first.
     */
    protected HeaderFooterAdapter headerFooterAdapter;

    /**
     * 有新内容由于无法刷新而待刷新状态
     */
    private boolean pendingReload;
    /**
     * Created in initViews from the application context with vertical orientation.
     */
    private LinearLayoutManager layoutManager;

    /**
     * A single instance shared by the layout binding, every item binding and both header bindings,
     * so every click source goes through the same throttled handling.
     */
    public ClickListener clickListener = new ClickListener();

    /**
     * ClickListener
     */
    public class ClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledSecondary(View view, int menuId, int parentId) {
            super.onThrottledSecondary(view, menuId, parentId);
            if (menuId == R.id.menu_select_all) {
                ((LocalCatalogListViewModel) getViewModel()).updateSelectAllState();
                updateActionBarState(true, false);
            } else if (menuId == R.id.menu_delete) {
                Set<SafeLiveDataHolder> selectedItems =
                        ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData()).getSelectedItems();
                LocalCatalogsDelHelper.getInstance().showDeleteDialog(getActivity(),
                    ((LocalCatalogListViewModel) getViewModel()).collectItems(selectedItems),
                    new LocalCatalogsDelHelper.DeleteResultListener() {
                        // Select mode is switched off whatever closeEditMode says, and loadData
                        // runs afterwards so the list shows the result of the deletion.
                        @Override
                        public void onDeleted(boolean closeEditMode) {
                            ((LocalCatalogListViewModel) getViewModel()).onSelectModeChanged(false);
                            ((LocalCatalogListViewModel) getViewModel()).loadData();
                        }
                    }, selectedItems.size(), getCatalogType(),
                        ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData())
                                .getShowPlayAll().currentValue().booleanValue());
            }
        }

        @Override
        public boolean onViewEvent(View view, SafeLiveDataHolder data) {
            AppLogger.info("LocalBaseCatalogMvvmFragment", " onItemLongClick: ");
            registerBackPress();

            if (((LocalCatalogListViewModel) getViewModel()).onItemLongClick(view, data)) {
                setRecyclerTouchListener(getRecyclerView());
                return true;
            }
            return super.onViewEvent(view, data);
        }

        @Override
        public void onThrottledClick(View view) {
            AppLogger.info("LocalBaseCatalogMvvmFragment", "onRealClick: ");
            if (view.getId() == R.id.uiplus_select_songs) {
                registerBackPress();
                ((LocalCatalogListViewModel) getViewModel()).selectItem(null);
            } else if (view.getId() == R.id.head_left_btn) {
                onBackPressed();
            } else if (view.getId() == R.id.action_button) {
                // Builds a default route whose path targets the local scan operation page and
                // starts it with the activity as context.
                DefaultRoute defaultRoute = Routes.defaultCreator.create();
                defaultRoute.getCommonParam().setPath("/library/fragment/scan_local_operate");
                Router.create(defaultRoute).onContextReady(getActivity());
            } else if (view.getId() == R.id.download_and_open) {
                MusicAppManager.gotoOnlineWithoutDialog("hwmediacenter://com.android.mediacenter/starthwmediacenter",
                        new ResultCallback() {
                    @Override
                    public void onError(int i, String s) {
                        AppLogger.info("LocalBaseCatalogMvvmFragment", "start online failed" + i);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        AppLogger.info("LocalBaseCatalogMvvmFragment", "start online success");
                    }
                });
            } else if (view.getId() == R.id.image_delete) {
                AppLogger.info("LocalBaseCatalogMvvmFragment", "remove online tips");
                ((LocalCatalogListViewModel) getViewModel()).setShowOnlineTips(false);
                ((LocalCatalogListViewModel) getViewModel()).markOnlineTipsShown();
            }
        }

        @Override
        protected void onThrottledClickAt(View view, int position) {
            AppLogger.info("LocalBaseCatalogMvvmFragment", "onItemClick: position = " + position);
            ((LocalCatalogListViewModel) getViewModel()).onItemClick(view, position);
            if (getViewModel() != null &&
                    ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData())
                            .getShowEmptyView().currentValue()) {
                updateActionBarState(true, false);
            }
        }
    }

    /**
     * Of the five actions registered in onCreate, only DATA_SYNC_FINISHED, HIDE and
     * TILTER_TIME_CHANGED trigger work here. DATA_SYNC_STARTED and album_changed are delivered but
     * ignored.
     */
    private MusicBroadcastReceiver dataSyncReceiver = new MusicBroadcastReceiver() {

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Returning early keeps a detached fragment from touching its view model.
            if (isDetached()) {
                AppLogger.warn("LocalBaseCatalogMvvmFragment", "Fragment is isDetached = true");
                return;
            }
            String action = intent.getAction();
            if ("com.android.mediacenter.DATA_SYNC_FINISHED".equals(action)
                    || "com.android.mediacenter.HIDE".equals(action)
                    || "com.android.mediacenter.TILTER_TIME_CHANGED".equals(action)) {
                AppLogger.info("LocalBaseCatalogMvvmFragment", "DataSyncReceiver startLoader action = " + action);
                // 该状态下暂不刷新，记录为待刷新
                if (((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData())
                        .getShowEmptyView().currentValue()) {
                    // While showEmptyView is true the list is not refreshed; the flag records that
                    // a refresh is owed.
                    pendingReload = true;
                } else {
                    // 刷新数据
                    ((LocalCatalogListViewModel) getViewModel()).queryData();
                    // 焦点返回到标题
                    setBackFocused();
                }
            }
        }
    };

    /**
     * 监听本地更新广播
     */
    private MusicBroadcastReceiver localAudioUpdateReceiver = new MusicBroadcastReceiver() {
        // Follows the same deferral rule as dataSyncReceiver, but refreshes through reload rather
        // than queryData.
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (isDetached()) {
                AppLogger.warn("LocalBaseCatalogMvvmFragment", "Fragment is isDetached = true");
                return;
            }
            String action = intent.getAction();
            AppLogger.info("LocalBaseCatalogMvvmFragment", "onReceive action = " + action);
            if ("com.android.mediacenter.local_audio_update".equals(action)) {
                // 刷新数量、列表
                if (((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData())
                        .getShowEmptyView().currentValue()) {
                    pendingReload = true;
                } else {
                    ((LocalCatalogListViewModel) getViewModel()).reload();
                    setBackFocused();
                }
            }
        }
    };

    private LocalCatalogFragmentHeadLayoutBinding headBinding;
    private LocalSongListOnlineTipsLayoutMvvmBinding onlineTipsBinding;

    /**
     * TalkBack打开时设置焦点为标题
     */
    private void setBackFocused() {
        // Makes the action bar back button visible only when the activity is a BaseActivity and
        // the screen reader is enabled; in every other case it does nothing.
        if (getActivity() == null) {
            AppLogger.info("LocalBaseCatalogMvvmFragment", "setBackFouced getActivity == null");
            return;
        }
        if (getActivity() instanceof BaseActivity && ScreenReaderHelper.isEnabled()) {
            ((BaseActivity) getActivity()).setActionBarBackVisible(true);
        }
    }

    /**
     * Maps the install state to a hint: 0 and 3 set the reopen-service text, 1 the installing
     * text, and 2 the open text. Any other value leaves the hint unchanged. For example, state 3
     * falls through case 0 and sets settings_reopen_online_music_service.
     */
    private void showOnlineServiceState(Integer integer) {
        AppLogger.info("LocalBaseCatalogMvvmFragment", "state " + integer);
        switch (ObjectUtils.unboxInt(integer)) {
            case 0:
            case 3:
                ((LocalCatalogListViewModel) getViewModel())
                        .setHintText(R.string.settings_reopen_online_music_service);
                break;
            case 1:
                ((LocalCatalogListViewModel) getViewModel()).setHintText(
                        R.string.online_service_installing);
                break;
            case 2:
                ((LocalCatalogListViewModel) getViewModel()).setHintText(R.string.online_service_open);
                break;
            default:
                break;
        }
    }

    /**
     * Observes with the fragment as owner, so each install state delivered by getInstallState is
     * passed to showOnlineServiceState.
     */
    private void observeOnlineServiceState() {
        MusicAppManager.getInstallState().observe(this,
                state -> showOnlineServiceState(state));
    }

    /**
     * 编辑状态下禁止headView与OnlineTips的按钮点击
     */
    private void observeEditMode() {
        ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData()).getShowEmptyView().observe(this,
                new Observer<Boolean>() {
                    // Each change refreshes the action bar, and a change to false also reloads the
                    // list. viewHeights is filled by recordViewHeights in initHeaderViews, which
                    // initViews calls after registering this observer.
                    @Override
                    public void onChanged(Boolean showEmpty) {
                        updateActionBarState(showEmpty, false);
                        if (!ObjectUtils.unboxBoolean(showEmpty)) {
                            ((LocalCatalogListViewModel) getViewModel()).reload();
                        }
                        // Header and tips views are enabled exactly when showEmpty is false. They
                        // are only touched once viewHeights has been recorded.
                        boolean isEnabled = !ObjectUtils.unboxBoolean(showEmpty);
                        if (viewHeights != null) {
                            ViewUtils.setEnabledState(collectViewHeights(), isEnabled);
                        }
                    }
                });
    }

    /**
     * Returns early when needsRecyclerPadding is false. Otherwise it applies landscape padding to
     * the recycler using the activity's current multi-window state. onResume and onConfigChanged
     * both call it, so the padding follows window changes.
     */
    private void addRecyclerPadding() {
        AppLogger.info("LocalBaseCatalogMvvmFragment", "addRecycleViewPadPadding: ");
        if (!needsRecyclerPadding()) {
            return;
        }
        ScreenUtils.setLandscapePadding(MultiWindowUtils.isInMultiWindowMode(getActivity()),
            ((LocalCatalogFragmentLayoutBinding) getBinding()).recyclerView);
    }

    /**
     * 添加head布局
     */
    private void addHeadView() {
        // The online tips are added before the head layout, so the tips appear above the head in
        // the list.
        if (headerFooterAdapter == null) {
            AppLogger.info("LocalBaseCatalogMvvmFragment", "addHeadView: headerFooterAdapter is null");
            return;
        }
        headerFooterAdapter.addHeaderView(createOnlineTipsBinding());
        headerFooterAdapter.addHeaderView(createHeadBinding());
    }

    /**
     * create online tips binding
     */
    private ViewDataBinding createOnlineTipsBinding() {
        // Inflated lazily against the recycler for layout params but not attached, leaving
        // attachment to the adapter. The same binding is reused on later calls until
        // removeHeadView clears it.
        if (onlineTipsBinding == null) {
            onlineTipsBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(getContext()),
                    R.layout.local_song_list_online_tips_layout_mvvm,
                    ((LocalCatalogFragmentLayoutBinding) getBinding()).recyclerView,
                    false);
            onlineTipsBinding.setVariable(LocalBindingConstants.viewData,
                    ((LocalCatalogListViewModel) getViewModel()).getViewData());
            onlineTipsBinding.setVariable(LocalBindingConstants.clickListener, clickListener);
        }
        return onlineTipsBinding;
    }

    /**
     * create 首部布局binding
     */
    private ViewDataBinding createHeadBinding() {
        // Built like the tips binding, except the listener is passed under the uiHandler variable
        // instead of clickListener.
        if (headBinding == null) {
            headBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(getContext()),
                    R.layout.local_catalog_fragment_head_layout,
                    ((LocalCatalogFragmentLayoutBinding) getBinding()).recyclerView,
                    false);
            headBinding.setVariable(LocalBindingConstants.viewData,
                    ((LocalCatalogListViewModel) getViewModel()).getViewData());
            headBinding.setVariable(LocalBindingConstants.uiHandler, clickListener);
        }
        return headBinding;
    }

    /**
     * removeHeadView
     */
    private void removeHeadView() {
        // Clears the adapter's headers, then unbinds both header bindings and nulls them, so a
        // later addHeadView inflates fresh ones.
        if (headerFooterAdapter == null) {
            return;
        }
        headerFooterAdapter.clearHeaderViews();
        releaseBinding(headBinding);
        headBinding = null;
        releaseBinding(onlineTipsBinding);
        onlineTipsBinding = null;
    }

    private void initHeaderViews() {
        // Passes the head container and the tips layout, either of which is null if its binding
        // was never created, then sets hasMoreFlag to true when a view model exists.
        recordViewHeights(
                headBinding == null ? null : headBinding.headContainer,
                onlineTipsBinding == null ? null : onlineTipsBinding.tipsLayout);
        if (getViewModel() != null) {
            ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData())
                    .getHasMoreFlag().setValue(Boolean.valueOf(true));
        }
    }

    protected ReportBundleParams createLocalParam(Bundle bundle) {
        // A null bundle is replaced with an empty one, so ReportBundleParams always wraps a
        // non-null Bundle.
        return new ReportBundleParams(bundle != null ? bundle : new Bundle());
    }

    @Override
    protected BundleConsumer createParam(Bundle bundle) {
        return createLocalParam(bundle);
    }

    /**
     * releaseBinding
     */
    protected final void releaseBinding(ViewDataBinding dataBinding) {
        // A null binding is ignored.
        if (null == dataBinding) {
            return;
        }
        // The lifecycle owner is cleared first so the binding stops observing live data, and then
        // unbind releases it.
        dataBinding.setLifecycleOwner(null);
        dataBinding.unbind();
    }

    /**
     * 绑定布局数据
     */
    protected void bindLayout(LocalCatalogFragmentLayoutBinding binding, VM viewModel) {
        // The no-data view takes its text from the subclass title resource, its status from the
        // subtitle resource, and its button text from the scan menu string.
        ListViewConfig viewConfig = new ListViewConfig();
        // The no-data view shows the title text, the subtitle icon and the scan-menu button text.
        viewConfig.setEmptyTextId(getTitleRes());

        viewConfig.setStatusId(getSubtitleRes());
        viewConfig.setButtonText(R.string.string_menu_scan);
        binding.setNoDataState(viewConfig);

        // The layout shares the view model's view data, and the same listener serves both the
        // recycler and the bottom menu.
        binding.setViewData((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData());
        binding.setRecyclerHandler(clickListener);
        binding.setBottomMenuHandler(clickListener);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.local_catalog_fragment_layout;
    }

    @Override
    public boolean ignoreLoadData(Bundle bundle) {
        return false;
    }

    @Override
    protected void onListAnimChanged(boolean isListAnimChanged) {
        ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData()).setFlag(false);
    }

    @Override
    protected void initViews() {
        AppLogger.info("LocalBaseCatalogMvvmFragment", "initViews: ");
        layoutManager = new LinearLayoutManager(AppContextHolder.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((LocalCatalogFragmentLayoutBinding) getBinding()).recyclerView.setLayoutManager(layoutManager);
        ((LocalCatalogListViewModel) getViewModel()).setFragmentManager(getFragmentManager());
        MusicListSectionAdapter adapter = new MusicListSectionAdapter(getContext(),
                this, getItemLayoutRes(), new ItemBinder<SafeLiveDataHolder>() {
            @Override
            public void bindItem(ViewDataBinding viewDataBinding,
                    SafeLiveDataHolder data, int position) {
                // Counts the items in the current data list, or uses 0 when the live data is null.
                // showDivider is then false only for the last item: with 5 items, position 4 gives
                // 5 == 4 + 1, so that row has no divider.
                int viewSize = ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData())
                        .getDataListLive() != null
                    ? ArrayUtils.size((Collection) ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel())
                        .getViewData()).getDataListLive().getValue())
                    : 0;
                // Using the fragment as lifecycle owner lets live-data variables such as
                // showEmptyView update the item while the fragment is alive.
                viewDataBinding.setLifecycleOwner(LocalBaseCatalogMvvmFragment.this);
                viewDataBinding.setVariable(LocalBindingConstants.itemListener, clickListener);
                viewDataBinding.setVariable(LocalBindingConstants.showEmptyView,
                    ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData())
                        .getShowEmptyView());
                viewDataBinding.setVariable(LocalBindingConstants.showDivider, viewSize != (position + 1));
                //绑定每一个item的数据
                viewDataBinding.setVariable(LocalBindingConstants.item, data);
                viewDataBinding.setVariable(LocalBindingConstants.position, position);
                //获取到dataBinding之后，主动执行数据绑定和刷新界面操作
                viewDataBinding.executePendingBindings();
            }
        });
        // Wraps the section adapter so the header views come before the list items.
        headerFooterAdapter = new HeaderFooterAdapter(adapter, this);
        addHeadView();
        ((LocalCatalogFragmentLayoutBinding) getBinding()).recyclerView.setNestedScrollingEnabled(false);
        //给RecyclerView设置Adapter
        ((LocalCatalogFragmentLayoutBinding) getBinding()).recyclerView.setAdapter(headerFooterAdapter);
        //绑定滚动条
        HwScrollbarHelper.bindRecyclerView(((LocalCatalogFragmentLayoutBinding) getBinding()).recyclerView,
                ((LocalCatalogFragmentLayoutBinding) getBinding()).scrollbar);
        //监听编辑模式,禁用或启用Scan操作
        observeEditMode();
        BehaviorAnalyticsUtil.getInstance().watchBehavior(this,
                ((LocalCatalogListViewModel) getViewModel()).getCatalogTag(), null);
        observeOnlineServiceState();
        // Runs last, after the headers exist, so it can record their views.
        initHeaderViews();
    }

    @Override
    protected void loadData() {
        ((LocalCatalogListViewModel) getViewModel()).initFromArgs((ReportBundleParams) getParam());
    }

    /**
     * 返回按钮时，会调用该方法，如果已经在编辑态，要执行卡片的返回
     */
    @Override
    protected void onBackPressed() {
        // While an activity exists and showEmptyView is true, the activity's back handling runs.
        // Otherwise the superclass handles the press.
        if (getActivity() != null &&
            ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData())
                    .getShowEmptyView().currentValue()) {
            getActivity().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onConfigChanged() {
        super.onConfigChanged();
        AppLogger.info("LocalBaseCatalogMvvmFragment", "onConfigChanged: ");
        addRecyclerPadding();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.info("LocalBaseCatalogMvvmFragment", "onConfigurationChanged: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both receivers are registered with this fragment as owner, for the local broadcast
        // actions listed. dataSyncReceiver acts on only three of them.
        super.onCreate(savedInstanceState);
        SafeReceiverRegister.newBuilder()
                .addAction("com.android.mediacenter.DATA_SYNC_FINISHED")
                .addAction("com.android.mediacenter.DATA_SYNC_STARTED")
                .addAction("com.android.mediacenter.TILTER_TIME_CHANGED")
                .addAction("com.android.mediacenter.album_changed")
                .addAction("com.android.mediacenter.HIDE")
                .registerLocalWithOwner(AppContextHolder.getContext(), dataSyncReceiver, this);

        SafeReceiverRegister.newBuilder()
                .addAction("com.android.mediacenter.local_audio_update")
                .registerLocalWithOwner(AppContextHolder.getContext(), localAudioUpdateReceiver, this);
    }

    @Override
    public void onDestroy() {
        // Header bindings are released before the superclass tears down the fragment.
        removeHeadView();

        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        AppLogger.info("LocalBaseCatalogMvvmFragment", "onMultiWindowModeChanged: ");
        // Checks the activity's current multi-window state instead of the argument before updating
        // the display info.
        if (MultiWindowUtils.isInMultiWindowMode(getActivity())) {
            ScreenUtils.setMultiWindowDisplayInfo(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focusable in touch mode lets the root view take focus even after touch input, so
        // requestFocus succeeds on each resume.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
        addRecyclerPadding();
    }


    /**
     * The string resource shown as the status of the no-data view.
     */
    protected abstract int getSubtitleRes();

    /**
     * The string resource shown as the empty text of the no-data view.
     */
    protected abstract int getTitleRes();

    /**
     * The layout that MusicListSectionAdapter inflates for each item, bound in the ItemBinder of
     * initViews.
     */
    protected abstract int getItemLayoutRes();

    /**
     * Subclasses return false to skip addRecyclerPadding entirely.
     */
    public boolean needsRecyclerPadding() {
        return true;
    }

    @Override
    public void onPaddingChanged(int[] horizontalPadding) {
        // Applies the given horizontal navigation padding to the layout's root view.
        ImmersiveUtils.applyNavPadding(((LocalCatalogFragmentLayoutBinding) getBinding()).getRoot(), horizontalPadding);
    }

    /**
     * Adds the back listener only when the activity is a MusicBaseActivity. It is called on every
     * long press and every click on the select-songs button.
     */
    protected void registerBackPress() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MusicBaseActivity) {
            ((MusicBaseActivity) activity).addComponentListener(backPressHandler);
        }
    }

    @Override
    protected UserAssetsActivityEnum getUserAssetsType() {
        return UserAssetsActivityEnum.LOCAL_SONGS;
    }

    /**
     * Passed to the delete dialog to identify the catalog being deleted from.
     */
    protected abstract int getCatalogType();

    protected RecyclerView getRecyclerView() {
        return ((LocalCatalogFragmentLayoutBinding) getBinding()).recyclerView;
    }

    @Override
    protected void setBinding(ViewDataBinding dataBinding, ViewModel viewModel) {
        // An unchecked cast to VM, since the base class supplies a plain ViewModel.
        bindLayout((LocalCatalogFragmentLayoutBinding) dataBinding, (VM) viewModel);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getViewModel() == null
                || ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData()).getViewState() == null) {
            return;
        }
        AppLogger.info("LocalBaseCatalogMvvmFragment",
            "setUserVisibleHint: " + ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData())
                    .getViewState().getState());
        if (isVisibleToUser && isAdded()
                && ((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData()).hasData()
                && !((LocalBaseViewData) ((LocalCatalogListViewModel) getViewModel()).getViewData())
                        .getViewState().isLoading()) {
            ((LocalCatalogListViewModel) getViewModel()).loadData();
        }
    }

    @Override
    protected abstract String getLogTag();
}
