/*
 * Switches a tab activity's action bar between normal browsing and a song-selection mode.
 * updateTitleMode sets the title, icons and button visibility for the chosen mode.
 * setActionBarLightMode records the mode, enables or disables the tabs and calls the
 * onSelectionModeChanged hook. On the first entry into selection mode it also installs a back-icon
 * click listener. That listener reads inSelectionMode when clicked, so it either cancels the
 * selection through SelectionCancelListener or finishes the activity, depending on the mode at
 * that moment.
 */
package com.huawei.music.local.library.base;

import android.view.View;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.library.R;
import com.huawei.music.ui.base.BaseTabActivity;
import com.huawei.music.widget.customui.UIActionBar;

import unnamed.ViewUtils;

public class ListAnimBaseActivity extends BaseTabActivity {

    /**
     * Receives the cancel callback; while it is null, a back click in selection mode does nothing.
     */
    private SelectionCancelListener selectionCancelListener;
    /**
     * True while selection mode is on; it is set to the opposite of the light-mode flag and read
     * by the back listener at click time.
     */
    private boolean inSelectionMode;
    /**
     * Created lazily, at most once per activity instance, and kept across later mode changes.
     */
    private View.OnClickListener backClickListener;

    /**
     * Various implementations of the callback interface of the cancel button in edit mode.
     */
    public interface SelectionCancelListener {

        /**
         * Callback function for clicking Cancel in edit mode.
         */
        void onSelectionCancel();
    }

    public void setSelectionCancelListener(SelectionCancelListener selectionCancelListener) {
        this.selectionCancelListener = selectionCancelListener;
    }

    /**
     * Change the action bar status of the activity.
     *
     * @param isSelect         Whether to select the status
     * @param selectCount      Number of currently selected songs
     * @param backClickEnabled not used
     * @param activityEnum     The type to which the currently selected top bar belongs
     */
    public void updateTitleMode(boolean isSelect, int selectCount,
                                boolean backClickEnabled, UserAssetsActivityEnum activityEnum) {
        String selectTitle;
        // Example: 3 selected songs give the plural string for 3, while 0 or a negative count
        // falls back to the "none selected" text.
        if (selectCount > 0) {
            selectTitle =
                    ResUtils.getQuantityStringSafe(R.plurals.live_string_batch_song, selectCount, selectCount);
        } else {
            selectTitle = ResUtils.getStringSafe(R.string.edit_no_selected);
        }
        // Only LOCAL_SONGS changes the bar; DEFAULT leaves it untouched.
        switch (activityEnum) {
            case LOCAL_SONGS:
                String title = isSelect ? selectTitle : getString(R.string.local_song);
                setActionBarTitle(title);
                UIActionBar uiActionBar = getUIActionBar();
                if (uiActionBar != null) {
                    ViewUtils.setVisible(uiActionBar.getIconView(), isSelect);
                    // In selection mode the icon view is shown and the title sits flush at the
                    // start; otherwise the icon is hidden and a dimension-resource margin takes
                    // its place.
                    int margin =
                            isSelect ? 0 : ResUtils.getDimensionPixelSizeValue(R.dimen.sub_table_title_margin);
                    ViewUtils.setMarginStart(getTitleView(), margin);
                }
                setActionBarBackIconRes(
                        isSelect ? R.drawable.uiplus_ic_public_music_cancel : R.drawable.uiplus_ic_public_music_back);
                setActionBarEndIconRes(R.drawable.ic_slidingmenu_side_bar_entry);
                setActionBarEndButtonVisible(!isSelect);
                setActionBarSearchVisible(!isSelect);
                break;
            default:
                break;
        }
    }

    public void setActionBarLightMode(boolean lightMode) {
        // lightMode true means normal browsing and false means selection mode, so the tabs are
        // disabled while selecting.
        inSelectionMode = !lightMode;
        if (tabController != null) {
            tabController.setTabsEnabled(lightMode);
        }
        onSelectionModeChanged(lightMode);
        // Skipped when leaving selection mode or when a listener already exists, so a listener is
        // built only on the first switch into selection mode.
        if (inSelectionMode && backClickListener == null) {
            backClickListener =
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (inSelectionMode) {
                                if (selectionCancelListener != null) {
                                    selectionCancelListener.onSelectionCancel();
                                }
                            } else {
                                ListAnimBaseActivity.this.finish();
                            }
                        }
                    };
            // If the action bar is absent at that moment, the listener is stored but not attached,
            // and later calls do not try again because the field is no longer null.
            if (getUIActionBar() != null) {
                getUIActionBar().getIconView().setOnClickListener(backClickListener);
            }
        }
    }

    /**
     * Hook for subclasses, called from setActionBarLightMode.
     *
     * @param isSelect the value passed to setActionBarLightMode
     */
    public void onSelectionModeChanged(boolean isSelect) {
    }
}
