/*
 * Declares the binding for a catalog bottom menu. It exposes the bottom navigation view and two
 * menu layouts, and holds the click listener and view data that LocalCatalogBottomMenuBindingImpl
 * applies on each rebind.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

public abstract class LocalCatalogBottomMenuBinding extends ViewDataBinding {
	public final HwBottomNavigationView bottomNavigation;
	public final LinearLayout menuLayout;
	public final LinearLayout menuItemLayout;
	protected ThrottledClickListener listener;
	protected LocalBaseViewData viewData;

	protected LocalCatalogBottomMenuBinding(Object object, View view, int n,
			HwBottomNavigationView bottomNavigationView, LinearLayout linearLayout,
			LinearLayout linearLayout2) {
		// n is the number of observable slots the subclass registers; the implementation passes 4.
		super(object, view, n);
		this.bottomNavigation = bottomNavigationView;
		this.menuLayout = linearLayout;
		this.menuItemLayout = linearLayout2;
	}

	public abstract void setViewData(LocalBaseViewData viewData);

	public abstract void setListener(ThrottledClickListener listener);
}
