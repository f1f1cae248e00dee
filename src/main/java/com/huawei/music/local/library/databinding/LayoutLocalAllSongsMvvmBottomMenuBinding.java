/*
 * Declares the views and variables shared by every binding of the bottom menu layout: four public
 * view references fixed at construction, plus a viewData and a click listener that concrete
 * subclasses store and bind. The parent all-songs binding supplies both values through the
 * abstract setters.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

public abstract class LayoutLocalAllSongsMvvmBottomMenuBinding extends ViewDataBinding
{
    public final HwBottomNavigationView bottomNavigationView;


    public final View dividerView;


    public final LinearLayout menuItemsContainer;


    public final LinearLayout secondaryContainer;


    protected LocalBaseViewData viewData;


    protected ThrottledClickListener clickListener;


    /**
     * _localFieldCount is handed to ViewDataBinding and sets how many observable slots the
     * concrete binding can register.
     */
    protected LayoutLocalAllSongsMvvmBottomMenuBinding(Object _bindingComponent,
                                                           View _root, int _localFieldCount
    ,
                    HwBottomNavigationView bottomNavigationView,
                    View dividerView,
                    LinearLayout menuItemsContainer,
                    LinearLayout secondaryContainer)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNavigationView = bottomNavigationView;

        this.dividerView = dividerView;

        this.menuItemsContainer = menuItemsContainer;

        this.secondaryContainer = secondaryContainer;

    }


    /**
     * Implementations store the value in the protected viewData field and schedule a rebind.
     */
    public abstract  void setViewData(LocalBaseViewData viewData);


    public abstract  void setClickListener(ThrottledClickListener clickListener);


}
