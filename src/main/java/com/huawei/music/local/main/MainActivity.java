/*
 * Hosts the local music screen as two tabs, all songs then folders, on top of a tabbed list base
 * activity. onCreate restores the last selected tab index from the saved state and sets up the
 * action bar. It then builds the tab titles and fragments in matching order and hands both to
 * setTabContent. The page-selected callback keeps currentPosition current, getCurrentPos reports
 * it to the base class, and onSaveInstanceState writes it back under the same key. The action
 * bar's end actions open a routed search page or the sort settings activity.
 */
package com.huawei.music.local.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.ActivityUtils;
import com.huawei.music.lite.R;
import com.huawei.music.local.content.ui.setting.SortedSettingsActivity;
import com.huawei.music.local.library.base.ListAnimBaseActivity;
import com.huawei.music.local.library.fragment.LocalAllSongsMvvmFragment;
import com.huawei.music.local.library.fragment.LocalFolderMvvmFragment;
import com.huawei.music.local.library.search.SearchArguments;
import com.huawei.music.ui.base.BaseTabActivity;
import com.huawei.music.widget.customui.UIActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DefaultRoute;
import unnamed.Router;
import unnamed.Routes;
import unnamed.SafeInsetsUtils;
import unnamed.ViewUtils;

/**
 * the main page .
 */
public class MainActivity extends ListAnimBaseActivity
        implements View.OnClickListener, BaseTabActivity.OnPageSelectedListener {
    /**
     * Bundle key under which the selected tab index is saved and read back.
     */
    private static final String CURRENTPOS = "CURRENTPOS";
    private String[] tabTitles;
    protected List<Fragment> tabFragments = new ArrayList<Fragment>();
    /**
     * Index of the selected tab, overwritten in onCreate from the saved bundle and then by every
     * page-selected callback.
     */
    private int currentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored first, before super.onCreate runs, so getCurrentPos already returns the saved
        // index if the base class asks for it during its own setup.
        currentPosition = BundleUtils.getInt(savedInstanceState, CURRENTPOS);
        // Sliding and action bar mode are set before super.onCreate, so they are in place when the
        // base class's onCreate runs.
        setSlidingEnabled(false);
        setActionBarMode(1);
        super.onCreate(savedInstanceState);
        setOnPageSelectedListener(this);
        if (getActionBar() != null) {
            SafeInsetsUtils.addSafeInsetsPadding(
                getActionBar().getCustomView());
        }
        initViews();
        // Titles follow the same order as the fragments added by setupTabs: index 0 is all songs
        // and index 1 is folders.
        tabTitles = new String[]{getString(R.string.allsongs_tab_title_song),
                getString(R.string.folders_menu)};
        // setupTabs must fill the list before setTabContent receives it together with the titles.
        setupTabs();
        setTabContent(tabFragments, tabTitles);
    }

    @Override
    protected int getCurrentPos() {
        return currentPosition;
    }

    private void setupTabs() {
        tabFragments.add(new LocalAllSongsMvvmFragment());
        tabFragments.add(new LocalFolderMvvmFragment());
    }

    private void initViews() {
        setActionBarTitleRes(R.string.local_song);
        UIActionBar actionBar = getUIActionBar();
        // The start icon view is hidden, although its resource is set to the search icon a few
        // lines below.
        ViewUtils.setViewVisible(actionBar.getIconView(), false);
        ViewUtils.setTopMargin(getTitleView(),
            ResUtils.getDimensionPixelSizeValue(R.dimen.sub_table_title_margin));
        actionBar.setIconRes(R.drawable.ic_search);
        setActionBarEndIconRes(R.drawable.ic_slidingmenu_side_bar_entry);
        actionBar.setActionListener(new UIActionBar.ActionListener() {
            @Override
            public void onAction(UIActionBar.Action action) {
                switch (action) {
                case ONENDSECOND:
                    DefaultRoute startDownloadFunction =
                            Routes.defaultCreator.create();
                    // The search arguments carry an empty string and -1. The path and the
                    // arguments are set on the route's common param before Router dispatches it
                    // with this activity as context.
                    SearchArguments param = new SearchArguments("", -1);
                    startDownloadFunction.getCommonParam()
                            .setPath("/library/fragment/download/serach");
                    startDownloadFunction.getCommonParam().setParam(param);
                    Router.create(startDownloadFunction)
                            .onContextReady(MainActivity.this);
                    break;
                case ONEND:
                    // The end action opens the sort settings screen as a plain activity through
                    // ActivityUtils.
                    Intent settingsIntent = new Intent(MainActivity.this,
                            SortedSettingsActivity.class);
                    ActivityUtils.startActivity(MainActivity.this, settingsIntent);
                    break;
                default:
                    break;
                }
            }
        });
    }

    @Override
    public void onTabPageSelected(int position, boolean isSelect) {
        // Stored whether or not isSelect is true, so the last reported position wins.
        this.currentPosition = position;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // Written under CURRENTPOS so that onCreate can read the index back when the activity is
        // recreated.
        BundleUtils.putInt(outstate, CURRENTPOS, currentPosition);
        super.onSaveInstanceState(outstate);
    }

    @Override
	protected boolean needsStoragePermission() {
		return true;
	}

}
