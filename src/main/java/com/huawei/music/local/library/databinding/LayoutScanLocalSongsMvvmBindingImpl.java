/*
 * Binds a scan-local-songs layout to a ScanLocalOperateViewData and a ViewCallback. The setters
 * and the LiveData change handlers only set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, reads the view data's LiveData values, and
 * updates only the views whose inputs changed. The scan state string ("init", "processing",
 * "complete") picks which panels and buttons show. The least scan time and the filter state decide
 * the bottom container, the count text and the size text. ClickForwarder routes clicks on the five
 * clickable views to the ViewCallback.
 */
package com.huawei.music.local.library.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.framework.ui.ViewCallback;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.viewData.ScanLocalOperateViewData;
import com.huawei.music.widget.customui.HwButtonEx;
import com.huawei.music.widget.customui.HwHalfScreenButton;
import com.huawei.music.widget.customui.HwTextViewEx;

import unnamed.SectionViewBindingAdapter;
import unnamed.TextViewUtils;

public class LayoutScanLocalSongsMvvmBindingImpl extends LayoutScanLocalSongsMvvmBinding {

	private static final SparseIntArray sViewsWithIds;
	private static final ViewDataBinding.IncludedLayouts includes;
	private final RelativeLayout scanContentLayout;
	private final HwTextViewEx progressText;
	private final LinearLayout completeLayout;
	/**
	 * Created on the first bind that has a callback and reused afterwards, so a rebind swaps the
	 * callback instead of allocating a new listener.
	 */
	private ClickForwarder clickForwarder;
	/**
	 * Bits: 0x1 scan state, 0x2 view data, 0x4 least scan time, 0x8 filter state, 0x10 hint
	 * visible, 0x20 hint text, 0x40 scan progress, 0x80 title text, 0x100 UI callback, 0x200 full
	 * invalidation. Higher bits are set only inside executeBindings to record which branch a value
	 * took.
	 */
	private long dirtyFlags;

	public LayoutScanLocalSongsMvvmBindingImpl(DataBindingComponent bindingComponent, View root) {
		// mapBindings fills 21 slots: 0–14 are the views cast below, and 15–20 come from the ids
		// in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includes, sViewsWithIds));
	}

	private LayoutScanLocalSongsMvvmBindingImpl(DataBindingComponent bindingComponent, View root,
			Object[] array) {
		// The 8 is the number of observable slots and matches cases 0–7 in onFieldChange. Each
		// array slot must hold the view type it is cast to here.
		super(bindingComponent, root, 8, (HwHalfScreenButton) array[13],
				(HwHalfScreenButton) array[12], (HwButtonEx) array[11],
				(CheckBox) array[19], (LinearLayout) array[4],
				(HwTextViewEx) array[10], (AppCompatImageView) array[1],
				(ImageView) array[17], (ImageView) array[18],
				(LinearLayout) array[14],
				(HwTextViewEx) array[3], (HwTextViewEx) array[5],
				(HwTextViewEx) array[9], (HwTextViewEx) array[8],
				(AppCompatImageView) array[20], (LinearLayout) array[0],
				(HwTextViewEx) array[16], (LinearLayout) array[15]);
		// The -1 is overwritten at once by invalidateAll at the end of the constructor.
		this.dirtyFlags = -1L;
		super.primaryButton.setTag(null);
		super.secondaryButton.setTag(null);
		super.actionButton.setTag(null);
		super.bottomContainer.setTag(null);
		super.headerTitle.setTag(null);
		super.backIcon.setTag(null);
		super.actionLayout.setTag(null);
		this.scanContentLayout = (RelativeLayout) array[2];
		this.scanContentLayout.setTag(null);
		this.progressText = (HwTextViewEx) array[6];
		this.progressText.setTag(null);
		this.completeLayout = (LinearLayout) array[7];
		this.completeLayout.setTag(null);
		super.timeText.setTag(null);
		super.countText.setTag(null);
		super.sizeText.setTag(null);
		super.titleText.setTag(null);
		super.emptyLayout.setTag(null);
		super.setRootTag(root);
		// This sets only bit 0x200. Every mask in executeBindings includes 0x200, so the first
		// pass binds all views.
		invalidateAll();
	}

	/**
	 * Only a change reported for the whole object (_all) marks bit 0x10. Any other field id
	 * returns false, so no rebind follows. The other onChange handlers work the same way, each
	 * with its own bit.
	 */
	private boolean onChangeHintVisible(SafeMutableLiveDataBoolean data, int fieldId) {
		if (fieldId == LocalBindingConstants._all) {
			synchronized (this) {
				this.dirtyFlags |= 0x10L;
				return true;
			}
		}
		return false;
	}

	private boolean onChangeLeastScanTime(SafeMutableLiveDataInteger data, int fieldId) {
		if (fieldId == LocalBindingConstants._all) {
			synchronized (this) {
				this.dirtyFlags |= 0x4L;
				return true;
			}
		}
		return false;
	}

	private boolean onChangeScanState(SafeMutableLiveDataString data, int fieldId) {
		if (fieldId == LocalBindingConstants._all) {
			synchronized (this) {
				this.dirtyFlags |= 0x1L;
				return true;
			}
		}
		return false;
	}

	private boolean onChangeViewData(ScanLocalOperateViewData data, int fieldId) {
		if (fieldId == LocalBindingConstants._all) {
			synchronized (this) {
				this.dirtyFlags |= 0x2L;
				return true;
			}
		}
		return false;
	}

	private boolean onChangeFilterState(SafeMutableLiveDataInteger data, int fieldId) {
		if (fieldId == LocalBindingConstants._all) {
			synchronized (this) {
				this.dirtyFlags |= 0x8L;
				return true;
			}
		}
		return false;
	}

	private boolean onChangeHintText(SafeMutableLiveDataString data, int fieldId) {
		if (fieldId == LocalBindingConstants._all) {
			synchronized (this) {
				this.dirtyFlags |= 0x20L;
				return true;
			}
		}
		return false;
	}

	private boolean onChangeScanProgress(SafeMutableLiveDataInteger data, int fieldId) {
		if (fieldId == LocalBindingConstants._all) {
			synchronized (this) {
				this.dirtyFlags |= 0x40L;
				return true;
			}
		}
		return false;
	}

	private boolean onChangeTitleText(SafeMutableLiveDataString data, int fieldId) {
		if (fieldId == LocalBindingConstants._all) {
			synchronized (this) {
				this.dirtyFlags |= 0x80L;
				return true;
			}
		}
		return false;
	}

	@Override
	public void setUiCallback(ViewCallback uiCallback) {
		// The callback is stored before bit 0x100 is set, so the next pass (mask 0x300) rebuilds
		// the click listeners with it.
		super.uiCallback = uiCallback;
		synchronized (this) {
			this.dirtyFlags |= 0x100L;
		}
		super.notifyPropertyChanged(LocalBindingConstants.listener);
		super.requestRebind();
	}

	@Override
	public void setViewData(ScanLocalOperateViewData viewData) {
		// Registering at slot 1 moves observation from the old view data to this one; its own
		// changes then reach onFieldChange case 1 and set 0x2.
		super.updateRegistration(1, viewData);
		super.viewData = viewData;
		synchronized (this) {
			this.dirtyFlags |= 0x2L;
		}
		super.notifyPropertyChanged(LocalBindingConstants.viewData);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		if (LocalBindingConstants.listener == variableId) {
			this.setUiCallback((ViewCallback) value);
			return true;
		}
		if (LocalBindingConstants.viewData == variableId) {
			this.setViewData((ScanLocalOperateViewData) value);
			return true;
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int index, final Object object, final int fieldId) {
		switch (index) {
		case 0:
			return onChangeScanState((SafeMutableLiveDataString) object, fieldId);
		case 1:
			return onChangeViewData((ScanLocalOperateViewData) object, fieldId);
		case 2:
			return onChangeLeastScanTime((SafeMutableLiveDataInteger) object, fieldId);
		case 3:
			return onChangeFilterState((SafeMutableLiveDataInteger) object, fieldId);
		case 4:
			return onChangeHintVisible((SafeMutableLiveDataBoolean) object, fieldId);
		case 5:
			return onChangeHintText((SafeMutableLiveDataString) object, fieldId);
		case 6:
			return onChangeScanProgress((SafeMutableLiveDataInteger) object, fieldId);
		case 7:
			return onChangeTitleText((SafeMutableLiveDataString) object, fieldId);
		default:
			return false;
		}
	}

	@Override
	protected void executeBindings() {
		long flags;
		// Copying and clearing under the lock means a change marked during this pass sets fresh
		// bits for the next pass instead of being lost.
		synchronized (this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final ViewCallback uiCallback = super.uiCallback;
		final ScanLocalOperateViewData viewData = super.viewData;
		ClickForwarder clickListener = null;
		// With no callback, clickListener stays null, and the listeners set further down are
		// cleared.
		if ((flags & 0x300L) != 0L && uiCallback != null) {
			ClickForwarder forwarder = this.clickForwarder;
			if (forwarder == null) {
				forwarder = new ClickForwarder();
				this.clickForwarder = forwarder;
			}
			clickListener = forwarder.setValue(uiCallback);
		}
		boolean filterStateEmpty = true;
		String secondaryText = null;
		boolean isInit = false;
		int notCompleteVisibility = 0;
		int processingVisibility = 0;
		int notProcessingVisibility = 0;
		int completeVisibility = 0;
		int actionVisibility = 0;
		int timeVisibility = 0;
		SafeMutableLiveDataInteger leastScanTimeData = null;
		Integer leastScanTimeValue = null;
		int leastScanTime = 0;
		boolean hasLeastScanTime = false;
		int hintVisibility = 0;
		String hintText = null;
		int scanProgress = 0;
		String titleText = null;
		// 0x2FF covers every data bit plus full invalidation, so a pass triggered only by a new
		// callback (0x100) skips all LiveData reads.
		if ((flags & 0x2FFL) != 0x0L) {
			if ((flags & 0x207L) != 0x0L) {
				SafeMutableLiveDataString scanStateData = null;
				if (viewData != null) {
					scanStateData = viewData.getScanState();
				}
				updateLiveDataRegistration(0, scanStateData);
				String scanState = null;
				if (scanStateData != null) {
					scanState = scanStateData.getSafeValue();
				}
				// Example with "processing": isComplete is false, so the scan content shows, the
				// complete layout is gone and the secondary text is the filter-setting string.
				// isProcessing is true, so the primary button and the progress text show and the
				// secondary button is gone. A null or unknown state shows the scan content and the
				// secondary button and hides the primary button and the progress text.
				if ((flags & 0x203L) != 0x0L) {
					final boolean isComplete = "complete".equals(scanState);
					final boolean isProcessing = "processing".equals(scanState);
					if (isComplete) {
						flags |= 0x800L | 0x800000L | 0x2000000L;
					} else {
						flags |= 0x400L | 0x400000L | 0x1000000L;
					}
					if (isProcessing) {
						flags |= 0x20000000L | 0x200000000L;
					} else {
						flags |= 0x10000000L | 0x100000000L;
					}
					notCompleteVisibility = isComplete ? 8 : 0;
					completeVisibility = isComplete ? 0 : 8;
					Resources resources = super.secondaryButton.getResources();
					if (isComplete) {
						secondaryText = resources.getString(R.string.back_to_my_songs);
					} else {
						secondaryText = resources.getString(R.string.local_filter_setting);
					}
					processingVisibility = isProcessing ? 0 : 8;
					notProcessingVisibility = isProcessing ? 8 : 0;
				}
				isInit = "init".equals(scanState);
				if ((flags & 0x203L) != 0x0L) {
					if (isInit) {
						flags |= 0x8000L | 0x8000000L;
					} else {
						flags |= 0x4000L | 0x4000000L;
					}
				}
				if ((flags & 0x207L) != 0x0L) {
					if (isInit) {
						flags |= 0x20000L;
					} else {
						flags |= 0x10000L;
					}
				}
				if ((flags & 0x203L) != 0x0L) {
					// Visibility 4 hides the action button but keeps its space; 8 removes the time
					// text from the layout.
					actionVisibility = isInit ? 0 : 4;
					timeVisibility = isInit ? 0 : 8;
				}
			}
			if ((flags & 0x20EL) != 0x0L) {
				if (viewData != null) {
					leastScanTimeData = viewData.getLeastScanTime();
				}
				updateLiveDataRegistration(2, leastScanTimeData);
				if (leastScanTimeData != null) {
					leastScanTimeValue = leastScanTimeData.currentValue();
				}
				// A missing value unboxes to 0, which counts as no least scan time.
				leastScanTime = safeUnbox(leastScanTimeValue);
				hasLeastScanTime = leastScanTime > 0;
				if (hasLeastScanTime) {
					flags |= 0x2000L;
				} else {
					flags |= 0x1000L;
				}
			}
			if ((flags & 0x212L) != 0x0L) {
				SafeMutableLiveDataBoolean hintVisibleData = null;
				if (viewData != null) {
					hintVisibleData = viewData.getHintVisible();
				}
				updateLiveDataRegistration(4, hintVisibleData);
				final boolean hintVisible = safeUnbox(hintVisibleData != null ? hintVisibleData.currentValue() : null);
				if (hintVisible) {
					flags |= 0x200000L;
				} else {
					flags |= 0x100000L;
				}
				hintVisibility = hintVisible ? 0 : 8;
			}
			if ((flags & 0x222L) != 0x0L) {
				SafeMutableLiveDataString hintTextData = null;
				if (viewData != null) {
					hintTextData = viewData.getHintText();
				}
				updateLiveDataRegistration(5, hintTextData);
				if (hintTextData != null) {
					hintText = hintTextData.getSafeValue();
				}
			}
			if ((flags & 0x242L) != 0x0L) {
				SafeMutableLiveDataInteger scanProgressData = null;
				if (viewData != null) {
					scanProgressData = viewData.getScanProgress();
				}
				updateLiveDataRegistration(6, scanProgressData);
				scanProgress = safeUnbox(scanProgressData != null ? scanProgressData.currentValue() : null);
			}
			if ((flags & 0x282L) != 0x0L) {
				SafeMutableLiveDataString titleTextData = null;
				if (viewData != null) {
					titleTextData = viewData.getTitleText();
				}
				updateLiveDataRegistration(7, titleTextData);
				if (titleTextData != null) {
					titleText = titleTextData.getSafeValue();
				}
			}
		}
		String leastScanTimeText = null;
		if ((flags & 0x206L) != 0x0L) {
			// leastScanTime both picks the plural form and fills the format argument; for example,
			// 3 selects the form for 3 and inserts 3.
			leastScanTimeText = ResUtils.getQuantityStringSafe(R.plurals.settings_least_time_scan_music, leastScanTime,
					Integer.valueOf(leastScanTime));
		}
		// the "init" state also needs the least scan time to decide on the bottom container
		if ((flags & 0x20000L) != 0x0L) {
			// When only the scan state bit 0x1 is dirty, the 0x20E block above is skipped and
			// hasLeastScanTime would stay false, so it is read again here. With viewData null,
			// data is null and the result is false.
			SafeMutableLiveDataInteger data = viewData != null ? viewData.getLeastScanTime() : leastScanTimeData;
			updateLiveDataRegistration(2, data);
			hasLeastScanTime = safeUnbox(data != null ? data.currentValue() : leastScanTimeValue) > 0;
			if ((flags & 0x20EL) != 0x0L) {
				if (hasLeastScanTime) {
					flags |= 0x2000L;
				} else {
					flags |= 0x1000L;
				}
			}
		}
		int bottomVisibility = 0;
		if ((flags & 0x207L) != 0x0L) {
			// Example: "init" with a least scan time of 5 shows the bottom container; "init" with
			// 0, or any other state, sets it to 8.
			final boolean showBottom = isInit && hasLeastScanTime;
			if (showBottom) {
				flags |= 0x80000L;
			} else {
				flags |= 0x40000L;
			}
			bottomVisibility = showBottom ? 0 : 8;
		}
		// Bit 0x2000 is set only when the least scan time is positive. Only then is the filter
		// state read and registered at slot 3, and a value of 0 or a missing value keeps
		// filterStateEmpty true.
		if ((flags & 0x2000L) != 0x0L) {
			SafeMutableLiveDataInteger filterStateData = null;
			if (viewData != null) {
				filterStateData = viewData.getFilterState();
			}
			updateLiveDataRegistration(3, filterStateData);
			if (safeUnbox(filterStateData != null ? filterStateData.currentValue() : null) != 0) {
				filterStateEmpty = false;
			}
		} else {
			filterStateEmpty = false;
		}
		int sizeVisibility = 0;
		if ((flags & 0x20EL) != 0x0L) {
			// Example: a least scan time of 5 with filter state 0 shows the size text; filter
			// state 2, or a least scan time of 0, hides it.
			final boolean showSize = hasLeastScanTime && filterStateEmpty;
			if (showSize) {
				flags |= 0x80000000L;
			} else {
				flags |= 0x40000000L;
			}
			sizeVisibility = showSize ? 0 : 8;
		}
		if ((flags & 0x300L) != 0x0L) {
			// The same forwarder, or null, goes to all five views, so the callback tells them
			// apart by the View it receives.
			super.primaryButton.setOnClickListener(clickListener);
			super.secondaryButton.setOnClickListener(clickListener);
			super.actionButton.setOnClickListener(clickListener);
			super.backIcon.setOnClickListener(clickListener);
			super.actionLayout.setOnClickListener(clickListener);
		}
		if ((flags & 0x203L) != 0x0L) {
			super.primaryButton.setVisibility(processingVisibility);
			TextViewUtils.setText(
					super.secondaryButton, secondaryText);
			super.secondaryButton.setVisibility(notProcessingVisibility);
			super.actionButton.setVisibility(actionVisibility);
			this.scanContentLayout.setVisibility(notCompleteVisibility);
			this.progressText.setVisibility(processingVisibility);
			this.completeLayout.setVisibility(completeVisibility);
			super.timeText.setVisibility(timeVisibility);
		}
		if ((flags & 0x207L) != 0x0L) {
			super.bottomContainer.setVisibility(bottomVisibility);
		}
		if ((flags & 0x212L) != 0x0L) {
			super.headerTitle.setVisibility(hintVisibility);
		}
		if ((flags & 0x222L) != 0x0L) {
			TextViewUtils.setText(
					super.headerTitle, hintText);
		}
		if ((flags & 0x242L) != 0x0L) {
			SectionViewBindingAdapter.bindScanProgress(
					this.progressText, scanProgress);
		}
		if ((flags & 0x206L) != 0x0L) {
			TextViewUtils.setText(super.countText, leastScanTimeText);
		}
		if ((flags & 0x20EL) != 0x0L) {
			super.sizeText.setVisibility(sizeVisibility);
		}
		if ((flags & 0x282L) != 0x0L) {
			TextViewUtils.setText(
					super.titleText, titleText);
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 512 is bit 0x200 alone; every update mask includes it, so one pass rebinds every
			// view.
			this.dirtyFlags = 512L;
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
		(sViewsWithIds = new SparseIntArray()).put(
				R.id.uiplus_title_layout,
				15);
		LayoutScanLocalSongsMvvmBindingImpl.sViewsWithIds
				.put(R.id.uiplus_textview_10,
						16);
		LayoutScanLocalSongsMvvmBindingImpl.sViewsWithIds.put(
				R.id.iv_scan_file_bg,
				17);
		LayoutScanLocalSongsMvvmBindingImpl.sViewsWithIds
				.put(R.id.iv_scanning_process,
						18);
		LayoutScanLocalSongsMvvmBindingImpl.sViewsWithIds
				.put(R.id.checkbox_download_choice,
						19);
		LayoutScanLocalSongsMvvmBindingImpl.sViewsWithIds
				.put(R.id.uiplus_image_mv,
						20);
	}

	/**
	 * setValue returns null for a null callback, so the views get a null listener instead of a
	 * forwarder with no callback.
	 */
	public static class ClickForwarder implements View.OnClickListener {

		private ViewCallback publicBroadcastIntent;

		public ClickForwarder setValue(final ViewCallback viewCallback) {
			this.publicBroadcastIntent = viewCallback;
			return viewCallback == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			// Installed only after setValue returned this instance, which means a non-null
			// callback was set.
			publicBroadcastIntent.onViewReady(view);
		}
	}
}
