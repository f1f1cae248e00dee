/*
 * Binds a catalog bottom menu to LocalBaseViewData and a ThrottledClickListener. The setters and
 * the LiveData change handlers set bits in dirtyFlags and request a rebind. executeBindings takes
 * and clears those bits and reads the shuffle, select-content and menu-visible LiveData. It then
 * reconfigures the bottom navigation through SectionViewBindingAdapter.bindBottomNav and shows or
 * hides the menu layout, touching only the views whose inputs changed.
 */
package com.huawei.music.local.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import unnamed.SectionViewBindingAdapter;

public class LocalCatalogBottomMenuBindingImpl extends LocalCatalogBottomMenuBinding {

	private static final ViewDataBinding.IncludedLayouts includes;

	private static final SparseIntArray sViewsWithIds;
	private final FrameLayout rootLayout;
	/**
	 * Bits: 0x1 shuffle flag (slot 0), 0x2 view data, 0x4 select content, 0x8 menu visible, 0x10
	 * listener, 0x20 full invalidation.
	 */
	private long dirtyFlags;

	public LocalCatalogBottomMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
		// mapBindings fills 4 slots: 0–2 are the views cast below, and slot 3 comes from the id in
		// sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, LocalCatalogBottomMenuBindingImpl.includes, LocalCatalogBottomMenuBindingImpl.sViewsWithIds));
	}

	private LocalCatalogBottomMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] array) {
		// The 4 observable slots match cases 0–3 of onFieldChange.
		super(bindingComponent, root, 4, (HwBottomNavigationView) array[2], (LinearLayout) array[1], (LinearLayout) array[3]);
		this.dirtyFlags = -1L;
		super.bottomNavigation.setTag((Object) null);
		this.rootLayout = (FrameLayout) array[0];
		this.rootLayout.setTag(null);

		super.menuLayout.setTag((Object) null);
		super.setRootTag(root);
		invalidateAll();
	}

	/**
	 * Only _all marks bit 0x1; other field ids return false and trigger no rebind. This handler
	 * receives the LiveData registered at slot 0, which executeBindings fills from getShowShuffle.
	 */
	private boolean onChangeEditMode(SafeMutableLiveDataBoolean data, int fieldId) {
		if (fieldId != LocalBindingConstants._all) {
			return false;
		}
		synchronized (this) {
			this.dirtyFlags |= 0x1L;
			return true;
		}
	}

	private boolean onChangeViewData(LocalBaseViewData data, int fieldId) {
		if (fieldId != LocalBindingConstants._all) {
			return false;
		}
		synchronized (this) {
			this.dirtyFlags |= 0x2L;
			return true;
		}
	}

	private boolean onChangeSelectContent(SafeMutableLiveDataBoolean data, int fieldId) {
		if (fieldId != LocalBindingConstants._all) {
			return false;
		}
		synchronized (this) {
			this.dirtyFlags |= 0x4L;
			return true;
		}
	}

	private boolean onChangeMenuVisible(SafeMutableLiveDataBoolean data, int fieldId) {
		if (fieldId != LocalBindingConstants._all) {
			return false;
		}
		synchronized (this) {
			this.dirtyFlags |= 0x8L;
			return true;
		}
	}

	@Override
	public void setViewData(LocalBaseViewData viewData) {
		// Registering at slot 1 moves observation to the new view data, so its own changes set bit
		// 0x2.
		super.updateRegistration(1, viewData);
		super.viewData = viewData;
		synchronized (this) {
			this.dirtyFlags |= 0x2L;
		}
		super.notifyPropertyChanged(LocalBindingConstants.viewData);
		super.requestRebind();
	}

	@Override
	public void setListener(ThrottledClickListener listener) {
		// The listener is stored before the bit is set, so the next pass hands the new listener to
		// bindBottomNav.
		super.listener = listener;
		synchronized (this) {
			this.dirtyFlags |= 0x10L;
		}
		super.notifyPropertyChanged(LocalBindingConstants.listener);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		if (LocalBindingConstants.listener == variableId) {
			this.setListener((ThrottledClickListener) value);
		} else {
			if (LocalBindingConstants.viewData != variableId) {
				return false;
			}
			this.setViewData((LocalBaseViewData) value);
		}
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0:
			return onChangeEditMode((SafeMutableLiveDataBoolean) object, fieldId);
		case 1:
			return onChangeViewData((LocalBaseViewData) object, fieldId);
		case 2:
			return onChangeSelectContent((SafeMutableLiveDataBoolean) object, fieldId);
		case 3:
			return onChangeMenuVisible((SafeMutableLiveDataBoolean) object, fieldId);
		default:
			return false;
		}
	}

	@Override
	protected void executeBindings() {
		long flags;
		// Copying and clearing under the lock keeps marks made during this pass for the next one.
		synchronized (this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final ThrottledClickListener listener = super.listener;
		final LocalBaseViewData viewData = super.viewData;
		// 0x37 covers the shuffle flag, view data, select content, listener and full invalidation.
		// A change to the listener alone therefore re-reads both LiveData values too.
		final long navFlags = flags & 0x37L;
		boolean notEditMode = false;
		int visibility = 0;
		boolean selectContent = false;
		if ((flags & 0x3FL) != 0L) {
			if (navFlags != 0x0L) {
				SafeMutableLiveDataBoolean data = null;
				SafeMutableLiveDataBoolean data2 = null;
				if (viewData != null) {
					data = viewData.getShowShuffle();
					data2 = viewData.getSelectContent();
				}
				// Registering even with null drops the observers left on a previous view data.
				updateLiveDataRegistration(0, data);
				updateLiveDataRegistration(2, data2);
				Boolean value = null;
				if (data != null) {
					value = data.currentValue();
				}
				Boolean b = null;
				if (data2 != null) {
					b = data2.currentValue();
				}
				// Slot 0 holds the none-selected flag: notEditMode is true while some folder is
				// selected, and when the value is missing. A missing select-content value is false.
				notEditMode = !ViewDataBinding.safeUnbox(value);
				selectContent = ViewDataBinding.safeUnbox(b);
			}
			if ((flags & 0x2AL) != 0x0L) {
				SafeMutableLiveDataBoolean data3 = null;
				if (viewData != null) {
					data3 = viewData.getMenuVisible();
				}
				updateLiveDataRegistration(3, data3);
				// A missing value counts as false and leaves the menu gone (8); true makes it
				// visible (0).
				final boolean menuVisible = ViewDataBinding.safeUnbox(data3 != null ? data3.currentValue() : null);
				if (menuVisible) {
					flags |= 0x80L;
				} else {
					flags |= 0x40L;
				}
				visibility = (menuVisible ? 0 : 8);
			}
		}
		if ((flags & 0x37L) != 0x0L) {
			SectionViewBindingAdapter.bindBottomNav(super.bottomNavigation, notEditMode, selectContent, listener);
		}
		if ((flags & 0x2AL) != 0x0L) {
			super.menuLayout.setVisibility(visibility);
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 32 is bit 0x20, which both update masks include, so one pass rebinds the navigation
			// and the menu layout.
			this.dirtyFlags = 32L;
		}
		super.requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	static {
		includes = null;
		sViewsWithIds = new SparseIntArray();
		// Only slot 3, menuItemLayout, is found by id; no expression in executeBindings updates
		// it.
		LocalCatalogBottomMenuBindingImpl.sViewsWithIds.put(R.id.uiplus_toolbar_4item_1, 3);
	}
}
