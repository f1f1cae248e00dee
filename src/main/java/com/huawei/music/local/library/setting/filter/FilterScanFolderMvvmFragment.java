/*
 * Shows a folder list with a checkbox on each row, a select-all control and an apply button, all
 * backed by FilterScanFolderViewModel. initViews sets up the header and a RecyclerView whose rows
 * are bound from the view model's data list. One ItemEventListener handles row, header and button
 * clicks. Row taps and select-all are forwarded to the view model. Apply starts a folder operation
 * whose subscribe, success and error callbacks show and dismiss a progress dialog and then leave
 * the screen. The dialog is kept in a field so onDestroyView can close it.
 */
package com.huawei.music.local.library.setting.filter;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.framework.ui.UiMarker;
import com.huawei.music.local.library.BR;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.FragmentFilterScanFoldersLayoutBinding;
import com.huawei.music.local.library.search.EmptyBundleCallback;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.adpater.HeaderFooterAdapter;
import com.huawei.music.ui.adpater.MusicListSectionAdapter;
import com.huawei.music.ui.components.dialog.BaseProgressDialog;

import unnamed.AppContextHolder;
import unnamed.BundleConsumer;
import io.reactivex.functions.Consumer;
import unnamed.ImmersiveUtils;
import unnamed.ItemBinder;
import io.reactivex.disposables.Disposable;
import unnamed.ListViewConfig;
import unnamed.SafeLiveDataHolder;
import unnamed.ScanProgressDialogHelper;
import unnamed.ViewUtils;

public class FilterScanFolderMvvmFragment extends BaseMvvmFragment implements UiMarker {
    private static final String TAG = "FilterScanFolderMvvmFragment";
    /**
     * These header views are looked up in setupHeaderViews and stay null when the layout has no
     * baseHeadLayout.
     */
    private View allCategoryView;
    private View addPlaylistView;
    private View baseHeadLayout;

    private LinearLayoutManager layoutManager;

    private MusicListSectionAdapter songListAdapter;
    private HeaderFooterAdapter headerFooterAdapter;

    /**
     * A single instance is shared by every row binding and by the layout's action handler and
     * presenter, so all clicks on this screen go through the same throttling.
     */
    private ItemEventListener clickListener = new ItemEventListener();


    /**
     * This is replaced on each apply press, and it is read by the error callback and by
     * onDestroyView.
     */
    private BaseProgressDialog progressDialog;

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_filter_scan_folders_layout;
    }

    @Override
    protected Class<FilterScanFolderViewModel> getViewModelClass() {
        return FilterScanFolderViewModel.class;
    }

    @Override
    protected BundleConsumer createParam(Bundle bundle) {
        return new EmptyBundleCallback();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initViews() {
        setupHeaderViews();
        layoutManager = new LinearLayoutManager(AppContextHolder.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((FragmentFilterScanFoldersLayoutBinding) getBinding()).folderList.setLayoutManager(layoutManager);
        ((FragmentFilterScanFoldersLayoutBinding) getBinding()).folderList.setItemViewCacheSize(1);
        ItemBinder<SafeLiveDataHolder> mLoopItemBinder = new ItemBinder<SafeLiveDataHolder>() {
            @Override
            public void bindItem(final ViewDataBinding binding, final SafeLiveDataHolder itemData, int position) {
                // A lifecycle owner is needed so that LiveData values reached through the bound
                // variables are observed and the row updates when they change.
                binding.setLifecycleOwner(FilterScanFolderMvvmFragment.this);
                binding.setVariable(BR.clickListener, clickListener);
                binding.setVariable(BR.item, itemData);
                // The list size is read again on each bind, so the flag follows the current data.
                // Example: with 5 folders, positions 0 to 3 get true and position 4 gets false.
                binding.setVariable(BR.isNotLast, position != ArrayUtils.size(
                    ((LocalBaseViewData) ((FilterScanFolderViewModel) getViewModel()).getViewData()).getDataList()) - 1);
                // This applies the new values at once rather than on the next frame, so a recycled
                // row does not briefly show its previous item.
                binding.executePendingBindings();
            }
        };

        songListAdapter =
            new MusicListSectionAdapter(getContext(), this, R.layout.common_listitem_2text_checkbox_divider,
                mLoopItemBinder);
        // The section adapter is wrapped in a HeaderFooterAdapter, and the list is given the
        // wrapper, not the inner adapter.
        headerFooterAdapter = new HeaderFooterAdapter(songListAdapter, this);
        ((FragmentFilterScanFoldersLayoutBinding) getBinding()).folderList.setAdapter(headerFooterAdapter);
    }

    private void setupHeaderViews() {
        baseHeadLayout = ViewUtils.findView(((FragmentFilterScanFoldersLayoutBinding) getBinding()).getRoot(),
            R.id.baseHeadLayout);
        // Without the header container the method returns early, so the status-bar padding and the
        // two header buttons are left untouched.
        if (baseHeadLayout == null) {
            return;
        }
        if (getActivity() != null) {
            // The status bar height is applied only while the fragment is attached to an activity.
            ImmersiveUtils.applyStatusBarHeight(getActivity(), baseHeadLayout);
        }
        allCategoryView = ViewUtils.findView(((FragmentFilterScanFoldersLayoutBinding) getBinding()).getRoot(),
            R.id.all_category);
        // all_category is hidden and add_playlist is shown. On this screen add_playlist acts as
        // the apply button that ItemEventListener handles.
        ViewUtils.setViewVisible(allCategoryView, false);
        addPlaylistView = ViewUtils.findView(((FragmentFilterScanFoldersLayoutBinding) getBinding()).getRoot(),
            R.id.add_playlist);
        ViewUtils.setViewVisible(addPlaylistView, true);
    }

    @Override
    protected void loadData() {
        ((FilterScanFolderViewModel) getViewModel()).onParamLoaded(createParam(null));
    }

    protected void bindViewData(FragmentFilterScanFoldersLayoutBinding binding, FilterScanFolderViewModel viewModel) {
        binding.setViewData((LocalBaseViewData) viewModel.getViewData());
        binding.setActionHandler(clickListener);
        binding.setPresenter(clickListener);
        // This config sets the empty-state text, icon and button label shown when there are no
        // folders.
        ListViewConfig listViewConfig = new ListViewConfig();
        listViewConfig.setEmptyTextId(R.string.playlist_detail_no_song);
        listViewConfig.setStatusId(R.drawable.common_ui_ic_common_no_music);
        listViewConfig.setButtonText(R.string.string_menu_scan);
        binding.setFilterData(listViewConfig);
    }

    @Override
    protected void setBinding(ViewDataBinding binding, ViewModel viewModel) {
        // The base class calls this with generic types. The casts rely on getContentViewLayout and
        // getViewModelClass matching these binding and view model classes.
        bindViewData((FragmentFilterScanFoldersLayoutBinding) binding, (FilterScanFolderViewModel) viewModel);
    }

    class ItemEventListener extends ThrottledClickListener {
        @Override
        protected void onThrottledClick(View view) {
            super.onThrottledClick(view);
            if (view.getId() == R.id.select_all) {
                ((FilterScanFolderViewModel) getViewModel()).toggleSelectAll();
            } else if (view.getId() == R.id.head_left_btn) {
                onBackPressed();
            } else if (view.getId() == R.id.add_playlist) {
                // A fresh dialog is created on every press. ShowProgressConsumer shows it only
                // once the operation is subscribed, and success or error dismisses it before going
                // back.
                progressDialog = ScanProgressDialogHelper.getInstance().createScanningDialog(getActivity());
                ((FilterScanFolderViewModel) getViewModel()).applyFolderSelection(
                        new ShowProgressConsumer(FilterScanFolderMvvmFragment.this, progressDialog),
                        new OperateFinishConsumer(FilterScanFolderMvvmFragment.this, progressDialog),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // On failure the screen is closed as well, the same as on success.
                                onBackPressed();
                            }
                        });
            }
        }

        @Override
        protected void onThrottledClickAt(View view, int pos) {
            ((FilterScanFolderViewModel) getViewModel()).toggleItemSelection(pos);
        }
    }

    /**
     * This class is static and receives the fragment explicitly, so it holds no implicit reference
     * to an enclosing instance.
     */
    public static class ShowProgressConsumer implements Consumer<Disposable> {
        private final FilterScanFolderMvvmFragment fragment;
        private final BaseProgressDialog dialog;

        public ShowProgressConsumer(final FilterScanFolderMvvmFragment fragment, final BaseProgressDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void accept(Disposable itemDataDisposable) throws Exception {
            // The dialog is shown only while the fragment is still attached and a dialog exists.
            // Otherwise the operation proceeds with no progress shown.
            if (fragment != null && fragment.getActivity() != null && dialog != null) {
                dialog.showInActivity(fragment.getActivity());
            }
        }
    }


    public static class OperateFinishConsumer implements Consumer<Boolean> {
        private final FilterScanFolderMvvmFragment fragment;
        private final BaseProgressDialog dialog;

        public OperateFinishConsumer(final FilterScanFolderMvvmFragment fragment, final BaseProgressDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void accept(final Boolean aBoolean) {
            // The Boolean result is not inspected, so any success value leads to dismissing the
            // dialog and going back.
            AppLogger.info(TAG, "operate folders finish.");
            if (dialog != null) {
                dialog.dismiss();
            }
            if (fragment != null) {
                fragment.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the operation is still running when the view is destroyed, its progress dialog is
        // closed here.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

}
