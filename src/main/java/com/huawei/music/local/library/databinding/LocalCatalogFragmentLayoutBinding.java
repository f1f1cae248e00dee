/*
 * Holds the catalog fragment's main layout: root, content and recycler containers, the list
 * container and recycler view, a divider, a scrollbar and the included bottom-menu binding. The
 * constructor stores views already found by the subclass and registers the bottom menu as a
 * contained binding. Four abstract setters let callers supply the view data, the bottom-menu and
 * recycler click handlers, and the empty-list configuration. The implementation turns each setter
 * call into a dirty bit and a rebind request.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.ui.SafeHwRecyclerViewEx;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import unnamed.ListViewConfig;

public abstract class LocalCatalogFragmentLayoutBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;

    public final HwScrollbarView scrollbar;

    public final LocalCatalogBottomMenuBinding bottomMenu;

    public final View divider;

    public final LinearLayout listContainer;

    public final RelativeLayout recyclerContainer;

    public final SafeHwRecyclerViewEx recyclerView;

    public final RelativeLayout contentLayout;

    protected LocalBaseViewData mViewData;

    protected ThrottledClickListener mBottomMenuHandler;

    protected ThrottledClickListener mRecyclerHandler;

    protected ListViewConfig mNoDataState;

    protected LocalCatalogFragmentLayoutBinding(Object bindingComponent, View root, int localFieldCount,
        RelativeLayout rootLayout, HwScrollbarView scrollbar, LocalCatalogBottomMenuBinding bottomMenu, View divider,
        LinearLayout listContainer, RelativeLayout recyclerContainer, SafeHwRecyclerViewEx recyclerView,
        RelativeLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.scrollbar = scrollbar;
        this.bottomMenu = bottomMenu;
        // Registers the included bottom menu as a child of this binding, after the field holding
        // it has been assigned.
        setContainedBinding(bottomMenu);
        this.divider = divider;
        this.listContainer = listContainer;
        this.recyclerContainer = recyclerContainer;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
    }

    public abstract void setViewData(LocalBaseViewData viewData);

    public abstract void setBottomMenuHandler(ThrottledClickListener bottomMenuHandler);

    public abstract void setRecyclerHandler(ThrottledClickListener recyclerHandler);

    /**
     * Configuration handed to the included no-data layout when it changes.
     */
    public abstract void setNoDataState(ListViewConfig noDataState);
}
