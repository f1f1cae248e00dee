/*
 * Static data-binding adapters for local music views. They toggle view enabled and visible state,
 * show scan progress as a percentage, set cover images and item alpha, and drive a bottom
 * navigation bar. For that bar, the select-all item shows a checked or unchecked label and icon,
 * the other items are dimmed and disabled when there are no songs, and item taps go to a
 * ThrottledClickListener.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

/**
 * bind ui.
 */
public class SectionViewBindingAdapter {
    private static final String TAG = "SectionViewBindingAdapter";

    /**
     * One flag controls both the enabled state and the visibility.
     */
    public static void bindViewState(View targetView, boolean enabled) {
        ViewUtils.setEnabledState(targetView, enabled);
        ViewUtils.setVisibleState(targetView, enabled);
    }
    /**
     * Only logs the view state; the layout is not changed.
     */
    public static void bindRelativeCustomLocalAllSongs(RelativeLayout layout, AbsBaseViewData data, boolean needActionView) {
        AppLogger.debug("SectionViewBindingAdapter", "applyRelativeCustomLocalAllSongs: needActionView = " + needActionView + ";data.getState().getRealState() = " + data.getViewState().getState());
        if (data.getViewState().isError() && data.getSize() <= 0) {
        }

    }

    /**
     * The percent sign is appended before formatting. For example, 42 becomes "42%" and is
     * inserted into scanning_with_progress.
     */
    public static void bindScanProgress(TextView progressText, int progress) {
        String text = progress + "%";
        ViewUtils.setProgressText(progressText,
                ResUtils.getFormattedString(R.string.scanning_with_progress, new Object[]{text}));
    }


    /**
     * A null image view is ignored. A null cover is passed on and clears the image.
     */
    public static void bindImageDrawable(AppCompatImageView coverIv, Drawable cover) {
        if (coverIv == null) {
            return;
        }
        coverIv.setImageDrawable(cover);
    }


    public static void bindLayoutAlpha(ConstraintLayout itemLayout, boolean canRead) {
        setViewAlpha(itemLayout, canRead);
    }

    /**
     * Unreadable items are drawn at 30% opacity; readable ones at full opacity.
     */
    private static void setViewAlpha(View view, boolean canRead) {
        if (view == null) {
            return;
        }
        view.setAlpha(canRead ? 1.0f : 0.3f);
    }

    /**
     * Selecting and reselecting both dispatch the child view at that index, with its id and the
     * index. Unselecting does nothing. The child is looked up by menu index, so menu items must
     * line up with child order; a missing child or null presenter is only logged.
     */
    private static void bindBottomNavListener(final HwBottomNavigationView navView,
                                              final ThrottledClickListener presenter) {
        navView.setBottomNavListener(new HwBottomNavigationView.BottomNavListener() {
            @Override
            public void onBottomNavItemSelected(MenuItem item, int index) {
                View targetView = navView.getChildAt(index);
                if (targetView != null && presenter != null) {
                    presenter.dispatchThrottledSecondary(targetView, targetView.getId(), index);
                } else {
                    AppLogger.info(TAG, "view is null or presenter is null!");
                }
            }

            @Override
            public void onBottomNavItemUnselected(MenuItem item, int index) {
            }

            @Override
            public void onBottomNavItemReselected(MenuItem item, int index) {
                View targetView = navView.getChildAt(index);
                if (targetView != null && presenter != null) {
                    presenter.dispatchThrottledSecondary(targetView, targetView.getId(), index);
                } else {
                    AppLogger.info(TAG, "view is null or presenter is null!");
                }
            }
        });
    }

    /**
     * The menu is updated before the listener is attached; the listener is attached even when the
     * presenter is null, and taps are then only logged.
     */
    public static void bindBottomNav(HwBottomNavigationView navView, boolean hasSong,
                                     boolean isSelectAll, ThrottledClickListener presenter) {
        updateSelectAllMenu(isSelectAll, hasSong, navView);
        bindBottomNavListener(navView, presenter);
    }

    public static void bindBottomNavWithSelectAll(HwBottomNavigationView navView, boolean isEnabled,
                                                  boolean hasSong, boolean isSelectAll,
                                                  ThrottledClickListener presenter) {
        updateSelectAllMenuWithFlag(isSelectAll, hasSong, isEnabled, navView);
        bindBottomNavListener(navView, presenter);
    }

    /**
     * The select-all item is matched by id and gets the cancel label with the checked icon when
     * everything is selected, otherwise the select label with the unchecked icon. It is never
     * dimmed. Every other child is enabled at full alpha when hasSong is true, and disabled at
     * 0.38 alpha otherwise.
     */
    private static void updateSelectAllMenu(boolean isSelectAll, boolean hasSong, HwBottomNavigationView navView) {
        int childCount = navView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = navView.getChildAt(i);
            if (item.getId() == R.id.menu_select_all) {
                int resId;
                String name;
                if (isSelectAll) {
                    resId = R.string.filter_scan_folders_cancel_select_all;
                    name = "select_all_checked";
                } else {
                    resId = R.string.filter_scan_folders_select_all;
                    name = "select_all_unchecked";
                }
                navView.replaceMenuItem(resId, IconResolver.getIcon(name), i, true);
            } else if (hasSong) {
                ViewUtils.setViewAlphaValue(item, 1.0F);
                ViewUtils.setEnabledState(item, true);
            } else {
                ViewUtils.setViewAlphaValue(item, 0.38F);
                ViewUtils.setEnabledState(item, false);
            }
        }
    }

    /**
     * Applies the same per-child rules as updateSelectAllMenu.
     */
    private static void updateSelectAllMenuWithFlag(boolean isSelectAll, boolean hasSong, boolean isEnabled,
                                                    HwBottomNavigationView navView) {
        int childCount = navView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = navView.getChildAt(i);
            if (item.getId() == R.id.menu_select_all) {
                int resId;
                String name;
                if (isSelectAll) {
                    resId = R.string.filter_scan_folders_cancel_select_all;
                    name = "select_all_checked";
                } else {
                    resId = R.string.filter_scan_folders_select_all;
                    name = "select_all_unchecked";
                }
                navView.replaceMenuItem(resId, IconResolver.getIcon(name), i, true);
            } else if (hasSong) {
                ViewUtils.setViewAlphaValue(item, 1.0F);
                ViewUtils.setEnabledState(item, true);
            } else {
                ViewUtils.setViewAlphaValue(item, 0.38F);
                ViewUtils.setEnabledState(item, false);
            }
        }
    }
}
