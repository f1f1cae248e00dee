/*
 * Folder list page on top of LocalBaseCatalogMvvmFragment: it supplies the empty-state icon and
 * title, the row layout, catalog type 3, the log tag and the LocalFolderViewModel class. After the
 * base views are set up, initViews fills the page's bottom navigation with the helper's delete
 * menu items.
 */
package com.huawei.music.local.library.fragment;

import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.LocalCatalogFragmentLayoutBinding;
import com.huawei.music.local.library.viewmodel.LocalFolderViewModel;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.List;

import unnamed.BottomNavHelper;
import unnamed.PagingInfo;

/**
 * Folder MVVM Fragment
 */
public class LocalFolderMvvmFragment
    extends LocalBaseCatalogMvvmFragment<LocalFolderViewModel> {
    @Override
    protected int getSubtitleRes() {
        return R.drawable.ic_common_no_file;
    }

    @Override
    protected int getTitleRes() {
        return R.string.no_folders;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.local_folder_mvvm_item;
    }

    @Override
    protected int getCatalogType() {
        return 3;
    }

    @Override
    protected String getLogTag() {
        return "LocalFolderMvvmFragment";
    }

    @Override
    protected Class<LocalFolderViewModel> getViewModelClass() {
        return LocalFolderViewModel.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        List<PagingInfo> pagingInfos = BottomNavHelper.getInstance().buildDeleteMenuItems();
        // The cast to LocalCatalogFragmentLayoutBinding reaches the bottomMenu field of this
        // layout's binding.
        HwBottomNavigationView navView = ((LocalCatalogFragmentLayoutBinding) getBinding()).bottomMenu.bottomNavigation;
        BottomNavHelper.getInstance().setupMenu(navView, pagingInfos);
    }
}
